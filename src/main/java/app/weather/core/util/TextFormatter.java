package app.weather.core.util;

import android.text.Html;

/**
 * Turns server text (release notes) into display text: simple HTML is rendered, and line breaks,
 * real or written as "\n", are kept.
 */
public class TextFormatter {

    public static CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text.replace("\\n", "\n").replace("\n", "<br>"));
    }
}
