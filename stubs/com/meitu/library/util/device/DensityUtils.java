// Stand-in for the Meitu library's device DensityUtils: sizes from the application's DisplayMetrics.
package com.meitu.library.util.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meitu.library.application.BaseApplication;

public class DensityUtils {
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : BaseApplication.getApplication();
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) { return (int) (dp * metrics(context).density + 0.5f); }
    public static int dip2px(float dp) { return dip2px(null, dp); }
    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
    public static int dp2px(float dp) { return dip2px(null, dp); }
    public static float getScreenDensity() { return metrics(null).density; }
    public static int getScreenWidth() { return metrics(null).widthPixels; }
    public static String getDeviceModel() { return Build.MODEL; }
}
