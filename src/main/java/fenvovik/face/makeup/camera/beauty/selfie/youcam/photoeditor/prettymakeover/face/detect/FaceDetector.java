package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.detect.MTFaceDetector;
import com.meitu.face.ext.MTFaceData;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facedetect.detector.FaceDetectorBuilder;

/**
 * Face detection on still images, through the shared detector. detectFace gives the detector's
 * result; detect gives it as FaceData for the image processors. With no detector or no image the
 * result holds no face.
 */
public final class FaceDetector {
    private static final FaceDetector INSTANCE = new FaceDetector();

    private FaceDetector() {
    }

    public static FaceDetector getInstance() {
        return INSTANCE;
    }

    public MTFaceData detectFace(NativeBitmap bitmap) {
        MTFaceDetector detector = FaceDetectorBuilder.getInstance().getDetector();
        MTFaceData result = null;
        if (detector != null && bitmap != null && bitmap.getImage() != null) {
            synchronized (this) {
                result = detector.detect(bitmap.getImage());
            }
        }
        return result != null ? result : new MTFaceData();
    }

    public FaceData detect(NativeBitmap bitmap) {
        return FaceDataConverter.convert(detectFace(bitmap));
    }
}
