/*
 * A custom-themed message dialog with a title, an HTML message and up to three buttons; each
 * button dismisses the dialog before calling its listener. Setters can be called before or after
 * the dialog is created. Each setter stores its value in a field and updates the views at once if
 * they are already bound. Otherwise initViews applies the stored values when onCreate runs on the
 * first show. Setters ignore null or empty input, so they cannot clear a value once it is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.weather.R;

import app.weather.core.util.TextHighlighter;

import java.util.ArrayList;

public class MessageDialog extends Dialog {

    /**
     * Pending values read by initViews and filled by the setters.
     */
    public String title;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public String message;

    /**
     * Bound in initViews, so they stay null until the dialog is first created.
     */
    public TextView titleView;
    public TextView messageView;
    public View divider;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    /**
     * The positive and negative listeners receive 0 as the which argument; the neutral listener
     * receives 1.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;

    /**
     * Used to resolve string resources in setTitle(int).
     */
    public Activity activity;

    /**
     * The context must be an Activity because it is cast here; any other context throws
     * ClassCastException. By default, back and an outside touch cancel the dialog.
     */
    public MessageDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.activity = (Activity) context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        this.title = String.valueOf(title);

        // Before onCreate the views are unbound, so only the field is stored.
        if (titleView == null)
            return;
        if (TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be looked up after the layout is set.
        setContentView(R.layout.dialog_message_one);
        initViews();
        getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {

        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.message_view);
        divider = findViewById(R.id.divider);
        positiveButton = findViewById(R.id.positive_button);
        negativeButton = findViewById(R.id.negative_button);
        neutralButton = findViewById(R.id.neutral_button);

        // Each part is hidden when its stored text is empty; a missing neutral text also hides the
        // divider.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            // The message is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            messageView.setText(Html.fromHtml(message));
            messageView.setVisibility(View.VISIBLE);
        }

        // Each button calls dismiss first and then its listener, so a listener runs once the
        // dialog has been asked to close.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(MessageDialog.this, 0);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(MessageDialog.this, 0);
                }
            }
        });

        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (neutralListener != null) {
                    neutralListener.onClick(MessageDialog.this, 1);
                }
            }
        });
    }

    public void setPositiveText(CharSequence positiveText) {
        if (TextUtils.isEmpty(positiveText)) {
            return;
        }
        this.positiveText = String.valueOf(positiveText);
        if (positiveButton == null)
            return;
        positiveButton.setText(this.positiveText);
        if (TextUtils.isEmpty(this.positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        this.message = String.valueOf(message);

        if (messageView == null)
            return;

        if (TextUtils.isEmpty(this.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(Html.fromHtml(this.message));
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public void setPositiveListener(
        DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        if (positiveButton == null)
            return;
        // Rebinds the click handler when the button already exists. The handler reads the field at
        // click time, so a later call also takes effect.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MessageDialog.this.positiveListener != null) {
                    MessageDialog.this.positiveListener
                        .onClick(MessageDialog.this, 0);
                }
            }
        });
    }

    public void setNeutralText(CharSequence neutralText) {
        if (TextUtils.isEmpty(neutralText)) {
            return;
        }
        this.neutralText = String.valueOf(neutralText);
        if (neutralButton == null)
            return;
        neutralButton.setText(this.neutralText);
        if (TextUtils.isEmpty(this.neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setVisibility(View.VISIBLE);
        }
    }

    public void setNeutralListener(
        DialogInterface.OnClickListener listener) {
        this.neutralListener = listener;
        if (neutralButton == null)
            return;
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (neutralListener != null) {
                    neutralListener.onClick(MessageDialog.this, 1);
                }
            }
        });
    }

    /**
     * messageView is set only after onCreate has run; a call made before that passes a null view
     * to TextHighlighter.
     */
    public void setHighlightWords(ArrayList<String> words) {
        TextHighlighter.highlight(messageView, words);
    }
}
