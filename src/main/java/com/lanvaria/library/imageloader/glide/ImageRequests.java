/*
 * A Glide RequestManager whose typed builders are ImageRequestBuilders, so loads started here keep
 * the app's chaining methods. Each with call makes a new instance for the given context.
 */
package com.lanvaria.library.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/**
 * Starts image loads for one context; the loads are {@link ImageRequestBuilder}s.
 */
public class ImageRequests extends RequestManager {
    public ImageRequests(Context context) {
        super(context);
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return ImageRequestBuilder.bitmap(this);
    }

    /**
     * b routes to asBitmap, so both entry points give the typed builder.
     */
    @Override
    public ImageRequestBuilder<Bitmap> b() {
        return asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return ImageRequestBuilder.drawable(this);
    }

    /**
     * load always starts a Drawable request; bitmap loads go through asBitmap first, as the
     * rounded-corner display does.
     */
    @Override
    public ImageRequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }
}
