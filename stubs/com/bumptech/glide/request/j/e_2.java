// Stand-in for Glide's CustomTarget (not served here, scrambled name request.j.e_2): receives the loaded resource (a = onResourceReady) or the clear (b = onLoadCleared); the optional size bounds the decode.
package com.bumptech.glide.request.j;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.k.f;

public abstract class e_2<Z> {
    private final int mWidth;
    private final int mHeight;

    public e_2() {
        this(-1, -1);
    }

    public e_2(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** onResourceReady. */
    public abstract void a(Z resource, f<? super Z> transition);

    /** onLoadCleared. */
    public abstract void b(Drawable placeholder);

    /** onLoadFailed. */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
