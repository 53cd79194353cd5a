// Stand-in for the Meitu library's device DensityUtils: hands on to the display DensityUtils.
package com.meitu.library.util.device;

import android.content.Context;
import android.os.Build;

public class DensityUtils {
    public static int dip2px(Context context, float dp) { return com.meitu.library.util.display.DensityUtils.dp2px(context, dp); }
    public static int dip2px(float dp) { return dip2px(null, dp); }
    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
    public static int dp2px(float dp) { return dip2px(null, dp); }
    public static float getScreenDensity() { return com.meitu.library.util.display.DensityUtils.getDensity(); }
    public static int getScreenWidth() { return com.meitu.library.util.display.DensityUtils.getScreenWidth(); }
    public static String getDeviceModel() { return Build.MODEL; }
}
