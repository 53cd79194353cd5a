package com.lanvaria.library.common.util;

import android.view.View;
import android.widget.TextView;

/**
 * A TextView text with its keyword coloured and clickable, through {@link SpanTextUtil}.
 */
public final class KeywordSpanHelper {
    private KeywordSpanHelper() {
    }

    public static void highlightKeyword(TextView textView, String text, String keyword, int color,
                                        View.OnClickListener listener) {
        SpanTextUtil.setClickableSpan(textView, text, keyword, color, listener);
    }
}
