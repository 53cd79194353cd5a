/*
 * Runs the filter step of the photo editor. It shows a paged strip of filter names, a child filter
 * picker, an intensity slider and a press-and-release button, and all of them drive one
 * FilterRenderView drawn on the editor's GL surface. A filter choice can come from paging, from
 * the picker's listener or from EventBus events; each path sets mSelectFilterPosition, updates the
 * labels through doChangeEffect and renders through processFilter, whose background work finishes
 * in onProcessFilterSuccess on the UI thread. mFilterEntities, mPagerViews and mPagerTextViews
 * share indexes because loadFilters builds one page and one label per entry. Confirming copies the
 * rendered bitmap to the edit controller before the screen closes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.d.g.a_2;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render.FilterRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack.FilterImgStack;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFilterFragment extends BaseEditFragment implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Codes passed to updateFilterNameVisible: DRAGGING shows name labels at full opacity,
     * DRAG_DONE fades out the selected one.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_DRAG_DONE = 2;

    private static final String TAG = "EditFilterFragment";

    private String mImagePath;
    private ViewPager mViewPager;
    private FilterPagerAdapter mViewPagerAdapter;
    private TextView mTvAlpha;
    private SeekBar mSbFilter;
    private ImageButton mBtnOri;
    private RelativeLayout mRlSeekBar;

    /**
     * Replaced as a whole by initFilter. Index 0 is treated as the original image: ok() cancels
     * there and the slider and button are hidden.
     */
    private ArrayList<FilterBean> mFilterEntities = new ArrayList();
    private FaceData mFaceData; // 美妆调用filter sdk接口，需要人脸信息
    /**
     * Set when a render starts and cleared in onProcessFilterSuccess; ok() does nothing while it
     * is set.
     */
    private boolean mIsProcessing = false;   // 是否正在处理滤镜
    /**
     * Set by slider or picker value changes. onProcessFilterSuccess reads it once to fade the
     * alpha text instead of showing the filter name, then clears it.
     */
    private boolean mIsAlphaChanged = false; // 透明度是否被改变

    /**
     * Index into both mFilterEntities and the pager pages.
     */
    private int mSelectFilterPosition = 0;

    /**
     * Written only by initFilterPosition; the FlagHolder handler uses it to find the same filter
     * again after the list is rebuilt.
     */
    private int mSelectFilterId = 0;
    /**
     * Pager item at the moment a drag starts, compared with the current item when the pager begins
     * settling.
     */
    private int mLastSelectFilterPosition = 0;

    /**
     * True from a drag start until settling. If IDLE arrives while it is still true, the name fade
     * is still played.
     */
    private boolean mHasStateChange = false;
    private Animation mFilterNameTextDismissAnim;
    private FilterImgStack mFilterImgStack = null;

    private CommonProgressDialog mFilterProcessDialog;

    private ArrayList<View> mPagerViews = new ArrayList<>();
    private ArrayList<TextView> mPagerTextViews = new ArrayList<>();

    private ArrayList<FilterGroupBean> mFilterGroupList;

    /**
     * Set when saving finishes while the fragment is not resumed; onResume then completes the
     * exit.
     */
    private boolean isWaitDismissForResume = false;

    private FilterFragment mFilterFragment;
    /**
     * Makes sure the picker is built and attached only once; later initFilter calls only refresh
     * the lists.
     */
    private boolean hasInitFilterFragment = false;

    /**
     * Created lazily by the first processFilter call. While it is null nothing has been rendered,
     * so ok() returns early.
     */
    private FilterRenderView myKitFilterGLTool;

    /**
     * Cleared when the first-run guide is shown, so the picker's popup waits until
     * dismissHelpLayout.
     */
    private boolean isShowFilterMorePop = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_filter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required here; the "path" value is later handed to the picker builder in
        // initFilter.
        mImagePath = args.getString("path");

        // Paired with unregister in onDestroy; the three handlers at the end of the class receive
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        dismissFilterDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFilterImgStack.clear();
        ThreadHelper.prepare();
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        // 进场动画结束后再应用滤镜
        Logger.d(TAG, "onFragmentAttachAnimEnd applyFilterEffect...");
        // The first render is held back until the enter animation ends, rather than running in
        // initWidgets.
        applyFilterEffect();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // initViews must run before initData: initData sets the adapter on mViewPager, and
        // initViews may clear isShowFilterMorePop before the picker builder reads it.
        initViews(mRootView);
        initData();
        // Shows the processing dialog at once; it stays up until the first render reaches
        // onProcessFilterSuccess.
        initDialog();

        initEvent();
    }

    private void initEvent(){
        if(mVipIcon != null){
            mVipIcon.setOnClickListener(v -> {
                if (!FastClickUtil.isFastClick()){
                    // Checks the currently selected filter; the purchase dialog gets true here,
                    // whereas ok() passes false.
                    FilterBean filterEntity = mFilterEntities.get(mSelectFilterPosition);
                    if(mFilterFragment != null){
                        if(mFilterFragment.isSaveIntercepted(filterEntity)){
                            mFilterFragment.showPurchaseDialog(true);
                        }
                    }
                }
            });
        }
    }

    private void applyFilterEffect() {
        // Nothing to select when no filters are visible; the get calls below would otherwise fail
        // on an empty list.
        if (mFilterEntities.isEmpty()) {
            return;
        }
        // Labels and pager update first, then the render starts in the background.
        doChangeEffect(mFilterEntities.get(mSelectFilterPosition));
        processFilter(mFilterEntities.get(mSelectFilterPosition));
    }

    private void initData() {
        Logger.d(TAG, "initData...");
        mFilterImgStack = new FilterImgStack();
        mViewPagerAdapter = new FilterPagerAdapter();
        initFilter();
        // Builds one page per filter; this must happen after initFilter has replaced
        // mFilterEntities.
        mViewPagerAdapter.loadFilters(mFilterEntities);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void initFilter() {
        mFilterGroupList = FilterGroupManager.getVisibleGroups();
        mFilterEntities = FilterGroupManager.extractFilters(mFilterGroupList);
        // Only the first call with a non-empty list builds the picker; later calls just replace
        // the group and filter lists.
        if(!mFilterEntities.isEmpty() && !hasInitFilterFragment){
            // 滤镜默认的应该是上次挂载的,如果存在
            int filterId = BeautyConfig.getFilterId(getActivity());
            FilterBean filterBean = FilterGroupManager.findFilterById(filterId);
            // The saved id no longer matches any filter, so the stored id is reset to 0 as well.
            if(filterBean == null){
                BeautyConfig.setFilterId(getActivity(), 0);
                filterId = 0;
            }
            else{
                // An unavailable filter falls back to the original for this session only; the
                // stored id is left unchanged.
                if(!FilterGroupManager.isFilterAvailable(filterBean)){
                    // 该滤镜无法使用时退回到原图
                    filterId = 0;
                }
            }
            // If filterId is not in the list, mSelectFilterPosition keeps its current value, which
            // starts at 0.
            initFilterPosition(filterId);
            Logger.d(TAG, "filterId :" + filterId + ", mSelectFilterPosition :" + mSelectFilterPosition);

            // An existing child found by tag is reused, so the builder settings below apply only
            // to a newly built picker.
            mFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FilterFragment.TAG);
            if(mFilterFragment == null){
                FilterFragment.FilterBuilder builder = new FilterFragment.FilterBuilder(filterId, mFilterGroupList)
                        .setFromTag(2);
                builder.setImagePath(mImagePath);
                builder.setSeekBarVisible(false);
                builder.setRecyclerBackground(R.color.color_00000000);
                builder.setMorePopShow(isShowFilterMorePop);
                mFilterFragment = builder.build();
            }

            mFilterFragment.setBeautyEffectChangeListener(new FilterFragment.BeautyFilterChangeListener() {
                @Override
                public void onFilterSelected(FilterBean filterBean) {
                    if(filterBean != null){
                        Logger.info(TAG, "doChangeFilter " + filterBean.toString());
                        // Moves the selection, saves the id, refreshes the labels and renders, in
                        // the same order as applyFilterEffect.
                        initFilterPosition(filterBean.getFilterId());

                        BeautyConfig.setFilterId(getActivity(), filterBean.getFilterId());
                        doChangeEffect(filterBean);
                        processFilter(filterBean);
                    }
                }

                @Override
                public void onBeautyValueChanged(int beautyValue) {
                    dismissFilterNameText();
                    mIsAlphaChanged = true;
                    mTvAlpha.setVisibility(View.VISIBLE);
                    mTvAlpha.setText(FilterFragment.getAlphaTextValue(beautyValue));
                    // Only the model's alpha and its text change here; the next processFilter call
                    // uses the new value.
                    mFilterEntities.get(mSelectFilterPosition).setAlpha(beautyValue);
                }

                @Override
                public void onFilterStoreClicked() {
                    FilterBean currentFilter = mFilterEntities.get(mSelectFilterPosition);
                    // Stores the current alpha for this filter id and renders again with it.
                    BeautyConfig.setFilter(currentFilter.getFilterId(),getActivity(), currentFilter.getAlpha());
                    processFilter(currentFilter);
                    EventLogger.logEvent("filter_adjust");
                }
            });

            hasInitFilterFragment = true;
            // A newly built picker is put into the container; one that is already attached is only
            // made visible.
            if(!mFilterFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.rl_filter_layout, mFilterFragment, FilterFragment.TAG).commit();
            }
            else{
                getChildFragmentManager().beginTransaction().show(mFilterFragment).commit();
            }
        }
        else{
            Logger.info(TAG, "hasDowloadedFilter is false...");
        }
    }

    private void initDialog() {
        // The dialog is centred with a vertical offset.
        mFilterProcessDialog = new CommonProgressDialog.Builder(mActivity).setPosition(Gravity.CENTER,0, a_2.b(50.0F)).build();
        showFilterDialog();
    }

    private void initViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.edit_toolbar_title);
        tvTitle.setText(R.string.edit_main_filter);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(new FilterPageChangeListener());

        mTvAlpha = (TextView) view.findViewById(R.id.tv_filter_alpha);
        mBtnOri = (ImageButton) view.findViewById(R.id.btn_ori);
        int offset = a_2.b(mActivity, 10.0F);
        // Enlarges the button's touch area by the computed offset on each side so it is easier to
        // hit.
        DialogUtil.expandTouchArea(mBtnOri,offset);
        mBtnOri.setOnTouchListener(this);

        mSbFilter = (SeekBar) view.findViewById(R.id.sb_filter);
        mSbFilter.setOnSeekBarChangeListener(this);

        mRlSeekBar = (RelativeLayout) view.findViewById(R.id.rl_sb);
        // Stays hidden until updateSeekBarUI runs after a render with a position other than 0.
        mRlSeekBar.setVisibility(View.GONE);

        //第一次进入显示新手引导
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_FILTER")) {
            showNewGuide(view,
                    R.string.edit_main_filter,
                    R.string.help_description_filter,
                    R.drawable.ic_help_filter,
                    R.drawable.beauty_help_filter,
                    Uri.parse(HEAD_STR + R.raw.filter_tutorial));
            AppPreferences.setBoolean(mActivity, "IS_FIRST_FILTER", false);
            // The picker's popup would overlap the guide, so it is deferred until
            // dismissHelpLayout.
            isShowFilterMorePop = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mFilterFragment) {
            // Results are forwarded so the child picker can handle requests it started.
            mFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class FilterPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // At either end with no offset the pager is at rest, so the label is hidden (alpha 0).
            if ((position == 0 || position == mViewPagerAdapter.getCount() - 1) && positionOffset == 0 && positionOffsetPixels == 0) {
                updateFilterNameAlpha(position, 0);
            } else if (mSelectFilterPosition == position) { // 往左滑动
                // ViewPager reports the left page; when that is the selected page, the next page
                // is being revealed and the current label fades out, e.g. offset 0.3 gives alpha
                // 0.7.
                updateFilterNameAlpha(position, 1 - positionOffset);
            } else { // 往右滑动
                // Otherwise the left page is the previous one, so the selected label at position+1
                // takes the offset, e.g. selected 3, position 2, offset 0.8 gives alpha 0.8.
                updateFilterNameAlpha(position + 1, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the index and the picker selection change here; this method does not start a
            // render.
            mSelectFilterPosition = position;
            if (null != mFilterFragment && mFilterFragment.isVisible()) {
                mFilterFragment.changeSelectFilter(mFilterEntities.get(mSelectFilterPosition).getFilterId());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // 滑动时
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mHasStateChange = true;
                // Remembers where the drag started so settling can tell whether the page actually
                // changed.
                mLastSelectFilterPosition = mViewPager.getCurrentItem();
                updateFilterNameVisible(mSelectFilterPosition, STATE_DRAGGING);
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // 滑动完成后
                mHasStateChange = false;
                // Settling back to the same page fades the name; a real page change is handled
                // when IDLE arrives.
                if (mLastSelectFilterPosition == mViewPager.getCurrentItem()) {
                    updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
                }
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Covers a drag that reaches IDLE while the flag is still set, so the fade is not
                // skipped.
                if (mHasStateChange) {
                    updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
                }
                mHasStateChange = false;
            }
        }
    }

    private void updateFilterNameVisible(int position, int state) {

        // 仅处理前一个，后一个，和当前3个位置
        for (int i = position - 1; i <= position + 1; i++) {
            if (i < 0 || i > mFilterEntities.size() - 1) {
                continue;
            }

            updateTextVisible(state, i);
        }
    }


    // 更新透明度
    private void updateFilterNameAlpha(int position, float alpha) {
        mPagerTextViews.get(position).setAlpha(alpha);
    }

    // 改变显示
    private void updateTextVisible(int state, int position) {
        if (state == STATE_DRAGGING) {
            doActionDrag(position);
        } else if (state == STATE_DRAG_DONE) {
            // Only the selected label fades; neighbouring labels keep their current state.
            if (mSelectFilterPosition == position) {
                playFilterNameTextDismissAnim();
            }
        }

    }

    // 正在滑动，显示滤镜名字
    private void doActionDrag(int position) {

        // Hides the alpha number so it is not shown together with a filter name.
        dismissAlphaTextAndClearAnim();

        mPagerTextViews.get(position).clearAnimation();
        mPagerTextViews.get(position).setVisibility(View.VISIBLE);
        mPagerTextViews.get(position).setAlpha(1.0f);

    }

    // 播放滤镜名字消失动画
    private void playFilterNameTextDismissAnim() {
        // Created once and reused. Its end listener hides the label at mSelectFilterPosition as it
        // stands when the animation ends.
        if (mFilterNameTextDismissAnim == null) {
            mFilterNameTextDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out);
            mFilterNameTextDismissAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissFilterNameText();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Plays on the selected label; onAnimationEnd then makes it GONE.
        mPagerTextViews.get(mSelectFilterPosition).startAnimation(mFilterNameTextDismissAnim);
    }

    // 滤镜名字消失
    private void dismissFilterNameText() {
        mPagerTextViews.get(mSelectFilterPosition).clearAnimation();
        mPagerTextViews.get(mSelectFilterPosition).setVisibility(View.GONE);
    }

    private void doChangeEffect(FilterBean filterEntity) {
        // Id 0, the original image, is not logged as an applied filter.
        if(filterEntity.getFilterId() != 0){
            EventLogger.logEvent("filter_apply");
        }
        mTvAlpha.setText(FilterFragment.getAlphaTextValue(filterEntity.getAlpha()));
        // Jumps to the page without a scroll animation.
        mViewPager.setCurrentItem(mSelectFilterPosition, false);
        // Shows the selected label and its neighbours at full opacity; the fade follows after
        // rendering.
        updateFilterNameVisible(mSelectFilterPosition, STATE_DRAGGING);
    }

    private void updateSeekBarUI() {
        if (mSelectFilterPosition == 0) {
            mRlSeekBar.setVisibility(View.GONE);
        } else {
            mRlSeekBar.setVisibility(View.VISIBLE);
            if (mSelectFilterPosition > 0) {
                FilterBean filterEntity = mFilterEntities.get(mSelectFilterPosition);
                //设置透明度
                int alpha = BeautyConfig.getFilter(filterEntity.getFilterId(), getActivity());
                if (alpha == 0) {
                    BeautyConfig.setFilter(filterEntity.getFilterId(), getActivity(), filterEntity.getAlpha());
                    alpha = filterEntity.getAlpha();
                }
                if (alpha != filterEntity.getAlpha()) {
                    filterEntity.setAlpha(alpha);
                }
                // The raw slider position is stored apart from the alpha; -1 means none saved. For
                // example, a new filter with alpha 80 stores 80 for both and the slider moves to
                // 80.
                int progress = BeautyConfig.getFilterSb(filterEntity.getFilterId(), getActivity());
                Logger.info(TAG, "progress=" + progress +
                        " filterEntity.getFilterAlpha()=" + filterEntity.getAlpha());
                if (progress == -1) {
                    BeautyConfig.setFilterSb(filterEntity.getFilterId(), getActivity(), filterEntity.getAlpha());
                    progress = filterEntity.getAlpha();
                }
                mSbFilter.setProgress(progress);
            }
        }
    }


    private void updateButtonStatus() {
        if (mSelectFilterPosition != 0) {
            mBtnOri.setVisibility(View.VISIBLE);
            // The compare tip is not shown while the guide is on screen.
            if(!isGuideShown()){
                showCompareTipPopupWindow(mBtnOri);
            }
        } else {
            mBtnOri.setVisibility(View.GONE);
            dismissCompareTipPopupWindow();
        }
    }

    private void dismissAlphaTextAndClearAnim() {
        mTvAlpha.clearAnimation();
        mTvAlpha.setVisibility(View.GONE);
    }

    /**
     * 滤镜透明度seekbar触摸监听
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FilterBean filterBean = mFilterEntities.get(mSelectFilterPosition);
        // Renders once when the finger lifts, not on every progress change.
        processFilter(filterBean);
        BeautyConfig.setFilter(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
        // Alpha and raw progress are stored apart because onProgressChanged clamps alpha to at
        // least 5, e.g. dragging to 2 stores alpha 5 and progress 2.
        BeautyConfig.setFilterSb(filterBean.getFilterId(), getActivity(), seekBar.getProgress());
        EventLogger.logEvent("filter_adjust");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as setProgress in updateSeekBarUI, are ignored.
        if (fromUser) {
            dismissFilterNameText();
            mIsAlphaChanged = true;
            mTvAlpha.setVisibility(View.VISIBLE);
            // Values under 5 become 5; the slider itself keeps the raw position.
            progress = progress > 5 ? progress : 5;
            mTvAlpha.setText(String.valueOf(progress));
            mFilterEntities.get(mSelectFilterPosition).setAlpha(progress);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_ori) {
            onTouchOri(event);
        }
        // Returns false so the button's own touch handling still runs.
        return false;
    }

    private void onTouchOri(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tip is dismissed on press, and the renderer gets separate calls for press
                // and release.
                dismissCompareTipPopupWindow();
                if(myKitFilterGLTool != null){
                    myKitFilterGLTool.A();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a release so the renderer receives the release
            // call too.
            case MotionEvent.ACTION_CANCEL:
                if(myKitFilterGLTool != null){
                    myKitFilterGLTool.B();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 保存完成时页面不在前台，则延迟到恢复时再退出
        if (isWaitDismissForResume) {
            // Calls super.ok() directly: the bitmap was already stored by ok(), so its checks are
            // not repeated.
            super.ok();
            isWaitDismissForResume = false;
        }
    }

    @Override
    protected void statisticsOk() {
        // Guards the lookup in case the list shrank and the index is out of range.
        if(mSelectFilterPosition < mFilterEntities.size()){
            EventLogger.logEventWithParam("filter_save", "filter_id",
                    String.valueOf(mFilterEntities.get(mSelectFilterPosition).getFilterId()));
        }
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("filter_discard");
    }

    @Override
    protected void ok() {
        // Ignored while a render runs or before the renderer exists.
        if (mIsProcessing || myKitFilterGLTool == null) {
            return;
        }

        //不使用特效直接返回
        if (mSelectFilterPosition == 0) {
            // Position 0 is the original image, so leaving means a cancel with no result.
            cancel();
            return;
        }
        statisticsProcessed();

        FilterBean filterEntity = mFilterEntities.get(mSelectFilterPosition);

        if(mFilterFragment != null){
            // A filter blocked for saving opens the purchase dialog and the screen stays open.
            if(mFilterFragment.isSaveIntercepted(filterEntity)){
                mFilterFragment.showPurchaseDialog(false);
                return;
            }
        }

        CommonProgressDialog progressDialog = new CommonProgressDialog.Builder(mActivity).build();
        progressDialog.show();
        // The result is read off the UI thread. If it is null, only the dialog is closed and the
        // screen stays open.
        ThreadHelper.runInBackground(() -> {
            NativeBitmap result = myKitFilterGLTool.z();
            if(result == null){
                ThreadHelper.runOnUiThread(progressDialog::dismiss);
                return;
            }
            mEditController.setResultBitmap(result);
            ThreadHelper.runOnUiThread(() -> {
                // Leaving is only allowed while resumed; otherwise it waits for onResume.
                if (isResumed()) {
                    super.ok();
                    isWaitDismissForResume = false;
                } else {
                    isWaitDismissForResume = true;
                }
                progressDialog.dismiss();
            });
        });
    }

    private void playAlphaTextDismiss() {
        // The alpha number stays visible for 500 ms after rendering, then is hidden.
        mHandler.postDelayed(() -> mTvAlpha.setVisibility(View.GONE), 500);
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 0);
        startActivity(intent);
        EventLogger.logEvent("filter_tutorial");
    }

    @Override
    protected void dismissHelpLayout(){
        super.dismissHelpLayout();
        // Shows the popup that was deferred during the first-run guide, once.
        if(!isShowFilterMorePop && mFilterFragment != null){
            isShowFilterMorePop = true;
            mFilterFragment.showFilterMorePopWindow();
        }
    }

    private void dismissFilterDialog() {
        if (mFilterProcessDialog != null && mFilterProcessDialog.isShowing()) {
            mFilterProcessDialog.dismiss();
        }
    }

    private void processFilter(FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }
        // The dialog stays up until onProcessFilterSuccess dismisses it.
        showFilterDialog();

        mIsProcessing = true;
        Logger.d(TAG, "filterBean :" + filterBean + ", mIsProcessing :" + mIsProcessing);
        // The first call creates the renderer and detects the face on the editor's bitmap; the
        // result is kept in mFaceData for later calls.
        if (myKitFilterGLTool == null){
            myKitFilterGLTool = new FilterRenderView(mActivity, mGLSurfaceView);
            ThreadHelper.runInBackground(() -> {
                mFaceData = FaceDataConverter.convert(FaceDetector.getInstance().detectFace(mEditController.getNativeBitmap()));
                if(mFaceData == null){
                    // Without a face the step is cancelled and nothing is rendered.
                    ThreadHelper.runOnUiThread(this::cancel);
                    return;
                }
                myKitFilterGLTool.updateFilter(mFaceData, toFilterData(filterBean));
                // Alpha runs from 0 to 100 and intensity from 0 to 1, e.g. 75 becomes 0.75.
                myKitFilterGLTool.setIntensity(filterBean.getAlpha() / 100f);
                ThreadHelper.runOnUiThread(() -> onProcessFilterSuccess(filterBean));
            });
        }
        else{
            ThreadHelper.runInBackground(() -> {
                // Later calls reuse the renderer and the face data cached by the first call.
                myKitFilterGLTool.updateFilter(mFaceData, toFilterData(filterBean));
                myKitFilterGLTool.setIntensity(filterBean.getAlpha() / 100f);
                ThreadHelper.runOnUiThread(() -> onProcessFilterSuccess(filterBean));
            });
        }
    }

    private void onProcessFilterSuccess(FilterBean filterBean){
        mIsProcessing = false;
        // The fragment may have lost its view or been detached while the render ran, so the UI is
        // touched only when both checks pass.
        if (!isDestroyView && isAdded()) {
            // A filter from a paid group shows the premium hint; any other filter hides the VIP
            // icon.
            if(filterBean.getGroup() != null && filterBean.getGroup().isPaid()){
                showPremiumFeatureHintAnimator();
            }
            else{
                hideVipIcon();
            }
            updateSeekBarUI();
            updateButtonStatus();
            // 透明度改变的时候，不显示滤镜名字
            if (!mIsAlphaChanged) {
                updateFilterNameVisible(mSelectFilterPosition, STATE_DRAG_DONE);
            } else {
                playAlphaTextDismiss();
            }
            mIsAlphaChanged = false;
            dismissFilterDialog();
        }
    }

    private void showFilterDialog() {
        // Does nothing if the dialog already shows or the activity is finishing.
        if (null != mFilterProcessDialog && !mFilterProcessDialog.isShowing() && !activityIsFinish()) {
            mFilterProcessDialog.show();
        }
    }

    private FilterData toFilterData(FilterBean filterBean){
        // Id 0, an empty plist path or a plist that parses to null all return null, and that null
        // goes to updateFilter unchanged.
        if (filterBean.getFilterId() != 0 && !TextUtils.isEmpty(filterBean.getPlistPath())
                && new MtePlistParser().parse(filterBean.getPlistPath(), BaseApplication.b().getResources().getAssets()) != null) {
            return FilterDataHelper.parserFilterData(filterBean.getMaterialDir(), filterBean.getPlistPath(),
                    filterBean.getFilterId(), 0);
        }
        return null;
    }

    public void initFilterPosition(int filterId) {
        if (mFilterEntities.isEmpty()) {
            return;
        }
        // The first match wins; with no match, both selection fields keep their values.
        for (int i = 0; i < mFilterEntities.size(); i++) {
            FilterBean filterBean = mFilterEntities.get(i);
            if (filterBean.getFilterId() == filterId) {
                mSelectFilterPosition = i;
                mSelectFilterId = filterId;
                break;
            }
        }
    }



    /**
     * Filter Adapter
     */
    private class FilterPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt by loadFilters; this only attaches the view for the index.
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void loadFilters(ArrayList<FilterBean> filterEntities) {
            // Both lists are cleared and refilled together so their indexes stay aligned with the
            // filter list.
            mPagerViews.clear();
            mPagerTextViews.clear();
            for (FilterBean entity : filterEntities) {
                View pagerView = mActivity.getLayoutInflater()
                        .inflate(R.layout.view_filter_scroll, null);

                TextView tvFilterName = (TextView) pagerView.findViewById(R.id.tv_filter_name);
                tvFilterName.setText(entity.getName());
                mPagerViews.add(pagerView);
                mPagerTextViews.add(tvFilterName);
            }
            notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterChangedEvent e) {
        // A filter change from elsewhere runs the same confirm path as the toolbar.
        ok();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder e) {
        // Rebuilds the filter list and pages, then keeps the current filter by id if one other
        // than the original was selected.
        initFilter();
        mViewPagerAdapter.loadFilters(mFilterEntities);

        if(mSelectFilterId > 0 && mSelectFilterPosition > 0){
            initFilterPosition(mSelectFilterId);
        }
        // If the list shrank past the old index, the selection falls back to the original.
        if (mSelectFilterPosition >= mFilterEntities.size()) {
            mSelectFilterPosition = 0;
            mSelectFilterId = 0;
        }
        mViewPager.setCurrentItem(mSelectFilterPosition, false);
        Logger.d(TAG, "onMessageEvent applyFilterEffect...");
        applyFilterEffect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Hides the VIP icon once membership allows every filter to be used.
        if(PurchaseUtilsKt.canUseMembership()){
            hideVipIcon();
        }
    }

}
