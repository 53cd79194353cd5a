// Stand-in for AutofitTextView (not served here): a TextView that shrinks its text to fit one line.
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutofitTextView extends TextView {
    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        if (available > 0 && text.length() > 0) {
            // Starts at the current size, so text never regrows here; Autofit refits from the
            // original size.
            float size = getTextSize();
            while (size > 8 && getPaint().measureText(text, 0, text.length()) > available) {
                size -= 1;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}
