/*
 * Shows one filter pack as a centred dialog card. The card has a preview pager of the pack's
 * filters, its name and description, and a download or use control that depends on the pack's
 * type, subscription state and download state. The pack arrives as a parcelable bean in the
 * arguments written by show. EventBus events update the bean's loading fields and re-render
 * through refreshUi, which calls applyLockState. The fragment is registered from onCreate to
 * onDestroy. Choosing "use" dismisses the card and posts an IndexHolder carrying the id of the
 * filter on the current page.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.ShadowViewHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterStoreBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.GroupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.IndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterLoadingView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterPagerIndicator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterPreviewAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import app.core.framework.analytics.EventLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, for the close icon only, and as the indicator's page listener,
 * which keeps the filter name label in step with the pager.
 */
public class FilterStoreCardFragment extends DialogFragment implements View.OnClickListener, FilterPagerIndicator.OnPageSelectedListener {

    private static final String FRAGMENT_TAG = "FilterStoreCardFragment";

    private static final String BEAN_ARG_KEY = "FILER_STORE_BEAN_TAG";

    private ImageView closeIv;
    private ImageView purchaseIv;
    private TextView descriptionTv;
    private TextView groupNameTv;
    private TextView unlockTv;
    private LinearLayout premiumLayout;
    private Button unlockBtn;
    private TextView nameTv;
    private TextView statusTv;
    private FilterLoadingView unlockLoadingView;
    private FilterLoadingView loadingView;
    private FilterPagerIndicator pagerIndicator;
    private FilterPreviewAdapter pagerAdapter;

    /**
     * State shared by the event handlers, the click lambdas and every render: showLoading and
     * loadingProgress are written here by GroupHolder events and by download taps, then read back
     * by applyLockState and updateUnlockState.
     */
    FilterStoreBean storeBean;

    /**
     * Set only by the close click; after that refreshUi ignores events that still arrive before
     * onDestroy unregisters the fragment.
     */
    private boolean dismissedByUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the three onMessageEvent handlers receive
        // events only for this span of the lifecycle.
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, and DialogFragment
        // sets that content from the view returned here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_filter_store_card_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * Precondition: the arguments from show must hold the bean, because initViews dereferences
     * storeBean without a null check; without arguments the field stays null.
     */
    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            storeBean = getArguments().getParcelable(BEAN_ARG_KEY);
        }
    }

    private void initViews(View view) {
        closeIv = (ImageView) view.findViewById(R.id.filter_store_card_close_iv);
        purchaseIv = (ImageView) view.findViewById(R.id.filter_store_card_purchase_iv);
        ShadowViewHelper.applyShadow(purchaseIv,0,
                Color.parseColor("#3d000000"),6,
                0,0);
        descriptionTv = (TextView) view.findViewById(R.id.filter_store_card_description_tv);
        groupNameTv = (TextView) view.findViewById(R.id.filter_store_card_group_name_tv);
        groupNameTv.setText(storeBean.name);
        unlockTv = (TextView) view.findViewById(R.id.filter_store_card_unlock_tv);
        premiumLayout = (LinearLayout) view.findViewById(R.id.filter_store_card_premium_ll);
        unlockBtn = (Button) view.findViewById(R.id.filter_store_card_unlock_btn);
        nameTv = (TextView) view.findViewById(R.id.filter_store_card_name_tv);
        statusTv = (TextView) view.findViewById(R.id.filter_store_card_status_tv);
        unlockLoadingView = (FilterLoadingView) view.findViewById(R.id.filter_store_card_unlock_loading_view);
        loadingView = (FilterLoadingView) view.findViewById(R.id.filter_store_card_loading_view);
        pagerIndicator = (FilterPagerIndicator) view.findViewById(R.id.filter_store_card_pager_ndicator);
        // The preview adapter is built from the bean's filter list, which show guarantees is
        // non-null and non-empty.
        pagerAdapter = new FilterPreviewAdapter(storeBean.filterList, getContext());
        pagerIndicator.setOnPageSelectedListener(this);
        pagerIndicator.setPagerAdapter(pagerAdapter);
        // TextUtils.isEmpty covers both null and "", so in either case the description row is
        // removed from the layout rather than shown blank.
        if (!TextUtils.isEmpty(storeBean.description)) {
            descriptionTv.setText(storeBean.description);
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }
        closeIv.setOnClickListener(this);
        // true only on this first render, so the "locked detail viewed" event is logged once per
        // card; every later refresh passes false.
        applyLockState(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the width is forced to fill the screen; the height stays as the dialog's current
        // attributes give it.
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);
        // The transparent drawable replaces the default dialog frame, so only the inflated card
        // layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder holder) {
        // A FlagHolder re-renders only when its flag is true; false flags are ignored.
        if (holder.getFlag()) {
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupHolder holder) {
        FilterGroup group = holder.getGroup();
        // Progress is applied only to the pack this card shows. For example, a group with packId 7
        // and progress 40 updates a card for pack 7, while every other card ignores it.
        if (group != null && storeBean != null && storeBean.packId == group.getPackId()) {
            storeBean.showLoading = group.isShowLoading();
            storeBean.loadingProgress = group.getLoadingProgress();
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Any purchase event re-renders, which re-evaluates isSubscribedOrFree, so a finished
        // subscription moves the card from the locked layout to the unlocked one.
        refreshUi();
    }

    final void refreshUi() {
        // Guards every event-driven render: after a close click, or once the fragment is detached,
        // no views are touched.
        if (dismissedByUser || !isAdded()) {
            return;
        }
        applyLockState(false);
    }

    /**
     * Only type 1 packs can show the locked layout, and they switch to updateUnlockState once
     * isSubscribedOrFree(productId) holds; any other type goes straight there.
     */
    private void applyLockState(boolean firstTime) {
        // Reset on every render because the downloading branch of updateUnlockState swaps in
        // another background, and later states must start from the default.
        unlockBtn.setBackgroundResource(R.drawable.round_btn_24_ff813c_bg);
        if (storeBean.type == 1) {
            if (PurchaseUtilsKt.isSubscribedOrFree(storeBean.productId)) {
                updateUnlockState();
                purchaseIv.setImageResource(R.drawable.badge_iap_unlocked_large);
            } else {
                // While locked, the big button opens the pay page, logs the prompt and records
                // this pack with the config manager as the one the user tried to subscribe for.
                unlockBtn.setOnClickListener(view -> {
                    ActivityNavigator.openPayPage(getActivity(), PurchaseInfo.PurchaseType.FILTER_STORE);
                    if (storeBean != null) {
                        EventLogger.logEvent("filterlist_subscribe", "filter_pack_id", storeBean.packId + "");
                        FilterConfigManager.INSTANCE.recordSubscribePack(storeBean.packId);
                    }
                    EventLogger.logEvent("filterlist_purchase_prompt", "filter_pack_id", storeBean.packId + "");
                });
                loadingView.setVisibility(View.GONE);
                // Cleared first so that a use or download listener left by an earlier render does
                // not stay active in the downloading state, which sets none.
                statusTv.setOnClickListener(null);
                // For a locked pack the underlined status link carries the action: "use" when
                // downloaded, progress while loading, and "download" otherwise.
                if (FilterConfigManager.INSTANCE.isPackDownloaded(storeBean.packId)) {
                    statusTv.setOnClickListener(v -> useFilter(getCurrentFilterId()));

                    setStatusText(getString(R.string.filtercollection_use_button));
                } else if (storeBean.showLoading) {
                    setStatusText(getString(R.string.action_downloading));
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setProgress(storeBean.loadingProgress);
                } else {
                    statusTv.setOnClickListener(view -> {
                        // The state flips and re-renders before the download starts, so the link
                        // immediately enters the downloading branch with no listener and a second
                        // tap cannot start another download.
                        storeBean.showLoading = true;
                        refreshUi();
                        FilterConfigManager.INSTANCE.downloadFilterGroup(storeBean.packId,
                                new FilterStoreCardDownloadListener(this));
                        reportDownloadEvent();
                    });

                    setStatusText(getString(R.string.filtercollection_details_premium_download));
                }
                if (firstTime && storeBean != null) {
                    // Logged only on the first render, because firstTime is false for every
                    // refresh.
                    EventLogger.logEvent("filterlist_view_detail_locked", "filter_pack_id", storeBean.packId + "");
                }
                unlockTv.setText(getString(R.string.filtercollection_details_unlock_button));
                unlockLoadingView.setVisibility(View.GONE);
                purchaseIv.setImageResource(R.drawable.badge_iap_large);
            }
            statusTv.setVisibility(View.VISIBLE);
            purchaseIv.setVisibility(View.VISIBLE);
        } else {
            updateUnlockState();
        }
    }

    /**
     * The underline spans the whole text; an empty string gives a zero-length span and an empty
     * label.
     */
    private void setStatusText(String string) {
        SpannableString content = new SpannableString(string);
        content.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        statusTv.setText(content);
    }

    /**
     * Unlocked layout: one button moves from "download now" to a progress state and then to "use".
     * The premium row, badge, status link and small loading view are all hidden.
     */
    private void updateUnlockState() {
        unlockLoadingView.setVisibility(View.GONE);
        if (FilterConfigManager.INSTANCE.isPackDownloaded(storeBean.packId)) {
            unlockTv.setText(getString(R.string.filtercollection_use_button));
            unlockBtn.setOnClickListener(view -> useFilter(getCurrentFilterId()));
        } else if (storeBean.showLoading) {
            // While downloading, the button gets a different background and loses its listener, so
            // taps do nothing until a GroupHolder or flag event re-renders the card.
            unlockBtn.setBackgroundResource(R.drawable.round_btn_24_b8b8b8_bg);
            unlockTv.setText(R.string.action_downloading);
            unlockLoadingView.setVisibility(View.VISIBLE);
            unlockLoadingView.setProgress(storeBean.loadingProgress);
            unlockBtn.setOnClickListener(null);
        } else {
            unlockTv.setText(R.string.action_download_now);
            unlockBtn.setOnClickListener(view -> {
                // Same order as the locked download link: mark loading and re-render first, so the
                // button is inert before downloadFilterGroup starts.
                storeBean.showLoading = true;
                refreshUi();
                FilterConfigManager.INSTANCE.downloadFilterGroup(storeBean.packId,
                        new FilterStoreCardDownloadListener(this));
                reportDownloadEvent();
            });
        }
        premiumLayout.setVisibility(View.GONE);
        purchaseIv.setVisibility(View.GONE);
        statusTv.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Returns null without adding anything when the bean is null or has no filters, so callers
     * must check the result.
     */
    public static FilterStoreCardFragment show(FragmentManager manager, FilterStoreBean storeBean) {
        if (storeBean == null || storeBean.filterList == null || storeBean.filterList.size() == 0) {
            return null;
        }
        FilterStoreCardFragment dialog = new FilterStoreCardFragment();
        Bundle data = new Bundle();

        data.putParcelable(BEAN_ARG_KEY, storeBean);
        dialog.setArguments(data);
        // 通过反射设置 DialogFragment 的 mDismissed / mShownByMe 状态
        try {
            // getSuperclass resolves to DialogFragment, where both private fields are declared.
            // Missing fields or denied access are only printed, and the dialog is still added
            // below.
            Field dismissedField = dialog.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shownField = dialog.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissedField.setAccessible(true);
            shownField.setAccessible(true);
            dismissedField.setBoolean(dialog, false);
            shownField.setBoolean(dialog, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A plain commit, so this must be called before the host's instance state is saved, or the
        // fragment manager rejects it.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, FRAGMENT_TAG);
        transaction.commit();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_store_card_close_iv:
                dismissAllowingStateLoss();
                // Set after dismissing so that any event delivered before onDestroy is dropped by
                // refreshUi.
                dismissedByUser = true;
                break;
        }
    }

    /**
     * The event name is chosen from the state at tap time: a type 1 pack that is subscribed or
     * free logs "unlock", a type 1 pack that is locked logs "lock", and any other type logs
     * "free".
     */
    private void reportDownloadEvent() {
        if (storeBean == null) {
            return;
        }
        if (storeBean.type == 1) {
            if (PurchaseUtilsKt.isSubscribedOrFree(storeBean.productId)) {
                EventLogger.logEvent("filterlist_download_unlock", "filter_pack_id", storeBean.packId + "");
            } else {
                EventLogger.logEvent("filterlist_download_lock", "filter_pack_id", storeBean.packId + "");
            }
        } else {
            EventLogger.logEvent("filterlist_download_free", "filter_pack_id", storeBean.packId + "");
        }
    }

    /**
     * Same three-way choice as reportDownloadEvent, for the use action.
     */
    private void reportUseEvent() {
        if (storeBean == null) {
            return;
        }
        if (storeBean.type == 1) {
            if (PurchaseUtilsKt.isSubscribedOrFree(storeBean.productId)) {
                EventLogger.logEvent("filterlist_use_unlock", "filter_pack_id", storeBean.packId + "");
            } else {
                EventLogger.logEvent("filterlist_use_lock", "filter_pack_id", storeBean.packId + "");
            }
        } else {
            EventLogger.logEvent("filterlist_use_free", "filter_pack_id", storeBean.packId + "");
        }
    }

    private void useFilter(int id) {
        // An id of zero or below means there is no valid current filter (see getCurrentFilterId),
        // so the tap is ignored and the card stays open.
        if (id > 0) {
            dismissAllowingStateLoss();
            // The selected filter is handed on to EventBus subscribers of IndexHolder; this card
            // only dismisses itself and logs.
            EventBus.getDefault().post(new IndexHolder(id));
            reportUseEvent();
        }
    }

    @Override
    public void onPageSelected(int index) {
        if (nameTv != null && storeBean != null && storeBean.filterList != null) {
            // The index comes from the indicator over the same filterList the adapter was built
            // from.
            nameTv.setText(storeBean.filterList.get(index).getName());
        }
    }

    private int getCurrentFilterId() {
        int index = pagerIndicator.getCurrentItem();
        // Falls back to 0 when the list is missing or the index is past its end; for example, with
        // 3 filters and index 3 it returns 0, which useFilter ignores.
        if (storeBean != null && storeBean.filterList != null && index < storeBean.filterList.size()) {
            return storeBean.filterList.get(index).getFilterId();
        } else {
            return 0;
        }
    }
}
