/*
 * Confirmation dialog on StyledDialog that shows a message with cancel and confirm buttons.
 * Callers chain setMessage and setListener before or after show. onCreate inflates the layout,
 * copies the stored message into the text view and wires the buttons. Cancel dismisses the dialog,
 * while confirm only passes it to the listener, which decides whether to dismiss.
 */
package app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltefen.common.R;

public class NoticeDialog extends StyledDialog {
    public String message;
    public TextView messageView;
    public View cancelButton;
    public View enterButton;
    public ConfirmListener listener;

    public NoticeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_dialog_notice);

        messageView = findViewById(R.id.dialog_tip);
        // The message may have been set before the view existed; this is where it first reaches
        // the screen.
        messageView.setText(message);
        cancelButton = findViewById(R.id.dialog_cancel);
        enterButton = findViewById(R.id.dialog_enter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss by itself; with no listener set, the button does
                // nothing.
                if (listener != null) {
                    listener.onConfirm(NoticeDialog.this);
                }
            }
        });
    }

    public NoticeDialog setMessage(String msg) {
        this.message = msg;
        // messageView is null until onCreate has run; before then the text is only stored, and
        // onCreate applies it.
        if (messageView != null) {
            messageView.setText(msg);
        }
        return this;
    }

    public NoticeDialog setListener(ConfirmListener l) {
        this.listener = l;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(StyledDialog dialog);
    }
}
