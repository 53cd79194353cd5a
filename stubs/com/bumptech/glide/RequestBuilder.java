// Stand-in for Glide's RequestBuilder (not served here): one load — model, options, thumbnail and error requests — into an ImageView or a target. a(Object) = load, a(a_2) = apply, b(target) = into(target).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.j.e_2;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public class RequestBuilder<T> {
    /** The latest request started for each view; an older result for the view is dropped. */
    private static final Map<Object, Integer> CURRENT = new WeakHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    protected final RequestManager manager;
    protected final Class<T> transcodeClass;
    protected Object model;
    protected RequestOptions options = new RequestOptions();
    protected RequestBuilder<T> thumbnail;
    protected RequestBuilder<T> errorBuilder;

    public RequestBuilder(RequestManager manager, Class<T> transcodeClass) {
        this.manager = manager;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /** load. */
    public RequestBuilder<T> a(Object model) {
        return load(model);
    }

    public RequestBuilder<T> apply(a_2<?> requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    /** apply. */
    public RequestBuilder<T> a(a_2<?> requestOptions) {
        return apply(requestOptions);
    }

    public RequestBuilder<T> thumbnail(RequestBuilder<T> thumbnailRequest) {
        this.thumbnail = thumbnailRequest;
        return this;
    }

    public RequestBuilder<T> error(RequestBuilder<T> errorRequest) {
        this.errorBuilder = errorRequest;
        return this;
    }

    public RequestOptions getOptions() {
        return options;
    }

    /** Loads into the view: placeholder now, then the image (or the error image / request). */
    public void into(final ImageView view) {
        // A null view returns silently here, while Glide's into(ImageView) throws for a null view.
        if (view == null) {
            return;
        }
        // Glide's into(ImageView) asserts the main thread and, when no transformation was set,
        // picks center crop or fit center from the view's scale type; this stub reads no scale
        // type and sizes only by the override, or -1 for original size.
        final Context context = manager.getContext();
        final int id = IDS.incrementAndGet();
        synchronized (CURRENT) {
            CURRENT.put(view, id);
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageDrawable(Glide.get(context).resourceDrawable(context, options.getPlaceholderId()));
        }
        int w = options.getOverrideWidth();
        int h = options.getOverrideHeight();
        if (thumbnail != null) {
            thumbnail.start(w, h, new Sink() {
                @Override
                public void ready(Bitmap bitmap, Drawable drawable) {
                    if (isCurrent(view, id) && view.getDrawable() == null) {
                        view.setImageDrawable(drawable);
                    }
                }

                @Override
                public void failed(Throwable t) {
                }
            });
        }
        start(w, h, new Sink() {
            @Override
            public void ready(Bitmap bitmap, Drawable drawable) {
                if (isCurrent(view, id)) {
                    view.setImageDrawable(drawable);
                }
            }

            @Override
            public void failed(Throwable t) {
                if (!isCurrent(view, id)) {
                    return;
                }
                if (errorBuilder != null) {
                    errorBuilder.into(view);
                } else if (options.getErrorId() != 0) {
                    view.setImageDrawable(Glide.get(context).resourceDrawable(context, options.getErrorId()));
                }
            }
        });
    }

    /** into(target): the target's size bounds the decode; the result arrives through a(). */
    public <Y extends e_2<T>> Y b(final Y target) {
        int w = target.getWidth() > 0 ? target.getWidth() : options.getOverrideWidth();
        int h = target.getHeight() > 0 ? target.getHeight() : options.getOverrideHeight();
        start(w, h, new Sink() {
            @Override
            public void ready(Bitmap bitmap, Drawable drawable) {
                target.a(transcodeClass == Bitmap.class ? (T) bitmap : (T) drawable, null);
            }

            @Override
            public void failed(Throwable t) {
                Context context = manager.getContext();
                target.onLoadFailed(options.getErrorId() == 0 ? null
                        : Glide.get(context).resourceDrawable(context, options.getErrorId()));
            }
        });
        return target;
    }

    /** Loads into the caches only. */
    public void preload() {
        start(options.getOverrideWidth(), options.getOverrideHeight(), new Sink() {
            @Override
            public void ready(Bitmap bitmap, Drawable drawable) {
            }

            @Override
            public void failed(Throwable t) {
            }
        });
    }

    private static boolean isCurrent(Object view, int id) {
        synchronized (CURRENT) {
            Integer current = CURRENT.get(view);
            return current != null && current == id;
        }
    }

    interface Sink {
        void ready(Bitmap bitmap, Drawable drawable);

        void failed(Throwable t);
    }

    private String cacheKey(int w, int h) {
        return String.valueOf(model) + "|" + (model == null ? "" : model.getClass().getName()) + "|" + w + "x" + h
                + "|" + options.isCenterCrop() + "|" + options.getSignature();
    }

    void start(final int w, final int h, final Sink sink) {
        final Context context = manager.getContext();
        final Glide glide = Glide.get(context);
        if (model instanceof Drawable && transcodeClass != Bitmap.class) {
            sink.ready(null, (Drawable) model);
            return;
        }
        if (model instanceof Integer && transcodeClass != Bitmap.class && w <= 0 && h <= 0) {
            Drawable d = glide.resourceDrawable(context, (Integer) model);
            if (d != null) {
                sink.ready(null, d);
            } else {
                sink.failed(new IllegalArgumentException("no drawable " + model));
            }
            return;
        }
        final String key = cacheKey(w, h);
        Bitmap cached = glide.getCached(key);
        if (cached != null && !cached.isRecycled()) {
            sink.ready(cached, new BitmapDrawable(context.getResources(), cached));
            return;
        }
        final Object source = model;
        final boolean cacheData = options.getDiskCacheStrategy() == null
                || options.getDiskCacheStrategy().cachesData();
        final boolean crop = options.isCenterCrop();
        glide.executor.execute(() -> {
            try {
                if (source == null) {
                    throw new IllegalArgumentException("null model");
                }
                Bitmap bitmap = glide.decode(context, source, w, h, cacheData);
                bitmap = crop ? Glide.centerCrop(bitmap, w, h) : Glide.fit(bitmap, w, h);
                glide.putCached(key, bitmap);
                final Bitmap result = bitmap;
                glide.mainHandler.post(() -> sink.ready(result, new BitmapDrawable(context.getResources(), result)));
            } catch (Throwable t) {
                glide.mainHandler.post(() -> sink.failed(t));
            }
        });
    }
}
