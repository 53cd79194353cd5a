/*
 * Bottom bar of the photo editor: it switches between the magic-edit and my-kit menus, opens
 * tools, filter and makeup, and drives undo, redo and hold-to-compare, red dots and one-time
 * undo/redo tips. Taps on the tab buttons go through both onTouch and onClick; onTouch changes
 * selection early and, if the finger slid away, resetBottomView restores it to match currentMenu.
 * Menu content is added to the container as EditMenuComponent or MyKitMenuFragment, while editing
 * work goes to mPresenter and to the EditController given in init. Red-dot and purchase events
 * arrive over EventBus between onCreate and onDestroy.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.os.Bundle;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.util.device.DensityUtils;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter.EditBottomPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BackAndSaveBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BottomBarBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditBottomView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.GLSurfaceLayoutEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.TipsPopupWindow;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.OnAnimationEndListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditBottomComponent extends BaseFragment implements EditBottomView, View.OnClickListener, View.OnTouchListener, BottomBarBehavior {
    /**
     * Package-visible so the presenter binder can assign it.
     */
    EditBottomPresenter mPresenter;
    /**
     * Which menu is showing; resetBottomView, updateFuncStatus and the click checks use it to pick
     * the selected tab and the component to update.
     */
    private BaseMenuComponent.EditMenuType currentMenu;
    private RelativeLayout mMakeupBtn;
    private RelativeLayout mFilterBtn;
    private RelativeLayout mEditBtn;
    private RelativeLayout mMyKitBtn;
    private RelativeLayout mBtnTools;
    private EditController mEditController;
    private TipsPopupWindow mTipsPopupWindow = null;
    TextView mSeekbatTextView;
    Meri_Add_Wali_Class meraAD;
    private ImageButton btnOri;
    private ImageButton btnUndo;
    private ImageButton btnRedo;
    private LinearLayout rlBottomBar;
    /**
     * Touch-down position of the current gesture, used by the move case of onTouch to measure
     * travel against the touch slop.
     */
    private float mX;
    private float mY;
    /**
     * True once the last move of a gesture went past the touch slop on either axis; read on
     * touch-up to decide whether the early selection change must be undone.
     */
    private boolean hasRange;
    private ImageView mIvRedDotBeautify;
    private ImageView mIvRedDotTools;
    private ImageView mIvRedDotFilter;
    private ImageView mIvRedDotMakeup;
    private ImageView mIvRedDotMyKit;
    /**
     * Set only when a compare press was accepted, so the release posts the edited bitmap back only
     * after the original was actually shown.
     */
    private boolean isCompareOriDown = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bottom_edit_layout;
    }

    protected void initData(Bundle savedInstanceState, Bundle arguments) {
    }

    protected void initMembers() {
        super.initMembers();
        // A non-clickable root does not consume touches on its empty area.
        this.mRootView.setClickable(false);
        // The preference result picks the starting menu: MyKit when true, MagicEdit otherwise;
        // updateMenuView later opens it.
        boolean isFirst = AppPreferences.shouldEnterMyKit(this.mActivity, false);
        this.currentMenu = isFirst ? BaseMenuComponent.EditMenuType.MyKit : BaseMenuComponent.EditMenuType.MagicEdit;
        if (isFirst) {
            EventLogger.logEvent("mykit_default_enter");
        }

    }

    @Override
    protected void initWidgets() {
        this.initViews();
        // Runs after initViews because it needs the red-dot image views found there.
        this.updateRedDots();
    }

    private void initViews() {
        this.mIvRedDotBeautify = (ImageView) this.findViewById(R.id.iv_red_dot_beautify);
        this.meraAD=new Meri_Add_Wali_Class(getActivity());
        this.mIvRedDotTools = (ImageView) this.findViewById(R.id.iv_red_dot_tools);
        this.mIvRedDotFilter = (ImageView) this.findViewById(R.id.iv_red_dot_filter);
        this.mIvRedDotMakeup = (ImageView) this.findViewById(R.id.iv_red_dot_makeup);
        this.mIvRedDotMyKit = (ImageView) this.findViewById(R.id.iv_red_dot_mykit);
        this.btnOri = (ImageButton) this.findViewById(R.id.btn_ori);
        // Widens btnOri's touch target by 10 dp converted to pixels for this screen, e.g. 30 px at
        // density 3.
        int extend = DensityUtils.dp2px(this.mActivity, 10.0F);
        DialogUtil.expandTouchArea(this.btnOri, extend);
        this.btnOri.setOnTouchListener(this);
        this.btnUndo = (ImageButton) this.findViewById(R.id.btn_undo);
        this.btnUndo.setOnClickListener(this);
        this.btnRedo = (ImageButton) this.findViewById(R.id.btn_redo);
        this.btnRedo.setOnClickListener(this);
        this.rlBottomBar = (LinearLayout) this.findViewById(R.id.rl_bottom_bar);
        // The bar's height is only known after layout; the listener removes itself on its first
        // call, so the height is posted once as a GLSurfaceLayoutEvent.
        this.rlBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                EditBottomComponent.this.rlBottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EventBus.getDefault().post(new GLSurfaceLayoutEvent(EditBottomComponent.this.rlBottomBar.getHeight()));
            }
        });
        this.mMakeupBtn = (RelativeLayout) this.findViewById(R.id.btn_makeup);
        this.mFilterBtn = (RelativeLayout) this.findViewById(R.id.btn_filter);
        this.mMyKitBtn = (RelativeLayout) this.findViewById(R.id.btn_mykit);
        this.mEditBtn = (RelativeLayout) this.findViewById(R.id.btn_edit);
        this.mBtnTools = (RelativeLayout) this.findViewById(R.id.btn_tools);
        this.mBtnTools.setOnClickListener(this);
        this.mEditBtn.setOnClickListener(this);
        this.mFilterBtn.setOnClickListener(this);
        this.mMyKitBtn.setOnClickListener(this);
        this.mMakeupBtn.setOnClickListener(this);
        this.mEditBtn.setOnTouchListener(this);
        this.mMakeupBtn.setOnTouchListener(this);
        this.mFilterBtn.setOnTouchListener(this);
        this.mMyKitBtn.setOnTouchListener(this);
        this.mBtnTools.setOnTouchListener(this);
        // btnOri also gets the click listener, but onClick has no case for it, so its taps fall to
        // default; the compare behaviour comes from onTouch.
        this.btnOri.setOnClickListener(this);
        this.mSeekbatTextView = (TextView) this.findViewById(R.id.sb_text_view);
        // Compare, undo and redo start hidden; updateButtonStatus shows them once the edit history
        // allows.
        this.dismissCompareBar();
        // Needs mPresenter already set, as bindPresenter does, or this throws
        // NullPointerException.
        this.mPresenter.initMenuLayout(this.findViewById(R.id.fl_menu_layout));
        // Depends on currentMenu having been set in initMembers; a switch on a null enum would
        // throw.
        this.updateMenuView();
    }

    private void updateRedDots() {
        // Each tab's dot is shown exactly when the registry says its RedDot class should show, so
        // calling this again after any change brings all five in line.
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.class), new View[]{this.mIvRedDotBeautify});
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.class), new View[]{this.mIvRedDotTools});
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class), new View[]{this.mIvRedDotFilter});
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.Makeup.class), new View[]{this.mIvRedDotMakeup});
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.MyKit.class), new View[]{this.mIvRedDotMyKit});
    }

    /**
     * Main-thread delivery because the handler changes view visibility; only delivered while
     * registered in onCreate.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(RedDotEvent redDotEvent) {
        this.updateRedDots();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both @Subscribe handlers need this registration; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes a showing tip popup so it does not outlive the fragment.
        if (this.mTipsPopupWindow != null && this.mTipsPopupWindow.isShowing()) {
            this.mTipsPopupWindow.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    protected void handleMessage(Message message) {
        super.handleMessage(message);
    }

    public void onClick(View v) {
        // Clicks for which isFastClick(300L) returns true are ignored, which drops rapid repeat
        // taps.
        if (!FastClickUtil.isFastClick(300L)) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    // Edit and MyKit only switch when not already current, so a repeat tap does
                    // not add the same menu component again.
                    if (this.currentMenu != BaseMenuComponent.EditMenuType.MagicEdit) {
                        this.gotoMagicEdit(-1);
                    }
                    break;
                default:
                    break;
                case R.id.btn_tools:
                    // Tools opens as a routed page rather than a menu, so currentMenu is left
                    // unchanged.
                    EditARouter.getInstance().createBuilder("/ToolsFragment").setNeedImg2OriAnim(true).navigate();
                    EventLogger.logEvent("tools_canvas_enter");
                    break;
                case R.id.btn_filter:
                    // Filter and makeup run their own action first and then call
                    // meraAD.ADD_Chalao.
                    this.onClickFilterTab();
                    meraAD.ADD_Chalao();
                    break;
                case R.id.btn_makeup:
                    this.mPresenter.onMakeupTabClick();
                    meraAD.ADD_Chalao();
                    break;
                case R.id.btn_mykit:
                    if (this.currentMenu != BaseMenuComponent.EditMenuType.MyKit) {
                        this.gotoMyKit();
                    }
                    break;
                case R.id.btn_redo:
                    this.mPresenter.redo();
                    break;
                // The last case needs no break; the default label placed mid-switch only catches
                // ids that have no case.
                case R.id.btn_undo:
                    this.mPresenter.undo();
            }

        }
    }

    /**
     * Path for the filter screen: the EXTRA_PATH argument if present and non-empty, otherwise a
     * path mEditController produces for its current native bitmap, so init must have run for that
     * fallback.
     */
    public void onClickFilterTab() {
        String path = "";
        if (this.getArguments() != null) {
            path = this.getArguments().getString("EXTRA_PATH");
        }

        if (TextUtils.isEmpty(path)) {
            path = this.mEditController.getImagePath(this.getActivity(), this.mEditController.getNativeBitmap());
        }

        // The same path goes to the back-and-save behaviour before the presenter opens the filter.
        this.findBehavior(BackAndSaveBehavior.class).updateImagePath(path);
        this.mPresenter.onFilterTabClick(path);
    }

    /**
     * defaultCategory is stored under "index": the tab and startup paths pass -1, while
     * showMagicEdit forwards a caller's category, e.g. 2 gives index 2. Edit and MyKit selection
     * are kept mutually exclusive.
     */
    private void gotoMagicEdit(int defaultCategory) {
        this.mEditBtn.setSelected(true);
        this.mMyKitBtn.setSelected(false);
        this.currentMenu = BaseMenuComponent.EditMenuType.MagicEdit;
        Bundle bundle = new Bundle();
        bundle.putInt("index", defaultCategory);
        this.getContainer().addComponent(EditMenuComponent.class, bundle);
    }

    private void gotoMyKit() {
        // Entering MyKit marks its red dot read, keyed by the class name.
        RedDotManager.RedDotRegistry.markRead(RedDot.MyKit.class.getName());
        this.mEditBtn.setSelected(false);
        this.mMyKitBtn.setSelected(true);
        this.currentMenu = BaseMenuComponent.EditMenuType.MyKit;
        this.getContainer().addComponent(MyKitMenuFragment.class);
        EventLogger.logEvent("mykit_enter");
    }

    /**
     * Must run before compare, the filter-path fallback and the undo/redo status and tip code,
     * since all read mEditController; glSurfaceView is not kept.
     */
    public void init(MTGLSurfaceView glSurfaceView, EditController editController) {
        this.mEditController = editController;
        this.mPresenter.setEditController(editController);
    }

    /**
     * Always returns false, so the event still reaches the click listener; this handler only
     * adjusts selection and tracks movement.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // btnOri's press and release drive the compare view; its events then also pass through the
        // switch below, where no id case matches.
        if (v.getId() == R.id.btn_ori) {
            this.showOri(event);
        }

        switch (event.getAction()) {
            // ACTION_DOWN: remembers the start point and clears the other tabs at once for
            // immediate feedback; the pressed tab's own state is left to the click.
            case 0:
                this.mX = event.getX();
                this.mY = event.getY();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        this.mMyKitBtn.setSelected(false);
                        return false;
                    case R.id.btn_filter:
                    case R.id.btn_makeup:
                    case R.id.btn_tools:
                        this.mEditBtn.setSelected(false);
                        this.mMyKitBtn.setSelected(false);
                        return false;
                    case R.id.btn_mykit:
                        this.mEditBtn.setSelected(false);
                    default:
                        return false;
                }
            case 1:
                // A finger that moved beyond the touch slop cancels the press, so restore the selection
                switch (v.getId()) {
                    case R.id.btn_edit:
                        // Pressing Edit only cleared MyKit, so a restore is needed only when MyKit
                        // was the current menu.
                        if (this.hasRange && this.currentMenu == BaseMenuComponent.EditMenuType.MyKit) {
                            this.resetBottomView();
                        }
                        break;
                    case R.id.btn_filter:
                    case R.id.btn_makeup:
                    case R.id.btn_tools:
                        // These tabs cleared both Edit and MyKit on down, so any slide-off
                        // restores.
                        if (this.hasRange) {
                            this.resetBottomView();
                        }
                        break;
                    case R.id.btn_mykit:
                        // Pressing MyKit only cleared Edit, so restore only when MagicEdit was
                        // current.
                        if (this.hasRange && this.currentMenu == BaseMenuComponent.EditMenuType.MagicEdit) {
                            this.resetBottomView();
                        }
                }
                break;
            // ACTION_MOVE: with a touch slop of 8 px, a move of 5 px in X and 9 px in Y sets
            // hasRange, while 5 and 3 leave it false.
            case 2:
                float currentX = event.getX();
                float currentY = event.getY();
                this.hasRange = Math.abs(currentX - this.mX) > (float) ViewConfiguration.get(this.getActivity()).getScaledTouchSlop();
                if (!this.hasRange) {
                    this.hasRange = Math.abs(currentY - this.mY) > (float) ViewConfiguration.get(this.getActivity()).getScaledTouchSlop();
                }
        }

        return false;
    }

    // Shows the original image while the compare button is held down
    private void showOri(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN shows the original through a NativeBitmapHolder event, unless the
            // fast-click check rejects the press.
            case 0:
                if (!FastClickUtil.isFastClick(300L)) {
                    this.isCompareOriDown = true;
                    EventBus.getDefault().post(new NativeBitmapHolder(this.mEditController.getOriginal()));
                }
                break;
            // ACTION_UP and ACTION_CANCEL both restore the edited bitmap, so a cancelled gesture
            // does not leave the original on screen.
            case 1:
            case 3:
                if (this.isCompareOriDown) {
                    EventBus.getDefault().post(new NativeBitmapHolder(this.mEditController.getNativeBitmap()));
                    this.isCompareOriDown = false;
                }
        }

    }

    /**
     * Brings the tabs back in line with currentMenu: the three action tabs are cleared, and for
     * MyKit its existing menu component also reloads its model.
     */
    public void resetBottomView() {
        this.mBtnTools.setSelected(false);
        this.mMakeupBtn.setSelected(false);
        this.mFilterBtn.setSelected(false);
        switch (this.currentMenu) {
            case MyKit:
                MyKitMenuFragment fragment = this.getContainer().getComponent(MyKitMenuFragment.class);
                if (fragment != null) {
                    fragment.reloadModel();
                }

                this.mEditBtn.setSelected(false);
                this.mMyKitBtn.setSelected(true);
                break;
            default:
                this.mEditBtn.setSelected(true);
                this.mMyKitBtn.setSelected(false);
        }

    }

    private void updateMenuView() {
        switch (this.currentMenu) {
            case MyKit:
                this.gotoMyKit();
                break;
            default:
                this.gotoMagicEdit(-1);
        }

    }

    /**
     * Lets callers open a menu the way the tabs do, but without the already-current check.
     */
    public void showMagicEdit(int category) {
        this.gotoMagicEdit(category);
    }

    public void showMyKit() {
        this.gotoMyKit();
    }

    public void setTextSeekBar(String text) {
        // The text is set and the label made visible at once.
        this.mSeekbatTextView.setText(text);
        this.updateSeekBarVis(true);
    }

    public void disMissTextSeekBar() {
        // Hides the label 500 ms later on mHandler, so the last value stays readable briefly.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                ViewUtils.setVisible(false, new View[]{EditBottomComponent.this.mSeekbatTextView});
            }
        }, 500L);
    }

    public void updateSeekBarVis(boolean isVis) {
        if (isVis) {
            this.mSeekbatTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's layout space, so the bar does not shift.
            this.mSeekbatTextView.setVisibility(View.INVISIBLE);
        }

    }

    public void showOriButton(boolean isShow) {
        // INVISIBLE here, unlike the GONE used by updateButtonStatus and dismissCompareBar, keeps
        // the button's space.
        this.btnOri.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Mirrors the edit history: compare shows only when there is something to undo; undo and redo
     * appear together when either is possible, each enabled on its own, and keep their previous
     * visibility when neither is possible.
     */
    public void updateButtonStatus() {
        this.btnOri.setVisibility(this.mEditController.canUndo() ? View.VISIBLE : View.GONE);
        if (this.mEditController.canUndo() || this.mEditController.canRedo()) {
            this.btnUndo.setVisibility(View.VISIBLE);
            this.btnRedo.setVisibility(View.VISIBLE);
            this.btnUndo.setEnabled(this.mEditController.canUndo());
            this.btnRedo.setEnabled(this.mEditController.canRedo());
        }

        // Any old tip is closed before a new one may be shown.
        this.dismissTipPopupWindow();
        // At most one tip per call, undo first; each preference flag is cleared after its tip
        // shows, so each tip appears once. With both flags set and both actions possible, only the
        // undo tip shows and the redo tip waits for a later call.
        if (AppPreferences.getBoolean(this.getActivity(), "NEED_SHOW_UNDO_TIP") && this.mEditController.canUndo()) {
            this.showTipPopupWindow(true);
            AppPreferences.putBoolean(this.getActivity(), "NEED_SHOW_UNDO_TIP", false);
        } else if (AppPreferences.getBoolean(this.getActivity(), "NEED_SHOW_REDO_TIP") && this.mEditController.canRedo()) {
            this.showTipPopupWindow(false);
            AppPreferences.putBoolean(this.getActivity(), "NEED_SHOW_REDO_TIP", false);
        }

    }

    /**
     * Creates the popup lazily and reuses it; the showing is posted to mHandler and skipped if the
     * activity is finishing by then.
     */
    private void showTipPopupWindow(final boolean undo) {
        if (this.mTipsPopupWindow == null) {
            this.mTipsPopupWindow = new TipsPopupWindow(this.getActivity(), 1);
        }

        this.mHandler.post(new Runnable() {
            public void run() {
                if (EditBottomComponent.this.activityWithoutFinished()) {
                    // Places the popup above the undo button: with the button at y 1600 px, a
                    // popup 80 px high and 4 dp of 12 px, it goes to y 1508. The x offset is 10 dp
                    // for undo and 65 dp for redo.
                    int yOffset = EditBottomComponent.this.mTipsPopupWindow.getPopupHeight() + DensityUtils.dp2px(4.0F);
                    int xOffset = DensityUtils.dp2px(EditBottomComponent.this.getActivity(), undo ? 10.0F : 65.0F);
                    int[] location = new int[2];
                    EditBottomComponent.this.btnUndo.getLocationInWindow(location);
                    EditBottomComponent.this.mTipsPopupWindow.showTips(EditBottomComponent.this.rlBottomBar, 0, xOffset, location[1] - yOffset, undo ? 0 : 1);
                }

            }
        });
    }

    public void dismissTipPopupWindow() {
        if (this.mTipsPopupWindow != null && this.mTipsPopupWindow.isShowing()) {
            this.mTipsPopupWindow.dismiss();
        }

    }

    public void dismissCompareBar() {
        this.btnOri.setVisibility(View.GONE);
        this.btnUndo.setVisibility(View.GONE);
        this.btnRedo.setVisibility(View.GONE);
    }

    /**
     * Forwards to the menu component for currentMenu if it exists; any other menu type does
     * nothing.
     */
    public void updateFuncStatus() {
        switch (this.currentMenu) {
            case MyKit:
                MyKitMenuFragment mKFragment = this.getContainer().getComponent(MyKitMenuFragment.class);
                if (mKFragment != null) {
                    mKFragment.updateFuncStatus();
                }
                break;
            case MagicEdit:
                EditMenuComponent medFragment = this.getContainer().getComponent(EditMenuComponent.class);
                if (medFragment != null) {
                    medFragment.updateFuncStatus();
                }
        }

    }

    public View getRootView() {
        return this.mRootView;
    }

    public void setOnSubFunctionEventListener(BaseEditFragment.OnSubFunctionEventListener l) {
    }

    public void playFragmentOutAnim(int animId) {
        // The bar is made visible when the animation ends.
        Animation animation = AnimationUtils.loadAnimation(this.getActivity(), animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditBottomComponent.this.rlBottomBar.setVisibility(View.VISIBLE);
            }
        });
        this.rlBottomBar.startAnimation(animation);
    }

    /**
     * Hides the bar when the animation ends and then calls listener. Without an activity the
     * animation cannot be loaded, so the bar is hidden and listener called at once; if rlBottomBar
     * is still null, nothing happens and listener is never called.
     */
    public void playFragmentInAnim(int animId, final OnAnimationEndListener listener) {
        if (this.rlBottomBar != null) {
            if (this.getActivity() == null) {
                this.rlBottomBar.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }

            } else {
                Animation animation = AnimationUtils.loadAnimation(this.getActivity(), animId);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        EditBottomComponent.this.rlBottomBar.setVisibility(View.INVISIBLE);

                        if (listener != null) {
                            listener.onAnimationEnd();
                        }

                    }
                });
                this.rlBottomBar.startAnimation(animation);
            }
        }
    }

    public void attachARouterLevel(EditARouter.ARouterLevel level, String route) {
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(PurchaseEvent event) {
        // Shows the filter red dot when a BOKEH purchase event arrives with event mode 7; other
        // events leave the dots untouched.
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.BOKEH && event.getEventMode() == 7) {
            ViewUtils.setVisible(true, new View[]{this.mIvRedDotFilter});
        }

    }
}
