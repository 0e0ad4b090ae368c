/*
 * Restyles the first occurrence of a substring in a TextView's current text, either with a color
 * or with a color plus an absolute size. When the substring is absent, the view is left untouched.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlighter {
    public static void highlightTextWithSize(TextView textView, String textToHighlight,
            int color, int textSize) {
        // toString drops any spans the text already had, so earlier styling is lost once setText
        // runs.
        String tvt = textView.getText().toString();
        // ofe is the start and ofs the end of the match; e.g. "Hello world" with "world" gives 6
        // and 11. Both are computed before the contains check, so on no match they hold -1 and
        // length - 1 but are never used.
        int ofe = tvt.indexOf(textToHighlight);
        int ofs = tvt.indexOf(textToHighlight) + textToHighlight.length();
        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder(tvt);

        if(tvt.contains(textToHighlight)){
            wordtoSpan.setSpan(new ForegroundColorSpan(color), ofe, ofs, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The single-argument AbsoluteSizeSpan takes textSize in pixels.
            wordtoSpan.setSpan(new AbsoluteSizeSpan(textSize), ofe, ofs, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(wordtoSpan);
        }
    }

    public static void highlightTextColor(TextView textView, String textToHighlight, int color) {
        String tvt = textView.getText().toString();
        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder(tvt);

        if(tvt.contains(textToHighlight)) {
            wordtoSpan.setSpan(new ForegroundColorSpan(color), tvt.indexOf(textToHighlight),
                    tvt.indexOf(textToHighlight)+textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(wordtoSpan);
        }
    }
}
