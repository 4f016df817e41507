package com.zennoria.androidhealthappboss.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours one part (the value, which stands after the caption) of a line of text.
 */
public class StringFormatUtil {

    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    private final int colorRes;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.context = context;
        this.wholeStr = wholeStr == null ? "" : wholeStr;
        this.highlightStr = highlightStr;
        this.colorRes = colorRes;
    }

    /** Colours the last occurrence of the part; the text stays plain when the part is absent. */
    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr);
        if (highlightStr != null && highlightStr.length() > 0) {
            int start = wholeStr.lastIndexOf(highlightStr);
            if (start >= 0) {
                result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                        start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public CharSequence getResult() {
        return result != null ? result : wholeStr;
    }
}
