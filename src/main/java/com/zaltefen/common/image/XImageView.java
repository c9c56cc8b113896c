/*
 * A compound image view that switches among a spinning loading icon, a zoomable photo, an error
 * panel and a money panel by toggling their visibility. The constructor inflates the layout, finds
 * the four children and starts an endless rotation animator on the loading icon. That animator is
 * restarted on attach and cancelled on detach. loadImage drives the other state changes: the three
 * show methods each make at most one child visible and hide the rest.
 */
package com.zaltefen.common.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.zaltefen.common.R;

import com.bumptech.glide.Glide;

public class XImageView extends RelativeLayout {
    public LinearLayout moneyView;
    public ImageView loadingView;
    public LinearLayout errorView;
    public PhotoView photoView;
    public ValueAnimator animator;
    public View.OnClickListener realViewClickListener;
    public String imageUrl;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child views must be found before the animator starts and before loadImage runs, since
     * both read these fields.
     */
    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.common_layout_ximageview, this, true);
        photoView = findViewById(R.id.realView);
        // A fixed wrapper forwards clicks, so the real listener can be replaced or set to null at
        // any time without touching photoView.
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (realViewClickListener != null) {
                    realViewClickListener.onClick(v);
                }
            }
        });
        moneyView = findViewById(R.id.moneyView);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        // Spins the loading indicator endlessly
        animator = ValueAnimator.ofInt(0, 360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is in degrees from 0 to 360 over 3000 ms; with the default
                // interpolator, halfway through a cycle (1500 ms) it is 180.
                int value = (int) animation.getAnimatedValue();
                getLoadingView(XImageView.this).setRotation(value);
            }
        });
        animator.setDuration(3000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        // The imageUrl field is still null here, so TextUtils.isEmpty is true and the view starts
        // out showing the error panel until a caller passes a URL.
        loadImage(imageUrl);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A page the pager reuses spins again once it is back in a window.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless spin, which would otherwise keep this view and its activity alive.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    public static ImageView getLoadingView(XImageView view){
        return view.loadingView;
    }

    public void setRealViewOnClickListener(OnClickListener onClickListener) {
        this.realViewClickListener = onClickListener;
    }


    /**
     * The loading state is shown first so a stale photo or error panel is hidden before the URL is
     * checked.
     */
    public void loadImage(String imageUrl) {
        showLoading();
        this.imageUrl = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            showError();
            return;
        }
        // Glide loads asynchronously, so showPhoto below runs at once: the photo view becomes
        // visible, and the spinner hidden, while the request may still be in flight.
        Glide.with(getContext()).
                load(imageUrl).
                into(photoView);
        showPhoto();
    }

    /**
     * The null checks let the show methods run even if the layout lacks a child. moneyView is
     * hidden by all three show methods, and no code in this class makes it visible.
     */
    public final void showError() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
        }
        if (moneyView != null) {
            moneyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoading() {
        if (moneyView != null) {
            moneyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showPhoto() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (moneyView != null) {
            moneyView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.VISIBLE);
        }
    }
}
