// Stand-in for the Meitu SDK's NativeBitmap (native image buffer): here it wraps an android.graphics.Bitmap.
package com.meitu.core.types;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.ByteBuffer;

public class NativeBitmap {
    private Bitmap image;

    public static NativeBitmap createBitmap() {
        return new NativeBitmap();
    }

    public static NativeBitmap createBitmap(int width, int height) {
        NativeBitmap nb = new NativeBitmap();
        nb.image = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        return nb;
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        NativeBitmap nb = new NativeBitmap();
        nb.setImage(bitmap);
        return nb;
    }

    /** Draws src scaled into the whole of dst. */
    public static void drawBitmap(NativeBitmap src, NativeBitmap dst) {
        if (src == null || dst == null || src.image == null || dst.image == null) return;
        if (!dst.image.isMutable()) dst.image = dst.image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(dst.image);
        canvas.drawBitmap(src.image, null, new Rect(0, 0, dst.image.getWidth(), dst.image.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** Copies the pixels in (the caller may recycle its bitmap afterwards). */
    public void setImage(Bitmap bitmap) {
        image = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getImage() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public NativeBitmap copy() {
        NativeBitmap nb = new NativeBitmap();
        if (image != null) nb.image = image.copy(Bitmap.Config.ARGB_8888, true);
        return nb;
    }

    public NativeBitmap scale(int width, int height) {
        NativeBitmap nb = new NativeBitmap();
        if (image != null) {
            nb.image = Bitmap.createScaledBitmap(image, Math.max(1, width), Math.max(1, height), true)
                    .copy(Bitmap.Config.ARGB_8888, true);
        }
        return nb;
    }

    /** Pixels as B,G,R,X bytes, row by row. */
    public byte[] getBitmapBGRX() {
        if (image == null) return new byte[0];
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            out[i * 4] = (byte) (c & 0xff);
            out[i * 4 + 1] = (byte) ((c >> 8) & 0xff);
            out[i * 4 + 2] = (byte) ((c >> 16) & 0xff);
            out[i * 4 + 3] = (byte) 0xff;
        }
        return out;
    }

    /** Replaces the pixels with width x height ARGB ints. */
    public void setPixels(int[] pixels, int width, int height, int offset) {
        if (pixels == null || width <= 0 || height <= 0) return;
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, offset, width, 0, 0, width, height);
        image = b;
    }

    public boolean isRecycled() {
        return image == null || image.isRecycled();
    }

    public void recycle() {
        if (image != null && !image.isRecycled()) image.recycle();
        image = null;
    }

    /** Direct access for the other stand-ins (no copy). */
    public Bitmap bitmap() {
        return image;
    }
}
