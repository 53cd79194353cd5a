package com.lanvaria.library.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes saved pictures known to the media store.
 */
public final class MediaUtils {
    private static final String TAG = "MediaUtils";

    private MediaUtils() {
    }

    /** Adds the picture file to the media store's images. */
    public static void insertImage(String path, Context context) {
        if (path == null || context == null || !new File(path).exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{"image/jpeg"}, null);
    }
}
