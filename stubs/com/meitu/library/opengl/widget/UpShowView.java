// Stand-in for the Meitu OpenGL image library's UpShowView (the brush-size circle shown over the image): a plain View that draws the circle.
package com.meitu.library.opengl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class UpShowView extends View {
    protected boolean isShowing;
    protected float centerX;
    protected float centerY;
    protected float penSize;
    private Paint paint;

    public UpShowView(Context context) {
        super(context);
        init();
    }

    public UpShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
        invalidate();
    }

    /** Shows the circle in the middle of the view. */
    public void show() {
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        isShowing = true;
        invalidate();
    }

    public void inVisible() {
        isShowing = false;
        invalidate();
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowing && paint != null) canvas.drawCircle(centerX, centerY, penSize, paint);
    }
}
