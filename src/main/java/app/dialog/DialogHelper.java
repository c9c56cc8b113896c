/*
 * Static factories that build and, when asked, show the app's dialogs: two custom confirmation
 * dialogs, a message dialog, a blocking progress dialog, a data-selection alert and a rename
 * prompt. The custom-dialog builders share one pattern. They set texts and listeners, then show
 * the dialog only if the context is an Activity that is not finishing. Any exception from show is
 * printed rather than thrown. The dialog is returned whether or not it was shown. The two alert
 * dialogs report their results through the nested callback interfaces.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zaltefen.basic.dialog.General2Dialog;
import com.zaltefen.basic.dialog.GeneralDialog;
import com.zaltefen.weather.R;

import app.weather.media.image.model.ImageSource;
import app.weather.media.image.source.DataSource;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    /**
     * Shows the dialog at once with no content items; it is a thin wrapper over
     * createGeneralDialog.
     */
    public static GeneralDialog showGeneralDialog(
            Context context, DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener, String title,
            String message, String confirmText, String cancelText) {
        return createGeneralDialog(context,
                confirmListener, cancelListener, title,
                message, confirmText, cancelText, true, null);
    }

    /**
     * The show flag lets a caller build the dialog now and show it later. The slots map as
     * follows: confirmText and confirmListener go to the dialog's cancel slot, and cancelText and
     * cancelListener go to its neutral slot. The neutral text is only set when cancelText is
     * non-empty.
     */
    public static GeneralDialog createGeneralDialog(
            Context context, DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener,
            String title, String message, String confirmText, String cancelText,
            boolean show, ArrayList<String> list) {
        GeneralDialog dialog = new GeneralDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelText(confirmText);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setNeutralText(cancelText);
        }
        dialog.setCancelListener(confirmListener);
        dialog.setNeutralListener(cancelListener);
        // Showing needs a live Activity; for any other context, or for one that is finishing, the
        // dialog is returned unshown.
        try {
            if (show && context instanceof Activity && context != null
                    && !((Activity) context).isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Content items are applied after the show attempt; a null or empty list leaves them
        // untouched.
        if (list != null && list.size() > 0) {
            dialog.setContentItems(list);
        }
        return dialog;
    }


    /**
     * An empty neutralText leaves the neutral button hidden.
     */
    public static MessageDialog showMessageDialog(Context context, DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener neutralListener, String title,
                                                  String message, String positiveText, String neutralText, boolean setShow, ArrayList<String> highlightWords) {
        // Follows the same build-then-maybe-show pattern as createGeneralDialog. The context must
        // be an Activity, because MessageDialog casts it in its constructor.
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(positiveText);
        if (!TextUtils.isEmpty(neutralText)) {
            dialog.setNeutralText(neutralText);
        }
        dialog.setPositiveListener(positiveListener);
        dialog.setNeutralListener(neutralListener);
        try {
            if (setShow && context instanceof Activity && context != null
                    && !((Activity) context).isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Highlighting runs after show because MessageDialog binds its message view in onCreate,
        // which the first show triggers. When setShow is false, that view is still unbound at this
        // point.
        if (highlightWords != null && highlightWords.size() > 0) {
            dialog.setHighlightWords(highlightWords);
        }
        return dialog;
    }


    /**
     * Shows at once and cannot be closed by back or by an outside touch; the caller must dismiss
     * the returned dialog.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        return pd;
    }

    /**
     * Receives the list loaded from the DataSource when the data dialog is confirmed.
     */
    public interface DataCallback {
        void onDataSelected(List<ImageSource> items);
    }

    /**
     * Receives the item being renamed together with the text the user entered.
     */
    public interface InputCallback {
        void onInputConfirmed(ImageSource item, String input);
    }

    /**
     * Loading waits until the positive button is tapped; load is called with false and its result
     * goes straight to the callback. Cancel only closes the dialog and never calls the callback.
     */
    public static void showDataDialog(Context context,
                                      DataSource dataSource, final DataCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.data_title);
        builder.setPositiveButton(R.string.okay,
                (dialogInterface, i) -> callback.onDataSelected(dataSource.load(false)));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Prompts for a new name, prefilled with the item's current name. Confirming by the button or
     * by the keyboard's done action passes the item and the entered text to the callback. The view
     * is inflated with a null parent because the AlertDialog supplies the container.
     */
    @SuppressLint("InflateParams")
    public static void showRenameDialog(Context context, final ImageSource item, final InputCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
        EditText editText = view.findViewById(R.id.edit_input);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton(R.string.confirm,
                (dialogInterface, i) ->
                        callback.onInputConfirmed(item, editText.getText().toString()));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Soft input is requested before show so that the keyboard opens together with the dialog.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();

        // The text is set after show, and the selection below depends on it. A null name would
        // throw at lastIndexOf.
        String name = item.getName();
        editText.setText(name);
        editText.requestFocus();

        // Only the part before the last dot is selected, so typing replaces the base name and
        // keeps the extension. For "photo.jpg", dot is 5 and characters 0 to 5 ("photo") are
        // selected. With no dot, the whole name is selected.
        int dot = name.lastIndexOf(".");
        if (dot != -1) {
            editText.setSelection(0, dot);
        } else {
            editText.selectAll();
        }

        // Disables the confirm button while the field is empty. The watcher is added after
        // setText, so the prefilled name does not trigger it and the button starts enabled.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!(s.length() == 0));
            }
        });

        // The done action closes the dialog itself and then reports the input, as the confirm
        // button does. It is ignored while the field is empty. Returning false lets the default
        // editor-action handling run as well.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && editText.length() > 0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
                callback.onInputConfirmed(item, editText.getText().toString());
            }
            return false;
        });

    }

    /**
     * Unlike createGeneralDialog, title and message become the content and sub-content texts, and
     * both button texts are set unconditionally. The highlight flag is passed to
     * setConfirmHighlight.
     */
    public static General2Dialog showGeneral2Dialog(
            Context context, DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener, String title,
            String message, String confirmText, String cancelText, boolean show, boolean highlight) {
        General2Dialog dialog = new General2Dialog(context);
        dialog.setContentText(title);
        dialog.setSubContentText(message);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmHighlight(highlight);
        dialog.setConfirmListener(confirmListener);
        dialog.setCancelListener(cancelListener);
        try {
            if (show && context instanceof Activity && context != null
                    && !((Activity) context).isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }
}
