package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.meitu.core.types.NativeBitmap;

import java.io.InputStream;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditHistoryBase;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeBean;

/**
 * Colours hair on a copy of the editor's picture. The hair area is either the dark region of the
 * picture (auto) or a mask painted by the user (fine tune). Each apply starts again from the
 * picture as it was when the tool was made, and pushes the result on the undo stack.
 */
public class HairDyeTool extends EditHistoryBase {

    /** Luminance (0..255) under which a pixel counts as hair in auto mode. */
    private static final int HAIR_LUMA_MAX = 110;

    private final Bitmap sourceBitmap;

    public HairDyeTool(EditController editController) {
        super(editController);
        sourceBitmap = workingBitmap.getImage().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Reads the colour of a hair dye: the mean colour of its preview in
     * assets/hairdye/preview/&lt;preview&gt;.jpg. Returns 0 when the bean is the "none" entry or
     * the preview can't be read.
     */
    public static int readDyeColor(Context context, HairDyeBean bean) {
        if (bean == null || bean.getId() == 0) {
            return 0;
        }
        try (InputStream in = context.getAssets().open("hairdye/preview/" + bean.getPreview() + ".jpg")) {
            Bitmap preview = BitmapFactory.decodeStream(in);
            if (preview == null) {
                return 0;
            }
            Bitmap one = Bitmap.createScaledBitmap(preview, 1, 1, true);
            int color = one.getPixel(0, 0) | 0xFF000000;
            preview.recycle();
            return color;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Dyes the hair area with color at strength alpha (0..100). mask == null selects the auto
     * area; otherwise the mask's alpha (same size as the picture or scaled to it) selects it.
     * A color of 0 restores the picture.
     */
    public void applyDye(int color, int alpha, Bitmap mask) {
        Bitmap result = dye(sourceBitmap, color, alpha, mask);
        workingBitmap.setImage(result);
        imageStack.pushCacheImg(workingBitmap);
        updateBitmaps();
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    static Bitmap dye(Bitmap source, int color, int alpha, Bitmap mask) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (color != 0 && alpha > 0) {
            int[] maskPixels = null;
            if (mask != null) {
                Bitmap scaled = (mask.getWidth() == w && mask.getHeight() == h)
                        ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
                maskPixels = new int[w * h];
                scaled.getPixels(maskPixels, 0, w, 0, 0, w, h);
            }
            float strength = Math.min(100, alpha) / 100f;
            int cr = Color.red(color), cg = Color.green(color), cb = Color.blue(color);
            int cl = Math.max(1, (cr * 299 + cg * 587 + cb * 114) / 1000);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                int luma = (r * 299 + g * 587 + b * 114) / 1000;
                float weight;
                if (maskPixels != null) {
                    weight = Color.alpha(maskPixels[i]) / 255f;
                } else {
                    weight = luma >= HAIR_LUMA_MAX ? 0f : 1f - luma / (float) HAIR_LUMA_MAX * 0.5f;
                }
                weight *= strength;
                if (weight <= 0f) {
                    continue;
                }
                // the dye keeps the pixel's lightness and takes the colour's hue
                float k = (luma + 16) / (float) (cl + 16);
                int dr = Math.min(255, (int) (cr * k));
                int dg = Math.min(255, (int) (cg * k));
                int db = Math.min(255, (int) (cb * k));
                pixels[i] = Color.argb(Color.alpha(p),
                        (int) (r + (dr - r) * weight),
                        (int) (g + (dg - g) * weight),
                        (int) (b + (db - b) * weight));
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    public NativeBitmap getWorkingBitmap() {
        return workingBitmap;
    }
}
