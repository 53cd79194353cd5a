// Stand-in for the Meitu face SDK's detector: without the native model it takes each large enough
// patch of skin-coloured pixels for a face (bounds in pixels, landmarks none).
package com.meitu.face.detect;

import android.graphics.Bitmap;

import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

public class MTFaceDetector {
    /** Side of the grid the picture is sampled on; a patch must cover 1/100 of the cells. */
    private static final int GRID = 100;

    public MTFaceData detect(Bitmap bitmap) {
        MTFaceData data = new MTFaceData();
        if (bitmap == null || bitmap.isRecycled()) return data;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        data.setDetectSize(w, h);
        int gw = Math.min(GRID, w);
        int gh = Math.min(GRID, h);
        boolean[] skin = new boolean[gw * gh];
        for (int y = 0; y < gh; y++) {
            for (int x = 0; x < gw; x++) {
                skin[y * gw + x] = isSkin(bitmap.getPixel(x * w / gw, y * h / gh));
            }
        }
        int[] stack = new int[gw * gh];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            int minX = gw, minY = gh, maxX = -1, maxY = -1, count = 0, top = 0;
            skin[start] = false;
            stack[top++] = start;
            while (top > 0) {
                int cell = stack[--top];
                int cx = cell % gw;
                int cy = cell / gw;
                count++;
                minX = Math.min(minX, cx); maxX = Math.max(maxX, cx);
                minY = Math.min(minY, cy); maxY = Math.max(maxY, cy);
                int[] next = {cx > 0 ? cell - 1 : -1, cx < gw - 1 ? cell + 1 : -1, cy > 0 ? cell - gw : -1, cy < gh - 1 ? cell + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (count * 100 >= gw * gh) {
                MTFaceFeature face = new MTFaceFeature();
                face.ID = data.getFaceCounts();
                face.faceBounds.set(minX * (float) w / gw, minY * (float) h / gh, (maxX + 1) * (float) w / gw, (maxY + 1) * (float) h / gh);
                data.getFaceFeautures().add(face);
            }
        }
        return data;
    }

    /** The usual RGB rule for skin tones. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15 && Math.abs(r - g) > 15;
    }
}
