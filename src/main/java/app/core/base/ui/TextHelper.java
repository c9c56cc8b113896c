package app.core.base.ui;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a list of items in a TextView, one item a line.
 */
public class TextHelper {

    public static void setItems(TextView textView, ArrayList<String> items) {
        if (textView != null && items != null) {
            textView.setText(TextUtils.join("\n", items));
        }
    }
}
