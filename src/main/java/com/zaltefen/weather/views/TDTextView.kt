/*
 * Extends TextView with an XML-settable fake-bold flag and a ViewShapeMaker built from the same
 * attributes. Every constructor funnels into the three-argument one, which creates the shape maker
 * first and then reads the bold attribute. Each shape setter passes its value to the maker and
 * immediately calls applyShape, so every call redraws the background shape.
 */
package com.zaltefen.weather.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zaltefen.weather.R

class TDTextView : TextView {
    val shapeMaker: ViewShapeMaker
    @JvmField
    var bold = false

    /**
     * Missing attributes and default style are passed down as null and -1.
     */
    constructor(context: Context) : this(context, null, -1) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1) {}
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        shapeMaker = ViewShapeMaker(this, attributeSet)
        if (attributeSet != null) {
            readAttributes(context, attributeSet)
        }
    }

    fun readAttributes(context: Context, attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TDTextView)
        bold = typedArray.getBoolean(R.styleable.TDTextView_tdBold, false)
        // TypedArray is pooled, so it is recycled as soon as the flag is read.
        typedArray.recycle()
        if (bold) {
            getPaint().isAntiAlias = true
            getPaint().isFakeBoldText = true
        }
        // Font padding is turned off only when attributes were supplied.
        setIncludeFontPadding(false)
    }

    fun setBold(isBold: Boolean) {
        getPaint().isFakeBoldText = isBold
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        this.postInvalidate()
    }

    fun setRadius(radius: Float) {
        shapeMaker.setRadius(radius)
        shapeMaker.applyShape()
    }

    fun setShape(shape: Int) {
        shapeMaker.setShape(shape)
        shapeMaker.applyShape()
    }

    fun setSolidColor(solidColor: Int) {
        shapeMaker.setSolidColor(solidColor)
        shapeMaker.applyShape()
    }

    fun setStroke(stroke: Int) {
        shapeMaker.setStroke(stroke)
        shapeMaker.applyShape()
    }

    /**
     * Both colors are stored before a single applyShape, so the shape is rebuilt once.
     */
    fun setColors(solidColor: Int, secondColor: Int) {
        shapeMaker.setSolidColor(solidColor)
        shapeMaker.setSecondColor(secondColor)
        shapeMaker.applyShape()
    }
}
