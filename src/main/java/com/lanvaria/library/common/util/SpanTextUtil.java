package com.lanvaria.library.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Puts text into a TextView with one keyword coloured and clickable.
 */
public final class SpanTextUtil {
    private SpanTextUtil() {
    }

    /**
     * Sets {@code text} on the view; the first occurrence of {@code keyword} is drawn in
     * {@code color} and calls {@code listener} when tapped. Without the keyword the text is plain.
     */
    public static void setClickableSpan(TextView textView, String text, String keyword, final int color,
                                        final View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        String content = text == null ? "" : text;
        int start = keyword == null || keyword.isEmpty() ? -1 : content.indexOf(keyword);
        if (start < 0) {
            textView.setText(content);
            return;
        }
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
