/*
 * Contract for a GL surface renderer that previews an effect on a source bitmap, typed by its
 * effect data: configure with setup and setFaceData, then start and stop, reading state and the
 * result bitmap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

/**
 * 预览效果渲染接口
 */
public interface PreviewRenderer<DATA> {

    void setup(Context context,
               MTGLSurfaceView gLSurfaceView,
               NativeBitmap sourceBitmap,
               DATA data,
               int faceSupportType,
               int maxCacheTextureCount);

    void setFaceData(MTFaceData mtFaceData);

    void start();

    void stop();

    int getState();

    NativeBitmap getResultBitmap();

    void setAlpha(int alpha);
}
