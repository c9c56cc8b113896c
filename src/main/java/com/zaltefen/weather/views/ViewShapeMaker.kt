/*
 * Gives a view a GradientDrawable background built from six settings. The constructor reads them
 * from the TDTextView styleable attributes. It applies them at once only if a solid colour or a
 * stroke width was set; otherwise the view keeps its existing background. The setters only store
 * values, so a caller must call applyShape afterwards for any change to show.
 */
package com.zaltefen.weather.views

import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.zaltefen.weather.R

/**
 * Builds a view's background shape: rectangle or oval (GradientDrawable shape codes), corner
 * radius, a solid colour or a gradient to a second colour, and a stroke.
 */
class ViewShapeMaker(private val view: View, attributeSet: AttributeSet?) {
    private var shape = GradientDrawable.RECTANGLE
    private var radius = 0f
    private var solidColor = 0
    private var secondColor = 0
    private var stroke = 0
    private var strokeColor = 0

    init {
        if (attributeSet != null) {
            val a = view.context.obtainStyledAttributes(attributeSet, R.styleable.TDTextView)
            shape = a.getInt(R.styleable.TDTextView_shapeType, shape)
            radius = a.getDimension(R.styleable.TDTextView_shapeRadius, radius)
            solidColor = a.getColor(R.styleable.TDTextView_shapeSolidColor, solidColor)
            secondColor = a.getColor(R.styleable.TDTextView_shapeSecondColor, secondColor)
            stroke = a.getDimensionPixelSize(R.styleable.TDTextView_shapeStrokeWidth, stroke)
            strokeColor = a.getColor(R.styleable.TDTextView_shapeStrokeColor, strokeColor)
            // The values are already copied into the fields, so the TypedArray can be recycled
            // here.
            a.recycle()
            if (solidColor != 0 || stroke != 0) {
                applyShape()
            }
        }
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setShape(shape: Int) {
        this.shape = shape
    }

    fun setSolidColor(solidColor: Int) {
        this.solidColor = solidColor
    }

    fun setSecondColor(secondColor: Int) {
        this.secondColor = secondColor
    }

    /**
     * Stroke width in pixels; 0 draws none.
     */
    fun setStroke(stroke: Int) {
        this.stroke = stroke
    }

    fun applyShape() {
        val drawable = GradientDrawable()
        drawable.shape = shape
        drawable.cornerRadius = radius
        // A second colour of 0 means none. A non-zero second colour turns the fill into a
        // left-to-right gradient from solidColor to it.
        if (secondColor != 0) {
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = intArrayOf(solidColor, secondColor)
        } else {
            drawable.setColor(solidColor)
        }
        if (stroke > 0) {
            drawable.setStroke(stroke, strokeColor)
        }
        // Each call builds a new drawable and replaces the view's whole background.
        view.background = drawable
    }
}
