package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meitu.core.types.NativeBitmap;

/**
 * Skin segmentation for the beauty effects: a mask, as large as the picture, that is white where
 * a pixel has a skin colour (the usual YCbCr skin box) and transparent black elsewhere.
 * init once at start-up; prepare before a picture is loaded; cancel drops a pending run.
 */
public final class ImageSegmentExecutor {
    private static Context appContext;
    private static volatile boolean cancelled;

    private ImageSegmentExecutor() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void prepare() {
        cancelled = false;
    }

    public static void cancel(Context context) {
        cancelled = true;
    }

    /** The skin mask of the picture, or null for no picture or a cancelled run. */
    public static Bitmap segmentSkin(NativeBitmap nativeBitmap) {
        Bitmap image = nativeBitmap == null ? null : nativeBitmap.getImage();
        if (image == null || image.isRecycled()) {
            return null;
        }
        cancelled = false;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] row = new int[width];
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            if (cancelled) {
                mask.recycle();
                return null;
            }
            image.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                float cb = 128f - 0.168736f * r - 0.331264f * g + 0.5f * b;
                float cr = 128f + 0.5f * r - 0.418688f * g - 0.081312f * b;
                boolean skin = cb >= 77f && cb <= 127f && cr >= 133f && cr <= 173f;
                row[x] = skin ? Color.WHITE : Color.TRANSPARENT;
            }
            mask.setPixels(row, 0, width, 0, y, width, 1);
        }
        return mask;
    }
}
