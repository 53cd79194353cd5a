/*
 * Runs the makeup editing screen: a scrolling list of makeup effects, an intensity seek bar, a
 * hold-to-compare button, a shared frame that hosts either the fine-tune panel or the face picker,
 * and the My Look editor. initWidgets builds the AR kernel, the preview renderer and the list
 * adapter, then initData shows a loading dialog and builds MakeUpProcessTools on a background
 * thread; selections are ignored until that side calls setInitMakeupFinish. Every effect choice,
 * whether from a list tap, an EventBus event, a face switch or the My Look editor closing, goes
 * through onChangeEffect, which applies it through the processing tools or into the open My Look
 * editor and asks the renderer to redraw. ok renders the result bitmap off the UI thread and hands
 * over to the base fragment, while the purchase hooks decide whether a premium makeup or the My
 * Look unlock is being sold. Many callbacks arrive on background threads, so view changes are
 * posted through ThreadHelper.runOnUiThread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.LoadingDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.FineTuneAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MyLookBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MyLookEditLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SmoothLayoutManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.HighFivesDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MakeupMyLookPopup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MyLookPromptDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.NoFaceDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.EmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SpaceItemDecoration;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen controller that also receives the processing side's callbacks (init finished, refreshed
 * bitmap, no face found, several faces found) and the My Look editor's show and hide events.
 */
public class MakeUpFragment extends PurchaseBaseEditFragment implements MakeupView, MyLookEditLayout.OnMyLookEditListener {
    private static final String TAG = "MakeUpFragment";
    private MakeUpEffectAdapter mMakeUpEffectAdapter;
    private RecyclerView mEffectRV;
    private FrameLayout mDynamicLayout;
    /**
     * Non-null only while the My Look hint popup is on screen; cleared by the popup's own dismiss
     * listener and by hideMyLookPopupWindow, and showMyLookPopupWindow will not create a second
     * one while it is set.
     */
    private MakeupMyLookPopup makeupMyLookPopupWindow;
    private View mFineTuneBtn;
    private TextView mSeekTV;
    private SeekBar mSbProgress;
    private View mOriBtn;
    private Dialog mWaitDialog;
    private View mMultipleFaceBtn;
    private FineTuneAdapter mMyOnFineTuneLinstener;
    /**
     * Assigned on a background thread inside loadData, so it is null until that runs; most
     * handlers check for null before using it.
     */
    private MakeUpProcessTools makeUpProcessTools;
    /**
     * Preview renderer over the GL surface, created in initView and released and cleared in clean.
     */
    private MakeupPreviewRenderer makeUpShowTools;
    private MultipleFaceSelectLayout mMultipleFaceSelectLayout;
    private MakeUpFineTuneLayout mMakeUpFineTuneLayout;
    private ArKernel arKernelComponent;
    /**
     * Set only by setInitMakeupFinish; until then onChangeEffect drops every bean and just hides
     * the wait dialog.
     */
    private boolean isInitMakeup;
    /**
     * Set before the popup creation is posted so that several scroll-idle events in a row cannot
     * queue more than one popup; reset when the posted check fails or the popup is hidden.
     */
    private boolean isShowingMyLookPop;
    private SmoothLayoutManager mLayoutManager;
    private MyLookEditLayout mMyLookEditLayout;
    private LinearLayout mBottomBarLayout;
    /**
     * Makeup that was active when the My Look editor opened; reapplied if the editor closes
     * without a saved look, then cleared.
     */
    private MakeupBean oldEditMyMakeup;
    /**
     * True when the pending purchase is the My Look unlock rather than a single makeup;
     * createPurchaseInfo and unlockFunction branch on it.
     */
    private boolean editMyLookUnLock;
    /**
     * True between the My Look editor's show and hide callbacks; initPurchaseData uses it to
     * choose which lock to check.
     */
    private boolean editMyLook;
    /**
     * Set on the first ok that starts a save; nothing in this class clears it, so a later ok on
     * the same instance starts no second save.
     */
    private boolean isClickOkBtn;
    // For locking special function
    private MakeupBean lockedMakeupBean;
    /**
     * Once set by makesureExit, showWaitDialog returns at once, so late background callbacks
     * cannot reopen the loading dialog while the screen is leaving.
     */
    private boolean makesureExit;
    /**
     * Last dialog built by showDealFaceDialog, kept so hideUnfaceDialog can close it.
     */
    private NoFaceDialog mNoFaceDialog;

    /**
     * Stays false until the fragment's attach animation ends, which keeps the My Look popup from
     * appearing mid-animation.
     */
    private boolean canShowMyLookPop;

    /**
     * Shows the live value while the thumb is dragged but applies the intensity only when the drag
     * ends.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress when the touch started, restored if the release is judged a fast click.
        int startProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags show the label; programmatic setProgress from onChangeSeekbar leaves
            // it hidden.
            if (fromUser) {
                if (mSeekTV != null) {
                    mSeekTV.setText(String.valueOf(progress));
                    mSeekTV.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            startProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mSeekTV != null) {
                mSeekTV.setVisibility(View.GONE);
            }

            // A release judged a fast click rolls the bar back and applies nothing: a drag from 40
            // to 70 ends showing 40 again.
            if (FastClickUtil.isFastClick()) {
                seekBar.setProgress(startProgress);
                return;
            }

            EventLogger.logEvent("makeup_adjust");

            int progress = seekBar.getProgress();
            // While the My Look editor is shown the value sets the look's alpha and only a redraw
            // is needed; otherwise it goes to the processing tools, and is dropped when they
            // report no face.
            if (mMyLookEditLayout != null && mMyLookEditLayout.isShown()) {
                mMyLookEditLayout.setMyLookAlpha(progress);
                makeUpShowTools.requestRender();
            } else if (makeUpProcessTools != null && !makeUpProcessTools.isNoFaceState()) {
                makeUpProcessTools.applyIntensity(progress);
            }
        }
    };

    public static MakeUpFragment getInstance() {
        return new MakeUpFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only matters while the shared frame is showing, that is while the fine-tune panel or
        // face picker is up.
        if (mDynamicLayout != null && mDynamicLayout.getVisibility() == View.VISIBLE) {
            if (mMakeUpFineTuneLayout != null) {
                mMakeUpFineTuneLayout.dismissHelp();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDynamicLayout != null && mDynamicLayout.getVisibility() == View.VISIBLE) {
            if (mMakeUpFineTuneLayout != null) {
                mMakeUpFineTuneLayout.hideTip();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The AR kernel's state is saved into the same bundle as the fragment's own.
        arKernelComponent.onSaveInstanceState(new com.meitu.library.camera.a_2(mActivity), outState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_make_up;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // The kernel must exist before initView, because the renderer built there takes it.
        arKernelComponent = new ArKernel(mActivity);
        initView(mRootView);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle data) {
        super.initData(savedInstanceState, data);
        // The kernel is created with the fragment's arguments before loading starts.
        arKernelComponent.onCreate(new com.meitu.library.camera.a_2(mActivity), data);
        initData();
    }

    @Override
    public void initView(View rootView) {
        // Looks up views, wires the buttons, list and seek bar, and leaves the seek bar and its
        // buttons hidden until an adjustable effect is applied.
        View backBtn = rootView.findViewById(R.id.title_back);
        backBtn.setVisibility(View.GONE);
        TextView title = (TextView) rootView.findViewById(R.id.title_tv);
        title.setText(R.string.make_up_title);
        mMultipleFaceBtn = rootView.findViewById(R.id.ibtn_selfie_select_face);
        mMyLookEditLayout = rootView.findViewById(R.id.makup_edit_layout);
        mBottomBarLayout = rootView.findViewById(R.id.makeup_bottom_bar);
        // The face button opens the picker in plain mode, without going on to fine-tune.
        mMultipleFaceBtn.setOnClickListener(v -> onShowMultipleFace(false));
        mDynamicLayout = (FrameLayout) rootView.findViewById(R.id.dynamic_layout);
        mDynamicLayout.setVisibility(View.GONE);
        mFineTuneBtn = rootView.findViewById(R.id.fineTuneBtn);
        mFineTuneBtn.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            showFineTuneUIJudge();
        });
        mOriBtn = rootView.findViewById(R.id.oriBtn);
        // The compare button's touch area is enlarged; pressing shows the original and releasing
        // or cancelling restores the made-up preview, and returning false leaves the touch
        // unconsumed.
        int factor = com.meitu.library.d.g.a_2.b(mActivity, 10.0F);
        DialogUtil.expandTouchArea(mOriBtn, factor);
        mOriBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOriImage();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                showFilterImage();
            }
            return false;
        });

        makeUpShowTools = new MakeupPreviewRenderer(mActivity, mGLSurfaceView, arKernelComponent);
        // The renderer works on the edit controller's native bitmap, which loadData also hands to
        // the processing tools.
        makeUpShowTools.setNativeBitmap(mEditController.getNativeBitmap());
        mEffectRV = (RecyclerView) rootView.findViewById(R.id.make_up_effect_rv);
        mEffectRV.setHasFixedSize(true);
        mEffectRV.addItemDecoration(new SpaceItemDecoration(com.meitu.library.d.g.a_2.b(13.0F), com.meitu.library.d.g.a_2.b(2.0F)));
        mLayoutManager = new SmoothLayoutManager(getActivity(), 150);
        mLayoutManager.setOrientation(0);
        mEffectRV.setLayoutManager(mLayoutManager);
        mEffectRV.setItemAnimator(new DefaultItemAnimator());
        mEffectRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The My Look popup is hidden while the list moves and offered again once it
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    hideMyLookPopupWindow();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showMyLookPopupWindow();
                }
            }
        });

        initAdapter();
        // Starts with the shared frame empty and hidden and the renderer resumed.
        showFilterUI();
        mSeekTV = (TextView) rootView.findViewById(R.id.seek_tv);
        mSbProgress = (SeekBar) rootView.findViewById(R.id.sb_scale);
        mSbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mMyLookEditLayout.setOnMyLookEditListener(this);
        hideSeekbar(true);
    }

    @Override
    public void onMyLookEditShowCallback(MakeupBean oldEditMyMakeup) {
        if (AppPreferences.getBoolean(getContext(), "IS_MY_LOOK")) {
            showNewGuide(mRootView, R.string.makeup_customization_my_look,
                    R.string.help_description_my_look, R.drawable.ic_help_mylook, R.drawable.beauty_help_mylook,
                    Uri.parse(BaseEditFragment.HEAD_STR + "2131623953"));
            AppPreferences.putBoolean(mActivity, "IS_MY_LOOK", false);
        }
        editMyLook = true;
        mEffectRV.requestLayout();
        mFineTuneBtn.setVisibility(View.INVISIBLE);
        mMultipleFaceBtn.setVisibility(View.INVISIBLE);
        this.oldEditMyMakeup = oldEditMyMakeup;
        if (makeUpProcessTools != null) {
            makeUpProcessTools.resetIntensity(0);
        }
        mMakeUpEffectAdapter.setShowMyLook(true);
        mMakeUpEffectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMyLookEditHideCallback(MakeupBean myMakeupBean) {
        if (mMakeUpEffectAdapter == null) {
            return;
        }
        mMakeUpEffectAdapter.setShowMyLook(false);
        mMakeUpEffectAdapter.notifyDataSetChanged();
        if (myMakeupBean != null) {
            onChangeEffect(myMakeupBean);
            if (AppPreferences.getBoolean(getContext(), "IS_FIRST_SAVE_MY_LOOK")) {
                // if is the first time to create my look, show dialog
                showHighFivesMyLookDialog();
                AppPreferences.putBoolean(getContext(), "IS_FIRST_SAVE_MY_LOOK", false);
            }
        } else {
            MakeupBean effect = this.oldEditMyMakeup;
            if (effect == null) {
                effect = mMakeUpEffectAdapter.getFirstItem();
            }
            onChangeEffect(effect);
        }
        this.oldEditMyMakeup = null;
        editMyLookUnLock = false;
        editMyLook = false;
        if (makeUpProcessTools != null && makeUpProcessTools.hasMultipleFaces()) {
            mMultipleFaceBtn.setVisibility(View.VISIBLE);
        }
        if (makeUpProcessTools != null) {
            makeUpProcessTools.resetIntensity(0);
        }
    }

    @Override
    public MakeupBean getMyMakeupBean() {
        if (mMyLookEditLayout != null && mMyLookEditLayout.isShown()) {
            return mMyLookEditLayout.getMyMakeupBean();
        }
        return null;
    }

    private void initAdapter() {
        mMakeUpEffectAdapter = new MakeUpEffectAdapter(getActivity());
        // List taps and My Look entry taps both end in onChangeEffect or in opening the My Look
        // editor.
        mMakeUpEffectAdapter.setListener(new MakeUpEffectAdapter.OnMakeupSelectListener() {
            @Override
            public void onMakeupClick(MakeupBean makeupBean) {
                dismissCompareTipPopupWindow();
                // An item with id -100 is handled as the saved My Look: the hint popup is turned
                // off for good, and with no saved look the create dialog is shown instead of
                // applying anything.
                if (makeupBean != null && makeupBean.getMakeupId() == -100) {
                    AppPreferences.setShowMyLookPop(getContext(), false);
                    hideMyLookPopupWindow();
                    MyLookBean myLook = MakeUpManager.getInstance().getMyLook();
                    if (myLook == null) {
                        showCreateMyLookDialog();
                        return;
                    }
                }
                onChangeEffect(makeupBean);
            }

            @Override
            public void onMyLookClick() {
                // Opens the editor seeded with parameters built from the saved My Look makeup plus
                // the current makeup; does nothing before the processing tools exist.
                if (makeUpProcessTools != null) {
                    AppPreferences.setShowMyLookPop(getContext(), false);
                    hideMyLookPopupWindow();
                    mMyLookEditLayout.show(
                            mBottomBarLayout,
                            makeUpProcessTools.buildMakeupParams(MakeUpManager.getInstance().getMyLookMakeup()),
                            makeUpProcessTools.getCurrentMakeup()
                    );
                }
            }

            @Override
            public int getIconResId() {
                // Maps the editor's current part code to a selector: 200 gives eyes, 100 brows,
                // 300 blush, 400 lips, anything else 0.
                if (mMyLookEditLayout.getCurrentEditPart() == 200) {
                    return R.drawable.selector_eyes;
                } else if (mMyLookEditLayout.getCurrentEditPart() == 100) {
                    return R.drawable.selector_brows;
                } else if (mMyLookEditLayout.getCurrentEditPart() == 300) {
                    return R.drawable.selector_blush;
                } else if (mMyLookEditLayout.getCurrentEditPart() == 400) {
                    return R.drawable.selector_lips;
                }
                return 0;
            }
        });
        mEffectRV.setAdapter(mMakeUpEffectAdapter);
    }

    private void showCreateMyLookDialog() {
        MyLookPromptDialog.builder(getContext())
                .setCaption(R.string.my_look_prompt_caption)
                .setTitle(R.string.my_look_prompt_title)
                .setCtaText(R.string.my_look_prompt_cta)
                .setDismissText(R.string.popup_homepage_btn_dismiss)
                .setIcon(R.drawable.ic_my_look)
                .setConfirmListener((MyLookPromptDialog.ConfirmListener) dialog -> {
                    // Confirming opens the editor the same way as onMyLookClick, and likewise only
                    // once the processing tools exist.
                    if (makeUpProcessTools != null) {
                        mMyLookEditLayout.show(
                                mBottomBarLayout,
                                makeUpProcessTools.buildMakeupParams(MakeUpManager.getInstance().getMyLookMakeup()),
                                makeUpProcessTools.getCurrentMakeup()
                        );
                    }
                }).show(getChildFragmentManager());
    }

    private void showHighFivesMyLookDialog() {
        HighFivesDialog.builder(getActivity())
                .setBodyRes(R.string.dialog_first_look_created_body)
                .show(getChildFragmentManager());
    }

    private void initData() {
        loadData();
    }


    /**
     * The list is filled synchronously, then a background task checks the edit controller's
     * bitmap: with none the screen cancels on the UI thread; otherwise the processing tools are
     * built with this fragment as their view, so setInitMakeupFinish and the other callbacks come
     * back here. The fine-tune adapter wraps those tools for the fine-tune panel.
     */
    private void loadData() {
        showWaitDialog();
        loadMakeupEffects();
        ThreadHelper.runInBackground(() -> {
            if (mEditController.getNativeBitmap() == null) {
                ThreadHelper.runOnUiThread(() -> {
                    cancel();
                });
                return;
            }
            ThreadHelper.runOnUiThread(() -> showDefaultFilter());
            makeUpProcessTools = new MakeUpProcessTools();
            makeUpProcessTools.init(arKernelComponent, makeUpShowTools, mEditController.getNativeBitmap(), this);
            mMyOnFineTuneLinstener = new FineTuneAdapter(makeUpProcessTools, this);
        });
    }


    private void loadMakeupEffects() {
        // Replaces the adapter's items with the manager's current list; both EventBus handlers
        // call this again.
        mMakeUpEffectAdapter.setItems(MakeUpManager.getInstance().getMakeupList());
        mMakeUpEffectAdapter.notifyDataSetChanged();
    }

    private void showDefaultFilter() {
        if (mMakeUpEffectAdapter == null) {
            return;
        }
    }

    @Override
    public void onChangeEffect(MakeupBean bean) {
        // The early return still hides the wait dialog, so a rejected selection never leaves the
        // spinner up.
        if (mActivity == null || bean == null || !isInitMakeup || !isAdded()) {
            hideWaitDialog();
            return;
        }
        // The premium hint shows only for a subscription makeup that is already downloaded; any
        // other bean hides the VIP icon.
        if (bean.isSubStatus() && bean.isDownloaded()) {
            ThreadHelper.runOnUiThread(() -> showPremiumFeatureHintAnimator());
        } else {
            hideVipIcon();
        }
        ThreadHelper.runInBackground(() -> {
            int makeupId = bean.getMakeupId();
            if (bean.isDownloaded()) {
                smoothScrollToPosition(bean);
                // With the My Look editor open the bean is merged into the editor and only
                // redrawn, leaving the face's applied makeup alone.
                if (mMyLookEditLayout.isShown()) {
                    mMyLookEditLayout.applyMakeup(makeUpProcessTools.buildMakeupParams(bean));
                    makeUpShowTools.requestRender();
                } else {
                    makeUpProcessTools.applyMakeup(bean);
                    // Id -1 always hides the seek bar, and also hides the fine-tune and compare
                    // buttons when the tools say it cannot be adjusted; any other id logs the
                    // apply and shows the bar at the tools' progress when the bean has an effect.
                    if (makeupId == -1) {
                        if (makeUpProcessTools != null) {
                            hideSeekbar(!makeUpProcessTools.canAdjust());
                        }
                    } else {
                        EventLogger.logEvent("makeup_apply");
                        int progress = makeUpProcessTools.getSeekbarProgress();
                        if (bean.hasMakeupEffect()) {
                            onChangeSeekbar(progress);
                        }
                    }
                }
            } else {
                // A makeup not yet downloaded is fetched only when the network check passes, else
                // a toast is shown; the wait dialog is hidden on both paths.
                if (!com.meitu.library.d.i.a_2.a((Context) mActivity)) {
                    ThreadHelper.runOnUiThread(() -> {
                        ToastUtil.show(mActivity, R.string.unable_network);
                    });
                } else {
                    makeUpProcessTools.downloadMakeup(mActivity, bean);
                }
                hideWaitDialog();
            }
        });

    }

    private void smoothScrollToPosition(MakeupBean bean) {
        // The index is looked up and the list scrolled on the UI thread, since onChangeEffect
        // calls this from a background task.
        ThreadHelper.runOnUiThread(() -> {
            if (mMakeUpEffectAdapter != null
                    && bean != null) {
                int position = mMakeUpEffectAdapter.indexOf(bean);
                smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Scrolls so the chosen item sits about mid-screen and marks it selected. With items 3 to 9
     * visible, range is 6 and limit 3: position 12, past the last visible, scrolls to 15; position
     * 5 scrolls to 2; position 2, at or below limit, scrolls to 0. An odd range rounds limit up,
     * so range 7 gives 4.
     */
    private void smoothScrollToPosition(int position) {
        int first;
        if (mLayoutManager != null && mEffectRV != null) {
            int last = mLayoutManager.findLastVisibleItemPosition();
            first = mLayoutManager.findFirstVisibleItemPosition();
            int range = Math.abs(last - first);
            int mod = range % 2;
            int limit = range / 2;
            if (mod != 0) {
                limit += 1;
            }

            if (position > limit) {
                if (position > last) {
                    mLayoutManager.smoothScrollToPosition(mEffectRV, null, position + limit);
                } else {
                    mLayoutManager.smoothScrollToPosition(mEffectRV, null, position - limit);
                }
            } else {
                mLayoutManager.smoothScrollToPosition(mEffectRV, null, 0);
            }
        }

        if (mMakeUpEffectAdapter != null) {
            // A negative position is clamped to 0 before it is marked selected.
            first = position < 0 ? 0 : position;
            mMakeUpEffectAdapter.setSelectedPosition(first);
        }
    }

    /**
     * 查看原图
     */
    private void showOriImage() {
        // setEditing(true) is what switches the preview to the original; exitByNoEdit uses it too
        // so the unedited image shows while leaving.
        if (makeUpShowTools != null) {
            makeUpShowTools.setEditing(true);
        }
        dismissCompareTipPopupWindow();
    }

    /**
     * 取消查看原图
     */
    private void showFilterImage() {
        // Paired with showOriImage on the compare button's touch up or cancel.
        makeUpShowTools.setEditing(false);
    }

    /**
     * 精细优化
     */
    private void showFineTuneUIJudge() {
        // With more than one face and no landmark info chosen yet, the user first picks a face in
        // fine-tune mode; otherwise the panel opens at once. The My Look popup is hidden either
        // way.
        SparseArray faceRectArray = makeUpProcessTools.getFaceRects();
        if ((faceRectArray != null) && (faceRectArray.size() > 1) && (makeUpProcessTools.getFaceLandmarkInfo() == null)) {
            onShowMultipleFace(true);
        } else {
            showFineTuneUI();
        }

        hideMyLookPopupWindow();
    }

    /**
     * 精细优化界面
     */
    private void showFineTuneUI() {
        // Needs a rendered bitmap; each call builds a new panel in place of whatever the frame
        // held, bound to the fine-tune adapter and the tools' point data.
        if ((mDynamicLayout != null) && (makeUpShowTools.getBitmap() != null)) {
            dismissCompareTipPopupWindow();
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.VISIBLE);
            mMakeUpFineTuneLayout = new MakeUpFineTuneLayout(mActivity);
            mDynamicLayout.addView(mMakeUpFineTuneLayout);
            mMakeUpFineTuneLayout.bindListener(mMyOnFineTuneLinstener, makeUpProcessTools.getPointData());
            mMakeUpFineTuneLayout.setPreviewBitmap(makeUpShowTools.getBitmap());
        }
    }

    private void showFilterUI() {
        // Resumes the renderer paused by onShowMultipleFace and drops both panel references, which
        // makes multyFaceIsShow false and stops onRefreshUI from feeding a panel.
        if (makeUpShowTools != null) {
            makeUpShowTools.onResume();
        }
        if (mDynamicLayout != null) {
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.GONE);
        }
        mMakeUpFineTuneLayout = null;
        mMultipleFaceSelectLayout = null;
    }

    /**
     * The renderer is paused first; with one face or none the picker is not shown and showFilterUI
     * undoes the pause.
     */
    private void onShowMultipleFace(boolean isNeedFineTune) {
        if (makeUpShowTools != null) {
            makeUpShowTools.onPause();
        }
        SparseArray rectArray = makeUpProcessTools.getFaceRects();
        if ((mDynamicLayout == null) || (rectArray == null) || (rectArray.size() <= 1)) {
            showFilterUI();
            return;
        }

        dismissCompareTipPopupWindow();
        mDynamicLayout.removeAllViews();
        mDynamicLayout.setVisibility(View.VISIBLE);
        mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity, isNeedFineTune, new MultipleFaceSelectLayout.FaceSelectListener() {
            @Override
            public SparseArray<MakeupFaceData> getFaceDataArray() {
                // Face positions are mapped through the renderer's fit matrix so they line up with
                // the preview on screen.
                return makeUpProcessTools.getFaceDataMap(makeUpShowTools.getFitMatrix());
            }

            @Override
            public void onFaceSelected(int faceIndex, boolean isFaceEncounter) {
                EventLogger.logEvent("makeup_select_face");

                // In fine-tune mode only a selection with isFaceEncounter true switches the face
                // and opens the panel; in plain mode only one with it false switches and returns
                // to the effect list; other combinations leave the picker up.
                if (isNeedFineTune && isFaceEncounter) {
                    onChangeFaceIndex(faceIndex);
                    showFineTuneUI();
                } else if (!isNeedFineTune && !isFaceEncounter) {
                    onChangeFaceIndex(faceIndex);
                    showFilterUI();
                }
                showMyLookPopupWindow();
            }

            @Override
            public void onCancel() {
                showFilterUI();
            }
        });
        mDynamicLayout.addView(mMultipleFaceSelectLayout);
        hideMyLookPopupWindow();
    }

    /**
     * Switches the processing tools to the given face, shows the seek bar if that face has effects
     * or hides it otherwise, scrolls the list, and applies the face's own makeup, falling back to
     * the manager's current makeup when the face has none.
     */
    private void onChangeFaceIndex(int faceIndex) {
        if (makeUpProcessTools != null) {
            makeUpProcessTools.setFaceIndex(faceIndex);
            int effectId = makeUpProcessTools.getFaceEffectCount(faceIndex);
            if (mMakeUpEffectAdapter != null) {
                if (makeUpProcessTools.getFaceEffectCount(faceIndex) > 0) {
                    onChangeSeekbar(makeUpProcessTools.getSeekbarProgress());
                } else {
                    hideSeekbar(makeUpProcessTools.shouldHideButtons());
                }
                smoothScrollToPosition(mMakeUpEffectAdapter.getItemById(effectId));
                MakeupBean currentEffect = MakeUpManager.getInstance().getCurrentMakeup();
                MakeupBean effect = makeUpProcessTools.getFaceMakeup(faceIndex);
                if (effect == null) {
                    effect = currentEffect;
                }
                onChangeEffect(effect);
            }
        }
    }

    @Override
    public void cancel() {
        if ((mMakeUpFineTuneLayout != null) && (mMakeUpFineTuneLayout.getVisibility() == View.VISIBLE)) {
            mMakeUpFineTuneLayout.finishEditing();
            showFilterUI();
        } else {
            exitByNoEdit();
        }
    }

    @Override
    public void ok() {
        // While the fine-tune panel or picker is showing, ok just closes it and the effect list
        // stays.
        if ((mDynamicLayout != null) && (mDynamicLayout.getVisibility() == View.VISIBLE)) {
            EventLogger.logEvent("makeup_face_adjustments");
            showFilterUI();
            return;
        }
        if (!isSaveIntercepted()
                && makeUpShowTools != null) {
            // An unchanged image leaves like cancel; a change starts one background save that
            // stores the rendered result, records a copy of the current makeup as used, and then
            // runs the base ok on the UI thread.
            if ((makeUpProcessTools == null) || !makeUpProcessTools.isUnchanged()) {
                if (!isClickOkBtn) {
                    isClickOkBtn = true;
                    ThreadHelper.runInBackground(() -> {
                        mEditController.setResultBitmap(makeUpShowTools.getResultBitmap());
                        MakeupBean currentEffect = makeUpProcessTools.getCurrentMakeup();
                        if (currentEffect != null) {
                            MakeUpManager.getInstance().setUsedMakeup(currentEffect.copy());
                        }
                        // Hand the result over to the base fragment on the UI thread
                        ThreadHelper.runOnUiThread(MakeUpFragment.super::ok);
                    });
                }
            } else {
                exitByNoEdit();
            }
        }
    }

    /**
     * Shows the original, runs the base cancel, then blocks further wait dialogs and hides the
     * current one.
     */
    private void exitByNoEdit() {
        showOriImage();
        super.cancel();
        makesureExit();
    }

    /** Closes the no-face dialog of showDealFaceDialog when it is showing. */
    final void hideUnfaceDialog() {
        ThreadHelper.runOnUiThread(() -> {
            if (mNoFaceDialog != null && mNoFaceDialog.isShowing()) {
                mNoFaceDialog.dismiss();
            }
        });
    }

    /**
     * After this, showWaitDialog does nothing for the rest of the fragment's life.
     */
    final void makesureExit() {
        makesureExit = true;
        hideWaitDialog();
    }

    @Override
    public synchronized void showWaitDialog() {
        ThreadHelper.runOnUiThread(() -> {
            if (makesureExit) {
                Logger.d(TAG, "makesureExit showWaitDialog return...");
                return;
            }
            if (mActivity == null
                    || mActivity.isFinishing()
                    || !isAdded()) {
                hideWaitDialog();
                return;
            }
            if (mWaitDialog == null) {
                mWaitDialog = new LoadingDialog.Builder(mActivity).build();
            }

            if (!mWaitDialog.isShowing()) {
                try {
                    mWaitDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public synchronized void hideWaitDialog() {
        ThreadHelper.runOnUiThread(() -> {
            if (mWaitDialog != null && (mWaitDialog).isShowing()) {
                try {
                    mWaitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setInitMakeupFinish() {
        isInitMakeup = true;
        hideWaitDialog();
    }

    /**
     * The manager's current makeup is read in the background and applied on the UI thread, with
     * the list's first item as fallback when there is none.
     */
    private void selectDefaultEffect() {
        ThreadHelper.runInBackground(() -> {
            MakeupBean bean = MakeUpManager.getInstance().getCurrentMakeup();
            ThreadHelper.runOnUiThread(() -> {
                if (bean != null) {
                    onChangeEffect(bean);
                } else if (mMakeUpEffectAdapter != null) {
                    onChangeEffect(mMakeUpEffectAdapter.getFirstItem());
                }
            });
        });
    }

    /**
     * Shows the seek bar and compare button, and the fine-tune button only when isNeedButtons is
     * true. A progress of -1 or less keeps the bar's current value.
     */
    private void onChangeSeekbar(int progress, boolean isNeedButtons) {
        ThreadHelper.runOnUiThread(() -> {
            if (mFineTuneBtn != null && isNeedButtons) {
                mFineTuneBtn.setVisibility(View.VISIBLE);
            }
            if (mOriBtn != null) {
                mOriBtn.setVisibility(View.VISIBLE);
                final View oriBtn = mOriBtn;
                // The compare tip is shown after the next layout pass, when the just-shown button
                // has a position; the listener removes itself so it fires once per call.
                oriBtn.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                oriBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                showCompareTipPopupWindow(oriBtn);
                            }
                        });
            }
            if (mSbProgress != null) {
                if (progress > -1) {
                    mSbProgress.setProgress(progress);
                }
                mSbProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    private void onChangeSeekbar(int progress) {
        onChangeSeekbar(progress, true);
    }

    /**
     * The seek bar is always hidden; the fine-tune and compare buttons are hidden only when
     * isNeedButtons is true.
     */
    private void hideSeekbar(boolean isNeedButtons) {
        ThreadHelper.runOnUiThread(() -> {
            if (mSbProgress != null) {
                mSbProgress.setVisibility(View.GONE);
            }
            if ((mFineTuneBtn != null) && isNeedButtons) {
                mFineTuneBtn.setVisibility(View.GONE);
            }
            if (mOriBtn != null && isNeedButtons) {
                mOriBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Releases the renderer, adapter and processing tools and drops view references; run from
     * onDetach, and any exception is logged so detaching goes on.
     */
    private void clean() {
        try {
            if (makeUpShowTools != null) {
                makeUpShowTools.release();
            }
            if (mMakeUpEffectAdapter != null) {
                mMakeUpEffectAdapter.clear();
            }
            if (makeUpProcessTools != null) {
                makeUpProcessTools.release();
            }
            mDynamicLayout = null;
            mMakeUpFineTuneLayout = null;
            mMyOnFineTuneLinstener = null;
            mSeekTV = null;
            mSbProgress = null;
            mMakeUpEffectAdapter = null;
            makeUpShowTools = null;
            ThreadHelper.prepare();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showDealFaceDialog() {
        ThreadHelper.runOnUiThread(() -> {
            try {
                NoFaceDialog dialog = new NoFaceDialog(mActivity);
                mNoFaceDialog = dialog;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideMyLookPopupWindow();
                        if (mOnSubFunctionEventListener != null) {
                            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
                        }
                    }
                });
                dialog.setOnGotItClickListener(new NoFaceDialog.OnGotItClickListener() {
                    @Override
                    public void onGotItClick(View v) {
                        hideMyLookPopupWindow();
                        if (mOnSubFunctionEventListener != null) {
                            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void unlockFunction(boolean isShowHighFives) {
        super.unlockFunction(isShowHighFives);
        if (editMyLookUnLock) {
            if (mMyLookEditLayout != null) {
                mMyLookEditLayout.confirmMyLook();
            }
        } else {
            lockedMakeupBean = null;
            if (mMakeUpEffectAdapter != null) {
                mMakeUpEffectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initPurchaseData() {
        if (editMyLook) {
            if (!PurchaseHelper.isPurchased("My Look")) {
                editMyLookUnLock = true;
            }
        } else {
            if (makeUpProcessTools != null) {
                lockedMakeupBean = makeUpProcessTools.getMakeupForLock(false);
            }
        }
        if (makeUpProcessTools != null && makeUpProcessTools.getCurrentMakeup() != null) {
            MakeUpManager.getInstance().setPosition(makeUpProcessTools.getCurrentMakeup().getMakeupId());
        }
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // The product name is the My Look unlock key when that unlock is pending, else the locked
        // makeup's name, with the presenter set up first; with neither, name is left unset. The
        // texts, single banner and status are shared, and the result is also kept in
        // mPurchaseInfo.
        PurchaseInfo info = new PurchaseInfo();
        if (editMyLookUnLock) {
            Logger.d(TAG, "createPurchaseInfo editMyLookUnLock...");
            info.purchaseType = PurchaseInfo.PurchaseType.MYLOOK;
            info.name = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_mylook";
        } else if (lockedMakeupBean != null) {
            initPresenter();
            info.purchaseType = PurchaseInfo.PurchaseType.MAKEUP;
            info.name = lockedMakeupBean.getMakeupName();
        }
        info.description = getString(R.string.makeup_premium_makeup);
        info.price = getString(R.string.makeup_premium_makeup_iap_des);
        info.imageUrl = getString(R.string.watch_video_unlock_share_1);
        ArrayList<PurchaseBannerData> banners = new ArrayList<>();
        banners.add(new PurchaseBannerData(2,
                R.drawable.makeup_premium_makeup_image,
                0, ""));
        info.banners = banners;
        info.status = 4097;
        mPurchaseInfo = info;
        return info;
    }

    @Override
    protected boolean isLock() {
        if (makeUpProcessTools != null) {
            lockedMakeupBean = makeUpProcessTools.getMakeupForLock(true);
            if (makeUpProcessTools.getCurrentMakeup() != null) {
                MakeUpManager.getInstance().setPosition(makeUpProcessTools.getCurrentMakeup().getMakeupId());
            }
        }
        return lockedMakeupBean != null;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // Prefers the shared presenter registered under the makeup unlock key and falls back to
        // the rewarded-video presenter.
        UnlockContract.UnlockPresenter presenter = getSharedUnlockPresenterImpl("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_makeup");
        if (presenter == null) {
            presenter = getRewardVideoUnlockPresenterImpl();
        }
        return presenter;
    }

    @Override
    public void showNormalFace() {
        selectDefaultEffect();
    }

    @Override
    protected void onBeforeFragmentExitAnim() {
        super.onBeforeFragmentExitAnim();
        hideMyLookPopupWindow();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected void statisticsOk() {
        MakeupBean bean = null;
        int makeupId = 0;
        if (makeUpProcessTools != null) {
            bean = makeUpProcessTools.getCurrentMakeup();
        }
        if (bean != null) {
            makeupId = bean.getMakeupId();
        }
        EventLogger.logEvent("makeup_save", "makeup_id", makeupId + "");
    }

    @Override
    protected void statisticsCancel() {
        super.statisticsCancel();
        EventLogger.logEvent("makeup_discard");
    }

    @Override
    public void finish() {
        if (mActivity != null && mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MakeUpFragment.class);
        }
    }

    @Override
    public void refershListView() {
        // Posted because callers may be on a background thread.
        ThreadHelper.runOnUiThread(() -> {
            if (mMakeUpEffectAdapter != null) {
                mMakeUpEffectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean hasMyLookParams() {
        // True only while the editor is shown and reports parameters.
        return mMyLookEditLayout.isShown() && mMyLookEditLayout.hasParams();
    }

    @Override
    public void showUpdateMyLookDialog() {
        AlertDialogBuilder.builder(getContext())
                .setTitle(R.string.dialog_my_look_update_title)
                .setBody(R.string.dialog_my_look_update_body)
                .setConfirmText(R.string.dialog_my_look_update_btn_yes)
                .setCancelText(R.string.cancel)
                .setConfirmListener((AlertDialogBuilder.ConfirmListener) view -> {
                    if (mMyLookEditLayout.isShown()) {
                        mMyLookEditLayout.confirmMyLook();
                    }
                    AppPreferences.putBoolean(getContext(), "IS_FIRST_UPDATE_MY_LOOK", false);
                }).show(getChildFragmentManager());
    }

    /**
     * Checks every condition now, then checks again after the list's next layout, since the first
     * visible item can change meanwhile; the popup is created only if position 0 is still first
     * and the picker is not up.
     */
    public void showMyLookPopupWindow() {
        if (AppPreferences.isShowMyLookPop(getContext())
                && canShowMyLookPop
                && isAdded()
                && !isDestroyView
                && !multyFaceIsShow()
                && !isShowingMyLookPop
                && makeupMyLookPopupWindow == null
                && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            isShowingMyLookPop = true;
            mEffectRV.post(() -> {
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                if (isAdded() && !isDestroyView && pos == 0 && !multyFaceIsShow()) {
                    Logger.d(TAG, "showMyLookPopupWindow...");
                    makeupMyLookPopupWindow = new MakeupMyLookPopup(getContext());
                    makeupMyLookPopupWindow.setOnDismissListener(() -> makeupMyLookPopupWindow = null);
                    makeupMyLookPopupWindow.showAt(mEffectRV);
                } else {
                    isShowingMyLookPop = false;
                }
            });
        }
    }

    private void hideMyLookPopupWindow() {
        // Resets isShowingMyLookPop only when a popup reference exists.
        Logger.d(TAG, "hideMyLookPopupWindow...");
        if (makeupMyLookPopupWindow != null) {
            makeupMyLookPopupWindow.dismiss();
            makeupMyLookPopupWindow = null;
            isShowingMyLookPop = false;
        }
    }

    private boolean multyFaceIsShow() {
        // True only while a picker exists and is visible.
        return mMultipleFaceSelectLayout != null && mMultipleFaceSelectLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onUnlockIntercepted() {
        // Without the My Look purchase this opens the purchase dialog for the My Look unlock and
        // returns true so the caller stops; with it, returns false and nothing else happens.
        if (!PurchaseHelper.isPurchased("My Look")) {
            editMyLookUnLock = true;
            showPurchaseDialog(false);
            if (makeUpProcessTools != null && makeUpProcessTools.getCurrentMakeup() != null) {
                MakeUpManager.getInstance().setPosition(makeUpProcessTools.getCurrentMakeup().getMakeupId());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void dismissCompareTipPopupWindow() {
        // Reposted to the UI thread so it can be called from background tasks.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MakeUpFragment.super.dismissCompareTipPopupWindow();
            }
        });
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        // From here on the My Look popup may appear, and it is offered right away.
        canShowMyLookPop = true;
        showMyLookPopupWindow();
    }

    @Override
    public void onGo2Helper() {
        go2VideoHelp();
    }

    @Override
    protected void go2VideoHelp() {
        // Opens the tutorial with EXTRA_FROM set to 20 and logs the tutorial event.
        super.go2VideoHelp();

        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 20);
        startActivity(intent);
        EventLogger.logEvent("makeup_mylook_tutorial");
    }

    @Override
    public void onRefreshUI(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored; the fine-tune panel is updated only while the
        // frame holds children, and the renderer always.
        if (bitmap != null && !bitmap.isRecycled()) {
            if ((mMakeUpFineTuneLayout != null) && (mDynamicLayout.getChildCount() > 0)) {
                mMakeUpFineTuneLayout.setPreviewBitmap(bitmap);
            }
            if (makeUpShowTools != null) {
                makeUpShowTools.setBitmap(bitmap);
            }
        }
    }

    @Override
    public void showMultiFaceBtn() {
        // Shows the face button and opens the picker in plain mode at once.
        ThreadHelper.runOnUiThread(() -> {
            if (mMultipleFaceBtn != null) {
                mMultipleFaceBtn.setVisibility(View.VISIBLE);
            }
            onShowMultipleFace(false);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses rendering, closes the popup and unregisters from EventBus; clean runs later, in
        // onDetach.
        makeUpShowTools.onPause();
        hideMyLookPopupWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clean();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two event handlers below work only
        // in between.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder holder) {
        loadMakeupEffects();
        selectDefaultEffect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MakeupHolder holder) {
        loadMakeupEffects();
        onChangeEffect(holder.makeup);
    }

}
