package com.lanvaria.library.common.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Text with the first occurrence of a keyword made bold and larger.
 */
public final class TextHighlightUtil {
    private TextHighlightUtil() {
    }

    public static CharSequence highlight(String text, String keyword) {
        if (text == null) {
            return "";
        }
        int start = keyword == null || keyword.isEmpty() ? -1 : text.indexOf(keyword);
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int end = start + keyword.length();
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.3f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
