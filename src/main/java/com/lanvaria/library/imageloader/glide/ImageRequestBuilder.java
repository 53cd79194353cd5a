/*
 * Narrows Glide's RequestBuilder so that every chained call returns ImageRequestBuilder, which
 * lets app options such as placeholder or override follow library calls without casts. Each
 * override calls the superclass and returns this. The a overloads route to load and apply. The
 * bitmap and drawable factories, which ImageRequests uses, fix the result class.
 */
package com.lanvaria.library.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.a_2;

/**
 * One image load of the app (model, options, thumbnail and error loads), typed for chaining.
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {
    public ImageRequestBuilder(ImageRequests manager, Class<T> transcodeClass) {
        super(manager, transcodeClass);
    }

    @Override
    public ImageRequestBuilder<T> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public ImageRequestBuilder<T> a(Object model) {
        return load(model);
    }

    @Override
    public ImageRequestBuilder<T> apply(a_2<?> requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder<T> a(a_2<?> requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<T> thumbnail(RequestBuilder<T> thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    public ImageRequestBuilder<T> error(RequestBuilder<T> errorRequest) {
        super.error(errorRequest);
        return this;
    }

    /**
     * Each of these writes into the builder's options from getOptions and returns this, so they
     * chain before into or preload.
     */
    public ImageRequestBuilder<T> placeholder(int resId) {
        getOptions().placeholder(resId);
        return this;
    }

    public ImageRequestBuilder<T> error(int resId) {
        getOptions().error(resId);
        return this;
    }

    public ImageRequestBuilder<T> override(int width, int height) {
        getOptions().override(width, height);
        return this;
    }

    public ImageRequestBuilder<T> centerCrop() {
        getOptions().e();
        return this;
    }

    /**
     * Package-private; reached through ImageRequests.asBitmap and asDrawable.
     */
    static ImageRequestBuilder<Bitmap> bitmap(ImageRequests manager) {
        return new ImageRequestBuilder<>(manager, Bitmap.class);
    }

    static ImageRequestBuilder<Drawable> drawable(ImageRequests manager) {
        return new ImageRequestBuilder<>(manager, Drawable.class);
    }
}
