package com.lanvaria.library.imageloader.glide;

import android.content.Context;

/**
 * Entry point of the app's image loads, as {@code GlideApp.with(context)}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(context);
    }
}
