/*
 * Gives the app one shared entry for showing images in ImageViews. Nearly every public load method
 * only fixes defaults and passes through loadInto, which sets the placeholder synchronously,
 * handles an empty model itself, and otherwise builds one request from ImageRequests with optional
 * size bounds. Without a listener, the request gets the placeholder and error ids and draws into
 * the view itself. With a listener, a custom target sets the view and reports each outcome. The
 * rounded-corner displayImage, preload and the two memory calls skip loadInto.
 */
package com.lanvaria.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.j.e_2;
import com.bumptech.glide.request.k.f;
import com.lanvaria.library.imageloader.glide.ImageRequestBuilder;
import com.lanvaria.library.imageloader.glide.ImageRequests;

/**
 * Loads images into views: file paths, Files, Uris (file, content, android.resource, assets),
 * http(s) URLs, resource ids. The work runs off the main thread; the view gets the placeholder at
 * once and the image (or the error image) when ready. A null or empty model shows the error image
 * (else the placeholder).
 */
public final class ImageLoader {
    /**
     * Eager singleton; the class keeps no other field, so one instance serves every caller.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Counts as empty: null, a zero-length CharSequence such as a path or URL, or a Uri whose
     * string form has no characters. Any other model, including a File or an Integer resource id,
     * counts as present and goes to the request.
     */
    private static boolean isEmpty(Object model) {
        return model == null || (model instanceof CharSequence && TextUtils.isEmpty((CharSequence) model))
                || (model instanceof Uri && TextUtils.isEmpty(model.toString()));
    }

    /**
     * Id 0 means none throughout this class and maps to null, which clears the view when it is
     * set.
     */
    private static Drawable drawable(Context context, int resId) {
        return resId == 0 ? null : context.getDrawable(resId);
    }

    /**
     * The one load everything else goes through. width/height bound the decode (-1: view size is
     * not known, the image is kept up to its own size).
     */
    private void loadInto(Context context, final ImageView view, Object model, int placeholder, int error,
                          int width, int height, final ImageLoadListener listener) {
        // Without a view or a context there is nothing to draw into, so the call returns silently
        // and the listener hears nothing.
        if (context == null || view == null) {
            return;
        }
        // The placeholder is set before any request is built, so the view does not keep an old
        // image while loading; with id 0 the view keeps whatever it showed.
        if (placeholder != 0) {
            Drawable ph = drawable(context, placeholder);
            view.setImageDrawable(ph);
            if (listener != null) {
                listener.onPlaceholderReady(ph, view);
            }
        }
        if (isEmpty(model)) {
            // Example: with a placeholder and error 0, the placeholder drawable is shown; with
            // both 0, null empties the view. No request is built on this path.
            Drawable fallback = drawable(context, error != 0 ? error : placeholder);
            view.setImageDrawable(fallback);
            if (listener != null) {
                listener.onFallbackReady(fallback, view);
            }
            return;
        }
        ImageRequestBuilder<Drawable> request = ImageRequests.with(context).load(model);
        // Bounds apply only when both are positive. The -1 that most callers pass, or a 0 in
        // either value, leaves the decode at the image's own size; loadImage with 300 and 0 is
        // unbounded.
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        if (listener == null) {
            // Without a listener, the request itself gets both ids and draws into the view.
            request.placeholder(placeholder).error(error);
            request.into(view);
            return;
        }
        // Resolved now, on the calling thread, so the failure callback only reuses it. On this
        // path the request is given no placeholder or error ids, so this target sets the images
        // itself.
        final Drawable errorDrawable = drawable(context, error);
        request.b(new e_2<Drawable>(width, height) {
            // Puts the loaded drawable into the view and then reports it, so the listener sees it
            // already in place.
            @Override
            public void a(Drawable resource, f<? super Drawable> transition) {
                view.setImageDrawable(resource);
                listener.onResourceReady(resource, view);
            }

            // The b override does nothing, so the view is left as it was.
            @Override
            public void b(Drawable placeholderDrawable) {
            }

            // With error 0 the view keeps its current content, yet the listener is still told,
            // with a null drawable.
            @Override
            public void onLoadFailed(Drawable ignored) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
                listener.onLoadFailed(errorDrawable, view);
            }
        });
    }

    public void load(Context context, ImageView view, Object model) {
        loadInto(context, view, model, 0, 0, -1, -1, null);
    }

    public void load(Context context, ImageView view, Object model, int placeholder, int error) {
        loadInto(context, view, model, placeholder, error, -1, -1, null);
    }

    public void load(Context context, ImageView view, Object model, int placeholder, int error,
                     ImageLoadListener listener) {
        loadInto(context, view, model, placeholder, error, -1, -1, listener);
    }

    /** Fetches the model into the caches without a view. */
    public void load(Context context, Object model) {
        preload(context, model);
    }

    public void loadUrl(Context context, ImageView view, String url, int placeholder, int error) {
        loadInto(context, view, url, placeholder, error, -1, -1, null);
    }

    public void loadUri(Context context, ImageView view, Uri uri) {
        loadInto(context, view, uri, 0, 0, -1, -1, null);
    }

    public void loadUri(Context context, ImageView view, Uri uri, int placeholder, int error) {
        loadInto(context, view, uri, placeholder, error, -1, -1, null);
    }

    public void loadImage(Context context, ImageView view, Object model) {
        loadInto(context, view, model, 0, 0, -1, -1, null);
    }

    public void loadImage(Context context, ImageView view, Object model, int placeholder, int error) {
        loadInto(context, view, model, placeholder, error, -1, -1, null);
    }

    /** Decodes at most width×height; {@code tag} names the kind of image (unused for caching). */
    public void loadImage(Context context, ImageView view, Object model, int width, int height, String tag) {
        loadInto(context, view, model, 0, 0, width, height, null);
    }

    public void loadResource(Context context, ImageView view, int resId) {
        loadInto(context, view, resId, 0, 0, -1, -1, null);
    }

    public void display(Context context, ImageView view, Object model) {
        loadInto(context, view, model, 0, 0, -1, -1, null);
    }

    public void displayImage(Context context, ImageView view, Object model) {
        loadInto(context, view, model, 0, 0, -1, -1, null);
    }

    public void displayImage(Context context, ImageView view, Object model, int placeholder) {
        // The placeholder doubles as the error image, so a failed load and an empty model both
        // show it.
        loadInto(context, view, model, placeholder, placeholder, -1, -1, null);
    }

    /** Shows the image with rounded corners of the given radius in pixels. */
    public void displayImage(Context context, final ImageView view, Object model, final float cornerRadius) {
        // Unlike loadInto, an empty model leaves the view untouched, and no placeholder or error
        // image is ever set.
        if (context == null || view == null || isEmpty(model)) {
            return;
        }
        final Context appContext = context;
        // asBitmap makes the result a Bitmap, which round needs for its shader; the drawable is
        // built with the resources of the given context.
        ImageRequests.with(context).asBitmap().load(model).b(new e_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, f<? super Bitmap> transition) {
                view.setImageDrawable(new BitmapDrawable(appContext.getResources(), round(resource, cornerRadius)));
            }

            @Override
            public void b(Drawable placeholder) {
            }
        });
    }

    public void displayImageWithError(Context context, ImageView view, Object model, int placeholder, int error) {
        loadInto(context, view, model, placeholder, error, -1, -1, null);
    }

    public void preload(Context context, Object model) {
        // Needs no view; a null context or an empty model skips the fetch.
        if (context == null || isEmpty(model)) {
            return;
        }
        ImageRequests.with(context).load(model).preload();
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public void trimMemory(Context context, int level) {
        // level is a ComponentCallbacks2 trim level, passed on unchanged.
        Glide.get(context).trimMemory(level);
    }

    /**
     * A radius of 0 or less returns the source itself, not a copy. Otherwise the source is drawn
     * through a clamped shader as a rounded rect into a same-size ARGB_8888 bitmap, so pixels
     * outside the corners stay transparent. For example, 200×100 with radius 20 stays 200×100,
     * with 20-pixel arcs cut from each corner. The source is neither changed nor recycled.
     */
    private static Bitmap round(Bitmap src, float radius) {
        if (radius <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
