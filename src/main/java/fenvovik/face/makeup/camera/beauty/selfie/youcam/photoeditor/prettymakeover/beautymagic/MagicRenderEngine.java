package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.d_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render.RenderEffect;

/**
 * Draws the picture on the GL view through a chain of render effects (skin, reshape, makeup):
 * each effect is initialised on the GL thread before its first pass, renders from one texture into
 * the other, and is released with the view's GL resources.
 */
public class MagicRenderEngine extends d_2<MagicRenderEngine.EffectChainRenderer> {

    public MagicRenderEngine(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    @Override
    protected EffectChainRenderer v() {
        return new EffectChainRenderer(c);
    }

    /** The effects in render order; null entries are skipped. */
    public void setEffects(RenderEffect[] effects) {
        d.setEffects(effects);
    }

    public void requestRender() {
        w();
    }

    public void startRender() {
        A();
    }

    public void stopRender() {
        B();
    }

    public NativeBitmap getResultBitmap() {
        return z();
    }

    public static class EffectChainRenderer extends e_2 {
        private volatile RenderEffect[] effects;
        private volatile boolean effectsReady;
        private RenderEffect[] initialisedEffects;

        public EffectChainRenderer(Context context) {
            super(context, 2);
        }

        void setEffects(RenderEffect[] effects) {
            this.effects = effects;
            this.effectsReady = false;
        }

        @Override
        protected void k() {
            super.k();
            RenderEffect[] chain = initialisedEffects;
            if (chain != null) {
                for (RenderEffect effect : chain) {
                    if (effect != null) {
                        effect.release();
                    }
                }
            }
            initialisedEffects = null;
            effectsReady = false;
            GLES20.glEnable(GLES20.GL_BLEND);
        }

        @Override
        public void a(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.a(texture, cubeBuffer, textureBuffer);
            c(0);
            G.a(F, x_2, y, true);
            A();
            RenderEffect[] chain = effects;
            RenderEffect[] previous = initialisedEffects;
            if (chain != previous && previous != null) {
                for (RenderEffect effect : previous) {
                    if (effect != null) {
                        effect.release();
                    }
                }
                initialisedEffects = null;
            }
            if (chain != null) {
                if (chain != initialisedEffects) {
                    for (RenderEffect effect : chain) {
                        if (effect != null) {
                            effect.init();
                        }
                    }
                    initialisedEffects = chain;
                    effectsReady = true;
                }
                for (RenderEffect effect : chain) {
                    if (effect == null) {
                        continue;
                    }
                    // An effect that drew into the second framebuffer returns it; the two slots
                    // are then swapped so the result is the source of the next effect.
                    if (effect.render(z[0], z[1], A[0], A[1], j_2, k_2) == A[1]) {
                        int texture0 = z[0];
                        z[0] = z[1];
                        z[1] = texture0;
                        int framebuffer0 = A[0];
                        A[0] = A[1];
                        A[1] = framebuffer0;
                    }
                }
            }
            GLES10.glClearColor(a_2.i, a_2.j, a_2.k, 1.0F);
            B();
        }
    }
}
