/*
 * Runs the photo album screen, where a bucket list, an image grid and a model list take turns in
 * the album_content container. Fragment transactions show one of them and hide the bucket list.
 * Meanwhile currentState records which one is in front and drives back handling and the back icon.
 * Fragments are set up only once storage access is granted, either at start or in the permission
 * callback. Picking an image or model opens MakeupEditActivity, while the camera button opens the
 * camera screen and finishes this one. An EventBus subscription, registered in initData and
 * dropped in onDestroy, lets a FinishActivityEvent close the screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.PermissionUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.RemoveAdDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.FinishActivityEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.MainClass;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.EffectResultHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.framework.analytics.EventLogger;
/**
 * Acts as listener for the three fragment interfaces it implements and as click handler for its
 * own buttons.
 */
public class MakeupAlbumActivity extends BaseFragmentActivity implements View.OnClickListener,
        AlbumGridFragment.ImageSelectListener, AlbumBucketFragment.BucketListener, ModelFragment.ModelSelectListener {
    /**
     * Tag
     */
    private static final String ALBUM_TAG = "AlbumActivity";
    /**
     * Tags under which each fragment is added, so findFragmentByTag can recover it after the
     * activity is recreated.
     */
    private static final String BUCKET_FRAGMENT_TAG = "BucketFragment";
    private static final String IMAGE_FRAGMENT_TAG = "ImageFragment";
    private static final String MODEL_FRAGMENT_TAG = "ModelFragment";

    /**
     * Bundle key under which currentState survives recreation.
     */
    private static final String SAVED_STATE_KEY = "EXTRA_SAVED_STATE";

    /**
     * {@link android.content.Intent} extra
     */
    public static final String ALBUM_FROM_CAMERA = "ALBUM_FROM_CAMERA";
    /**
     * Values of currentState, telling which fragment is in front; from either non-bucket state a
     * back press returns to the bucket list.
     */
    private final static int STATE_BUCKET = 0;
    private final static int STATE_IMAGE = 1;
    private final static int STATE_MODEL = 2;

    /**
     * Request code matched in onRequestPermissionsResult; other codes go to the superclass.
     */
    public static final int REQUEST_STORAGE = 2;

    @BindView(R.id.iv_btn_back) ImageView mBack;
    @BindView(R.id.btn_back) RelativeLayout btnBack;
    @BindView(R.id.btn_camera) RelativeLayout btnCamera;
    @BindView(R.id.fl_ad_container) FrameLayout flAdContainer;
    @BindView(R.id.btn_remove_ad) Button mBtnRemoveAd;

    /**
     * Member Data : main state
     */
    private FragmentTransaction transaction;
    /**
     * Created on first use and null until then; after recreation, setupFragments fills in only the
     * one that matches the saved state.
     */
    private AlbumBucketFragment bucketFragment = null;
    private AlbumGridFragment imageFragment = null;
    private ModelFragment modelFragment = null;
    /**
     * True when initData received a saved-instance bundle; setupFragments reads it to reconnect
     * existing fragments instead of building new ones.
     */
    private boolean restored;

    /**
     * Member Data : info state
     */
    private int currentState = STATE_BUCKET;
    /**
     * Read from the launch intent; when either is true, backing out of the bucket list opens the
     * home screen before finishing.
     */
    private boolean fromGuide = false;
    private boolean fromCamera = false;
    /**
     * Set on the first camera click, so repeated clicks before the activity closes do not start
     * the camera twice.
     */
    private boolean launchedCamera = false;

    /**
     * Ad callback holding the activity; only onAdLoaded acts, and it reads the ad container's
     * visibility.
     */
    static class AdLoadListener implements AdCallback {
        final MakeupAlbumActivity activity;

        AdLoadListener(MakeupAlbumActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {
            Logger.log(ALBUM_TAG, "loadAd4Succeed Visibility :" + activity.flAdContainer.getVisibility());


            // Reports the load only while the container is INVISIBLE or GONE.
            if (activity.flAdContainer.getVisibility() != View.VISIBLE) {
                activity.setAdLoaded(true);
            }

        }

        @Override
        public void onAdFailed(String errorMsg) {

        }
    }

    /**
     * {@link android.app.Activity} methods
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Steps back one level. Example: in STATE_IMAGE a press shows the bucket list, hides the grid
     * and sets STATE_BUCKET; a second press, with fromCamera true, starts MakeupHomeActivity and
     * then finishes.
     */
    private void handleBack() {
        if (currentState == STATE_BUCKET) {
            if (fromGuide || fromCamera) {
                startActivity(new Intent(MakeupAlbumActivity.this, MakeupHomeActivity.class));
            }
            finish();
        } else if (currentState == STATE_IMAGE) {

            // The state changes at once, even though commit applies the transaction later, so a
            // quick second press or a state save already sees the bucket list as current.
            currentState = STATE_BUCKET;
            transaction = getSupportFragmentManager().beginTransaction();
            // A bucket list is created here when this activity holds no reference to one, as after
            // recreation in a non-bucket state.
            if (bucketFragment == null) {
                bucketFragment = new AlbumBucketFragment();
                bucketFragment.setBucketListener(this);
                transaction.add(R.id.album_content, bucketFragment, BUCKET_FRAGMENT_TAG);
            } else {
                transaction.show(bucketFragment);
            }
            // Hidden in both cases: after recreation the restored imageFragment is still shown.
            if (imageFragment != null) {
                transaction.hide(imageFragment);
            }
            transaction.commit();
            // The home icon signals that the next back press leaves the screen.
            mBack.setImageResource(R.drawable.ic_go_home);
        } else if (currentState == STATE_MODEL) {
            currentState = STATE_BUCKET;
            transaction = getSupportFragmentManager().beginTransaction();
            if (bucketFragment == null) {
                bucketFragment = new AlbumBucketFragment();
                bucketFragment.setBucketListener(this);
                transaction.add(R.id.album_content, bucketFragment, BUCKET_FRAGMENT_TAG);
            } else {
                transaction.show(bucketFragment);
            }
            // Hidden in both cases: after recreation the restored modelFragment is still shown.
            if (modelFragment != null) {
                transaction.hide(modelFragment);
            }
            transaction.commit();
            mBack.setImageResource(R.drawable.ic_go_home);
        }
    }

    /**
     * Finishing right after the start keeps this album screen out of the back stack behind the
     * camera.
     */
    private void openCamera() {
        startActivity(new Intent(MakeupAlbumActivity.this, MakeupCameraActivity.class));

        finish();
    }

    /**
     * With nothing found under BUCKET_FRAGMENT_TAG, a fresh bucket list is added. After recreation, only the
     * fragment matching the saved state is looked up by tag and given this activity as listener
     * again.
     */
    private void setupFragments() {
        if (getSupportFragmentManager().findFragmentByTag(BUCKET_FRAGMENT_TAG) == null) {
            bucketFragment = new AlbumBucketFragment();
            bucketFragment.setBucketListener(this);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.album_content, bucketFragment, BUCKET_FRAGMENT_TAG);
            transaction.commit();
            mBack.setImageResource(R.drawable.ic_go_home);
        } else if (restored) {
            if (currentState == STATE_BUCKET) {
                bucketFragment = (AlbumBucketFragment) getSupportFragmentManager().findFragmentByTag(
                        BUCKET_FRAGMENT_TAG);
                if (bucketFragment != null) {
                    bucketFragment.setBucketListener(this);
                    mBack.setImageResource(R.drawable.ic_go_home);
                }
            } else if (currentState == STATE_IMAGE) {
                imageFragment = (AlbumGridFragment) getSupportFragmentManager().findFragmentByTag(
                        IMAGE_FRAGMENT_TAG);
                if (imageFragment != null) {
                    imageFragment.setSelectListener(this);
                    mBack.setImageResource(R.drawable.ic_go_back);
                }
            } else if (currentState == STATE_MODEL) {
                modelFragment = (ModelFragment) getSupportFragmentManager().findFragmentByTag(
                        MODEL_FRAGMENT_TAG);
                if (modelFragment != null) {
                    modelFragment.setSelectListener(this);
                    mBack.setImageResource(R.drawable.ic_go_back);
                }
            }
        }

        // Logged and cleared each time fragments are set up, so a denied storage request skips
        // both.
        EventLogger.logEvent("library_enter");

        EffectResultHolder.clear();
    }

    /**
     * {@link BaseFragmentActivity} methods
     */

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alnum;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy; FinishActivityEvent and PurchaseEvent
        // reach this screen only through it.
        EventBus.getDefault().register(this);
        initViews();

        // The restored flag and saved state must be set before setupFragments runs below, since it
        // branches on both.
        readIntentExtras();
        restored = savedInstanceState != null;
        if (restored) {
            currentState = savedInstanceState.getInt(SAVED_STATE_KEY);
        }

        // Back and camera clicks go to onClick, along with the remove-ad button, which gets its
        // listener from the binding class.
        btnBack.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        // 申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionUtil.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Setup waits for onRequestPermissionsResult with REQUEST_STORAGE; below API 23, or
            // when access is already granted, the else branch sets up at once.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            setupFragments();

        }

        // The banner request runs whether or not storage access is granted.
        MainClass.showBannerWithNameView("banner_demo", this, "fl_ad_container");

    }

    @Override
    protected void initWidgets() {

    }


    /**
     * Dispatches by view id. Example: the first btn_camera click calls openCamera and sets
     * launchedCamera, so a second click before the activity closes does nothing.
     */
    @Override
    @OnClick(R.id.btn_remove_ad)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.btn_camera:
                if (!launchedCamera) {
                    openCamera();
                }
                launchedCamera = true;
                break;
            case R.id.btn_remove_ad:
                EventLogger.logEvent("remove_ads_album_click");

                showRemoveAdDialog();
                break;
        }
    }

    private void initViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Delivered on the main thread; any non-null FinishActivityEvent finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishActivityEvent event) {

        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupFragments();
            } else {
                // On denial only this tip dialog shows; no fragments are added, so the content
                // area stays empty.
                DialogUtil.showMessageDialog(this, null,
                        getString(R.string.storage_permission_tip), null, null,
                        getString(R.string.dialog_i_konw), null, null, false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores currentState so initData can restore it and setupFragments can reconnect the
        // matching fragment.
        outState.putInt(SAVED_STATE_KEY, currentState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * {@link AlbumBucketFragment.BucketListener} methods
     */
    @Override
    public void onBucketChosen(String bucketId, String bucketName, String bucketPath) {
        // Ignores bucket taps that FastClickUtil reports as too quick after the previous one.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        currentState = STATE_IMAGE;

        transaction = getSupportFragmentManager().beginTransaction();
        // The grid is built once. Later choices reuse it: they point it at the new bucket and set
        // the listener again before showing it.
        if (imageFragment == null) {
            imageFragment = AlbumGridFragment.newInstance(bucketId, bucketPath);
            imageFragment.setSelectListener(this);
            transaction.add(R.id.album_content, imageFragment, IMAGE_FRAGMENT_TAG);
        } else {
            imageFragment.updateBucket(bucketId, bucketPath);
            imageFragment.setSelectListener(this);
            transaction.show(imageFragment);
        }
        // Only the bucket list is hidden here; the reference can be null after recreation in
        // another state, hence the check.
        if (bucketFragment != null) {
            transaction.hide(bucketFragment);
        }
        transaction.commit();
        mBack.setImageResource(R.drawable.ic_go_back);
    }

    /**
     * Shows the model list in place of the bucket list and sets STATE_MODEL; it does not open the
     * camera itself.
     */
    @Override
    public void onCameraRequested() {
        currentState = STATE_MODEL;

        transaction = getSupportFragmentManager().beginTransaction();
        if (modelFragment == null) {
            modelFragment = ModelFragment.newInstance();
            modelFragment.setSelectListener(this);
            transaction.add(R.id.album_content, modelFragment, MODEL_FRAGMENT_TAG);
        } else {
            modelFragment.setSelectListener(this);
            transaction.show(modelFragment);
        }
        if (bucketFragment != null) {
            transaction.hide(bucketFragment);
        }
        transaction.commit();
        mBack.setImageResource(R.drawable.ic_go_back);
    }

    /**
     * {@link AlbumGridFragment.ImageSelectListener} methods
     */
    @Override
    public void onImageSelected(AlbumImage image, int position) {
        // Same fast-click guard as bucket taps; an accepted tap passes only the image path, and
        // position is not used.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        Intent intent = new Intent(this, MakeupEditActivity.class);
        intent.putExtra("EXTRA_PATH", image.getPath());
        startActivity(intent);
        EventLogger.logEvent("edit_enter_from_library");
    }

    private void setAdLoaded(boolean adLoaded) {
    }


    @Override
    public void openModelEdit(int modelIndex) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // Marks the edit as starting from a model photo and passes the chosen index.
        Intent intent = new Intent(this, MakeupEditActivity.class);
        intent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
        intent.putExtra("EXTRA_MODEL_SELECT", modelIndex);
        startActivity(intent);
        EventLogger.logEvent("edit_enter_model");
    }

    /**
     * Private Methods : reading parameters from the intent
     */
    private void readIntentExtras() {
        // Both flags default to false when the extra is absent.
        Intent intent = getIntent();
        fromGuide = intent.getBooleanExtra("EXTRA_FROM_GUIDE", false);
        fromCamera = intent.getBooleanExtra(ALBUM_FROM_CAMERA, false);
    }

    /**
     * Only a positive action is set, so the negative button keeps the layout's label and just
     * dismisses; touches outside cancel the dialog.
     */
    private void showRemoveAdDialog() {
        new RemoveAdDialog.RemoveAdDialogBuilder(mActivity)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.dialog_unlock_to_remove_ads_btn_yes, (dialog, which) -> {
                    EventLogger.logEvent("remove_ads_album_unlock");

                    ActivityNavigator.openPayPage(mActivity, PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD);
                })
                .create().show();
    }
}
