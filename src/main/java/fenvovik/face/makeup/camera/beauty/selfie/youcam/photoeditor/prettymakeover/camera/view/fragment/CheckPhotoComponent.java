/*
 * Shows a just-captured photo for review, lets the user change its filter by swiping pages or
 * through a child filter panel, and saves or shares the result. On entry, the original
 * NativeBitmap comes from a host behavior, is scaled into a display copy, and is passed on a
 * background thread through CameraRenderView.beautyRender, which yields an unfiltered base and an
 * effect image; the UI thread then cross-fades from the original to the effect. Each filter switch
 * copies the unfiltered base, filters the copy, and swaps it in as the shown effect bitmap. Saving
 * renders again from a cache file or the original at a larger size, writes a JPEG and registers it
 * with the media store, while SaveFilterInfo records the filter and alpha last saved so an
 * unchanged selection is not rendered twice. onDestroy recycles the bitmaps and deletes files that
 * were never registered.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.ui.CustomViewPager;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.MediaUtils;
import com.lanvaria.library.common.util.PathUtils;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.AnalyticsTracker;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.BeautyEffectApplier;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data.PictureEntity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CheckPhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.OriBitmapView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.HoloAnimationView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ShareAction;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ExifUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.processor.FilterEffectProcessor;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.IndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.RangeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍照预览界面
 */
public class CheckPhotoComponent extends BaseFragment implements
        View.OnClickListener, OriBitmapView {

    private static final String TAG = "CheckPhotoComponent";
    /**
     * Key for the PictureEntity in both the arguments bundle read by initData and the state bundle
     * written by onSaveInstanceState.
     */
    public static final String EXTRA_PICTURE_ENTITY = "EXTRA_PICTURE_ENTITY";

    @BindView(R.id.iv_cancel)
    ImageView mBackImageView;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.root_rl_check)
    RelativeLayout mRootView;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout mRlBottomBar;
    @BindView(R.id.iv_btn_filter)
    ImageView mFilterImageView;
    @BindView(R.id.iv_camera_ok)
    ImageView mOkayButton;
    @BindView(R.id.iv_share)
    ImageView mShareImageView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_camera_ok)
    TextView tvCameraOk;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rl_btn_filter)
    LinearLayout rlBtnFilter;
    @BindView(R.id.rl_share)
    LinearLayout rlShare;

    private NativeBitmap mShowOrgBitmap;          //原始图显示
    private NativeBitmap mShowEffectBitmap;       //效果图显示(应用了滤镜)
    /**
     * Beauty-rendered display image with no filter, set by the render callback in initData; every
     * filter switch starts from a copy of it.
     */
    private NativeBitmap mShowBitmapWithoutEffect;
    private TextView mTvFilterInfo;
    /**
     * Supplies the margins, ratio, orientation, starting filter id and save paths; if it is
     * missing from the arguments the screen closes at once.
     */
    private PictureEntity mPictureEntity;
    private CustomViewPager mViewPager;
    private FilterPagerAdapter mViewPagerAdapter;
    private CommonProgressDialog mProcessDialog;

    /**
     * Cache of the scaled original, written by saveCacheImage; restoreInstanceState and
     * saveEffectImage read it, and a fresh start deletes it first.
     */
    private String mImageCachePath;
    @BindView(R.id.fl_filters_container)
    FrameLayout filtersContainer;

    /**
     * mIsSaved only decides whether leaving logs a discard event; mHasInsertImage stops
     * insertImage from registering the same file twice and tells onDestroy whether to delete
     * mSavedPicPath.
     */
    private boolean mIsSaved = false;//是否已保存
    private boolean mHasInsertImage = false;

    private int mMaxPictureSize;

    private HoloAnimationView mHoloAnimationView;
    private FilterFragment mCameraFilterFragment;
    private ArrayList<FilterGroupBean> mFilterTypeList;
    private FilterBean mSelectedFilterBean;
    /**
     * Stays null until the first saveEffectImage, so isNeedSave reports true before any save.
     */
    private SaveFilterInfo mSaveFilterInfo;
    /**
     * Alpha last applied; onFilterStoreClicked compares it with a refreshed bean to decide whether
     * to render again.
     */
    private int mCurrentAlpha;
    private Animation mFilterInfoDismissAnim;
    private String mSavedPicPath;
    private String mSavedOrgPicPath;
    private String mOrgImageTempPath;
    /**
     * Read inside the saveEffectImage render callback, so a save that finishes after destruction
     * deletes its own file.
     */
    private boolean mHasDestroy = false;
    private boolean isCanRetouch;//是否可美化，保存后为true

    /**
     * One inflated view per filter, indexed by pager position; rebuilt by
     * FilterPagerAdapter.setFilterList.
     */
    private ArrayList<View> mPagerViews = new ArrayList<>();
    private ArrayList<FilterBean> mFilterEntities = new ArrayList<>();
    /**
     * Full original from CheckPhotoView or bindOriBitmap, or the cache file reloaded at display
     * size after recreation; recycled in onDestroy.
     */
    private NativeBitmap oriBitmap;

    /**
     * UI线程展示效果图期间为true，此时切换滤镜不回收当前效果图。
     */
    private boolean mIsProcesing = false;

    /**
     * Records whether the panel's "more" popup was open when the panel hid, so initFilterFragment
     * can reopen it.
     */
    private boolean isShowFilterMore = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_check_photo;
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData(Bundle container, Bundle savedInstanceState) {
        // oriBitmap must be set before anything else runs, since initAndShowOrgBitmap,
        // initFilterData and saveCacheImage all read it.
        CheckPhotoView checkPhotoView = findBehavior(CheckPhotoView.class);
        if (checkPhotoView != null)
            oriBitmap = checkPhotoView.getResultBitmap();
        // Registered before the entity check, so even the failure path is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        mMaxPictureSize = ImageConfig.getPictureQualitySize(mActivity);
        mImageCachePath = PathUtils.getImageCachePath(mActivity);
        // The "container" bundle holds the arguments; a missing entity makes processFailFinish
        // post a toast and hide this screen.
        mPictureEntity = (PictureEntity) container.getSerializable(EXTRA_PICTURE_ENTITY);
        if (mPictureEntity == null) {
            processFailFinish();
            return;
        }
        // Stays up until initDataAndShowEffectBitmap finishes on the UI thread.
        mProcessDialog = new CommonProgressDialog.Builder(mActivity).build();
        mProcessDialog.show();

        initViews();

        // A fresh start clears any stale cache and builds the display image from oriBitmap; after
        // recreation oriBitmap is reloaded from the cache file that saveCacheImage wrote before.
        if (savedInstanceState == null) {
            FileObjectUtils.deleteFile(mImageCachePath);
            initAndShowOrgBitmap();
        } else {
            restoreInstanceState(savedInstanceState);
        }
        // Each call only schedules background work, so this catch sees exceptions thrown while
        // starting the tasks, not failures inside them.
        try {
            initDataAndShowEffectBitmap();
            initFilterData();
            saveCacheImage();
        } catch (Exception e) {
            processFailFinish();
        }
        AppPreferences.setCheckPhotoEntered(mActivity, true);
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        EventLogger.logEvent("camera_preview_enter");
    }

    /**
     * Click listeners go on the wrapping layouts, so a tap on an icon or its label reaches onClick
     * through the same view ids.
     */
    private void initViews() {
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.rl_camera_ok).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_btn_filter).setOnClickListener(this);
        Logger.d("margin", mPictureEntity.getTopMargin() + " " + mPictureEntity.getBottomMargin());

        mTvFilterInfo = (TextView) findViewById(R.id.tv_filter_info);
        changeUIColor(mPictureEntity.getCurrentRatio());
        mHoloAnimationView = (HoloAnimationView) findViewById(R.id.holo_animation_view);
        mHoloAnimationView.setShaders(R.drawable.shader_1, R.drawable.shader_2);
        mHoloAnimationView.setHoloAnimationListener(new HoloAnimationView.HoloAnimationListener() {
            @Override
            public void onHoloShow(int duration) {
                mHoloAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHoloHide() {
                mHoloAnimationView.setVisibility(View.GONE);
            }
        });

        // Must run before the adapter is built, because it fills mFilterEntities, whose indices
        // are the pager positions.
        initFilter();

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager);
        mViewPagerAdapter = new FilterPagerAdapter();
        mViewPagerAdapter.setFilterList(mFilterEntities);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new FilterPageChangeListener());
        // A page change here reaches FilterPageChangeListener; with no filter panel yet it calls
        // applyChangeEffect, which returns at once because the id already matches.
        setViewPagerIndex();
    }

    /**
     * Resolves the starting filter from the entity, falling back to filter id 0 when the stored id
     * is unknown, and takes that filter's default alpha as the current alpha. The flat list
     * extracted from the visible groups is what the pager and getSelectedPosition index into.
     */
    private void initFilter() {
        mFilterTypeList = FilterGroupManager.getVisibleGroups();
        mSelectedFilterBean = FilterGroupManager.findFilterById(mPictureEntity.getFilterId());
        if (mSelectedFilterBean == null) {
            mSelectedFilterBean = FilterGroupManager.findFilterById(0);
        }
        if (mSelectedFilterBean != null) {
            mCurrentAlpha = mSelectedFilterBean.getAlpha();
        }
        mFilterEntities = FilterGroupManager.extractFilters(mFilterTypeList);
    }

    /**
     * Writes oriBitmap as a full-quality JPEG on a background thread, then builds the filter panel
     * on the UI thread; the panel gets this file through setImagePath, so it is created only after
     * the write. onDestroy deletes the temp file.
     */
    private void initFilterData() {
        ThreadPools.getBackgroundExecutor().execute(() -> {
            mOrgImageTempPath = PathUtils.getOrgImageTempPath(mActivity);
            MteImageLoader.saveImageToDisk(oriBitmap, mOrgImageTempPath, 100, ImageInfo.ImageFormat.JPEG);
            ThreadHelper.runOnUiThread(() -> showFilterFragment());
        });
    }

    /**
     * The loop does not stop at a match, so the last matching index wins; if no filter matches,
     * the pager stays where it is.
     */
    private void setViewPagerIndex() {
        if (mSelectedFilterBean == null) {
            return;
        }
        for (int i = 0; i < mFilterEntities.size(); i++) {
            if (mFilterEntities.get(i).getFilterId() == mSelectedFilterBean.getFilterId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Takes the larger of the first library value and the second library value less the top
     * margin, bottom bar height and bottom margin, then caps it at mMaxPictureSize. Example:
     * values 1080 and 2340 with margins 100, 300 and 40 give max(1080, 1900) = 1900, cut to 1600
     * when mMaxPictureSize is 1600.
     */
    private int getMaxShowSize() {
        return Math.min(Math.max(
                        com.meitu.library.d.g.a_2.j(),
                        com.meitu.library.d.g.a_2.i()
                                - mPictureEntity.getTopMargin()
                                - mPictureEntity.getBottomBarHeight()
                                - mPictureEntity.getBottomMargin()),
                mMaxPictureSize);
    }

    /**
     * Ignores null and a re-pick of the current filter, so the same filter is never rendered
     * twice. Otherwise resets the alpha to the new filter's default, shows its name in the label
     * that playFilterInfoDismissAnim fades out, and renders.
     */
    private void applyChangeEffect(FilterBean info) {
        if (info == null) {
            return;
        }
        if (mSelectedFilterBean.getFilterId() == info.getFilterId()) {
            return;
        }
        mSelectedFilterBean = info;
        int defaultAlpha = mSelectedFilterBean.getAlpha();
        mCurrentAlpha = defaultAlpha;
        mTvFilterInfo.setVisibility(View.VISIBLE);
        mTvFilterInfo.setText(mSelectedFilterBean.getName());
        playFilterInfoDismissAnim();
        doSwitchFilter();
    }

    /**
     * initData runs on a background thread; the UI step always dismisses the dialog and tracks
     * completion, but stops if either bitmap is missing after a failed render. The holo animation
     * and the cross-fade both last 1200 ms, and while the holo animates onClick and onBackPressed
     * ignore input.
     */
    private void initDataAndShowEffectBitmap() {
        ThreadPools.getBackgroundExecutor().execute(() -> {
            initData();
            ThreadHelper.runOnUiThread(() -> {
                if (mProcessDialog != null && mProcessDialog.isShowing()) {
                    mProcessDialog.dismiss();
                }
                AnalyticsTracker.trackProcessingFinished();
                if (mShowOrgBitmap == null || mShowEffectBitmap == null) {
                    return;
                }
                mHoloAnimationView.startAnimation(1200, 100, 1.0F);
                try {
                    BitmapDrawable db = new BitmapDrawable(getResources(), mShowOrgBitmap.getImage());
                    BitmapDrawable da = new BitmapDrawable(getResources(), mShowEffectBitmap.getImage());
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{db, da});
                    mIvShow.setImageDrawable(td);
                    td.startTransition(1200);
                } catch (OutOfMemoryError e) {
                    ToastUtil.showToast(mActivity, R.string.out_of_memory);
                    hideSelf();
                }
            });
        });
    }

    /**
     * Scales so the long side equals maxShowSize. Example: a 3000x4000 original with maxShowSize
     * 1600 takes the first branch, giving (int)(1600 * 0.75) = 1200 by 1600; a 4000x3000 one gives
     * 1600x1200, and a square one takes the else branch at 1600x1600.
     */
    private void initAndShowOrgBitmap() {
        int maxShowSize = getMaxShowSize();

        if (oriBitmap.getHeight() > oriBitmap.getWidth()) {
            mShowOrgBitmap = NativeBitmap.createBitmap((int) (maxShowSize * ((float) oriBitmap.getWidth() / oriBitmap.getHeight())), maxShowSize);
        } else {
            mShowOrgBitmap = NativeBitmap.createBitmap(maxShowSize, (int) (maxShowSize * ((float) oriBitmap.getHeight() / oriBitmap.getWidth())));
        }
        NativeBitmap.drawBitmap(oriBitmap, mShowOrgBitmap);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
        lp.setMargins(0, mPictureEntity.getTopMargin(), 0, mPictureEntity.getBottomMargin());
        // For this ratio the scale type depends on the view's measured size, so it is chosen in a
        // posted step after layout, skipped if the view is already destroyed.
        if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.e) {
            mIvShow.post(() -> {
                if (isDestroyView) {
                    return;
                }
                // FIT_START is used when the view is not yet measured or the image is relatively
                // wider than the view. Example: 1200x1600 in a 1080x1920 view gives 1.11 against
                // 0.83, so the image is pinned to the start.
                if (mIvShow.getHeight() <= 0 || mIvShow.getWidth() <= 0 || (float) mShowOrgBitmap.getWidth() / mIvShow.getWidth()
                        >= (float) mShowOrgBitmap.getHeight() / mIvShow.getHeight()) {
                    mIvShow.setScaleType(ImageView.ScaleType.FIT_START);
                } else {
                    mIvShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            });
        } else {
            mIvShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mIvShow.setLayoutParams(lp);
        if (mShowOrgBitmap == null) {
            processFailFinish();
            return;
        }
        // An OutOfMemoryError from getImage shows a toast and closes this screen instead of
        // crashing.
        try {
            mIvShow.setImageBitmap(mShowOrgBitmap.getImage());
        } catch (OutOfMemoryError e) {
            ToastUtil.showToast(mActivity, R.string.out_of_memory);
            hideSelf();
        }
    }

    /**
     * Returns the system navigation_bar_height dimension only when the device reports neither a
     * permanent menu key nor a back key; otherwise 0.
     */
    @SuppressLint("NewApi")
    private int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        //有虚拟按键，返回虚拟按键的高度，否则返回0
        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = getResources();
            int resourceId;
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Filters a copy of mShowBitmapWithoutEffect, so the unfiltered base is never changed and
     * repeated switches do not stack filters. A filter is applied only when the filter id and its
     * default alpha are both above 0. The previous effect bitmap is recycled on the UI thread once
     * the new one is shown.
     */
    private void doSwitchFilter() {
        // Shown here and dismissed at the end of the UI step, whether or not an effect bitmap was
        // produced.
        if (mProcessDialog != null) {
            mProcessDialog.show();
        }
        ThreadHelper.runInBackground(() -> {
            NativeBitmap previous = null;
            if (mShowBitmapWithoutEffect != null) {
                NativeBitmap bitmap = mShowBitmapWithoutEffect.copy();
                //do filter
                if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0
                        && mSelectedFilterBean.getAlpha() > 0) {
                    FilterEffectProcessor.applyFilter(bitmap, null,
                            mSelectedFilterBean);
                }
                // Inside a lambda "this" is the fragment, so the swap locks on the fragment
                // instance.
                synchronized (this) {
                    if (mShowEffectBitmap != bitmap) {
                        previous = mShowEffectBitmap;
                        mShowEffectBitmap = bitmap;
                    }
                }
            }
            // Copied into a final local so the UI step can recycle the replaced bitmap.
            final NativeBitmap replaced = previous;
            ThreadHelper.runOnUiThread(() -> {
                // Set while this block shows the effect bitmap; the bitmap it replaces is
                // recycled here, on the UI thread, once the new one is set.
                mIsProcesing = true;

                if (mShowEffectBitmap != null) {
                    try {
                        mIvShow.setImageBitmap(mShowEffectBitmap.getImage());
                    } catch (OutOfMemoryError e) {
                        ToastUtil.showToast(mActivity, R.string.out_of_memory);
                        hideSelf();
                    }
                    // Recycled only after setImageBitmap, so the view has stopped showing it.
                    if (replaced != null && replaced != mShowEffectBitmap) {
                        replaced.recycle();
                    }
                    // The filter id is stored as the chosen filter only when a new effect bitmap
                    // is shown.
                    BeautyConfig.setFilterId(mActivity, mSelectedFilterBean.getFilterId());
                }
                mProcessDialog.dismiss();

                mIsProcesing = false;
            });
        });
    }

    /**
     * Runs on a background thread. The copy goes to the renderer so mShowOrgBitmap, which the
     * cross-fade starts from, keeps its pixels. The callback's parameters share the fields' names,
     * so the this. prefix is what stores the results into the fields.
     */
    private void initData() {
        try {
            if (mShowOrgBitmap == null) {
                processFailFinish();
                return;
            }
            CameraRenderView renderView = findBehavior(CameraRenderView.class);
            NativeBitmap copyBitmap = mShowOrgBitmap.copy();

            if (renderView == null) {
                processFailFinish();
                return;
            }
            renderView.beautyRender(copyBitmap, (data, mShowBitmapWithoutEffect, mShowEffectBitmap) -> {
                this.mShowBitmapWithoutEffect = mShowBitmapWithoutEffect;
                this.mShowEffectBitmap = mShowEffectBitmap;
            });

            // A filter is applied only when both id and alpha are above 0, so filter id 0 or alpha
            // 0 shows the beauty-only image. Any exception prints its trace and ends the screen
            // through processFailFinish.
            if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0
                    && mSelectedFilterBean.getAlpha() > 0) {
                FilterEffectProcessor.applyFilter(mShowEffectBitmap, null, mSelectedFilterBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            processFailFinish();
        }
    }

    /**
     * Only for MTCamera.d_2.a with orientation 0 does the image view get match-parent size; the
     * dark icons, common text colour and camera background are set for every ratio.
     * showFullBg(false) is the matching light, transparent look.
     */
    private void changeUIColor(MTCamera.c_2 currentRatio) {
        if (currentRatio == MTCamera.d_2.a
                && mPictureEntity.getScreenOrientation() == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIvShow.setLayoutParams(lp);
        }
        mBackImageView.setImageResource(R.drawable.ic_back_dark);
        mFilterImageView.setImageResource(R.drawable.ic_camera_filter);
        tvCancel.setTextColor(getResources().getColor(R.color.color_common_text));
        tvFilter.setTextColor(getResources().getColor(R.color.color_common_text));
        tvShare.setTextColor(getResources().getColor(R.color.color_common_text));
        mShareImageView.setImageResource(R.drawable.ic_share_dark);
        mRlBottomBar.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
        mRootView.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
    }

    /**
     * 变更滤镜将其切换结果（滤镜的ID）反馈给其使用者；
     */
    private void onFilterChange() {
        int filterChoose = mSelectedFilterBean.getFilterId();
        // Called on cancel and on back, so the host learns the filter chosen here.
        EventBus.getDefault().post(new IndexHolder(filterChoose));
    }

    /**
     * Forwards results to ShareAction and, once it exists, to the child filter panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareAction.onActivityResult(requestCode, resultCode, data);
        if (mCameraFilterFragment != null) {
            mCameraFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The animation is loaded once and reused; its listener is set again on each call, and at the
     * end the label is cleared and hidden.
     */
    private void playFilterInfoDismissAnim() {
        if (mFilterInfoDismissAnim == null) {
            mFilterInfoDismissAnim = AnimationUtils.loadAnimation(mActivity,
                    R.anim.alpha_filter_name_out);
        }
        mFilterInfoDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvFilterInfo.clearAnimation();
                mTvFilterInfo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvFilterInfo.startAnimation(mFilterInfoDismissAnim);
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped during a fast repeat and while the holo animation runs.
        if (FastClickUtil.isFastClick()
                || mHoloAnimationView.isAnimating()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_cancel:
                hideSelf();
                onFilterChange();
                break;
            case R.id.rl_btn_filter:
                if (mCameraFilterFragment != null
                        && mCameraFilterFragment.isVisible() && filtersContainer.getVisibility() == View.VISIBLE) {
                    // changeUIColor gets MTCamera.d_2.a when hiding and MTCamera.d_2.f when
                    // showing; it resizes the image view only for d_2.a, so showing changes
                    // colours without resizing.
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.a);
                    }
                    hideFilterFragment();
                } else {
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.f);
                    }
                    showFilterFragment();
                    ViewUtils.setVisible(true, new View[]{filtersContainer});
                }
                break;
            case R.id.rl_camera_ok:
                // After a save, isCanRetouch turns this button into "retouch": it opens the editor
                // on the saved file and hides this screen after 300 ms with no render-resume
                // callback. Before a save, a purchase check can stop the save.
                if (isCanRetouch) {
                    ActivityNavigator.openEditor(mActivity,
                            mSavedPicPath, true);
                    EventLogger.logEvent("camera_preview_enter_edit");
                    ThreadHelper.runOnUiThreadDelayed(() -> hideSelf(false), 300L);
                } else {
                    if (isFilterSaveIntercepted()) {
                        return;
                    }
                    savePhoto();
                }
                break;
            case R.id.rl_share:
                toSaveAndShare();
                break;
        }
    }

    /**
     * Asks the panel whether the selected filter blocks saving; if so it opens the purchase dialog
     * and returns true. Without a panel nothing is intercepted.
     */
    private boolean isFilterSaveIntercepted() {
        if (mCameraFilterFragment != null
                && mCameraFilterFragment.isSaveIntercepted(mSelectedFilterBean)) {
            mCameraFilterFragment.showPurchaseDialog(false);
            return true;
        }
        return false;
    }

    /**
     * True before the first save or when the filter id or alpha differs from the last save.
     * Example: saved as id 5 alpha 80, then id 5 alpha 80 again gives false and the existing file
     * is reused.
     */
    private boolean isNeedSave() {
        return mSaveFilterInfo == null ||
                mSaveFilterInfo.getFilterId() != mSelectedFilterBean.getFilterId() ||
                mSaveFilterInfo.getAlpha() != mSelectedFilterBean.getAlpha();
    }

    private void savePhoto() {
        // A new dialog is built and stored each time, replacing the field used by the other steps.
        mProcessDialog = new CommonProgressDialog.Builder(mActivity).build();
        mProcessDialog.show();
        ThreadHelper.runInBackground(() -> {
            // The original is written only when the setting asks for it, its file does not already
            // exist, and either beauty is not disabled or the stored filter id is not 0.
            if (ImageConfig.isSaveOriPhoto(mActivity)) {
                if (!FileObjectUtils.isFileExists(mSavedOrgPicPath)) {
                    if (!BeautyEffectApplier.isBeautyDisabled(mActivity) ||
                            BeautyConfig.getFilterId(mActivity) != 0) {
                        saveCameraOrgImage();
                    }
                }
            }
            // A new render resets the insert flag so the new file is registered; an unchanged
            // selection only registers the existing file if that has not happened yet.
            if (isNeedSave()) {
                mHasInsertImage = false;
                saveEffectImage();
                insertImage();
            } else if (!mHasInsertImage) {
                insertImage();
            }
            mProcessDialog.dismiss();
            ThreadHelper.runOnUiThread(() -> {
                // Stops if the views are gone. Otherwise the UI switches to its saved state: OK
                // becomes "retouch", the filter button hides, share shows, and pager scrolling is
                // locked so the filter cannot change after saving.
                if (filtersContainer == null) {
                    return;
                }
                changeUIColor(mPictureEntity.getCurrentRatio());
                hideFilterFragment();
                ToastUtil.show(mActivity, R.string.save_success);
                mIsSaved = true;
                EventLogger.logEvent("camera_preview_save");
                mOkayButton.setImageResource(R.drawable.ic_retouch_in_cam);
                tvCameraOk.setText(R.string.retouch);
                ViewUtils.setVisible(false, new View[]{rlBtnFilter});
                ViewUtils.setVisible(true, new View[]{rlShare});
                isCanRetouch = true;
                mViewPager.setNoScroll(true);
            });
        });
    }

    /**
     * Renders and registers on the thread pool only when isNeedSave is true, then opens
     * MakeupSaveAndShareActivity with the saved path, photo signature and cache path; an unchanged
     * selection opens it right away on the existing file. FLAG_ACTIVITY_SINGLE_TOP reuses that
     * activity if it is already on top.
     */
    private void toSaveAndShare() {
        if (isNeedSave()) {
            mProcessDialog.show();
            mHasInsertImage = false;
            ThreadPools.execute(() -> {
                saveEffectImage();
                insertImage();
                ThreadHelper.runOnUiThread(() -> {
                    hideFilterFragment();
                    mOkayButton.setImageResource(R.drawable.ic_retouch_in_cam);
                    tvCameraOk.setText(R.string.retouch);
                    mIsSaved = true;
                    EventLogger.logEvent("camera_preview_save");
                    Intent shareIntent = new Intent(mActivity, MakeupSaveAndShareActivity.class);
                    shareIntent.putExtra("EXTRA_IMAGE_PATH", mSavedPicPath);
                    shareIntent.putExtra("EXTRA_PHOTO_SIGNATURE", mPictureEntity.getPhotoSignature());
                    shareIntent.putExtra("ORIGINAL_IMAGE_PATH", mImageCachePath);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mProcessDialog.dismiss();
                    startActivity(shareIntent);
                    EventLogger.logEvent("camera_preview_share");
                });
            });
        } else {
            Intent intent = new Intent(mActivity, MakeupSaveAndShareActivity.class);
            intent.putExtra("EXTRA_IMAGE_PATH", mSavedPicPath);
            intent.putExtra("EXTRA_PHOTO_SIGNATURE", mPictureEntity.getPhotoSignature());
            intent.putExtra("ORIGINAL_IMAGE_PATH", mImageCachePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            EventLogger.logEvent("camera_preview_share");
        }
    }

    /**
     * Sets EXIF orientation to 0 and the software tag before inserting into the media store and
     * scanning; the flag limits this to once per saved file.
     */
    private void insertImage() {
        if (!mHasInsertImage) {
            ExifUtils.setOrientation(mSavedPicPath, 0);
            ExifUtils.setSoftwareTag(mSavedPicPath);
            MediaUtils.insertImage(mSavedPicPath, mActivity);
            MediaUtils.scanFile(mSavedPicPath, mActivity);
            mHasInsertImage = true;
        }
    }

    /**
     * Can be called from background tasks, since the toast and hide are posted to the UI thread.
     */
    private void processFailFinish() {
        ThreadHelper.runOnUiThread(() -> {
            ToastUtil.showToast(mActivity, R.string.initialize_failed);
            hideSelf();
        });
    }

    /**
     * Stops the render view's manual mode when the host offers one; hideSelf(true) resumes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraRenderView renderView = findBehavior(CameraRenderView.class);
        if (renderView == null) {
            return;
        }
        renderView.stopManual();
    }

    @Override
    public void onDestroy() {
        // Set first, so a save callback still in flight deletes its file.
        mHasDestroy = true;
        EventBus.getDefault().unregister(this);
        if (mShowOrgBitmap != null) {
            mShowOrgBitmap.recycle();
            mShowOrgBitmap = null;
        }

        if (mShowEffectBitmap != null) {
            mShowEffectBitmap.recycle();
            mShowEffectBitmap = null;
        }

        if (mShowBitmapWithoutEffect != null) {
            mShowBitmapWithoutEffect.recycle();
            mShowBitmapWithoutEffect = null;
        }
        if(oriBitmap != null) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
        // A rendered file that was never registered is deleted, as is the temp original given to
        // the filter panel.
        if (!mHasInsertImage) {
            FileObjectUtils.deleteFile(mSavedPicPath);
        }
        if (FileObjectUtils.isFileExists(mOrgImageTempPath)) {
            FileObjectUtils.deleteFile(mOrgImageTempPath);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToastUtil.cancelToast();
    }

    /**
     * Back is consumed while the holo animation runs. Otherwise the filter id is posted, a discard
     * is logged if nothing was saved, and a visible screen hides itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mHoloAnimationView.isAnimating()) {
            return true;
        }
        onFilterChange();
        if (!mIsSaved) {
            EventLogger.logEvent("camera_preview_discard");
        }
        if (!isHidden()) {
            hideSelf();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the entity is kept; bitmaps are rebuilt from the cache file by
        // restoreInstanceState.
        outState.putSerializable(EXTRA_PICTURE_ENTITY, mPictureEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * The cache file is loaded at display size, so after recreation oriBitmap is that smaller
     * image; a missing file ends the screen.
     */
    private void restoreInstanceState(Bundle data) {
        if (data == null) {
            processFailFinish();
        } else {
            if (FileObjectUtils.isFileExists(mImageCachePath)) {
                oriBitmap = MteImageLoader.loadImageFromFileToNativeBitmap(mImageCachePath, getMaxShowSize());
                initAndShowOrgBitmap();
            } else {
                processFailFinish();
            }
        }
    }

    /**
     * Runs only when no cache exists. The size is min(mMaxPictureSize, long side), so the image is
     * never enlarged. Example: 3000x4000 with mMaxPictureSize 2048 gives 1536x2048; with 5000 the
     * size is 4000 and the result is 3000x4000. The 1:1 ratio always yields a square. The temp
     * bitmap is recycled after writing.
     */
    private void saveCacheImage() {
        ThreadPools.getBackgroundExecutor().execute(() -> {
            if (!FileObjectUtils.isFileExists(mImageCachePath)) {
                NativeBitmap bitmap;

                int max = mMaxPictureSize > Math.max(oriBitmap.getWidth(), oriBitmap.getHeight())
                        ? Math.max(oriBitmap.getWidth(), oriBitmap.getHeight()) : mMaxPictureSize;

                if (mPictureEntity.getCurrentRatio() == PictureEntity.PICTURE_RATIO_1_1) {
                    bitmap = NativeBitmap.createBitmap(max, max);
                } else if (oriBitmap.getHeight() > oriBitmap.getWidth()) {
                    bitmap = NativeBitmap.createBitmap((int) (max * ((float) oriBitmap.getWidth() / oriBitmap.getHeight())), max);
                } else {
                    bitmap = NativeBitmap.createBitmap(max, (int) (max * ((float) oriBitmap.getHeight() / oriBitmap.getWidth())));
                }
                NativeBitmap.drawBitmap(oriBitmap, bitmap);
                MteImageLoader.saveImageToDisk(bitmap, mImageCachePath, 100);
                bitmap.recycle();
            }
        });
    }

    /**
     * Writes oriBitmap to the entity's original-image path and sets EXIF and registers it only if
     * the write succeeds; exceptions are only printed. Setting mSavedOrgPicPath lets later saves
     * see the file exists and skip it.
     */
    private void saveCameraOrgImage() {
        try {
            if (oriBitmap == null) {
                return;
            }
            mSavedOrgPicPath = mPictureEntity.getOriSavePath();
            if (MteImageLoader.saveImageToDisk(oriBitmap, mSavedOrgPicPath, 100)) {
                ExifUtils.setOrientation(mSavedOrgPicPath, 0);
                ExifUtils.setSoftwareTag(mSavedOrgPicPath);
                MediaUtils.insertImage(mSavedOrgPicPath, mActivity);
                MediaUtils.scanFile(mSavedOrgPicPath, mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the filter id and alpha before rendering, so isNeedSave reports false for the same
     * selection afterwards. The source image is chosen in this order: the cache file at full size
     * (-1), then a copy of oriBitmap when both top and bottom are 0, then oriBitmap scaled so its
     * long side equals mMaxPictureSize.
     */
    private void saveEffectImage() {
        if (mSaveFilterInfo == null) {
            mSaveFilterInfo = new SaveFilterInfo();
        }
        mSaveFilterInfo.setAlpha(mSelectedFilterBean.getAlpha());
        mSaveFilterInfo.setFilterId(mSelectedFilterBean.getFilterId());

        NativeBitmap bitmap;
        // -1 loads the cache file with no size limit.
        if (FileObjectUtils.isFileExists(mImageCachePath)) {
            bitmap = MteImageLoader.loadImageFromFileToNativeBitmap(mImageCachePath, -1);
        } else {
            if (mPictureEntity.getTop() == 0 && mPictureEntity.getBottom() == 0) {
                bitmap = oriBitmap.copy();
            } else {
                if (oriBitmap.getHeight() > oriBitmap.getWidth()) {
                    bitmap = NativeBitmap.createBitmap((int) (mMaxPictureSize * ((float) oriBitmap.getWidth() / oriBitmap.getHeight())), mMaxPictureSize);
                } else {
                    bitmap = NativeBitmap.createBitmap(mMaxPictureSize, (int) (mMaxPictureSize * ((float) oriBitmap.getHeight() / oriBitmap.getWidth())));
                }
                NativeBitmap.drawBitmap(oriBitmap, bitmap);
            }
        }
        if (bitmap == null) {
            processFailFinish();
            return;
        }
        CameraRenderView renderView = findBehavior(CameraRenderView.class);
        if (renderView == null) {
            processFailFinish();
            return;
        }
        final NativeBitmap bitmap1 = bitmap;
        // The unfiltered result is discarded. Unlike doSwitchFilter, the filter here gets face
        // data converted from the callback data. Each save writes to a new path, and both the
        // input and the effect bitmaps are recycled after writing.
        renderView.beautyRender(bitmap, (data, mShowBitmapWithoutEffect, mShowEffectBitmap) -> {
            if (mShowBitmapWithoutEffect != null) {
                mShowBitmapWithoutEffect.recycle();
            }
            if (mShowEffectBitmap == null) {
                return;
            }

            if (mSelectedFilterBean != null && mSelectedFilterBean.getFilterId() > 0
                    && mSelectedFilterBean.getAlpha() > 0) {
                FilterEffectProcessor.applyFilter(mShowEffectBitmap,
                        FaceDataConverter.convert(data), mSelectedFilterBean);
            }
            mSavedPicPath = PathUtils.getSavedImagePath();
            MteImageLoader.saveImageToDisk(mShowEffectBitmap, mSavedPicPath, 100);
            bitmap1.recycle();
            mShowEffectBitmap.recycle();
            if (mHasDestroy) {
                FileObjectUtils.deleteFile(mSavedPicPath);
            }
        });
    }

    /**
     * For MTCamera.d_2.a in orientation 0 this passes true to showFullBg, which acts only on
     * false; then the panel is created or shown.
     */
    private void showFilterFragment() {
        if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a
                && mPictureEntity.getScreenOrientation() == 0) {
            showFullBg(true);
        }
        initFilterFragment();
    }

    /**
     * Only false does anything: light icons, white text and transparent bars and root.
     */
    private void showFullBg(boolean needFull) {
        if (!needFull) {
            mBackImageView.setImageResource(R.drawable.ic_back_light);
            mFilterImageView.setImageResource(R.drawable.ic_filters_light);
            tvCancel.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvFilter.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvShare.setTextColor(getResources().getColor(R.color.color_ffffff));
            mShareImageView.setImageResource(R.drawable.ic_share_light);
            mRlBottomBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mRootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Returns if the fragment is detached, as this can run from a posted background callback. An
     * existing panel is found by tag; otherwise one is built for the selected id, the group list,
     * the temp original path and from-tag 3. The listener is set every time so it points at this
     * instance.
     */
    private void initFilterFragment() {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        mCameraFilterFragment = (FilterFragment) getChildFragmentManager()
                .findFragmentByTag(FilterFragment.class.getName());
        if (mCameraFilterFragment == null) {
            FilterFragment.FilterBuilder filterBuilder = new FilterFragment
                    .FilterBuilder(mSelectedFilterBean.getFilterId(), mFilterTypeList);
            filterBuilder.setImagePath(mOrgImageTempPath);
            filterBuilder.setFromTag(3);
            mCameraFilterFragment = filterBuilder.build();
        }
        mCameraFilterFragment.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
            @Override
            public void onFilterSelected(FilterBean info) {
                // Applies the pick and moves the pager to match.
                applyChangeEffect(info);
                setViewPagerIndex();
            }

            @Override
            public void onBeautyValueChanged(int alpha) {
                mTvFilterInfo.setVisibility(View.VISIBLE);
                mTvFilterInfo.setText(FilterFragment.getAlphaTextValue(alpha));
            }

            @Override
            public void onFilterStoreClicked() {
                playFilterInfoDismissAnim();
                if (mSelectedFilterBean != null) {
                    int currentId = mSelectedFilterBean.getFilterId();
                    mSelectedFilterBean = FilterGroupManager.findFilterById(currentId);
                    if (mCurrentAlpha != mSelectedFilterBean.getAlpha()) {
                        mCurrentAlpha = mSelectedFilterBean.getAlpha();
                        doSwitchFilter();
                    }
                }
            }
        });

        // The first time the panel replaces the container's content; later it is shown again, its
        // "more" popup enabled, and reopened if it was open when hidden.
        if (!mCameraFilterFragment.isAdded()) {
            fragmentTransaction.replace(R.id.fl_filters_container, mCameraFilterFragment,
                    FilterFragment.class.getName())
                    .commit();
        } else {
            fragmentTransaction.show(mCameraFilterFragment).commit();
            mCameraFilterFragment.setShowMorePop(true);
            if (isShowFilterMore) {
                mCameraFilterFragment.showFilterMorePopWindow();
            }
        }
    }

    /**
     * Slides the container down; only when the animation ends is the child panel hidden and the
     * popup state saved in isShowFilterMore.
     */
    private void hideFilterFragment() {
        if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a
                && mPictureEntity.getScreenOrientation() == 0) {
            showFullBg(false);
        }
        Animation downAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.down_300);
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCameraFilterFragment != null && !mCameraFilterFragment.isHidden()) {
                    getChildFragmentManager().beginTransaction().hide(mCameraFilterFragment).commit();
                    isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filtersContainer.startAnimation(downAnimation);
    }

    /**
     * When the filter is not purchased, sets the free count for the selected filter's group
     * product to max - 1 if free, else 0, and posts a RangeHolder for the group; then saves.
     * Example: a max of 3 and a free event give 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterChangedEvent event) {
        if (!event.isPurchased()) {
            FilterGroupBean filterGroupBean = mSelectedFilterBean.getGroup();
            PurchaseUtilsKt.setFreeCount(filterGroupBean.productId, event.isFree()
                    ? PurchaseUtilsKt.getMaxFreeCount() - 1 : 0);
            EventBus.getDefault().post(new RangeHolder(filterGroupBean.groupId,
                    PurchaseUtilsKt.getMaxFreeCount() - 1));
        }
        savePhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder filterFlagHolder) {
        // Rebuilds the list and pager views, then moves to the current filter; getSelectedPosition
        // also swaps in the refreshed bean.
        int filterId = mSelectedFilterBean.getFilterId();
        mFilterTypeList = FilterGroupManager.getVisibleGroups();
        mFilterEntities = FilterGroupManager.extractFilters(mFilterTypeList);
        mViewPagerAdapter.setFilterList(mFilterEntities);
        mViewPager.setCurrentItem(getSelectedPosition(filterId));
    }

    /**
     * Returns the index of the filter id and makes that entry the selected bean; with no match it
     * returns 0 and leaves the selection as it was.
     */
    public int getSelectedPosition(int filterId) {
        for (int i = 0; i < mFilterEntities.size(); i++) {
            if (mFilterEntities.get(i).getFilterId() == filterId) {
                mSelectedFilterBean = mFilterEntities.get(i);
                return i;
            }
        }
        return 0;
    }

    /**
     * Filter id and alpha of the image last written by saveEffectImage, compared by isNeedSave.
     */
    private class SaveFilterInfo {
        private int filterId;
        private int alpha;

        public int getAlpha() {
            return alpha;
        }

        public int getFilterId() {
            return filterId;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setFilterId(int filterId) {
            this.filterId = filterId;
        }
    }

    private class FilterPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * With a panel, the swipe is sent to the panel's selection; without one it is applied
         * directly.
         */
        @Override
        public void onPageSelected(int position) {
            if (mCameraFilterFragment != null) {
                mCameraFilterFragment.changeSelectFilter(mFilterEntities.get(position).getFilterId());
            } else {
                applyChangeEffect(mFilterEntities.get(position));
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Pages are identical placeholder views pre-inflated by setFilterList; a tap on a page hides a
     * visible filter panel.
     */
    private class FilterPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mFilterEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The list is only used for its size; getCount reads mFilterEntities, so that field must
         * already hold the same list.
         */
        public void setFilterList(ArrayList<FilterBean> filters) {
            mPagerViews.clear();
            for (int i = 0; i < filters.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.view_filter_scroll, null);
                mPagerViews.add(view);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click listener is set again each time a page is created.
            mPagerViews.get(position).setOnClickListener(view -> {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (mCameraFilterFragment != null
                        && mCameraFilterFragment.isVisible()) {
                    if (mPictureEntity.getCurrentRatio() == MTCamera.d_2.a) {
                        changeUIColor(MTCamera.d_2.a);
                    }
                    hideFilterFragment();
                }
            });
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    public void bindOriBitmap(NativeBitmap oriBitmap) {
        this.oriBitmap = oriBitmap;
    }

    @Override
    public void hideSelf() {
        hideSelf(true);
    }

    /**
     * With needCallback true and a render view present, the host's filter popup is shown and
     * manual rendering resumes; the editor path passes false to skip both.
     */
    public void hideSelf(boolean needCallback) {
        super.hideSelf();
        if (needCallback) {
            CameraRenderView renderView = findBehavior(CameraRenderView.class);
            if (renderView == null) {
                return;
            }
            FilterView filterView = findBehavior(FilterView.class);
            if (filterView != null) {
                filterView.showFilterMorePopWindow();
            }
            renderView.resumeManual();
        }
    }
}
