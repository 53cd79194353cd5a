// Stand-in for the Meitu library's obfuscated screen helper (d.g.a): density, dp to px, screen size, from the display DensityUtils.
package com.meitu.library.d.g;

import android.content.Context;

import com.meitu.library.util.display.DensityUtils;

public class a_2 {
    /** Density. */
    public static float a(Context context) { return DensityUtils.getDensity(context); }

    /** dp to px. */
    public static int b(Context context, float dp) { return DensityUtils.dp2px(context, dp); }
    public static int b(float dp) { return b(null, dp); }

    /** Screen height and width. */
    public static int d(Context context) { return DensityUtils.getScreenHeight(context); }
    public static int e(Context context) { return DensityUtils.getScreenWidth(context); }
    public static int i() { return DensityUtils.getScreenHeight(); }
    public static int j() { return DensityUtils.getScreenWidth(); }
}
