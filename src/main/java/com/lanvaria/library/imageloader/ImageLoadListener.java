package com.lanvaria.library.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told what an {@link ImageLoader} load put into its view: the placeholder, the image, the error
 * image, or the fallback (for a missing model).
 */
public interface ImageLoadListener {
    void onPlaceholderReady(Drawable drawable, ImageView imageView);

    void onResourceReady(Drawable drawable, ImageView imageView);

    void onLoadFailed(Drawable drawable, ImageView imageView);

    void onFallbackReady(Drawable drawable, ImageView imageView);
}
