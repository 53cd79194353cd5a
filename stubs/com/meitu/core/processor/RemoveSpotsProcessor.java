// Stand-in for the Meitu SDK's native RemoveSpotsProcessor: spot removal done as plain bitmap work (a marked spot takes the colour of the skin around it; auto removal evens out small dark spots in each face).
package com.meitu.core.processor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class RemoveSpotsProcessor {
    /** Auto removal: in each face, pixels much darker than the mean of the skin around them take that mean colour. */
    public static boolean autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint) {
        if (bitmap == null || bitmap.getImage() == null) {
            return false;
        }
        if (faceData == null || faceData.getFaceCount() == 0) {
            return true;
        }
        Bitmap source = bitmap.getImage();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = src.clone();
        for (int f = 0; f < faceData.getFaceCount(); f++) {
            Rect r = faceData.getFaceRect(f, w, h);
            int x0 = Math.max(0, r.left), y0 = Math.max(0, r.top);
            int x1 = Math.min(w, r.right), y1 = Math.min(h, r.bottom);
            int fw = x1 - x0, fh = y1 - y0;
            if (fw <= 0 || fh <= 0) {
                continue;
            }
            // running sums of each channel over the face, for the mean of a box around a pixel
            long[][] sum = new long[3][(fw + 1) * (fh + 1)];
            for (int y = 0; y < fh; y++) {
                for (int x = 0; x < fw; x++) {
                    int c = src[(y0 + y) * w + x0 + x];
                    int[] v = {Color.red(c), Color.green(c), Color.blue(c)};
                    for (int k = 0; k < 3; k++) {
                        sum[k][(y + 1) * (fw + 1) + x + 1] = v[k] + sum[k][y * (fw + 1) + x + 1]
                                + sum[k][(y + 1) * (fw + 1) + x] - sum[k][y * (fw + 1) + x];
                    }
                }
            }
            int radius = Math.max(4, Math.min(fw, fh) / 16);
            for (int y = 0; y < fh; y++) {
                for (int x = 0; x < fw; x++) {
                    int ax = Math.max(0, x - radius), ay = Math.max(0, y - radius);
                    int bx = Math.min(fw, x + radius + 1), by = Math.min(fh, y + radius + 1);
                    int n = (bx - ax) * (by - ay);
                    int[] mean = new int[3];
                    for (int k = 0; k < 3; k++) {
                        mean[k] = (int) ((sum[k][by * (fw + 1) + bx] - sum[k][ay * (fw + 1) + bx]
                                - sum[k][by * (fw + 1) + ax] + sum[k][ay * (fw + 1) + ax]) / n);
                    }
                    int i = (y0 + y) * w + x0 + x;
                    int m = Color.rgb(mean[0], mean[1], mean[2]);
                    if (luma(m) - luma(src[i]) > 40) {
                        out[i] = Color.argb(Color.alpha(src[i]), mean[0], mean[1], mean[2]);
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        bitmap.setImage(result);
        return true;
    }

    /** Manual removal: the pixels under the mask take the mean colour of a ring around the marked area. */
    public static boolean removeSpots(NativeBitmap bitmap, Bitmap mask, int a, int b) {
        if (bitmap == null || bitmap.getImage() == null || mask == null) {
            return bitmap != null;
        }
        Bitmap source = bitmap.getImage();
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap m = (mask.getWidth() == w && mask.getHeight() == h) ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
        int[] src = new int[w * h];
        int[] alpha = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        m.getPixels(alpha, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(alpha[y * w + x]) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return true;
        }
        int pad = Math.max(2, (right - left + bottom - top) / 8);
        long sr = 0, sg = 0, sb = 0, n = 0;
        for (int y = Math.max(0, top - pad); y <= Math.min(h - 1, bottom + pad); y++) {
            for (int x = Math.max(0, left - pad); x <= Math.min(w - 1, right + pad); x++) {
                int c = src[y * w + x];
                if (Color.alpha(alpha[y * w + x]) == 0) {
                    sr += Color.red(c);
                    sg += Color.green(c);
                    sb += Color.blue(c);
                    n++;
                }
            }
        }
        if (n == 0) {
            return true;
        }
        int fill = Color.rgb((int) (sr / n), (int) (sg / n), (int) (sb / n));
        for (int i = 0; i < src.length; i++) {
            float k = Color.alpha(alpha[i]) / 255f;
            if (k > 0f) {
                int s = src[i];
                src[i] = Color.argb(Color.alpha(s),
                        (int) (Color.red(s) + (Color.red(fill) - Color.red(s)) * k),
                        (int) (Color.green(s) + (Color.green(fill) - Color.green(s)) * k),
                        (int) (Color.blue(s) + (Color.blue(fill) - Color.blue(s)) * k));
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(src, 0, w, 0, 0, w, h);
        bitmap.setImage(result);
        return true;
    }

    private static int luma(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
