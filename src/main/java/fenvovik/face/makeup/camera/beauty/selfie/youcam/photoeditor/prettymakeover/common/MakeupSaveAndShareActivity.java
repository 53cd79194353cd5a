/*
 * Shows the page reached after a makeup photo is saved. It offers a preview of the saved image
 * (optionally beside the original), buttons to share it to social apps or a system chooser,
 * shortcuts back to camera, edit, album or home, and an ad area. initData reads the intent extras
 * first, because imagePath, mode and modelIndex drive the layout, previews and share handlers that
 * follow. The ad area starts from a cached advert read on a worker thread; when an ad load is
 * reported, showNativeAd swaps the native container for a fetched banner. Each banner showing
 * bumps a per-material display counter that limits later showings. Banner state is shared through
 * currentAdvert, hasReplaceAd and impressionReportUrls, and purchase events arrive over the
 * default EventBus while the page lives.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.j.e_2;
import com.bumptech.glide.request.k.f;
import com.lanvaria.library.common.net.NetUtils;
import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.imageloader.ImageLoader;
import com.lanvaria.library.imageloader.glide.GlideApp;
import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.display.DensityUtils;

import java.io.File;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdIds;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.RemoveAdDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.LeaveSavePageEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.ShareTrackEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppConfigStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.FeatureLab;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.AppUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.UrlUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab.MakeupFeatureLabEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.MainClass;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import app.core.framework.analytics.EventLogger;
public class MakeupSaveAndShareActivity extends BaseFragmentActivity {

    /**
     * Values for the KEY_MODE extra; mode decides where the edit and album shortcuts lead, and
     * MODE_ALBUM also hides the camera and makeup shortcuts in setupLayout.
     */
    public static final int MODE_CAMERA = 1;
    public static final int MODE_ALBUM = 2;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    private static final int MODE_3 = 3;
    private static final int MODE_4 = 4;
    private static final int MODE_5 = 5;
    /**
     * Intent action and extra keys used by the story share attempt in shareToFacebook.
     */
    private static final String ACTION_ADD_TO_STORY = "com.facebook.stories.ADD_TO_STORY";
    private static final String EXTRA_FACEBOOK_APP_ID = "com.facebook.platform.extra.APPLICATION_ID";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String EXTRA_CONTENT_URL = "content_url";
    private static final String SHARE_CONTENT_URL = "https://examplae.com";
    private static final int MAX_DISPLAY_COUNT = 3;
    /**
     * Extra keys read in readIntentExtras; any caller starting this page must put its values under
     * these names.
     */
    public static final String KEY_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    public static final String KEY_ORIGINAL_IMAGE_PATH = "ORIGINAL_IMAGE_PATH";
    public static final String KEY_MODE = "EXTRA_MODE";
    public static final String KEY_MODE_INDEX = "EXTRA_MODE_INDEX";
    public static final String KEY_PHOTO_SIGNATURE = "EXTRA_PHOTO_SIGNATURE";
    public static final String KEY_IS_NATIVE_CACHE = "IS_NATIVE_CACHE";
    public static final boolean DEBUG_MODE = false;
    /**
     * Advert whose links the banner image and button open. loadAds sets it to the last entry it
     * scanned, shown or not, and loadCachedAdvertAsync sets it from a worker thread.
     */
    private AdvertBean currentAdvert;
    int count ;
    @BindView(R.id.ivLab)
    ImageView ivLab;
    @BindView(R.id.iv_lab_guild)
    ImageView ivLabGuild;
    @BindView(R.id.rl_ad_container)
    RelativeLayout rlAdContainer;
    @BindView(R.id.tv_not_now)
    TextView tvNotNOW;
    @BindView(R.id.tv_coachmark_des)
    TextView tvCoachmarkDes;
    @BindView(R.id.rl_feature_lab_guide)
    RelativeLayout rlFeatureLabGuide;
    @BindView(R.id.test_ivLab)
    ImageView mTestIvLab;
    @BindView(R.id.v_bottom_divider)
    View vBottomDivider;


    /**
     * 当前模块
     */
    private int mode= MODE_CAMERA;
    /**
     * -1, the default, means the user's own photo at originalPath; 0 to 3 and 100 pick a bundled
     * model face in loadPreviewImage.
     */
    private int modelIndex;
    private int targetMode= MODE_CAMERA;
    private String imagePath = null;
    private String originalPath = null;
    /**
     * When true, the original is filled from a native cache file rather than loaded as an image
     * file; see loadPreviewImage.
     */
    private boolean nativeCache = false;
    /**
     * Gate checked by showAdvertBanner: the banner replaces the native ad area only once this is
     * true.
     */
    private boolean hasReplaceAd = false;

    @BindView(R.id.card_save)
    FrameLayout mSaveLayout;
    @BindView(R.id.path_card_view)
    CardView mPathLayout;
    @BindView(R.id.photo_card_view)
    FrameLayout mPhotoLayout;
    @BindView(R.id.iv_save)
    ImageView mSaveImage;
    @BindView(R.id.iv_original)
    ImageView mOriginalImage;
    @BindView(R.id.card_ori)
    FrameLayout mOriLayout;
    @BindView(R.id.original_text)
    TextView mOriginalTv;
    @BindView(R.id.ori_stroke)
    ImageView mOriStroke;
    @BindView(R.id.save_stroke)
    ImageView mSaveStroke;
    @BindView(R.id.ori_guideline)
    Guideline mOriGuideline;
    @BindView(R.id.btn_remove_ad)
    Button mBtnRemoveAd;
    @BindView(R.id.ll_ad_container)
    LinearLayout mLlNativeAdContainer;
    @BindView(R.id.rl_sands_container)
    ConstraintLayout mRlSandsContainer;
    @BindView(R.id.iv_sands_content)
    ImageView mIvSandsContent;
    @BindView(R.id.tv_sands_title)
    TextView mTvSandsTitle;
    @BindView(R.id.tv_sands_content)
    TextView mTvSandsContent;
    @BindView(R.id.tv_sands_promoted)
    TextView mTvSandsPromoted;
    @BindView(R.id.tv_sands_button)
    TextView mTvSandsButton;
    @BindView(R.id.fl_line)
    FrameLayout flLine;

    @BindView(R.id.btn_share_to_line)
    ImageView mShareLine;
    @BindView(R.id.btn_share_to_instagram)
    ImageView mShareInstagram;
    @BindView(R.id.btn_share_to_facebook)
    ImageView mShareFacebook;
    @BindView(R.id.btn_share_to_twitter)
    ImageView mShareTwiter;
    /**
     * Impression URLs of the last banner shown, reported again on each onResume.
     */
    private List<String> impressionReportUrls;
    /**
     * Saved-image card size worked out in loadSavePreview and handed on to loadPreviewImage.
     */
    int bannerWidth;
    int bannerHeight;
    /**
     * One Toast shared by every showShareToast call.
     */
    private Toast toast;
    /**
     * Set true in loadAds when a scanned ad entry has subscription status 1.
     */
    private boolean subscriptionActive;
    private boolean featureLabEnabled;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_save_and_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before updatePreviewLayout and the feature lab fetch, which both branch on it;
        // false is the fallback passed for a missing remote value.
        savedOriginalDisplay = AbTestConfig.getConfigBoolean("Saved_Original_display", false);
        // Must come first: setupLayout, the previews and every share handler read imagePath, mode
        // and modelIndex.
        readIntentExtras();
        setupEmptyState();
        setupLayout();
        setupShareButtons();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        loadFeatureLabStatus();
        PurchaseUtilsKt.tryShowGracePeriodDialog(getSupportFragmentManager());
        updatePreviewLayout();
        MainClass.showNativeWithNameView("native_demo", this, "ll_ad_container");
        meraAD = new Meri_Add_Wali_Class(this);
    }

    Meri_Add_Wali_Class meraAD;
    /**
     * Original image from the native cache; kept in a field so onDestroy can recycle it.
     */
    NativeBitmap nativeBitmap;
    @Override
    protected void initWidgets() {
        // The startup dialog shows once: its pending flag is cleared straight after. Pages opened
        // with EXTRA_FROM_MODEL_PHOTO skip it and leave the flag set for a later page.
        if (AppPreferences.isStartupDialogPending(this) && !getIntent().getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
            AppUtil.showStartupDialog(this);
            AppPreferences.setStartupDialogPending(this, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged, including the one from the story share started with request
        // code 0.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
    }

    private boolean isFacebookInstalled() {
        // These package checks gate the matching share; when one returns false the user gets a
        // not-installed toast instead of an intent.
        return AppUtil.isAppInstalled(this, "com.facebook.katana");
    }

    private boolean isInstagramInstalled() {
        return AppUtil.isAppInstalled(this, "com.instagram.android");
    }

    private boolean isTwitterInstalled() {
        return AppUtil.isAppInstalled(this, "com.twitter.android");
    }

    /**
     * One handler serves every listed id; a new button needs its id added to this list and a case
     * in the switch below.
     */
    @OnClick({R.id.btn_share_to_facebook, R.id.ivLab, R.id.iv_lab_guild, R.id.tv_not_now, R.id.test_ivLab, R.id.btn_share_more, R.id.btn_share_to_weibo,
            R.id.btn_share_to_wechat, R.id.btn_share_to_pyq,
            R.id.btn_share_to_twitter, R.id.btn_share_to_instagram, R.id.btn_remove_ad, R.id.iv_sands_content,
            R.id.tv_sands_button, R.id.btn_share_to_line, R.id.btn_to_camera, R.id.rl_home, R.id.btn_to_makeup, R.id.btn_to_album, R.id.rl_cancel})
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so a double tap cannot launch a
        // share or a navigation twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_share_to_line:
                shareToLine();
                // The share is logged whatever the share method did, even for an invalid file or a
                // missing app.
                trackShare("line");
                break;
            case R.id.btn_share_to_pyq:
                shareToWechatMoments();
                trackShare("wechat_moment");
                break;
            case R.id.btn_share_to_wechat:
                shareToWechatChat();
                trackShare("wechat_msg");
                break;
            case R.id.btn_remove_ad:
                EventLogger.logEvent("remove_ads_ss_click");
                showRemoveAdDialog();
                break;
            case R.id.btn_to_album:
                if (0 != 0 && 0 != 0) {
                    EventBus.getDefault().post(new LeaveSavePageEvent());
                    targetMode = MODE_4;
                    break;
                }
                // Posts LeaveSavePageEvent and leaves for the editor in camera mode or the album
                // otherwise.
                finishToEditOrAlbum();
                break;
            case R.id.btn_to_makeup:
                goToEdit();
                break;
            case R.id.btn_to_camera:
                goToCamera();
                break;
            case R.id.test_ivLab:
            case R.id.iv_lab_guild:
            case R.id.ivLab:
                // The first tap opens the welcome page and sets the flag; later taps go straight
                // to the lab editor. The guide overlay is hidden either way.
                if(AppPreferences.getInstance().getBoolean("HAS_ENTER_FEATURE_WELCOME_PAGE", false)){
                    startActivity(new Intent(MakeupSaveAndShareActivity.this, MakeupFeatureLabEditActivity.class));
                }else {
                    AppPreferences.getInstance().putBoolean("HAS_ENTER_FEATURE_WELCOME_PAGE",true);
                    startActivity(new Intent(this, MakeupFeatureLabActivity.class));
                }
                ViewUtils.setVisible(false,rlFeatureLabGuide);
                break;
            case R.id.tv_not_now:
                ViewUtils.setVisible(false,rlFeatureLabGuide);
                break;
            case R.id.btn_share_more:
                shareMore();
                break;

            case R.id.btn_share_to_facebook:
                shareToFacebook();
                trackShare("fb");
                break;
            case R.id.btn_share_to_instagram:
                shareToInstagram();
                trackShare("ins");
                break;
            case R.id.btn_share_to_twitter:
                shareToTwitter();
                trackShare("twitter");
                break;
            case R.id.btn_share_to_weibo:
                shareToWeibo();
                break;
            case R.id.tv_sands_button:
                // Opens the button link when there is one, then reports the click URLs on their
                // own, so a click is reported even when the link is empty.
                if (currentAdvert != null && !TextUtils.isEmpty(currentAdvert.getButtonLink())) {
                    handleAdUrl(currentAdvert.getButtonLink());
                    EventLogger.logEvent("s_feed1_button_click", "banner_id", currentAdvert.getMaterialId() + "");

                }
                if (currentAdvert!=null && currentAdvert.clickReportUrl!=null){
                    BusinessUtils.reportAdImpressions(currentAdvert.clickReportUrl);
                }
                break;
            case R.id.iv_sands_content:
                // Same pattern as the banner button, using the redirect URL and its own event
                // name.
                if (currentAdvert != null && !TextUtils.isEmpty(currentAdvert.getRedirectUrl())) {
                    handleAdUrl(currentAdvert.getRedirectUrl());
                    EventLogger.logEvent("s_feed1_click", "banner_id", currentAdvert.getMaterialId() + "");

                }
                if (currentAdvert!=null && currentAdvert.clickReportUrl!=null){
                    BusinessUtils.reportAdImpressions(currentAdvert.clickReportUrl);
                }
                break;
            case R.id.rl_home:
                goToHome();
                Log.d("I am click","I am click");
                break;
            case R.id.rl_cancel:
                onBackPressed();
                break;
        }
    }

    private void goToHome() {
        // CLEAR_TOP removes the activities above an existing home instance in the task instead of
        // stacking a new home on top.
        Intent intent = new Intent(this, MakeupHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void shareToWechatChat() {
        // Returns silently when the saved file is not valid, before any installed check.
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        if (AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Naming an exact activity skips the system chooser; if that activity is missing,
            // startActivity throws ActivityNotFoundException and a toast follows.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            attachImageToIntent(intent);
            intent.setType(MIME_TYPE_JPEG);
            try {
                startActivity(intent);
            } catch (Exception ignored) {
                // Only ActivityNotFoundException gets a toast; any other failure returns silently,
                // and in both cases onShareSuccess is skipped.
                if (ignored instanceof ActivityNotFoundException) {
                    ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.wechat)));
                }
                return;
            }
            onShareSuccess(R.string.af_share_wechat, R.string.segment_track_selfie_photo_shared_destination_wechat_chat);
        } else {
            ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.wechat)));
        }
    }

    private void shareToWechatMoments() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        if (AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Same flow as the chat share, aimed at the moments activity of the same package.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            attachImageToIntent(intent);
            intent.setType(MIME_TYPE_JPEG);
            try {
                startActivity(intent);
            } catch (Exception ignored) {
                if (ignored instanceof ActivityNotFoundException) {
                    ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.wechat)));
                }
                return;
            }
            onShareSuccess(R.string.af_share_pyq, R.string.segment_track_selfie_photo_shared_destination_wechat_moments);
        } else {
            ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.wechat)));
        }
    }

    private void showRemoveAdDialog() {
        // Only the positive button acts: it logs the unlock and opens the pay page with the
        // save-page remove-ad purchase type. Cancelling just closes the dialog.
        new RemoveAdDialog.RemoveAdDialogBuilder(mActivity)
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_unlock_to_remove_ads_btn_yes, (dialog, which) -> {
                EventLogger.logEvent("remove_ads_ss_unlock");
                ActivityNavigator.openPayPage(mActivity, PurchaseInfo.PurchaseType.SS_REMOVE_AD);
            })
            .create().show();
    }

    private void returnToCamera() {
        // Posts LeaveSavePageEvent before leaving. CLEAR_TOP with SINGLE_TOP brings an existing
        // camera activity forward instead of creating another, then this page finishes.
        EventBus.getDefault().post(new LeaveSavePageEvent());
        Intent intent = new Intent(this, MakeupCameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    boolean savedOriginalDisplay=false;
    private void updatePreviewLayout() {
        // Both previews are hidden first so exactly one ends up visible: the photo card, with the
        // saved image loaded, when savedOriginalDisplay is on, else the saved-path card.
        mPhotoLayout.setVisibility(View.GONE);
        mPathLayout.setVisibility(View.GONE);
        if (savedOriginalDisplay){
            mPhotoLayout.setVisibility(View.VISIBLE);
            loadSavePreview();
        }else {
            mPathLayout.setVisibility(View.VISIBLE);
        }
    }

    private void goToCamera() {
        returnToCamera();
    }

    /**
     * 去编辑
     */
    private void goToEdit() {
        // Acts only in camera mode; in any other mode the tap does nothing. setupLayout also hides
        // rl_to_makeup in album mode.
        if (mode == MODE_CAMERA){
            EventBus.getDefault().post(new LeaveSavePageEvent());
            Intent intent = new Intent(this, MakeupEditActivity.class);
            // This key differs from the EXTRA_FROM_CAMERA key that finishToEditOrAlbum sets.
            intent.putExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        }
    }

    private void readIntentExtras() {
        // Missing extras fall back to no native cache, null paths, MODE_1 (the same value as
        // MODE_CAMERA) and model index -1.
        nativeCache = getIntent().getBooleanExtra(KEY_IS_NATIVE_CACHE, false);
        imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        originalPath = getIntent().getStringExtra(KEY_ORIGINAL_IMAGE_PATH);
        mode = getIntent().getIntExtra(KEY_MODE, MODE_1);
        modelIndex = getIntent().getIntExtra(KEY_MODE_INDEX, -1);
    }

    private void initCommonLibrary() {
        NetUtils.init(this);
    }

    private void loadAds() {
        // Fetches the adverts for the save-page placeholder; the callback picks at most one to
        // show.
        BusinessUtils.fetchAdvertsForGroup(new BaseDataCallback<AdvertInfos>() {
            @Override
            public void onResult(boolean success, String responseText, String errormsg, DataModel<AdvertInfos> data) {
                // A failed fetch leaves the ad area as showNativeAd left it.
                if (success) {
                    AdvertInfos adIfos = data.data;
                    if (adIfos.getAdInfos().size() > 0) {
                        AdvertBean advertInfo;
                        // Entries are scanned in order and the first one under its display limit
                        // is shown. The replaceAd and subscription flags are picked up from every
                        // entry scanned up to that point.
                        for (int i = 0; i < adIfos.getAdInfos().size(); i++) {
                            if (adIfos.getAdInfos().get(i).getReplaceAd() == 1) {
                                hasReplaceAd = true;
                            }
                            if (adIfos.getAdInfos().get(i).getSubscriptionStatus() == 1) {
                                subscriptionActive = true;
                            }
                            advertInfo = adIfos.getAdInfos().get(i);
                            currentAdvert = advertInfo;

                            // A displayTimes of 0 means no limit. Otherwise the stored count
                            // starts at 1 and showAdvertBanner adds 1 per showing: with
                            // displayTimes 3 the banner shows at counts 1, 2 and 3, then stops
                            // once the count reaches 4.
                            if (advertInfo.getDisplayTimes() == 0 || AppConfigStore.getInstance().getDisplayCount(currentAdvert.getMaterialId() + "", 1) <= advertInfo.getDisplayTimes()) {
                                showAdvertBanner(currentAdvert);
                                break;
                            }
                        }
                    }
                }
            }
        }, PurchaseUtilsKt.isAllFree(), AdIds.SSPagePlaceholder);
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.tv_save_path)).setText(imagePath);
        // Sizes below go through scaledSize. On 1080×1920 the span is 1920 − 726 = 1194, so a 140
        // px design button becomes 140 × 1194 / 796 = 210 px.
        int screenWidth = DensityUtils.getScreenWidth(this);
        int screenHeight = DensityUtils.getScreenHeight(this);

        // Each cast must match the view's parent layout in activity_save_and_share; changing a
        // parent type in the XML makes these casts throw ClassCastException.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.rl_save_success_path).getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) scaledSize(45,screenWidth,screenHeight);
        findViewById(R.id.rl_save_success_path).setLayoutParams(layoutParams);

        TextView save_Success = (TextView) findViewById(R.id.tv_share_to);
        // Text sizes use the same scaling and then pass through DensityUtils.scaleTextSize.
        save_Success.setTextSize(DensityUtils.scaleTextSize(scaledSize(32,screenWidth,screenHeight)));

        save_Success = (TextView) findViewById(R.id.tv_save_success);
        save_Success.setTextSize(DensityUtils.scaleTextSize(scaledSize(32,screenWidth,screenHeight)));

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.rl_title).getLayoutParams();
        layoutParams.height = (int) scaledSize(98,screenWidth,screenHeight);
        findViewById(R.id.rl_title).setLayoutParams(layoutParams);

        layoutParams = findViewById(R.id.rl_next_photo).getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = (int) scaledSize(50,screenWidth,screenHeight);
        findViewById(R.id.rl_next_photo).setLayoutParams(layoutParams);

        layoutParams = findViewById(R.id.rl_share_to).getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = (int) scaledSize(64,screenWidth,screenHeight);
        findViewById(R.id.rl_share_to).setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_camera).getLayoutParams();
        layoutParams.height = (int) scaledSize(140,screenWidth,screenHeight);
        // Width copies height so the shortcut buttons stay square.
        layoutParams.width = layoutParams.height;
        findViewById(R.id.btn_to_camera).setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_album).getLayoutParams();
        layoutParams.height = (int) scaledSize(140,screenWidth,screenHeight);
        layoutParams.width = layoutParams.height;
        findViewById(R.id.btn_to_album).setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.btn_to_makeup).getLayoutParams();
        layoutParams.height = (int) scaledSize(140,screenWidth,screenHeight);
        layoutParams.width = layoutParams.height;
        findViewById(R.id.btn_to_makeup).setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.rl_save_share).getLayoutParams();
        layoutParams.height = (int) scaledSize(84,screenWidth,screenHeight);
        findViewById(R.id.rl_save_share).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) mLlNativeAdContainer.getLayoutParams();
        // The ad container height is 484/720 of the screen width; for example, a 720 px wide
        // screen gives 484 px.
        layoutParams.height = (int) (484f * screenWidth / 720);
        mLlNativeAdContainer.setLayoutParams(layoutParams);
        // The padding centres the ad content, whose width is derived from this container height.
        int distance = (int) calcHorizontalOffset(layoutParams.height);
        findViewById(R.id.rl_ad_container).setPadding(distance, 0, distance, 0);

        layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.rl_sands_container).getLayoutParams();
        // Three quarters of the screen height; a 1280 px screen gives 960 px.
        layoutParams.height = screenHeight * 3 / 4;
        findViewById(R.id.rl_sands_container).setLayoutParams(layoutParams);

        // The cached-banner check runs on a worker thread after the sizes above are applied.
        loadCachedAdvertAsync();
        // Album mode hides the camera and makeup shortcuts and swaps the prompt text.
        if (mode == MODE_ALBUM) {
            findViewById(R.id.rl_to_camera).setVisibility(View.GONE);
            findViewById(R.id.rl_to_makeup).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_beauty_photo)).setText(R.string.beauty_another);
        }
    }

    // Scales a size from the 796 px design space to the current screen
    private float scaledSize(int designSize, int screenWidth, int screenHeight) {
        // The result is positive only when screenHeight exceeds about 0.672 of screenWidth. For
        // example, on 720×1280 the span is 1280 − 484 = 796, so a design size of 45 stays 45.
        return designSize / 796F * (screenHeight - screenWidth * 0.6722222f);
    }

    private void loadCachedAdvertAsync() {
        // The file read stays off the main thread; showAdvertBanner and refreshAdState each move
        // back to the UI thread themselves.
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdvertBean cached = loadCachedAdvert();
                // Same display-limit rule as loadAds; a qualifying cached advert sets hasReplaceAd
                // so showAdvertBanner's gate lets it through.
                if (cached != null && (cached.getDisplayTimes() == 0 || AppConfigStore.getInstance().getDisplayCount(cached.getMaterialId() + "", 1) <= cached.getDisplayTimes())) {
                    hasReplaceAd = true;
                    currentAdvert = cached;
                    showAdvertBanner(cached);
                }
                // refreshAdState runs on the UI thread whether or not a cached banner was found.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdState();
                    }
                });
            }
        });
    }

    /**
     * Called from SaveShareAdCallback.onAdLoaded. It hides the native container and remove-ad
     * button, shows the logo, and sets hasReplaceAd before loadAds so a fetched banner passes
     * showAdvertBanner's gate.
     */
    final void showNativeAd() {
        ViewUtils.setVisible(false, mLlNativeAdContainer, mBtnRemoveAd);
        findViewById(R.id.iv_ab_logo).setVisibility(View.VISIBLE);
        hasReplaceAd = true;
        loadAds();
    }

    private void setupEmptyState() {
    }

    private void refreshAdState() {
    }

    private void loadSavePreview() {
        // Sizes the saved-image card from the received bitmap's aspect ratio, shows the bitmap,
        // then lays out the original beside it.
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        GlideApp.with(this).b().a(imagePath).b(new e_2<Bitmap>() {
            @Override
            public void a(@NonNull Bitmap resource, @Nullable f<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Landscape images get 90% of the screen width, others 48%, and the height is then
                // capped at that 90% size. With screenWidth 1000, a 2000×1000 image gives 900×450;
                // a 1000×2000 image gives 480×960, capped to 900 high and 450 wide.
                int size = (int) (screenWidth * 0.9);
                int size1 = (int) (screenWidth * 0.48);
                if (width>height){
                    bannerWidth = size;
                    bannerHeight = bannerWidth * height / width;
                }else {
                    bannerWidth = size1;
                    bannerHeight = bannerWidth * height / width;
                }
                if (bannerHeight>size){
                    bannerHeight = size;
                    bannerWidth = bannerHeight * width / height;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSaveLayout.getLayoutParams();
                params.width = bannerWidth;
                params.height = bannerHeight;
                mSaveLayout.setLayoutParams(params);
                mSaveImage.setImageBitmap(resource);
                // Posted so the original is placed after the new card size is applied, since
                // loadPreviewImage positions it relative to this card.
                mSaveImage.post(()-> loadPreviewImage(bannerWidth,bannerHeight));
            }

            @Override
            public void b(@Nullable Drawable placeholder) {
            }
        });
    }

    private AdvertBean loadCachedAdvert() {
        AdvertBean cachedBean = null;
        // Reads a serialized AdvertBean from the app's files directory. Any read or cast failure
        // is printed and treated as no cache, so null means nothing usable.
        String cachedPath = FileUtils.getDirPath("files") + "SsAdvertBean";
        try {
            Object object = FileObjectUtils.readObject(cachedPath);
            cachedBean = (AdvertBean) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cachedBean != null){
            return cachedBean;
        }
        return null;
    }

    private void loadFeatureLabStatus() {
        // The guide is shown only on a successful response whose lab is open; the view change is
        // posted with runOnUiThread.
        BusinessUtils.fetchFeatureLab(new BaseDataCallback<FeatureLab>() {
            @Override
            public void onResult(boolean success, String responseText, String errormsg, DataModel<FeatureLab> data) {
                if (success) {
                    FeatureLab featureLab = data.data;
                    if (featureLab != null && featureLab.isFeatureLabOpen()) {
                        runOnUiThread(() -> showFeatureLabGuide(true));
                    }
                }
            }
        });
    }

    private void showFeatureLabGuide(boolean autoCheck) {
        // In saved-original mode only the test icon appears, with no coach mark. Otherwise the
        // regular icon appears, and with autoCheck set and the guide not yet seen, the coach mark
        // is aligned to it.
        if (savedOriginalDisplay){
            ViewUtils.setVisible(true,mTestIvLab);
        }else {
            ViewUtils.setVisible(true,ivLab);
            if (autoCheck && AppPreferences.getInstance().getBoolean("feature_lab_guide_showed", false)==false) {
                // Waits for a layout pass because the icon's screen position is known only after
                // layout.
                ivLab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the alignment and the saved flag happen on the first
                        // layout pass only.
                        ivLab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] mLearn = new int[2];
                        ivLab.getLocationOnScreen(mLearn);
                        ViewGroup.LayoutParams layoutParams = ivLabGuild.getLayoutParams();
                        ((RelativeLayout.LayoutParams)layoutParams).topMargin = mLearn[1];
                        ivLabGuild.requestLayout();
                        layoutParams = flLine.getLayoutParams();
                        ((RelativeLayout.LayoutParams)layoutParams).topMargin = mLearn[1] + ivLab.getHeight()/2;
                        flLine.requestLayout();
                        ViewUtils.setVisible(true,rlFeatureLabGuide);
                        // Stored so later visits skip the coach mark.
                        AppPreferences.getInstance().putBoolean("feature_lab_guide_showed", true);
                    }
                });
            }
        }
    }

    private void setupShareButtons() {
        // Share icons depend on language: ZH and KO show line, instagram and facebook; JA shows
        // line, twitter and instagram; any other shows instagram, facebook and twitter. Buttons
        // not set here keep their layout visibility.
        LanguageUtil.AirBrushLanguage language = LanguageUtil.getAirBrushLanguage();
        if (LanguageUtil.AirBrushLanguage.ZH.equals(language)){
            mShareLine.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
        }else if (LanguageUtil.AirBrushLanguage.JA.equals(language)){
            mShareLine.setVisibility(View.VISIBLE);
            mShareTwiter.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
        }else if (LanguageUtil.AirBrushLanguage.KO.equals(language)){
            mShareLine.setVisibility(View.VISIBLE);
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
        }else {
            mShareInstagram.setVisibility(View.VISIBLE);
            mShareFacebook.setVisibility(View.VISIBLE);
            mShareTwiter.setVisibility(View.VISIBLE);
        }


    }

    private void shareToFacebook() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        // Tries the story intent first. Any exception falls back to a plain send to the same
        // package, and onShareSuccess runs after either path launches.
        if (isFacebookInstalled()) {
            try {
                Intent intent = new Intent(ACTION_ADD_TO_STORY);
                Uri uri;
                // From API 24, file URIs cannot be passed to other apps, so a FileProvider content
                // URI is used; the authority must match the provider declared for this package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath));
                } else {
                    uri = Uri.fromFile(new File(imagePath));
                }
                intent.putExtra(EXTRA_FACEBOOK_APP_ID, "YOUR_FACEBOOK_APP_ID");
                intent.putExtra(EXTRA_CONTENT_URL, SHARE_CONTENT_URL);
                intent.setDataAndType(uri, "image/jpeg");
                // setFlags replaces any earlier flags; the grant lets the receiving app read the
                // content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 0; its result only reaches the logging in onActivityResult.
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage("com.facebook.katana");
                attachImageToIntent(intent);
                intent.setType(MIME_TYPE_JPEG);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                    if (ignored instanceof ActivityNotFoundException) {
                        showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
                    }
                    return;
                }
            }
            onShareSuccess(R.string.af_share_facebook, R.string.segment_track_selfie_photo_shared_destination_facebook);
        } else {
            showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
        }
    }

    private void shareToInstagram() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        if (isInstagramInstalled()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // setPackage limits delivery to that app without naming an activity, so the app's own
            // send target receives it.
            intent.setPackage("com.instagram.android");
            attachImageToIntent(intent);
            intent.setType(MIME_TYPE_JPEG);
            try {
                startActivity(intent);
            } catch (Exception ignored) {
                if (ignored instanceof ActivityNotFoundException) {
                    showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
                }
                return;
            }
            onShareSuccess(R.string.af_share_instagram, R.string.segment_track_selfie_photo_shared_destination_instagram);
        } else {
            showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
        }
    }

    private void shareToTwitter() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        if (isTwitterInstalled()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");
            attachImageToIntent(intent);
            intent.setType(MIME_TYPE_JPEG);
            try {
                startActivity(intent);
            } catch (Exception ignored) {
                if (ignored instanceof ActivityNotFoundException) {
                    showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
                }
                return;
            }
            onShareSuccess(R.string.af_share_twitter, R.string.segment_track_selfie_photo_shared_destination_twitter);
        } else {
            showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
        }
    }

    /**
     * No installed check is made; the chooser lists every image receiver. onShareSuccess runs as
     * soon as the chooser opens, whether or not a target is picked.
     */
    private void shareMore() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        attachImageToIntent(intent);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
        onShareSuccess(R.string.af_share_more, R.string.segment_track_selfie_photo_shared_destination_more);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // nativeBitmap is set only by the native-cache branch of loadPreviewImage, hence the null
        // check.
        if(nativeBitmap != null) {
            nativeBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Delivered on the main thread; only the all-IAP purchase type refreshes the ad state.
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            refreshAdState();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        count++;
        Log.e("AdsUtils", "count show more app: " + count);
        if (count == 1) {
            count = 0;
        }
        // Reports the current banner's impressions again each time the page resumes after a banner
        // was shown.
        if (impressionReportUrls!=null){
            BusinessUtils.reportAdImpressions(impressionReportUrls);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showShareToast(String msg) {
        // One Toast is reused, so a new message replaces the text of the current toast instead of
        // queueing another.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    private void handleAdUrl(String url) {
        // Three routes: the membership scheme opens the feed pay page, a URL that passes
        // UrlUtil.isValidUrl goes to ActivityNavigator.openUrl, and anything else loads in
        // WebActivity.
        if (url.startsWith("airbrush://membership")) {
            ActivityNavigator.openPayPage(this, PurchaseInfo.PurchaseType.FEED);
        } else if (UrlUtil.isValidUrl(url)) {
            ActivityNavigator.openUrl(this, url);
        } else {
            openWebPage(url);
        }
    }

    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void onShareSuccess(int trackId, int segmentTrackId) {
        // Posts a ShareTrackEvent, then shows the pending startup dialog under the same rule as
        // initWidgets, and logs saved_shared.
        EventBus.getDefault().post(new ShareTrackEvent(R.string.segment_track_selfie_photo_save_mode_share_save_auto, segmentTrackId));
        if (AppPreferences.isStartupDialogPending(this) && !getIntent().getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
            AppUtil.showStartupDialog(this);
            AppPreferences.setStartupDialogPending(this, false);
        }
        EventLogger.logEvent("saved_shared");
    }

    private void openEditOrAlbum() {
        // Same routing as finishToEditOrAlbum, but without posting LeaveSavePageEvent.
        if (mode == MODE_CAMERA) {
            // back to MakeupEditActivity
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_CAMERA", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MakeupAlbumActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void finishToEditOrAlbum() {

        // LeaveSavePageEvent is posted before the next page starts. Camera mode reopens the editor
        // with the saved path, other modes open the album, and this page finishes either way.
        EventBus.getDefault().post(new LeaveSavePageEvent());
        if (mode == MODE_CAMERA) {
            // back to MakeupEditActivity
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_CAMERA", true);
            intent.putExtra("EXTRA_PATH", imagePath);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MakeupAlbumActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 微博分享
     */
    public void shareToWeibo() {

        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        // The intent is built before a package is chosen: the first package name is tried, then
        // the second. With neither installed, a long toast is shown and nothing launches.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        attachImageToIntent(intent);
        intent.setType("image/jpeg");
        if (AppUtil.isAppInstalled(this, "com.sina.weibo")) {
            intent.setPackage("com.sina.weibo");

        } else if (AppUtil.isAppInstalled(this, "com.sina.weibog3")) {
            intent.setPackage("com.sina.weibog3");
        } else {
            ToastUtil.showLongToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.weibo)));
            return;
        }
        try {
            startActivity(intent);
        } catch (Exception ignored) {
            if (ignored instanceof ActivityNotFoundException) {
                showShareToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.weibo)));
            }
            return;
        }
        onShareSuccess(R.string.af_share_weibo, R.string.segment_track_selfie_photo_shared_destination_weibo);
    }

    private void shareToLine() {
        if (!FileObjectUtils.isFileValid(imagePath)) {
            return;
        }
        if (AppUtil.isAppInstalled(this, "jp.naver.line.android")) {
            // Puts the raw file path inside a custom-scheme URI opened with ACTION_VIEW; no stream
            // extra or FileProvider URI is built here.
            Uri url = Uri.parse("line://msg/image/" + imagePath);
            Intent line = new Intent(Intent.ACTION_VIEW, url);
            try {
                startActivity(line);
            } catch (Exception ignored) {
                if (ignored instanceof ActivityNotFoundException) {
                    ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.line)));
                }
                return;
            }
            onShareSuccess(R.string.af_share_line, R.string.segment_track_selfie_photo_shared_destination_line);
        } else {
            ToastUtil.showToast(this, String.format(getString(R.string.share_app_not_installed), getString(R.string.line)));
        }
    }

    private void trackShare(String destination) {
        // Camera mode logs camera_preview_share and other modes log s_feed_top_share, each tagged
        // with the destination.
        String action_id = mode == MODE_CAMERA ? "camera_preview_share" : "s_feed_top_share";
        EventLogger.logEvent(action_id, "share_to", destination);
    }

    // Side padding that centres the ad content inside the container of the given height
    private float calcHorizontalOffset(int height) {
        // The 344 factors cancel, leaving (screenWidth − height × 658 / 484) / 2; a 720 px screen
        // with height 484 gives (720 − 658) / 2 = 31 px each side.
        return (DensityUtils.getScreenWidthPixels() - (height * 344f / 484f) * 658f / 344f) / 2;
    }

    private void loadPreviewImage(int width, int height) {
        // width and height are the saved card size. Every branch ends in layoutOriginalPreview,
        // and a modelIndex other than -1, 0 to 3 or 100 shows no original.
        switch (modelIndex) {
            case -1: {
                if (nativeCache) { //原图的处理
                    // A 1×1 native bitmap is handed to CacheUtil.cache2image with originalPath;
                    // the preview is laid out only when that call returns true.
                    nativeBitmap = NativeBitmap.createBitmap(1, 1);
                    boolean result1 = CacheUtil.cache2image(originalPath, nativeBitmap);
                    if (result1) {
                        layoutOriginalPreview(width, height, nativeBitmap.getImage());
                    }
                } else {
                    com.bumptech.glide.request.a_2<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();
                    File file = new File(originalPath);
                    // The file's last-modified time goes into the request options only when the
                    // file exists.
                    if (file.exists()) {
                        options.a(new com.bumptech.glide.q.e_2(Long.valueOf(file.lastModified())));
                    }
                    final int resolution = ImageConfig.getPictureQualitySize(this);
                    GlideApp.with(this)
                        .b()
                        .a(originalPath)
                        .a(options)
                        .b(new e_2<Bitmap>(resolution, resolution) {
                            @Override
                            public void a(@NonNull Bitmap resource, @Nullable f<? super Bitmap> transition) {
                                layoutOriginalPreview(width, height, resource);
                            }

                            @Override
                            public void b(@Nullable Drawable placeholder) {
                            }
                        });
                }


                break;
            }
            case 0: {
                // Model photos come from bundled drawables; decodeResource returns null on
                // failure, which skips the preview.
                Bitmap recommend = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_0);
                if (recommend != null) {
                    layoutOriginalPreview(width, height, recommend);
                }
                break;
            }
            case 1: {
                Bitmap recommend = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_1);
                if (recommend != null) {
                    layoutOriginalPreview(width, height, recommend);
                }
                break;
            }
            case 2: {
                Bitmap recommend = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_2);
                if (recommend != null) {
                    layoutOriginalPreview(width, height, recommend);
                }
                break;
            }
            case 3: {
                Bitmap recommend = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_3);
                if (recommend != null) {
                    layoutOriginalPreview(width, height, recommend);
                }
                break;
            }
            case 100:
                Bitmap recommend = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.model_face_guide);
                if (recommend != null) {
                    layoutOriginalPreview(width, height, recommend);
                }
            break;
        }
    }

    private void layoutOriginalPreview(int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // distance starts as the saved card's side margin and ends as the original card's left
        // offset.
        int distance = (screenWidth - width) / 2;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int finalWidth;
        int finalHeight;
        // A wide card places a short original on its margin: 0.4 of the card height for wide
        // bitmaps, 0.6 for tall ones. A tall card gives the original's long side half the card
        // height and shifts it left by half its width.
        if (width >= height) {
            if (bmpWidth >= bmpHeight) {
                finalHeight = (int) (0.4 * height);
                finalWidth = bmpWidth * finalHeight / bmpHeight;
            } else {
                finalHeight = (int) (0.6 * height);
                finalWidth = bmpWidth * finalHeight / bmpHeight;
            }
        } else {
            if (bmpWidth >= bmpHeight) {
                finalWidth = (int) (0.5 * height);
                finalHeight = bmpHeight * finalWidth / bmpWidth;
            } else {
                finalHeight = (int) (0.5 * height);
                finalWidth = bmpWidth * finalHeight / bmpHeight;
            }
            // Example: on a 1000 px screen a 450×900 card leaves a 275 px margin; a 1000×2000
            // bitmap becomes 225×450, and the offset becomes 275 − 112 = 163.
            distance = distance - finalWidth / 2;
        }
        // An offset pushed to or past the left edge falls back to the card margin.
        if (distance <= 0) {
            distance = (screenWidth - width) / 2;
        }
        // Keeps the original inside the screen's right edge by narrowing it, with the height
        // recomputed to keep the aspect ratio.
        if (finalWidth + distance > screenWidth) {
            finalWidth = screenWidth - distance; // 做出边界限制
            finalHeight = bmpHeight * finalWidth / bmpWidth;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mOriLayout.getLayoutParams();
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mOriGuideline.getLayoutParams();
        // The offset is stored on the guideline's params before the card is resized.
        layoutParams1.a = distance;
        mOriGuideline.setLayoutParams(layoutParams1);
        // Nested posts apply the guideline, then the card size, then visibility and bitmap on
        // later main-thread turns, so both cards appear only after the original is placed.
        mOriGuideline.post(() -> {
            mOriLayout.setLayoutParams(layoutParams);
            mOriLayout.post(() -> {
                mSaveLayout.setVisibility(View.VISIBLE);
                mOriLayout.setVisibility(View.VISIBLE);
                mOriginalImage.setImageBitmap(bitmap);
            });
        });
    }

    private void attachImageToIntent(Intent intent) {
        // Callers check imagePath before calling. From API 24 a FileProvider content URI with a
        // read grant is attached; older releases get a plain file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath)));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
    }



    private void showAdvertBanner(AdvertBean advert) {
        // The work is posted to the UI thread because one caller runs on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasReplaceAd && advert != null) {
                    findViewById(R.id.iv_ab_logo).setVisibility(View.GONE);
                    mLlNativeAdContainer.setVisibility(View.GONE);
                    mBtnRemoveAd.setVisibility(View.GONE);

                    mRlSandsContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(advert.getAdPicture())) {
                        ImageLoader.getInstance().loadImage(BaseApplication.getApplication(), mIvSandsContent, advert.getAdPicture(), R.drawable.sands_default,
                            R.drawable.sands_default);
                    }
                    EventLogger.logEvent("s_feed1_show", "banner_id", advert.getMaterialId() + "");

                    // This variable holds the display count, not a material id; the stored count
                    // it increments is what loadAds and the cached path compare against
                    // displayTimes.
                    int materialId = AppConfigStore.getInstance().getDisplayCount(advert.getMaterialId() + "", 1);
                    AppConfigStore.getInstance().setDisplayCount(advert.getMaterialId() + "", materialId + 1);
                    if (!TextUtils.isEmpty(advert.getTitle())) {
                        mTvSandsTitle.setText(advert.getTitle());
                    }
                    if (!TextUtils.isEmpty(advert.getMessage()))
                        mTvSandsContent.setText(advert.getMessage());
                    if (!TextUtils.isEmpty(advert.getButtonText())) {
                        mTvSandsButton.setText(advert.getButtonText());
                    }
                    // A sponsored value of 1 shows the promoted label; any other value hides it.
                    mTvSandsPromoted.setVisibility(advert.getSponsored() == 1 ? View.VISIBLE : View.GONE);

                    // Stored so onResume can report the same impressions again.
                    impressionReportUrls = advert.impressionReportUrl;
                    BusinessUtils.reportAdImpressions(advert.impressionReportUrl);
                }
            }
        });
    }
}
