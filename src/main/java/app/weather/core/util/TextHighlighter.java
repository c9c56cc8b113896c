/*
 * Searches the plain text for each word and lays a colour span over every match on a spannable
 * copy, then sets that copy back on the view.
 */
package app.weather.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Colours every occurrence of the given words in a TextView's text.
 */
public class TextHighlighter {
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#2E86DE");

    public static void highlight(TextView textView, ArrayList<String> words) {
        if (textView == null || words == null) {
            return;
        }
        String text = textView.getText().toString();
        // The copy is built from the original CharSequence rather than the string, so spans
        // already on the text carry over.
        SpannableString spannable = new SpannableString(textView.getText());
        for (String word : words) {
            // An empty word would match at index 0 forever, because the search would never move
            // forward.
            if (word == null || word.isEmpty()) {
                continue;
            }
            // Each search resumes after the previous match, so matches never overlap: "aa" in
            // "aaa" colours only the first two characters.
            for (int start = text.indexOf(word); start >= 0; start = text.indexOf(word, start + word.length())) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }
}
