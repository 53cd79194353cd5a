package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction;

import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

/**
 * A component of the edit container that works on the shared surface and controller. The
 * container hands both to every child that implements this, together with its event listener.
 */
public interface FunctionFragment {

    void init(MTGLSurfaceView glSurfaceView, EditController editController);

    void setOnSubFunctionEventListener(BaseEditFragment.OnSubFunctionEventListener listener);

    void attachARouterLevel(EditARouter.ARouterLevel level, String routerUrl);
}
