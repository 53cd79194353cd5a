package com.lanvaria.library.common.callback;

import com.meitu.core.types.NativeBitmap;

/**
 * Receives a processed bitmap.
 */
public interface NativeBitmapCallback {
    void onBitmapReady(NativeBitmap bitmap);
}
