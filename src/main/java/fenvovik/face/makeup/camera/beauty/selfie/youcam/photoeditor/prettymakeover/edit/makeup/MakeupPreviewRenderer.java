/*
 * Wraps a MakeupGLRenderer bound to a surface view and ArKernel, passing on lifecycle, edit-mode
 * and render requests. It also holds the current preview Bitmap and NativeBitmap. getFitMatrix
 * reads the NativeBitmap's size, so setNativeBitmap must come first. A new Bitmap recycles the
 * previous one, and release recycles the current one.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;

public class MakeupPreviewRenderer {
  private MakeupGLRenderer renderer;
  // 当前预览图
  private Bitmap bitmap;
  private NativeBitmap nativeBitmap;
  private MTGLSurfaceView surfaceView;

  public MakeupPreviewRenderer(
      Context context, MTGLSurfaceView surfaceView, ArKernel arKernel) {
    this.surfaceView = surfaceView;
    this.renderer = new MakeupGLRenderer(context, this.surfaceView, arKernel);
    // w() is the same call requestRender makes.
    this.renderer.t();
    this.renderer.w();
  }

  private void recycleBitmap() {
    // Recycles only a live bitmap and drops the reference.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  public void setRenderCallback(BitmapCallback callback) {
    this.renderer.setPartRenderer(callback);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Builds a fit-center matrix on top of the view's own matrix: the scale and translation entries
   * are overwritten and the rest are kept. Scale is the smaller of the two view-to-image ratios,
   * and the image is centered on the axis with room to spare.
   */
  public Matrix getFitMatrix() {
    Matrix matrix = new Matrix();
    float[] values = new float[9];
    Matrix imageMatrix = surfaceView.getMatrix();
    imageMatrix.getValues(values);
    int width = nativeBitmap.getWidth();
    int height = nativeBitmap.getHeight();
    int maxWidth = surfaceView.getWidth();
    int maxHeight = surfaceView.getHeight();
    float a = maxWidth * 1.0f / width;
    float b = maxHeight * 1.0f / height;
    float scale;
    float newWidth;
    float newHeight;
    float distanceX;
    float distanceY;
    // E.g. a 1000x500 image in a 1080x1920 view gives a=1.08 and b=3.84. Scale is 1.08, height
    // 540, and distanceY = (1920-540)/2 = 690.
    if (a < b) {
      scale = a;
      newWidth = width * a;
      newHeight = height * a;
      distanceX = 0;
      distanceY = (maxHeight - newHeight) / 2;
    } else {
      scale = b;
      newWidth = width * b;
      newHeight = height * b;
      distanceX = (maxWidth - newWidth) / 2;
      distanceY = 0;
    }
    values[0] = scale;
    values[2] = distanceX;
    values[4] = scale;
    values[5] = distanceY;
    matrix.setValues(values);
    return matrix;
  }

  public void onPause() {
    if(null != renderer) {
      this.renderer.f();
      this.renderer.d();
      this.renderer.w();
    }
  }

  public void onResume() {
    if(null != renderer) {
      this.renderer.i();
      this.renderer.d();
      this.renderer.w();
    }
  }

  public void requestRender() {
    this.renderer.w();
  }

  public NativeBitmap getResultBitmap() {
    return this.renderer.z();
  }

  public void setBitmap(Bitmap bitmap) {
    // A null or already recycled bitmap is ignored and the current one kept.
    if (bitmap != null && !bitmap.isRecycled()) {
      recycleBitmap();
      this.bitmap = bitmap;
    }
  }

  public void setNativeBitmap(NativeBitmap nativeBitmap) {
    this.nativeBitmap = nativeBitmap;
  }

  public void setEditing(boolean isEditing) {
    if (isEditing) {
      this.renderer.A();
    } else {
      this.renderer.B();
    }
  }

  /**
   * Only the preview Bitmap is recycled; the renderer and NativeBitmap are left as they are.
   */
  public void release() {
    recycleBitmap();
  }
}
