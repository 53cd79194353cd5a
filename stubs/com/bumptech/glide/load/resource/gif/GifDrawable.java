// Stand-in for Glide's GifDrawable (not served here): an animated drawable; this stand-in shows a still frame and keeps the running state.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final BitmapDrawable mFrame;
    private boolean mRunning;

    public GifDrawable(android.content.res.Resources res, Bitmap firstFrame) {
        mFrame = new BitmapDrawable(res, firstFrame);
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the frame given to the constructor is ever drawn, and start() never moves to a next
        // frame, while Glide's GifDrawable cycles through the GIF's frames while it runs.
        mFrame.setBounds(getBounds());
        mFrame.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mFrame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getIntrinsicHeight();
    }
}
