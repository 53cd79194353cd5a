package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.lanvaria.library.common.util.PhotoPathUtils;
import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.processor.ImageEditProcessor;
import com.meitu.core.types.NativeBitmap;

import java.io.File;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack.EditImgStack;

/**
 * The image of one edit session. It loads the picture (from a file, a model photo, or a saved
 * history), holds the current image and the original, keeps every applied step in an EditImgStack
 * (so steps can be undone and redone, and the session restored), and saves the result.
 */
public class EditController {
    private final Activity activity;
    private final Context appContext;
    private EditImgStack imgStack;
    private volatile NativeBitmap nativeBitmap;
    private volatile NativeBitmap originalBitmap;
    private String originalImagePath;
    private boolean saved;
    /** The model photo index when the image is a model photo (-1 otherwise). */
    public int modelIndex = -1;

    public EditController(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /** Loads the picture at path, scaled so its long side fits the picture quality size. */
    public synchronized void loadFromPath(String path) {
        modelIndex = -1;
        originalImagePath = path;
        NativeBitmap bitmap = MteImageLoader.loadImageFromFileToNativeBitmap(path,
                ImageConfig.getPictureQualitySize(appContext));
        start(bitmap);
    }

    /** Loads a model photo; index is kept as modelIndex. */
    public synchronized void loadFromModel(Bitmap bitmap, int index) {
        modelIndex = index;
        originalImagePath = null;
        start(bitmap == null ? null : NativeBitmap.createBitmap(bitmap));
    }

    /** Rebuilds the session from a history saved with the activity state. */
    public synchronized void restore(EditImgStack stack) {
        if (stack == null) {
            return;
        }
        imgStack = stack;
        NativeBitmap current = stack.getCurrentCacheImg();
        nativeBitmap = isEmpty(current) ? null : current;
        NativeBitmap original = MteImageLoader.loadImageFromFileToNativeBitmap(stack.getFirstOriImgPath(),
                ImageConfig.getPictureQualitySize(appContext));
        originalBitmap = isEmpty(original) && nativeBitmap != null ? nativeBitmap.copy() : original;
    }

    private void start(NativeBitmap bitmap) {
        if (isEmpty(bitmap)) {
            nativeBitmap = null;
            originalBitmap = null;
            return;
        }
        if (imgStack != null) {
            imgStack.clear();
        }
        imgStack = new EditImgStack();
        imgStack.pushFirstOriCacheImg(bitmap);
        nativeBitmap = bitmap;
        originalBitmap = bitmap.copy();
        saved = false;
    }

    private static boolean isEmpty(NativeBitmap bitmap) {
        return bitmap == null || bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
    }

    /** The current image (all applied steps). */
    public NativeBitmap getNativeBitmap() {
        return nativeBitmap;
    }

    /** The image as loaded, before any step. */
    public NativeBitmap getOriginal() {
        return originalBitmap;
    }

    public int getWidth() {
        NativeBitmap bitmap = nativeBitmap;
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        NativeBitmap bitmap = nativeBitmap;
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Applies a tool's result as a new step: it becomes the current image and is pushed onto the
     * history. Returns false when there is nothing to apply or the step could not be stored.
     */
    public synchronized boolean setResultBitmap(NativeBitmap result) {
        if (isEmpty(result)) {
            return false;
        }
        if (imgStack == null) {
            start(result);
            return true;
        }
        boolean stored = imgStack.pushCacheImg(result);
        nativeBitmap = result;
        saved = false;
        return stored;
    }

    public boolean setResultBitmap(Bitmap result) {
        return result != null && setResultBitmap(NativeBitmap.createBitmap(result));
    }

    /**
     * Crops the current image. With a cropped image given, it is applied as is; otherwise cropRect
     * (fractions 0..1 of the image) is cut from the current image. A null rect changes nothing.
     */
    public synchronized boolean applyCrop(NativeBitmap cropped, RectF cropRect) {
        if (cropped != null) {
            return setResultBitmap(cropped);
        }
        NativeBitmap current = nativeBitmap;
        if (cropRect == null || current == null) {
            return false;
        }
        int width = current.getWidth();
        int height = current.getHeight();
        Rect rect = new Rect(Math.round(cropRect.left * width), Math.round(cropRect.top * height),
                Math.round(cropRect.right * width), Math.round(cropRect.bottom * height));
        if (!rect.intersect(0, 0, width, height) || rect.width() <= 1 || rect.height() <= 1) {
            return false;
        }
        NativeBitmap result = current.copy();
        ImageEditProcessor.cut(result, rect);
        return setResultBitmap(result);
    }

    public boolean canUndo() {
        return imgStack != null && imgStack.canUndo();
    }

    public boolean canRedo() {
        return imgStack != null && imgStack.canRedo();
    }

    /** Goes back one step; the current image is read back from the history. */
    public synchronized boolean undo() {
        if (!canUndo()) {
            return false;
        }
        NativeBitmap bitmap = NativeBitmap.createBitmap(1, 1);
        if (imgStack.undo(bitmap)) {
            nativeBitmap = bitmap;
            saved = false;
            return true;
        }
        return false;
    }

    /** Goes forward one undone step. */
    public synchronized boolean redo() {
        if (!canRedo()) {
            return false;
        }
        NativeBitmap bitmap = NativeBitmap.createBitmap(1, 1);
        if (imgStack.redo(bitmap)) {
            nativeBitmap = bitmap;
            saved = false;
            return true;
        }
        return false;
    }

    /**
     * Takes the answer of a screen that worked on the current step: true keeps the step, false
     * goes back to the image before it.
     */
    public synchronized void applyResult(boolean keep) {
        if (!keep) {
            undo();
        }
    }

    public EditImgStack getImgStack() {
        return imgStack;
    }

    /** True once a step has been applied (and not all undone). */
    public boolean isModified() {
        return canUndo();
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Saves image as a JPEG photo in the gallery folder, tells the media scanner, and returns the
     * path (null when it could not be written).
     */
    public String saveImage(Context context, NativeBitmap image) {
        if (image == null) {
            return null;
        }
        String path = PhotoPathUtils.getBeautyPath();
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MteImageLoader.saveImageToDisk(image, path, 100, ImageInfo.ImageFormat.JPEG);
        if (!new File(path).isFile()) {
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return path;
    }

    /**
     * Writes image to a cache file that another screen can open, and returns its path (null when it
     * could not be written).
     */
    public String getImagePath(Activity activity, NativeBitmap image) {
        if (image == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "edit_current.jpg");
        MteImageLoader.saveImageToDisk(image, file.getAbsolutePath(), 100, ImageInfo.ImageFormat.JPEG);
        if (!file.isFile()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The file the picture was loaded from (null for a model photo). */
    public String getOriginalImagePath() {
        return originalImagePath;
    }

    /** The session ends: the history files are removed. */
    public synchronized void onFinish() {
        if (imgStack != null) {
            imgStack.clear();
            imgStack = null;
        }
    }

    public synchronized void onDestroy() {
        NativeBitmap current = nativeBitmap;
        NativeBitmap original = originalBitmap;
        nativeBitmap = null;
        originalBitmap = null;
        if (original != null && original != current) {
            original.recycle();
        }
    }
}
