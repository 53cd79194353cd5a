// Stand-in for the Meitu OpenGL image library's BaseEffectTune (a shader effect with pre-draw and init hooks).
package com.meitu.library.opengl.effect.tune;

import android.content.Context;

import com.meitu.library.opengl.tune.f;

public class BaseEffectTune extends f {
    protected int programId;

    public BaseEffectTune(Context context) {
        super(context, "base/common_v", "base/common_f");
    }

    public BaseEffectTune(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    protected void onPreDraw() {
    }

    protected void onInitialized() {
    }
}
