// Stand-in for the Meitu OpenGL image library's obfuscated GL controller (h.d): binds a tune group to an MTGLSurfaceView.
package com.meitu.library.opengl.h;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tune.BaseTuneGroup;

public abstract class d_2<T extends BaseTuneGroup> {
    /** Surface, config, context, group. */
    protected MTGLSurfaceView a;
    protected com.meitu.library.opengl.d.a_2 b;
    protected Context c;
    protected T d;
    protected NativeBitmap shown;

    public d_2(Context context, MTGLSurfaceView surfaceView, com.meitu.library.opengl.d.a_2 config) {
        this.c = context;
        this.a = surfaceView;
        this.b = config == null ? new com.meitu.library.opengl.d.a_2() : config;
        this.d = v();
    }

    /** Makes the group. */
    protected abstract T v();

    /** Shows a bitmap on the surface. */
    public void c(NativeBitmap bitmap) {
        shown = bitmap;
        if (a != null && bitmap != null) a.setImageBitmap(bitmap.getImage());
        w();
    }

    /** Lifecycle: t() start, f() pause, i() resume, d() redraw. */
    public void t() {
    }

    public void f() {
    }

    public void i() {
    }

    public void d() {
        w();
    }

    /** What the surface shows: the original, the scrawl, the result. */
    public void a(BaseTuneGroup.ShowMode mode) {
        if (d != null) d.a(mode);
        w();
    }

    /**
     * Redraw: the group draws a frame over the picture held (none without one), posted to the main
     * thread as a GL thread would draw it after the request; requests before it runs make one frame.
     */
    public void w() {
        if (a != null) a.requestRender();
        if (framePending.compareAndSet(false, true)) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(frame);
        }
    }

    private final java.util.concurrent.atomic.AtomicBoolean framePending = new java.util.concurrent.atomic.AtomicBoolean();

    private final Runnable frame = () -> {
        framePending.set(false);
        android.graphics.Bitmap picture = shown != null ? shown.getImage()
                : a != null && a.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) a.getDrawable()).getBitmap() : null;
        if (d != null && picture != null && !picture.isRecycled()) {
            d.drawFrame(picture.getWidth(), picture.getHeight());
        }
    };

    /** Show the original / the result. */
    public void A() {
        if (d != null) d.a(BaseTuneGroup.ShowMode.SHOW_ORI);
        w();
    }

    public void B() {
        if (d != null) d.a(BaseTuneGroup.ShowMode.SHOW_REDRAW);
        w();
    }

    /** Queues a GL task. */
    public void c(Runnable task) {
        if (d != null) d.a(task);
        else if (task != null) task.run();
    }

    /**
     * The bitmap shown (export). Without a bitmap of its own, the frame read back is what the
     * surface shows: the tunes hand their input through without the native shaders.
     */
    public NativeBitmap z() {
        if (shown == null && a != null && a.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.Bitmap frame = ((android.graphics.drawable.BitmapDrawable) a.getDrawable()).getBitmap();
            if (frame != null && !frame.isRecycled()) {
                return NativeBitmap.createBitmap(frame.copy(android.graphics.Bitmap.Config.ARGB_8888, true));
            }
        }
        return shown;
    }

    public void requestRender() {
        w();
    }
}
