/*
 * Shows a non-cancelable dialog with a main text, an optional sub text, a confirm button and an
 * optional cancel button. Callers store texts, colors, listeners, an optional layout id and the
 * orientation before the dialog is created; onCreate inflates the layout, binds the views and
 * calls updateViews to copy those values into them. The setters only store values, so changes made
 * after creation stay invisible until updateViews runs again. Either button dismisses the dialog
 * and then calls its own listener. In horizontal orientation the window is made 300dp square and
 * the root layout is turned 90 degrees on show.
 */
package com.zaltefen.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltefen.datasdk.R;

import app.weather.util.DisplayUtils;

public class General2Dialog extends Dialog {
    /**
     * Chooses the blue color for the sub text when true, the dark blue color when false.
     */
    public boolean subContentHighlight = true;

    public boolean confirmHighlight;

    @BindView(R.id.content)
    public TextView mContent;
    @BindView(R.id.sub_content)
    public TextView mSubContent;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.middle_line)
    public View mMiddleLine;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    @BindView(R.id.rootlayout)
    public RelativeLayout mRootlayout;

    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener cancelListener;
    public String subContentText;
    public String contentText;
    public String confirmText;
    public String cancelText;
    public Context context;
    /**
     * -1 marks "no color set", so a color whose int value is -1 (opaque white) cannot be applied
     * through this field.
     */
    public int textColor = -1;
    /**
     * 0 selects the default layout; a custom layout must contain views with every id bound below.
     */
    public int layoutId = 0;
    public Orientation orientation = Orientation.vertical;

    public enum Orientation {
        vertical, horizontal
    }

    public General2Dialog(@NonNull Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Needs the bound views, so it only works after onCreate. Cancel, middle line and sub text are
     * made visible only when their text is non-empty; otherwise their visibility stays as the
     * layout defines it.
     */
    public final void updateViews() {
        // 标题
        mContent.setText(contentText);
        mConfirm.setText(confirmText);
        if (textColor != -1) {
            mConfirm.setTextColor(textColor);
            mCancel.setTextColor(textColor);
        }
        // Runs after textColor, so it wins for the confirm button: with textColor set and
        // confirmHighlight true, confirm shows blue and cancel shows textColor.
        if (confirmHighlight) {
            mConfirm.setTextColor(context.getResources().getColor(R.color.temp_blue_color));
        }
        //取消文字
        if (!TextUtils.isEmpty(cancelText)) {
            mCancel.setText(cancelText);
            mCancel.setVisibility(View.VISIBLE);
            mMiddleLine.setVisibility(View.VISIBLE);
        }
        //副标题
        if (!TextUtils.isEmpty(subContentText)) {
            mSubContent.setText(subContentText);
            mSubContent.setVisibility(View.VISIBLE);
            if (subContentHighlight) {
                mSubContent.setTextColor(context.getResources().getColor(R.color.temp_blue_color));
            } else {
                mSubContent.setTextColor(context.getResources().getColor(R.color.temp_dark_blue_color));
            }
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setSubContentText(String subContentText) {
        this.subContentText = subContentText;
    }

    /**
     * Because the dialog is not cancelable the base call does not close it, so dismiss does; no
     * listener is called for a back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Called while setContentView runs in onCreate, so orientation must be set before the dialog
     * is first shown to take effect.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (orientation == Orientation.horizontal) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.INSTANCE.dpToPx(context, 300.0F);
            params.height = DisplayUtils.INSTANCE.dpToPx(context, 300.0F);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero layoutId must be set before creation; changing it later has no effect.
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.ykdz_dialog_general2);
        }
        // Binding must come before updateViews, otherwise the view fields are still null.
        ButterKnife.bind(this);
        updateViews();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Dismisses first, then calls the listener with the clicked view id (R.id.cancel or
     * R.id.confirm) as the which argument rather than a DialogInterface button constant.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(this, R.id.cancel);
                }
                break;
            case R.id.confirm:
                dismiss();
                if (null != confirmListener) {
                    confirmListener.onClick(this, R.id.confirm);
                }
                break;
        }
    }

    @Override
    public void show() {
        // The first show runs onCreate, so mRootlayout is bound by the time the rotation starts;
        // the 1 ms duration makes the turn practically immediate.
        super.show();
        if (orientation == Orientation.horizontal) {
            mRootlayout.animate().rotation(90).setDuration(1).start();
        }
    }

    //确认监听
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmHighlight(boolean confirmHighlight) {
        this.confirmHighlight = confirmHighlight;
    }

    //取消监听
    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
