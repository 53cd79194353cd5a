/*
 * Base fragment for camera components that need to reach views and behaviours owned by sibling
 * components. When the container has inflated, it copies view references from the title and bottom
 * components and looks up each behaviour by its interface type, so subclasses use them without
 * owning them. Until onContainerInflated runs these fields are null. The magic fragment is found
 * lazily the first time it is hidden.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvaria.library.common.ui.BaseFragment;
import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CheckPhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FlashModeView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.SecondTipsView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.TimingView;

public abstract class BehaviorCameraComponent extends BaseFragment {

    /**
     * Each behaviour field is filled by findBehavior using the interface type in its declaration;
     * rely on the type rather than the field name.
     */
    protected CameraRenderView mPVCameraBehavior;

    protected CheckPhotoView mCameraBottomBehavior;

    protected TimingView mCameraCenterBehavior;

    protected FlashModeView mCameraTitleBehavior;

    protected FilterView mainCameraBehavior;

    protected SecondTipsView mCameraTipsBehavior;


    protected CameraTipsComponent mCameraTipsComponent;

    /**
     * Cached after the first non-null lookup; if the lookup returns null, it is retried on the
     * next call.
     */
    protected MagicFragment magicFragment;

    /**
     * Returns true only when the magic fragment was visible and has been hidden, false when it is
     * absent or already hidden.
     */
    public boolean hideMagicComponent() {
        if (magicFragment == null) {
            magicFragment = getComponent(MagicFragment.class);
        }
        if (magicFragment != null && magicFragment.isVisible()) {
            magicFragment.hideSelf();
            // The bottom behaviour is used without a null check, so onContainerInflated must have
            // found it. A ratio equal to MTCamera.d_2.a selects the light icon and changeToLight;
            // any other ratio gets the normal icon.
            if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
                mMagicImageView.setImageResource(R.drawable.ic_magic_light);
                mCameraBottomBehavior.changeToLight();
            }else{
                mMagicImageView.setImageResource(R.drawable.ic_camera_beauty_magic_normal);
            }
            return true;
        }

        return false;
    }

    /**
     * Package-private copies of views owned by the title and bottom components, assigned in
     * onContainerInflated.
     */
    ConstraintLayout mRlBottom;

    ImageView mIvFilter, mIvTakePicture, mMagicImageView;

    LinearLayout mRlTop;

    ImageView mBackButton, mCameraSwitch, mCameraMore;

    @Override
    protected void initMembers() {
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();

        // Both lookups are dereferenced directly, so the title and bottom components must already
        // be in the container.
        CameraTitleComponent cameraTitleComponent = getComponent(CameraTitleComponent.class);
        mRlTop = cameraTitleComponent.mRlTop;
        mBackButton = cameraTitleComponent.mBackButton;
        mCameraSwitch = cameraTitleComponent.mCameraSwitch;
        mCameraMore = cameraTitleComponent.mCameraMore;

        CameraBottomComponent cameraBottomComponent = getComponent(CameraBottomComponent.class);
        mIvTakePicture = cameraBottomComponent.mIvTakePicture;
        mRlBottom = cameraBottomComponent.mRlBottom;
        mIvFilter = cameraBottomComponent.mIvFilter;
        mMagicImageView = cameraBottomComponent.mMagicImageView;

        mainCameraBehavior = findBehavior(FilterView.class);
        mCameraTipsBehavior = findBehavior(SecondTipsView.class);
        mPVCameraBehavior = findBehavior(CameraRenderView.class);
        mCameraTitleBehavior = findBehavior(FlashModeView.class);
        mCameraBottomBehavior = findBehavior(CheckPhotoView.class);
        mCameraCenterBehavior = findBehavior(TimingView.class);

        mCameraTipsComponent = getComponent(CameraTipsComponent.class);
    }

    /**
     * Does nothing when no filter behaviour was found.
     */
    protected void hideFilterComponent() {
        if (mainCameraBehavior != null) {
            mainCameraBehavior.hideFilterFragment();
        }
    }
}
