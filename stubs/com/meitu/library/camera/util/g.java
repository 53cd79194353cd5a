// Stand-in for the Meitu camera SDK's obfuscated camera util (util.g): a(activity) opens the app's settings, a(picture) decodes it, f(context) = has a front camera.
package com.meitu.library.camera.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import com.meitu.library.camera.MTCamera;

public class g {
    public static void a(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }

    /** True when the device has a front camera. */
    public static boolean f(android.content.Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static Bitmap a(MTCamera.n picture) {
        if (picture == null || picture.a == null) return null;
        return BitmapFactory.decodeByteArray(picture.a, 0, picture.a.length);
    }
}
