/*
 * Title bar built from an inflated layout with left, center and right containers. Each setter
 * clears its container, reuses a lazily created icon, title or right-text view, fills it, adds it
 * back, and returns this so calls chain. Sizes are given in dp and converted through cached
 * display metrics. textColor holds the title color resource, so a color set before the title
 * exists is applied when the title view is created.
 */
package com.zaltefen.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaltefen.common.R;

/**
 * headbar
 */
public class HeadBar extends LinearLayout {

    public LinearLayout leftContainer;  //左边部分的容器
    public LinearLayout centerContainer;//中间部分的容器
    public LinearLayout rightContainer;//右边部分的容器
    public LinearLayout rootContainer;
    public ImageView leftIconView;
    public TextView titleView;
    public TextView rightTextView;

    /**
     * Used to build the child views and to read display metrics.
     */
    public Context context;
    /**
     * Filled on the first dpToPx call and reused after that.
     */
    public DisplayMetrics displayMetrics;

    public int textColor = R.color.common_colorTextDark;

    public HeadBar(Context context) {
        this(context, null);
    }

    public HeadBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // inflate with attachToRoot set returns the parent, so rootContainer is this HeadBar
        // itself.
        rootContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_layout_headbar, this, true);

        leftContainer = findViewById(R.id.ll_leftContainer);
        centerContainer = findViewById(R.id.ll_centerContainer);
        rightContainer = findViewById(R.id.ll_rightContainer);
    }

    public HeadBar setTitle(String title) {
        return setTitleAligned(title, false);
    }

    /**
     * @param titleLeft 是否靠左，默认居中
     */
    public HeadBar setTitleAligned(String title, boolean titleLeft) {
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        centerContainer.removeAllViews();
        // The title view is built only once, so titleLeft sets its alignment only on the first
        // call and later calls keep it.
        if (titleView == null) {
            titleView = createTitleView(titleLeft);
            setTextColor(textColor);
        }

        // Assumes the center container sits in a RelativeLayout; the 55 dp side margins keep the
        // title clear of the left and right areas.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerContainer.getLayoutParams();
        params.leftMargin = dpToPx(55);
        params.rightMargin = dpToPx(55);
        titleView.setText(title);
        centerContainer.addView(titleView);
        // Falls back to full width and wrap height when no params exist yet, then forces those
        // sizes in either case.
        ViewGroup.LayoutParams headParams = getLayoutParams();
        if (headParams == null) {
            headParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        headParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootContainer.setLayoutParams(headParams);
        return this;
    }

    /**
     * 设置 icon
     */
    public HeadBar setLeftIcon(@DrawableRes int icon) {
        // Clearing first keeps a single icon, since the same ImageView is added again on each
        // call.
        leftContainer.removeAllViews();
        if (leftIconView == null) {
            leftIconView = createLeftIconView();
        }
        leftIconView.setImageResource(icon);
        leftContainer.addView(leftIconView);
        leftContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 左边的图片icon点击事件
     */
    public HeadBar setLeftIconClickListener(@DrawableRes int drawableResId, OnClickListener clickListener) {
        setLeftIcon(drawableResId);
        // setLeftIcon runs first, so leftIconView exists before the listener is attached.
        leftIconView.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 设置头部右侧的文本
     */
    public HeadBar setRightText(String text, OnClickListener clickListener) {
        rightContainer.removeAllViews();
        if (rightTextView == null) {
            rightTextView = createRightTextView();
            // White is set right after creation, replacing the textColor applied in
            // createRightTextView; setRightTextColor can change it later.
            rightTextView.setTextColor(getResources().getColorStateList(R.color.common_colorWhite));
        }
        rightTextView.setText(text);
        rightTextView.setOnClickListener(clickListener);
        rightContainer.addView(rightTextView);
        rightContainer.setVisibility(View.VISIBLE);
        return this;
    }

    public LinearLayout getCenterContainer() {
        return centerContainer;
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public LinearLayout getRootContainer() {
        return rootContainer;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * For example, 55 dp on a density 2.0 screen gives 110 px; the cast drops any fraction.
     */
    public final int dpToPx(int dp) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics(); //获取屏幕尺寸
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * 生成titleview
     */
    public final TextView createTitleView(boolean left) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dpToPx(40));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        // Left alignment centers the text only vertically; otherwise it is centered both ways.
        textView.setGravity(left ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public final ImageView createLeftIconView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dpToPx(45), dpToPx(40));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    public final TextView createRightTextView() {
        TextView textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = dpToPx(12);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // Applied only for a non-negative resource id.
        if (textColor >= 0) {
            textView.setTextColor(getResources().getColor(textColor));
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public HeadBar setRightTextColor(@ColorRes int textColor) {
        // Has no effect until setRightText has created the view.
        if (rightTextView != null) {
            rightTextView.setTextColor(getResources().getColorStateList(textColor));
        }
        return this;
    }

    /**
     * Stores the color so a title created later picks it up, and recolors an existing title at
     * once.
     */
    public HeadBar setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        if (titleView != null) titleView.setTextColor(getResources().getColorStateList(textColor));
        return this;
    }
}
