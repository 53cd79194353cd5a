// Stand-in for the Meitu library's DisplayUtils: dp to px by the application's density.
package com.meitu.library.util.display;

public class DisplayUtils {
    public static int dpToPx(float dp) { return DensityUtils.dp2px(dp); }
}
