// Stand-in for the Meitu library's display DensityUtils: sizes from the application's DisplayMetrics.
package com.meitu.library.util.display;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meitu.library.application.BaseApplication;

public class DensityUtils {
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : BaseApplication.getApplication();
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) { return (int) (dp * metrics(context).density + 0.5f); }
    public static int dp2px(float dp) { return dp2px(null, dp); }
    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
    public static int dip2px(float dp) { return dp2px(null, dp); }
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dpToPx(float dp) { return dp2px(null, dp); }
    public static int dp(float dp) { return dp2px(null, dp); }
    public static float getDensity(Context context) { return metrics(context).density; }
    public static float getDensity() { return metrics(null).density; }
    public static int getScreenWidth(Context context) { return metrics(context).widthPixels; }
    public static int getScreenWidth() { return metrics(null).widthPixels; }
    public static int getScreenHeight(Context context) { return metrics(context).heightPixels; }
    public static int getScreenHeight() { return metrics(null).heightPixels; }
    public static int getScreenWidthPixels() { return metrics(null).widthPixels; }
    public static int getDisplayWidth() { return metrics(null).widthPixels; }
    public static int screenWidth() { return metrics(null).widthPixels; }

    /** Text size in sp for a size given in px. */
    public static float scaleTextSize(float px) { return px / metrics(null).scaledDensity; }

    /** Banner height: 9/16 of the screen width. */
    public static int getBannerHeight() { return metrics(null).widthPixels * 9 / 16; }
}
