package com.lanvaria.library.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

/**
 * Bitmap checks and conversions.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The raw pixel bytes of the bitmap (its own config, row by row). */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (!isAvailable(bitmap)) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /** {width, height} of encoded image data, without decoding the pixels. */
    public static int[] getImageSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
