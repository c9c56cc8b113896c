/*
 * Dialog base whose one-argument constructor applies the DialogStyle theme; the two-argument form
 * accepts any other theme resource.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltefen.common.R;

public class StyledDialog extends Dialog {
    public StyledDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    public StyledDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
