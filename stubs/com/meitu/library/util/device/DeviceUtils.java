// Stand-in for the Meitu library's DeviceUtils: sizes from the application's DisplayMetrics.
package com.meitu.library.util.device;

import android.content.Context;

public class DeviceUtils {
    public static int dpToPx(Context context, float dp) { return DensityUtils.dip2px(context, dp); }
    public static int dpToPx(float dp) { return DensityUtils.dip2px(dp); }

    public static int getScreenHeight(Context context) {
        return com.meitu.library.util.display.DensityUtils.getScreenHeight(context);
    }
}
