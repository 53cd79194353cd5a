/*
 * Decodes and resizes native bitmaps for the photo path. scaleDown shrinks a bitmap so its longest
 * edge fits a limit. decodeCropped turns a crop rect in sampled coordinates into full-size
 * coordinates and decodes the JPEG bytes at a size matched to that crop. It then snaps off-by-one
 * dimensions, rotates, remaps the rect for the crop angle, shifts it inside the bitmap and cuts in
 * place. The two private helpers only compare the decoded size with the size the crop math
 * expects.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.lanvaria.library.common.util.BitmapUtil;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.processor.ImageEditProcessor;
import com.meitu.core.types.NativeBitmap;

public class BitmapLoader {
    private static String TAG = "g";

    /**
     * Keeps the aspect ratio and makes the longest edge exactly maxEdge. For example, 4000x3000
     * with maxEdge 1000 gives a height of 3000*1000/4000 = 750, so the result is 1000x750. A
     * square image takes the else branch. When no scaling is needed, the same instance comes back
     * and is not recycled. When scaling happens and isRelaseOri is true, ori is recycled and must
     * not be used by the caller afterwards.
     */
    public static NativeBitmap scaleDown(NativeBitmap ori, int maxEdge, boolean isRelaseOri) {
        int oriMaxEdge = Math.max(ori.getWidth(), ori.getHeight());
        if (oriMaxEdge > maxEdge) {
            NativeBitmap scaledBitmap;
            if (ori.getWidth() > ori.getHeight()) {
                int scaledHeight = (int) (ori.getHeight() * maxEdge * 1f / ori.getWidth());
                scaledBitmap = ori.scale(maxEdge, scaledHeight);
            } else {
                int scaledWidth = (int) (1f * ori.getWidth() / ori.getHeight() * maxEdge);
                scaledBitmap = ori.scale(scaledWidth, maxEdge);
            }
            if (isRelaseOri) {
                ori.recycle();
            }
            return scaledBitmap;
        }

        return ori;
    }

    /**
     * Sums the absolute edge differences with the target taken as is and with it rotated by a
     * quarter turn. It is true only when the rotated pairing is strictly closer. For example, a
     * target of 1000x750 against a bitmap of 750x1000 gives 500 as is and 0 when swapped.
     */
    private static boolean fitsWhenSwapped(int width, int height, @NonNull NativeBitmap bitmap) {
        int diffWidthNormallyApply = Math.abs(height - bitmap.getHeight()) + Math.abs(width - bitmap.getWidth());
        int diffWidthWhenSwapped = Math.abs(height - bitmap.getWidth()) + Math.abs(width - bitmap.getHeight());
        return diffWidthNormallyApply > diffWidthWhenSwapped;
    }

    public static NativeBitmap decodeCropped(int left, int top, int croppedWidth, int croppedHeight, int rotation,
                                             int cropDegrees, byte[] jpegData, float inSampleSize) {
        if (jpegData == null) {
            return null;
        }
        Rect imageCrop = new Rect();
        // The crop arrives in sampled coordinates and is multiplied back by inSampleSize, each
        // edge rounded on its own.
        imageCrop.left = Math.round(left * inSampleSize);
        imageCrop.top = Math.round(top * inSampleSize);
        imageCrop.right = imageCrop.left + Math.round(croppedWidth * inSampleSize);
        imageCrop.bottom = imageCrop.top + Math.round(croppedHeight * inSampleSize);

        int[] oriSizes = BitmapUtil.getImageSize(jpegData);
        int realPicShort = oriSizes == null ? 0 : Math.min(oriSizes[0], oriSizes[1]);
        int realPicLong = oriSizes == null ? 0 : Math.max(oriSizes[0], oriSizes[1]);
        float cropRatio = 1f * imageCrop.height() / imageCrop.width();
        float photoRatio = 1f * realPicLong / realPicShort;

        // The crop's width is the starting point, and one side is grown so the decode target has
        // the photo's long/short ratio. For example, a crop of 1000x1500 (ratio 1.5) of a
        // 4000x3000 photo (ratio 1.333) keeps 1500 and sets 1500/1.333 = 1125. The larger value,
        // 1500, goes to the loader.
        int longEdgePost = imageCrop.width();
        int sortEdgePost = Math.round(longEdgePost * cropRatio);
        if (cropRatio > photoRatio) {
            longEdgePost = Math.round(sortEdgePost / photoRatio);
        } else if (cropRatio < photoRatio) {
            sortEdgePost = Math.round(longEdgePost * photoRatio);
        }

        NativeBitmap oriBitmap = MteImageLoader.loadImageFromMemoryToNativeBitmap(jpegData, Math.max(longEdgePost, sortEdgePost), false, true);
        // Called before the null check, so it runs even when the load fails.
        AnalyticsTracker.onImageLoaded();

        if (oriBitmap == null) {
            return null;
        }

        int scaledWidth0 = longEdgePost;
        int scaledHeight0 = sortEdgePost;
        // When the decoded bitmap lies the other way round from the computed target, the target's
        // width and height are swapped before comparing sizes.
        if (fitsWhenSwapped(longEdgePost, sortEdgePost, oriBitmap)) {
            scaledWidth0 = scaledHeight0;
            scaledHeight0 = longEdgePost;
        }

        // Only a 1-pixel mismatch in either edge counts, for example 1124 against 1125. The bitmap
        // is then redrawn into one of the exact target size, and the decoded one is recycled.
        if (isNearSize(scaledWidth0, scaledHeight0, oriBitmap)) {
            NativeBitmap adjustedBitmap = NativeBitmap.createBitmap(scaledWidth0, scaledHeight0);
            NativeBitmap.drawBitmap(oriBitmap, adjustedBitmap);
            oriBitmap.recycle();
            oriBitmap = adjustedBitmap;
        }
        // A rotation value of 1 skips the rotate call; any other value is passed to
        // ImageEditProcessor.rotate unchanged.
        if (rotation != 1) {
            ImageEditProcessor.rotate(oriBitmap, rotation);
        }
        /*************************裁剪,并不如你想到的直接，go*************************/
        if (cropDegrees == 90) {
            // Rewrites the rect into the rotated bitmap's axes. For example, with a bitmap width
            // of 1000, a rect of (100,200,400,600) becomes (400,100,800,400), keeping the 300x400
            // size turned on its side.
            imageCrop.set(
                oriBitmap.getWidth() - imageCrop.bottom,
                imageCrop.left,
                oriBitmap.getWidth() - imageCrop.bottom + imageCrop.height(),
                imageCrop.right
            );
        } else if (cropDegrees == 180) {
            imageCrop.set(
                imageCrop.left,
                oriBitmap.getHeight() - imageCrop.bottom,
                imageCrop.right,
                oriBitmap.getHeight() - imageCrop.bottom + imageCrop.height()
            );
        } else if (cropDegrees == 270) {
            imageCrop.set(
                imageCrop.top,
                imageCrop.left,
                imageCrop.bottom,
                imageCrop.right
            );
        }

        // Out-of-range edges are shifted inward first so the crop keeps its size. Only a rect
        // larger than the bitmap still spills after that, and then left or top is cut to 0. For
        // example, a rect of 0..1200 on a width of 1000 shifts to -200..1000 and ends as 0..1000.
        if (imageCrop.left < 0) {
            imageCrop.offset(-imageCrop.left, 0);
        }
        if (imageCrop.right > oriBitmap.getWidth()) {
            imageCrop.offset(oriBitmap.getWidth() - imageCrop.right, 0);
        }
        if (imageCrop.top < 0) {
            imageCrop.offset(0, -imageCrop.top);
        }
        if (imageCrop.bottom > oriBitmap.getHeight()) {
            imageCrop.offset(0, oriBitmap.getHeight() - imageCrop.bottom);
        }
        if (imageCrop.left < 0) {
            imageCrop.left = 0;
        }
        if (imageCrop.top < 0) {
            imageCrop.top = 0;
        }

        // Cuts the same bitmap in place, so the returned instance is the one that was rotated
        // above.
        ImageEditProcessor.cut(oriBitmap, imageCrop);
        return oriBitmap;
    }


    private static boolean isNearSize(int width, int height, @NonNull NativeBitmap bitmap) {
        return bitmap.getWidth() != width && Math.abs(bitmap.getWidth() - width) < 2
                || bitmap.getHeight() != height && Math.abs(bitmap.getHeight() - height) < 2;
    }

}
