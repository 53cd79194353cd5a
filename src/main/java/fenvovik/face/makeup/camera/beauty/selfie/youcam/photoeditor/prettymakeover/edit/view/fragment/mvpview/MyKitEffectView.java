/*
 * Method-free MVP view type that more specific effect view contracts extend.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface MyKitEffectView extends MvpView {

}
