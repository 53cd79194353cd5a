package com.lanvaria.library.common.optimize;

import android.content.Context;

/**
 * The performance monitor's plugin listener, handed to Matrix.Builder.
 */
public class MatrixPluginListener {
    public MatrixPluginListener(Context context) {
    }
}
