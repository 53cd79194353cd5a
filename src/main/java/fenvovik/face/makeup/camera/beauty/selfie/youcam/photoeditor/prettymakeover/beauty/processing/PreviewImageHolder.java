/*
 * Builds a size-limited "before" drawable of the controller's image. On demand it also builds a
 * full-resolution copy with the configured beauty applied and a scaled "after" drawable of that
 * copy. The constructor fixes the preview size. updatePreview rebuilds the processed pair on each
 * call and recycles the earlier ones. canRestoreFull hands the full processed copy to the
 * controller.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;

/**
 * 预览图生成器
 * <p>
 * 功能：
 * <p>
 * 1. 生成缩略图
 * <p>
 * 2. 缓存应用美颜效果后的预览图
 */
public class PreviewImageHolder {

    private EditController model;
    private Context context;

    private NativeBitmap thumbnailBitmap;
    private NativeBitmap fullBitmap;

    private NativeBitmap scaledBitmap;
    private Drawable scaledDrawable;
    private Drawable originalDrawable;

    private int scaledWidth;
    private int scaledHeight;

    public PreviewImageHolder(Context context, EditController model) {
        this.context = context;
        this.model = model;

        setupPreview(context);
    }

    private void setupPreview(Context context) {
        scaledWidth = model.getWidth();
        scaledHeight = model.getHeight();
        int maxSize = ImageConfig.getMaxSideLimit(context);
        // Images within the limit on both sides keep their size. Otherwise the longer side is
        // scaled to maxSize at the same ratio: with a 1080 limit, 4000x3000 becomes 1080x810 and a
        // square image takes the height branch.
        if (scaledWidth <= maxSize && scaledHeight <= maxSize) {
            // No scaling, so scaledWidth and scaledHeight stay at the source size and the later
            // scaled bitmaps match it.
            thumbnailBitmap = model.getNativeBitmap().copy();
        } else {
            if (scaledWidth > scaledHeight) {
                float rate = maxSize / (float) scaledWidth;
                scaledWidth = (int) (scaledWidth * rate);
                scaledHeight = (int) (scaledHeight * rate);
            } else {
                float rate = maxSize / (float) scaledHeight;
                scaledWidth = (int) (scaledWidth * rate);
                scaledHeight = (int) (scaledHeight * rate);
            }
            thumbnailBitmap = model.getNativeBitmap().scale(scaledWidth, scaledHeight);
        }
        originalDrawable = new BitmapDrawable(this.context.getResources(), thumbnailBitmap.getImage());
    }

    public void updatePreview() {
        if (fullBitmap != null) {
            fullBitmap.recycle();
        }

        fullBitmap = model.getNativeBitmap().copy();
        // Beauty runs on the full-size copy, not the thumbnail, so the bitmap kept for
        // canRestoreFull is full resolution and only the drawable is downscaled.
        BeautyEffectApplier.applyBeauty(context, fullBitmap);

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }

        scaledBitmap = fullBitmap.scale(scaledWidth, scaledHeight);
        scaledDrawable = new BitmapDrawable(context.getResources(), scaledBitmap.getImage());
    }

    public Drawable getScaledDrawable() {
        return scaledDrawable;
    }

    public Drawable getOriginalDrawable() {
        return originalDrawable;
    }

    public boolean hasFullBitmap() {
        return fullBitmap != null && !fullBitmap.isRecycled();
    }

    public boolean canRestoreFull() {
        // Hands the processed full bitmap to the controller; the result is whatever model.setResultBitmap
        // returns.
        return model.setResultBitmap(fullBitmap);
    }

    /**
     * Leaves fullBitmap alive; releaseFullBitmap frees it on its own, so it can still be handed to
     * the controller after the previews are dropped.
     */
    public void releaseBitmaps() {
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (thumbnailBitmap != null) {
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
    }

    /**
     * 仅释放 fullBitmap
     */
    public void releaseFullBitmap() {
        if (fullBitmap != null) {
            fullBitmap.recycle();
            fullBitmap = null;
        }
    }
}
