package com.lanvaria.library.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Visibility and enabled state for several views at once (null views are skipped).
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** VISIBLE when true, GONE when false. */
    public static void setVisible(boolean visible, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setVisibility(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void updateVisibility(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setEnabled(boolean enabled, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setViewsEnabled(boolean enabled, View... views) {
        setEnabled(enabled, views);
    }

    /** Widens the view's touch area on each side by factor times its size, through its parent. */
    public static void expandTouchArea(final View view, final float factor) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            int dx = (int) (rect.width() * factor);
            int dy = (int) (rect.height() * factor);
            rect.left -= dx;
            rect.right += dx;
            rect.top -= dy;
            rect.bottom += dy;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
