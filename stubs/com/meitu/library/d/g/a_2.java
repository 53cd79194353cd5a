// Stand-in for the Meitu library's obfuscated screen helper (d.g.a): density, dp to px, screen size.
package com.meitu.library.d.g;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meitu.library.application.BaseApplication;

public class a_2 {
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : BaseApplication.getApplication();
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** Density. */
    public static float a(Context context) { return metrics(context).density; }

    /** dp to px. */
    public static int b(Context context, float dp) { return (int) (dp * metrics(context).density + 0.5f); }
    public static int b(float dp) { return b(null, dp); }

    /** Screen height and width. */
    public static int d(Context context) { return metrics(context).heightPixels; }
    public static int e(Context context) { return metrics(context).widthPixels; }
    public static int i() { return metrics(null).heightPixels; }
    public static int j() { return metrics(null).widthPixels; }
}
