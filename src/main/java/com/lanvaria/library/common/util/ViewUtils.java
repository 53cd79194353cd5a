package com.lanvaria.library.common.util;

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
}
