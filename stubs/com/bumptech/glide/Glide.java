// Stand-in for Glide (not served here): a small image loader. It resolves a model (file path, File, Uri — file/content/android.resource/asset —, http(s) URL through OkHttp, resource id, Bitmap, Drawable, bytes) on a background thread, decodes it bounded by the requested size, keeps it in a memory cache (URL bytes also on disk) and hands it to the target on the main thread.
package com.bumptech.glide;

import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Glide {
    private static volatile Glide sGlide;

    private final Context mContext;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    private final LruCache<String, Bitmap> mMemoryCache;
    private OkHttpClient mHttpClient;

    private Glide(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static Glide get(Context context) {
        if (sGlide == null) {
            synchronized (Glide.class) {
                if (sGlide == null) {
                    sGlide = new Glide(context);
                }
            }
        }
        return sGlide;
    }

    public static RequestManager with(Context context) {
        // Each call builds a new RequestManager with no tie to the context's lifecycle, unlike
        // Glide, which hands back a manager bound to that context's lifecycle (one shared manager
        // for the application context) and pauses or clears its loads with it.
        return new RequestManager(context);
    }

    public void clearMemory() {
        // Glide's clearMemory() asserts that it runs on the main thread and also empties its
        // bitmap pool and array pool; this stub empties only its memory cache, from any thread,
        // with no check.
        mMemoryCache.evictAll();
    }

    public void trimMemory(int level) {
        // TRIM_MEMORY_RUNNING_CRITICAL sits below UI_HIDDEN, so it trims nothing here, while Glide
        // halves its memory cache for that level as well; Glide also trims its bitmap and array
        // pools and asserts the main thread, which this stub does not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            mMemoryCache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mMemoryCache.trimToSize(mMemoryCache.maxSize() / 2);
        }
    }

    Bitmap getCached(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }

    void putCached(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    private synchronized OkHttpClient http() {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mHttpClient;
    }

    /** A drawable for a resource id (bitmaps, shapes, vectors). */
    Drawable resourceDrawable(Context context, int resId) {
        return resId == 0 ? null : context.getDrawable(resId);
    }

    /**
     * Decodes the model into a bitmap no larger than needed for width×height (-1: original size).
     * Throws when the model can't be read.
     */
    Bitmap decode(Context context, Object model, int width, int height, boolean cacheData) throws IOException {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof Drawable) {
            return drawableToBitmap((Drawable) model, width, height);
        }
        if (model instanceof Integer) {
            Drawable d = resourceDrawable(context, (Integer) model);
            if (d == null) {
                throw new IOException("no drawable " + model);
            }
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            return drawableToBitmap(d, width, height);
        }
        byte[] data = readBytes(context, model, cacheData);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + model);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + model);
        }
        return bitmap;
    }

    static int sampleSize(int w, int h, int reqW, int reqH) {
        if (reqW <= 0 || reqH <= 0) {
            return 1;
        }
        int sample = 1;
        while (w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    static Bitmap drawableToBitmap(Drawable d, int width, int height) {
        int w = width > 0 ? width : d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 64;
        int h = height > 0 ? height : d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /** Scales and crops to exactly width×height, keeping the aspect ratio (center crop). */
    static Bitmap centerCrop(Bitmap src, int width, int height) {
        if (width <= 0 || height <= 0 || (src.getWidth() == width && src.getHeight() == height)) {
            return src;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, m, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Scales down so the bitmap fits in width×height (fit centre); never scales up. */
    static Bitmap fit(Bitmap src, int width, int height) {
        if (width <= 0 || height <= 0 || (src.getWidth() <= width && src.getHeight() <= height)) {
            return src;
        }
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    private byte[] readBytes(Context context, Object model, boolean cacheData) throws IOException {
        if (model instanceof byte[]) {
            return (byte[]) model;
        }
        if (model instanceof File) {
            return readAll(new FileInputStream((File) model));
        }
        String s = model instanceof Uri ? model.toString() : model instanceof String ? (String) model : null;
        if (s == null || s.isEmpty()) {
            throw new IOException("unsupported model: " + model);
        }
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return download(s, cacheData);
        }
        if (s.startsWith("file:///android_asset/")) {
            return readAll(context.getAssets().open(s.substring("file:///android_asset/".length())));
        }
        if (s.startsWith("file://")) {
            return readAll(new FileInputStream(Uri.parse(s).getPath()));
        }
        if (s.startsWith(ContentResolver.SCHEME_CONTENT + ":")
                || s.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + ":")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(s));
            if (in == null) {
                throw new IOException("cannot open " + s);
            }
            return readAll(in);
        }
        File file = new File(s);
        if (file.exists()) {
            return readAll(new FileInputStream(file));
        }
        return readAll(context.getAssets().open(s.startsWith("/") ? s.substring(1) : s));
    }

    private byte[] download(String url, boolean cacheData) throws IOException {
        File cacheFile = new File(new File(mContext.getCacheDir(), "image_manager_disk_cache"), sha1(url));
        if (cacheData && cacheFile.isFile() && cacheFile.length() > 0) {
            return readAll(new FileInputStream(cacheFile));
        }
        try (Response response = http().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            byte[] bytes = response.body().bytes();
            if (cacheData) {
                cacheFile.getParentFile().mkdirs();
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(cacheFile)) {
                    out.write(bytes);
                }
            }
            return bytes;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
