/*
 * Shows the saved kit items (filters, makeup and other tools) in a horizontal list, narrowed by
 * the display type passed in the arguments. onCreate reads the preselected id and display type,
 * and initView then builds both the list and a placeholder list shown while the kit is empty. A
 * tapped filter or makeup item is looked up by its numeric id and then either opened through a
 * router path (ALL) or posted as a selection event (other types). Any other model routes itself.
 * The list is rebuilt through reloadModel when the manage activity returns RESULT_OK or an
 * EmptyHolder event arrives.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MakeupMykitManageActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitEmptyMenuAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.FunctionModelListKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.FilterSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MyKitMenuAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.EmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyKitMenuFragment extends BaseMenuComponent implements MyKitMenuAdapter.MyKitItemClickListener {

    public static String TAG = MyKitMenuFragment.class.getSimpleName();

    /**
     * Argument key for a DisplayTypeEnum value, read with getSerializable in onCreate.
     */
    public static final String DISPLAY_TYPE = "display_type";

    /**
     * Request code for the manage activity; onActivityResult reloads only when both this code and
     * RESULT_OK match.
     */
    public static final int MYKIT_RESULT = 1;

    private RecyclerView mMyKitRecyclerView;
    private RecyclerView mMyKitEmptyRecyclerView;
    private MyKitMenuAdapter myKitMenuAdapter;
    private MyKitEmptyMenuAdapter myKitEmptyMenuAdapter;
    private LinearLayoutManager mykitLayoutManager;
    private PopupWindow mTipPopupWindow;

    /**
     * Id of the kit item to preselect and scroll to; stays -1 when the fragment has no arguments.
     */
    private int funId = -1;

    /**
     * ALL and TOOLS list every model, while FILTER and MAKEUP keep only that model class and hide
     * the manage button. Taps open a component only under ALL; every other type posts a selection
     * event instead.
     */
    private DisplayTypeEnum currentType = DisplayTypeEnum.ALL;

    public static enum DisplayTypeEnum {
        ALL, MAKEUP, TOOLS, FILTER
    }

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_mykit;
    }

    @Override
    void updateFuncStatus() {
        if (myKitMenuAdapter != null)
            myKitMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMyKitItemClick(int position, BaseFunctionModel baseFunctionModel) {
        if (baseFunctionModel == null) return;
        boolean routResult = false;
        if (baseFunctionModel instanceof FilterFunctionModel) {
            handleFilterFunc(position, (FilterFunctionModel) baseFunctionModel);
        } else if (baseFunctionModel instanceof MakeupFunctionModel) {
            handleMakeupFunc(position, (MakeupFunctionModel) baseFunctionModel);
        } else {
            routResult = baseFunctionModel.routerTofunction();
            Logger.d(TAG, "onMyKitItemClick arouter :" + routResult);
        }

    }

    @Override
    protected void initView(View rootView) {
        mMyKitRecyclerView = findViewById(R.id.rv_mykit_menu);
        ConstraintLayout btnManage = findViewById(R.id.btn_manage);
        View divider = findViewById(R.id.manage_divider);

        ImageView ivMyKitManage = findViewById(R.id.iv_mykit_manage);
        // Managing the kit is only offered in the unfiltered views, so the divider and button are
        // hidden together for FILTER and MAKEUP.
        if (currentType == DisplayTypeEnum.FILTER || currentType == DisplayTypeEnum.MAKEUP) {
            divider.setVisibility(View.GONE);
            btnManage.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            btnManage.setVisibility(View.VISIBLE);
        }
        // Opening the manager clears the first-show flag, so initTip will not show the tip again.
        // The result is caught in onActivityResult with MYKIT_RESULT.
        btnManage.setOnClickListener(v -> {
            AppPreferences.getInstance().putBoolean("is_first_show_mykit_manage", false);
            EventLogger.logEvent("mykit_manage_enter");
            Intent intent = new Intent(getActivity(), MakeupMykitManageActivity.class);
            startActivityForResult(intent, MYKIT_RESULT);
        });
        mMyKitRecyclerView.setHasFixedSize(true);
        mMyKitRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mykitLayoutManager = new LinearLayoutManager(getActivity());
        mykitLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMyKitRecyclerView.setLayoutManager(mykitLayoutManager);

        // The display type, selected id and listener are handed to the adapter before any data is
        // added or the adapter is attached.
        myKitMenuAdapter = new MyKitMenuAdapter(getActivity(), currentType);
        myKitMenuAdapter.setSelectedId(funId);
        myKitMenuAdapter.setItemClickListener(this);
        myKitMenuAdapter.clearData();

        ArrayList<BaseFunctionModel> list = loadAndFilterModel();
        myKitMenuAdapter.addData(list);

        mMyKitRecyclerView.setAdapter(myKitMenuAdapter);
        // Only the filtered views arrive with a caller-chosen funId, so only they scroll to its
        // index in the loaded list.
        if (currentType == DisplayTypeEnum.FILTER
                || currentType == DisplayTypeEnum.MAKEUP) {
            int position = FunctionModelListKt.safeIndexOf(list, funId);
            moveTo(mykitLayoutManager, position);
        }
        // Kit filters are looked up in the filter groups: their config is loaded here too.
        FilterConfigManager.INSTANCE.load();
        FilterGroupManager.getVisibleGroups();
        // Posting defers the tip until after layout, when the icon has a real height for the popup
        // offset.
        ivMyKitManage.post(() -> {
            initTip(ivMyKitManage);
        });
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.mykit_root);
        // The divider height is set to 78% of the root height once the root is laid out: a 200px
        // root gives (int)(156.0) = 156px.
        rlRoot.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.height = (int) (rlRoot.getHeight() * 0.78);
            divider.setLayoutParams(layoutParams);
        });

        mMyKitEmptyRecyclerView = findViewById(R.id.rv_mykit_menu_empty);
        myKitEmptyMenuAdapter = new MyKitEmptyMenuAdapter(getActivity());
        mMyKitEmptyRecyclerView.setAdapter(myKitEmptyMenuAdapter);
        // The placeholder list uses its own horizontal layout manager and adapter, separate from
        // the kit list.
        LinearLayoutManager emptyLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean a() {
                return false;
            }
        };
        emptyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMyKitEmptyRecyclerView.setLayoutManager(emptyLayoutManager);
        // The placeholder's visibility is chosen from the first load; reloadModel repeats the same
        // choice after each rebuild.
        if (list.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    public void hideEmptyView() {
        // INVISIBLE rather than GONE, so the placeholder keeps its place in the layout while
        // hidden.
        mMyKitEmptyRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void showEmptyView() {
        mMyKitEmptyRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Prunes unavailable models from the shared manager first, then copies the matching models
     * into a new list, so callers never hold the manager's own list. ALL and TOOLS fall to the
     * default branch and copy everything.
     */
    public ArrayList<BaseFunctionModel> loadAndFilterModel() {
        // 1.处理删除判断
        MyKitManager.getInstance().removeUnavailableModels();

        ArrayList<BaseFunctionModel> temp = MyKitManager.getInstance().getModels();
        ArrayList<BaseFunctionModel> resultList = new ArrayList<>();
        // 2.处理过滤类型判断
        switch (currentType) {
            case FILTER:
                for (BaseFunctionModel m : temp) {
                    if (m instanceof FilterFunctionModel)
                        resultList.add(m);
                }
                break;
            case MAKEUP:
                for (BaseFunctionModel m : temp) {
                    if (m instanceof MakeupFunctionModel)
                        resultList.add(m);
                }
                break;
            default:
                resultList.addAll(temp);
                break;
        }
        return resultList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            funId = getArguments().getInt("tag_mykit_id");
            currentType = (DisplayTypeEnum) getArguments().getSerializable(DISPLAY_TYPE);
        }
    }

    @Override
    public void onDestroyView() {
        if (mTipPopupWindow != null) {
            // The tip was not dismissed by the user, so the first-show flag is kept.
            mTipPopupWindow.setOnDismissListener(null);
            mTipPopupWindow.dismiss();
            mTipPopupWindow = null;
        }
        super.onDestroyView();
    }

    private void initTip(View ivMyKitManage) {
        // The flag defaults to true when unset, so the tip shows on first use. It is skipped once
        // the activity is gone or finishing.
        if (AppPreferences.getInstance().getBoolean("is_first_show_mykit_manage", true) &&
                getActivity() != null && !getActivity().isFinishing()) {
            PopupWindow popupWindow = new PopupWindow(mActivity);
            mTipPopupWindow = popupWindow;
            View popupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.pop_window_mykit_tip, null);
            //设置宽高
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置内容
            popupWindow.setContentView(popupWindowView);
            // The transparent background and outside-touchable setting let a tap outside the popup
            // dismiss it, which fires the listener below.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            //显示在锚点左侧，并与锚点垂直居中
            popupWindowView.measure(0, 0);
            int width = popupWindowView.getMeasuredWidth();
            int height = popupWindowView.getMeasuredHeight();
            int right = width;
            int top = height / 2;
            // showAsDropDown anchors the popup's top-left at the icon's bottom-left, so shifting
            // left by the popup width and up by half of each height centres the popup vertically
            // to the icon's left. With a 120x40 popup and a 48px icon, the offsets are -120 and
            // -(24 + 20) = -44.
            popupWindow.showAsDropDown(ivMyKitManage, -right, -(ivMyKitManage.getHeight() / 2 + top));
            // Any dismissal through this listener, including an outside tap, marks the tip as
            // shown for good.
            popupWindow.setOnDismissListener(() -> {
                AppPreferences.getInstance().putBoolean("is_first_show_mykit_manage", false);
            });

        }
    }

    /**
     * Marks the id as selected, redraws, finds its row and scrolls to it if found. Returns the row
     * index, or -1 if the id is absent or the adapter is not built yet.
     */
    public int gotoMakeupFunctionPosition(int makeupId) {
        if (myKitMenuAdapter != null) {
            myKitMenuAdapter.setSelectedId(makeupId);
            myKitMenuAdapter.notifyDataSetChanged();
            int position = myKitMenuAdapter.findPositionById(makeupId);
            if (position != -1 && mykitLayoutManager != null) {
                moveTo(mykitLayoutManager, position);
            }
            return position;
        }
        return -1;
    }

    private void handleMakeupFunc(int position, MakeupFunctionModel model) {
        try {
            // The model keeps its id as a string. A non-numeric id throws here and is caught and
            // logged below, so nothing happens.
            int id = Integer.parseInt(model.id);
            // Check MakeUp isExits
            MakeupBean makeupBean = MakeUpManager.getInstance().findMakeupById(id);
            if (makeupBean == null) {
                Logger.logError(TAG, "goto makeup error :" + model.id + ", don't isExits...");
                return;
            }
            // Under ALL, the makeup component is opened with the kit id, the makeup id, the
            // current item count and the bean itself; filtered views notify listeners with an
            // event instead.
            if (currentType == DisplayTypeEnum.ALL) {
                Bundle bun = new Bundle();
                bun.putInt("tag_mykit_id", id);
                bun.putInt("tag_mykit_makeup_id", makeupBean.getMakeupId());
                bun.putInt("tag_mykit_data_count", myKitMenuAdapter.getItemCount());
                bun.putSerializable("tag_mykit_makeup_bean", makeupBean);
                EditARouter.getInstance().createBuilder("/MyKitMakeupComponent").setBundle(bun).navigate();
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MakeupSelectEvent(makeupBean.getMakeupId(), makeupBean));
            }
        } catch (Throwable e) {
            Logger.logException(TAG, e);
        }
    }

    private void handleFilterFunc(int position, FilterFunctionModel model) {
        try {
            // The parse failure and missing-filter cases end silently after logging, the same as
            // in handleMakeupFunc.
            int id = Integer.parseInt(model.id);
            // Check Filter isExits
            FilterBean filterBean = FilterGroupManager.findFilterById(id);
            if (filterBean == null) {
                Logger.logError(TAG, "goto filter error :" + model.id + ", don't isExits...");
                return;
            }
            if (currentType == DisplayTypeEnum.ALL) {
                Bundle bun = new Bundle();
                bun.putInt("tag_mykit_id", id);
                // Unlike the makeup bundle, this one carries the tapped row position, and the
                // event below also carries it.
                bun.putParcelable("tag_mykit_filter_bean", filterBean);
                bun.putInt("tag_mykit_data_position", position);
                bun.putInt("tag_mykit_data_count", myKitMenuAdapter.getItemCount());
                EditARouter.getInstance().createBuilder("/MyKitFilterComponent").setBundle(bun).navigate();
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FilterSelectEvent(position, filterBean));
            }
        } catch (Throwable e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MYKIT_RESULT && resultCode == Activity.RESULT_OK) {
            reloadModel();
        }
    }

    /**
     * Returns early until initView has built the adapter. The list is cleared before the fresh
     * load is added, so rows are never duplicated.
     */
    public void reloadModel() {
        if (myKitMenuAdapter == null) return;
        myKitMenuAdapter.clearData();
        ArrayList<BaseFunctionModel> arrayList = loadAndFilterModel();
        myKitMenuAdapter.addData(arrayList);
        if (arrayList.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder msg) {
        reloadModel();
    }

    /**
     * A row left of or at the first visible one, or past the last, is brought into view with
     * scrollToPosition. A row already on screen is instead scrolled flush to the left edge by its
     * child's left offset. For example, with rows 2 to 6 visible and n = 4, child index 2 is read;
     * if its left is 180px, scrollBy(180, 0) puts row 4 at the start.
     */
    private void moveTo(LinearLayoutManager layoutManager, final int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mMyKitRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int movePosition = n - firstItem;
            int top = mMyKitRecyclerView.getChildAt(movePosition).getLeft();
            mMyKitRecyclerView.scrollBy(top, 0);
        } else {
            mMyKitRecyclerView.scrollToPosition(n);
        }
    }
}
