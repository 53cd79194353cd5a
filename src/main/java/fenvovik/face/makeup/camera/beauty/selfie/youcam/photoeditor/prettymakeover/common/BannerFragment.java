/*
 * Shows one home-page banner inside a pager: either a server advert (material id above
 * NO_MATERIAL_ID) loaded from its material URL, or a built-in membership/default banner (material
 * id equal to NO_MATERIAL_ID) chosen by the device language. newInstance packs the AdvertBean and
 * index into arguments, which onCreate unpacks. onCreateView caches the views, and onViewCreated
 * fills them and wires the click handler. Visibility arrives from setUserVisibleHint, onResume and
 * onPause, which all go through onShownChanged. onShownChanged counts displays, reports
 * impressions and asks AdvertManager to refresh once an advert's display limit is passed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.application.BaseApplication;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppConfigStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.AdvertManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.UrlUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

public class BannerFragment extends Fragment {

    private static final String TAG = "BannerFragment";
    /**
     * Argument key for the pager index; also read back in onCreate.
     */
    private static final String BANNER_INDEX_KEY = "banner_index_tag";
    private static final String LANG_ES = "es";
    private static final String LANG_PT = "pt";
    private static final String LANG_RU = "ru";
    private static final String LANG_HI = "hi";
    private static final String LANG_ZH_HANS = "zh-Hans";
    private static final String LANG_DE = "de";
    private static final String LANG_EN = "en";
    //在首页的index
    private int bannerIndex;
    /**
     * Material id that marks the built-in membership/default banner; any larger id is treated as a
     * server advert with its own picture.
     */
    public static final int NO_MATERIAL_ID = -1;
    private View rootView;
    private ImageView bannerImage;
    private CardView cardContainer;
    private TextView promotedText;
    private ImageView pressedView;

    /**
     * Written by onShownChanged but not read anywhere here.
     */
    private boolean isVisible;//fragment 是否可见
    /**
     * Set true on every visible report and overwritten by setUserVisibleHint; onPause leaves it
     * untouched, so onResume can re-announce a banner that was showing before the pause.
     */
    private boolean hasShown;
    /**
     * True only between onCreateView and the next onShownChanged call, so onResume treats a
     * freshly built view with a visible hint as shown.
     */
    private boolean mInviewready;

    private AdvertBean bannerData;

    /**
     * The AdvertBean goes in as a Serializable under "BannerData"; onCreate reads it back with the
     * same key.
     */
    public static BannerFragment newInstance(AdvertBean data, final int index) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putSerializable("BannerData", data);
        args.putInt(BANNER_INDEX_KEY, index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the language tag to a bundled drawable; "hi", "en" and any unlisted tag fall through to
     * the English drawable.
     */
    private void applyLanguageBanner(String languageTag) {
        switch (languageTag) {
            case LANG_ES: {
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_es);
            }
            break;
            case LANG_ZH_HANS: {
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_ch);
            }
            break;
            case LANG_PT: {
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_pt);
            }
            break;
            case LANG_RU: {
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_ru);
            }
            break;
            case LANG_DE: {
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_de);
            }
            break;
            default:
                ImageLoader.getInstance().loadResource(getContext(), bannerImage, R.drawable.hpb_paid_membership_en);
                break;
        }
    }


    private void updateMembershipBanner() {
        if (bannerData != null && bannerData.getMaterialId() == NO_MATERIAL_ID) {
            if (null == bannerImage) {
                return;
            }
            String language = LanguageUtil.getLanguageTag();
            if ("airbrush://membership".equals(bannerData.getRedirectUrl())) {
                applyLanguageBanner(language);
            } else {
                loadDefaultBanner(language);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bannerData = (AdvertBean) getArguments().getSerializable("BannerData");
            bannerIndex = getArguments().getInt(BANNER_INDEX_KEY);
        }

        // Server adverts are preloaded into the image cache through the application context. A
        // failed preload is only logged, so fragment creation still proceeds.
        if (bannerData != null && bannerData.getMaterialId() > NO_MATERIAL_ID) {
            String url = bannerData.getAdPicture();
            if (!TextUtils.isEmpty(url)) {
                try {
                    ImageLoader.getInstance().preload(BaseApplication.a(), url);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each view is inflated or looked up only when its field is still null, so a recreated
        // view reuses the cached root and children.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_banner_fragment, container, false);
        }
        if (bannerImage == null) {
            bannerImage = rootView.findViewById(R.id.iv_banner);
        }
        if (cardContainer == null) {
            cardContainer = rootView.findViewById(R.id.cv_banner_container);
        }
        if (promotedText == null) {
            promotedText = rootView.findViewById(R.id.tv_banner_promoted);
        }

        if (pressedView == null) {
            pressedView = rootView.findViewById(R.id.pressed_view);
        }

        mInviewready = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bitmap so the detached ImageView stops holding the loaded image.
        bannerImage.setImageResource(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 切换activity 到下一级时。
        if (hasShown) {
            onShownChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on the first resume after the view is built while the page is the visible one, or
        // on any resume after the banner had been shown. Each such call counts as another display
        // in onShownChanged.
        if ((mInviewready && getUserVisibleHint()) || hasShown) {
            onShownChanged(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateMembershipBanner();
        // The material id is stored as a String tag on the image, e.g. "-1" for the built-in
        // banner.
        if (bannerData != null) {
            bannerImage.setTag(String.valueOf(bannerData.getMaterialId()));
        }

        if (bannerData != null && bannerData.getMaterialId() > NO_MATERIAL_ID) {
            if (!TextUtils.isEmpty(bannerData.getAdPicture())) {
                pressedView.setVisibility(View.GONE);
                // Banners with a redirect get a raised card (elevation 10) and banners without one
                // lie flat. A lone visible advert is then forced flat regardless.
                if (TextUtils.isEmpty(bannerData.getRedirectUrl())) {
                    cardContainer.setCardElevation(0);
                } else {
                    cardContainer.setCardElevation(10f);
                }
                if (AdvertManager.getInstance().getVisibleAdverts().size() == 1) {
                    cardContainer.setCardElevation(0);
                }
                // URLs ending in "webp" use displayImage with only a placeholder, and all others
                // use displayImageWithError, which also shows the English default on failure.
                if (bannerData.materialUrl.endsWith("webp")) {
                    ImageLoader.getInstance().displayImage(BaseApplication.a(), bannerImage, bannerData.materialUrl, R.drawable.hpb_default_banner_en);
                } else {
                    ImageLoader.getInstance().displayImageWithError(BaseApplication.a(), bannerImage, bannerData.materialUrl, R.drawable.hpb_default_banner_en, R.drawable.hpb_default_banner_en);
                }
                // INVISIBLE rather than GONE keeps the label's space in the layout when the advert
                // is not sponsored.
                promotedText.setVisibility(bannerData.getSponsored() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        } else if (bannerData != null && bannerData.getMaterialId() == NO_MATERIAL_ID) {
            cardContainer.setCardElevation(0);
        }
        // Attached in every case; the listener itself does nothing unless there is a non-empty
        // redirect.
        cardContainer.setOnClickListener(clickListener);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page logs "homepage_banner_show", and index 2 logs "homepage_banner_3_show"
        // because the name uses index + 1. A negative index logs no show event.
        if (isVisibleToUser && bannerData != null) {
            if (bannerIndex == 0) {
                EventLogger.logEventWithParam("homepage_banner_show", "banner_id", "" + bannerData.getMaterialId());
            } else if (bannerIndex > 0) {
                EventLogger.logEventWithParam("homepage_banner_" + (bannerIndex + 1) + "_show", "banner_id", "" + bannerData.getMaterialId());
            }

            if (TextUtils.equals("membership_displayed_homepage", bannerData.getRedirectUrl())) {
                EventLogger.logEvent("membership_displayed_homepage");
            }
        }
        // Hiding sets hasShown false, so a later onResume will not re-announce this banner unless
        // the view was just rebuilt.
        hasShown = isVisibleToUser;
        onShownChanged(hasShown);
    }

    /**
     * Uses the same language mapping as applyLanguageBanner, but it picks a URL string resource.
     * Nothing loads while the fragment is detached from an activity.
     */
    private void loadDefaultBanner(String language) {
        if (getActivity() != null) {
            String url;
            switch (language) {
                case LANG_ES: {
                    url = getActivity().getString(R.string.hpb_default_es);
                }
                break;
                case LANG_ZH_HANS: {
                    url = getActivity().getString(R.string.hpb_default_ch);
                }
                break;
                case LANG_PT: {
                    url = getActivity().getString(R.string.hpb_default_pt);
                }
                break;
                case LANG_RU: {
                    url = getActivity().getString(R.string.hpb_default_ru);
                }
                break;
                case LANG_DE: {
                    url = getActivity().getString(R.string.hpb_default_de);
                }
                break;
                default:
                    url = getActivity().getString(R.string.hpb_default_en);
                    break;
            }
            ImageLoader.getInstance().displayImageWithError(BaseApplication.a(), bannerImage, url, R.drawable.hpb_default_banner_en, R.drawable.hpb_default_banner_en);
        }
    }

    /**
     * The click report is sent before the fast-click check, so even debounced taps are reported.
     * Navigation needs an attached activity, a non-fast click and a non-empty redirect.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bannerData != null && bannerData.clickReportUrl != null) {
                BusinessUtils.reportAdImpressions(bannerData.clickReportUrl);
            }
            if (getActivity() != null
                    && !FastClickUtil.isFastClick()) {
                if (bannerData != null && !TextUtils.isEmpty(bannerData.getRedirectUrl())) {

                    if (bannerIndex == 0) {
                        EventLogger.logEventWithParam("homepage_banner_click", "banner_id", "" + bannerData.getMaterialId());
                    } else if (bannerIndex > 0) {
                        EventLogger.logEventWithParam("homepage_banner_" + (bannerIndex + 1) + "_click", "banner_id", "" + bannerData.getMaterialId());
                    }

                    if (bannerData.getRedirectUrl().startsWith("airbrush://membership")) {
                        ActivityNavigator.openPayPage(getActivity(), PurchaseInfo.PurchaseType.HOME);
                    } else if (UrlUtil.isInternalLink(bannerData.getRedirectUrl())) {
                        ActivityNavigator.openInternalLink(getActivity(), bannerData.getRedirectUrl());
                    } else {
                        openWebPage(bannerData.getRedirectUrl());
                    }
                }

            }

        }
    };

    private void openWebPage(String url) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebActivity.class);
            // WebActivity receives the target under the "url" extra.
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Only Glide GifDrawables are started, and only when not already running; any other drawable
     * or a null view is ignored.
     */
    public void startDrawableAnimation(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof GifDrawable) {
            GifDrawable GifDrawable = (GifDrawable) imageView.getDrawable();
            if (!GifDrawable.isRunning()) {
                GifDrawable.start();
            }
        }
    }

    public void stopDrawableAnimation(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof GifDrawable) {
            GifDrawable GifDrawable = (GifDrawable) imageView.getDrawable();
            if (GifDrawable.isRunning()) {
                GifDrawable.stop();
                // Besides stopping, marks the drawable not visible.
                GifDrawable.setVisible(false, false);
            }
        }
    }


    /**
     * Both the show and hide paths clear mInviewready, so later resumes rely on hasShown alone.
     * Hiding never resets hasShown here.
     */
    public void onShownChanged(final boolean visible) {
        isVisible = visible;
        mInviewready = false;
        if (visible) {
            hasShown = true;
        }
        if (visible) {
            if (bannerData != null) {
                // 记录展示次数，超过上限后交给广告管理处理
                if (bannerData.getDisplayTimes() > 0) {
                    // The display count is persisted under the material id as a string key,
                    // defaulting to 0. With getDisplayTimes() of 3, the fourth visible call stores
                    // 4, and since 3 < 4 the manager refreshes the visible adverts.
                    int displayCount = AppConfigStore.getInstance().getInt(bannerData.getMaterialId() + "", 0);
                    AppConfigStore.getInstance().putInt(bannerData.getMaterialId() + "", ++displayCount);
                    Logger.e(TAG, "materialId = " + bannerData.getMaterialId() + "  count -1 = ");
                    if (bannerData.getDisplayTimes() < displayCount) {
                        AdvertManager.getInstance().refreshVisibleAdverts();
                    }
                }
                // Sent on every visible call, including adverts with no display limit.
                BusinessUtils.reportAdImpressions(bannerData.impressionReportUrl);
            }
        }
    }
}
