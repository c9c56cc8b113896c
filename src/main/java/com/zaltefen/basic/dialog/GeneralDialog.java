/*
 * Shows a non-cancelable dialog with an optional title, a message, up to three buttons (cancel,
 * confirm, neutral) and an optional close icon. Texts and listeners live in fields; initViews, run
 * from onCreate, finds the views and applies the stored values, hiding each part whose text is
 * empty. Most setters store the value and also update the view once it exists, so they work before
 * or after creation, but they ignore empty input and therefore cannot hide a part again. Button
 * handlers dismiss first and then fetch the listener at click time through the static getters, so
 * a listener assigned later still fires. Confirm text and listener are set through the public
 * fields.
 */
package com.zaltefen.basic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.datasdk.R;

import app.core.base.ui.TextHelper;

import java.util.ArrayList;

public class GeneralDialog extends Dialog {

    public String title;
    public String message;
    public String cancelText;
    public String confirmText;
    public String neutralText;

    public RelativeLayout titleLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView neutralView;
    public ImageView closeIcon;
    public View dividerView;
    /**
     * Keeps the constructor context as an Activity; setTitle(int) uses it to resolve string
     * resources.
     */
    public Activity activity;

    public DialogInterface.OnClickListener cancelListener;
    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener neutralListener;

    public enum Orientation {
        vertical, horizontal
    }

    /**
     * Read only in initViews, so it must be set before the dialog is created; it is a boxed
     * Boolean, and a null value would throw when unboxed there.
     */
    public Boolean showClose = false;

    public GeneralDialog(Context context) {
        super(context, R.style.Theme_dialog);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykdz_dialog_general);
        initViews();
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void setTitle(int titleId) {
        this.setTitle(activity.getString(titleId));
    }

    /**
     * Empty input returns early and keeps the earlier title; before creation titleView is null, so
     * the value is only stored and initViews shows it.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = String.valueOf(title);
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
            // initViews hides the whole layout when the dialog is created without a title.
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        this.message = String.valueOf(message);
        if (contentView == null) {
            return;
        }
        if (TextUtils.isEmpty(this.message)) {
            contentView.setVisibility(View.GONE);
        } else {
            // The literal two characters backslash and n become a line break, whereas initViews
            // shows the message through Html.fromHtml; so "a\\nb" set after creation shows two
            // lines, but set before creation shows the backslash text.
            contentView.setText(this.message.replace("\\n", "\n"));
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, because every findViewById below would return null without
     * the inflated layout.
     */
    public final void initViews() {

        titleLayout = findViewById(R.id.dialog_title_layout);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        dividerView = findViewById(R.id.divider);
        cancelView = findViewById(R.id.dialog_button_cancel);
        confirmView = findViewById(R.id.dialog_button_confirm);
        neutralView = findViewById(R.id.dialog_button_neutral);
        closeIcon = findViewById(R.id.close);

        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(confirmText);
            confirmView.setVisibility(View.VISIBLE);
        }

        // Without neutral text the divider is hidden along with the neutral button; only
        // setNeutralText shows it again.
        if (TextUtils.isEmpty(neutralText)) {
            neutralView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            neutralView.setText(neutralText);
            neutralView.setVisibility(View.VISIBLE);
        }

        // The close icon only dismisses and calls no listener; when showClose is false its
        // visibility stays as the layout defines it.
        if (showClose) {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            // The message is read as HTML here, so tags such as <b> become formatting instead of
            // text.
            contentView.setText(Html.fromHtml(message));
            contentView.setVisibility(View.VISIBLE);
        }

        // The listener is fetched when the click happens, not when this handler is installed, so
        // setting the field later still takes effect.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getCancelListener(GeneralDialog.this) != null) {
                    getCancelListener(GeneralDialog.this).onClick(GeneralDialog.this, 0);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getConfirmListener(GeneralDialog.this) != null) {
                    getConfirmListener(GeneralDialog.this).onClick(GeneralDialog.this, 0);
                }
            }
        });

        neutralView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getNeutralListener(GeneralDialog.this) != null) {
                    // Neutral passes 1 as which, while cancel and confirm both pass 0, so a
                    // listener shared by cancel and confirm cannot tell them apart by this value.
                    getNeutralListener(GeneralDialog.this).onClick(GeneralDialog.this, 1);
                }
            }
        });

    }



    /**
     * Empty input is ignored, so this cannot hide the cancel button; before creation the value is
     * only stored for initViews.
     */
    public void setCancelText(CharSequence cancelText) {
        if (TextUtils.isEmpty(cancelText)) {
            return;
        }
        this.cancelText = String.valueOf(cancelText);
        if (cancelView == null) {
            return;
        }
        cancelView.setText(this.cancelText);
        if (TextUtils.isEmpty(this.cancelText)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before creation this only stores the listener, and the handler installed by initViews reads
     * it at click time.
     */
    public void setCancelListener(final DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        if (cancelView == null) {
            return;
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getCancelListener(GeneralDialog.this) != null) {
                    getCancelListener(GeneralDialog.this).onClick(GeneralDialog.this, 0);
                }
            }
        });
    }

    public void setNeutralText(CharSequence neutralText) {
        if (TextUtils.isEmpty(neutralText)) {
            return;
        }
        this.neutralText = String.valueOf(neutralText);
        if (neutralView == null) {
            return;
        }
        neutralView.setText(this.neutralText);
        if (TextUtils.isEmpty(this.neutralText)) {
            neutralView.setVisibility(View.GONE);
        } else {
            neutralView.setVisibility(View.VISIBLE);
            // initViews hides the divider when the dialog is created without neutral text.
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setNeutralListener(final DialogInterface.OnClickListener neutralListener) {
        this.neutralListener = neutralListener;
        if (neutralView == null) {
            return;
        }
        neutralView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getNeutralListener(GeneralDialog.this) != null) {
                    getNeutralListener(GeneralDialog.this).onClick(GeneralDialog.this, 1);
                }
            }
        });
    }

    /**
     * These getters let the click handlers read the dialog's current listener at the moment of the
     * click.
     */
    public static DialogInterface.OnClickListener getCancelListener(GeneralDialog dialog) {
        return dialog.cancelListener;
    }

    public static DialogInterface.OnClickListener getConfirmListener(GeneralDialog dialog) {
        return dialog.confirmListener;
    }

    public static DialogInterface.OnClickListener getNeutralListener(GeneralDialog dialog) {
        return dialog.neutralListener;
    }

    /**
     * contentView is only assigned in initViews, so this needs the dialog created first to pass a
     * non-null view.
     */
    public void setContentItems(ArrayList<String> dataList) {
        TextHelper.setItems(contentView, dataList);
    }
}
