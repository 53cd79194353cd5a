// Stand-in for Glide's RequestManager (not served here): starts loads for one context. b() = asBitmap().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Holds only a context, unlike Glide's manager, which follows a lifecycle to pause and resume its
 * requests.
 */
public class RequestManager {
    protected final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    /** asBitmap. */
    public RequestBuilder<Bitmap> b() {
        return asBitmap();
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }
}
