// Stand-in for the Meitu OpenGL image library's MagnifierFrameView (the magnifier frame over the brush): a plain View.
package com.meitu.library.opengl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MagnifierFrameView extends View {
    public MagnifierFrameView(Context context) {
        super(context);
    }

    public MagnifierFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPenSize(float penSize) {
    }
}
