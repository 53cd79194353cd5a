/*
 * Shows a full-screen filter store: three tabs, each a FilterStorePagerFragment built for category
 * 1, 2 or 4, paired by position with three resource titles. The fragment follows the shared
 * FilterConfigManager load. A progress dialog appears only if loading is still running 300 ms
 * after a request, and a try-again view shows when the load has failed. FilterConfigFailedEvent
 * and FilterConfigUpdatedEvent close that dialog and show or hide the try-again view. Tapping
 * try-again reloads and repeats the delayed check.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lanvaria.library.common.ui.RVPIndicator;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.net.util.NetworkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigFailedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigUpdatedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterPagerAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterStoreDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String FRAGMENT_TAG = "FilterStoreComponent";

    private RVPIndicator tabIndicator;
    private ViewPager pager;
    private FilterPagerAdapter pagerAdapter;
    private ImageView backIv;
    private View tryAgainView;

    /**
     * Created only by the delayed runnable; every dismissal sets it back to null, so the event
     * handlers and onDestroy never dismiss the same dialog twice.
     */
    private Dialog loadingDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears it so a
     * pending delayed show cannot run afterwards.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which limits the config events to this
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_filter_store_layout, container, false);
        initViews(view);
        return view;
    }

    private void initData(Bundle savedInstanceState) {
        // Scheduled from onCreate, before any view exists; the runnable reads tryAgainView, which
        // initViews assigns once onCreateView has run.
        showLoadingDialogDelayed();
    }

    protected void initViews(View view) {
        backIv = (ImageView) view.findViewById(R.id.filter_store_back_iv);
        ImageLoader.getInstance().loadImage(getActivity(), backIv, R.drawable.ic_back_light);
        FrameLayout backLayout = (FrameLayout) view.findViewById(R.id.filter_store_back_fl);
        backLayout.setOnClickListener(this);
        tabIndicator = (RVPIndicator) view.findViewById(R.id.filter_store_indicator);
        pager = (ViewPager) view.findViewById(R.id.filter_store_pager);
        tryAgainView = view.findViewById(R.id.filter_store_try_again_fl);
        tryAgainView.setOnClickListener(this);
        // If an earlier load already failed, the retry view is shown at once instead of waiting
        // for a FilterConfigFailedEvent.
        if (FilterConfigManager.INSTANCE.isLoadFailed()) {
            tryAgainView.setVisibility(View.VISIBLE);
        }
        // Titles and pages are matched by position, so the order here must match createFragments:
        // the first title goes with category 1, the second with 2 and the third with 4.
        tabIndicator.setTitleList(Arrays.asList(createTitles()));
        tabIndicator.setViewPager(pager, 0);
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the host activity.
        pagerAdapter = new FilterPagerAdapter(getChildFragmentManager(), createFragments());
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both dimensions fill the screen, and the transparent background removes the default
        // dialog frame.
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending runnable stops a loader from being built after destroy; an already
        // showing loader is dismissed and released.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static FilterStoreDialogFragment show(FragmentManager manager) {
        FilterStoreDialogFragment dialog = new FilterStoreDialogFragment();
        // 通过反射设置 DialogFragment 的 mDismissed / mShownByMe 状态
        try {
            // The class literal's superclass is DialogFragment, which declares both private
            // fields. Failures are printed and the dialog is added anyway.
            Field dismissedField = FilterStoreDialogFragment.class.getSuperclass().getDeclaredField("mDismissed");
            Field shownField = FilterStoreDialogFragment.class.getSuperclass().getDeclaredField("mShownByMe");
            dismissedField.setAccessible(true);
            shownField.setAccessible(true);
            dismissedField.setBoolean(dialog, false);
            shownField.setBoolean(dialog, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A plain commit, so this must be called before the host's state is saved.
        FragmentTransaction transition = manager.beginTransaction();
        transition.add(dialog, FRAGMENT_TAG);
        transition.commit();
        return dialog;
    }

    private List<FilterStorePagerFragment> createFragments() {
        List<FilterStorePagerFragment> list = new ArrayList<>();
        // The category values 1, 2 and 4 are passed through as they stand, one page each, in the
        // tab order used by createTitles.
        list.add(FilterStorePagerFragment.newInstance(1));
        list.add(FilterStorePagerFragment.newInstance(2));
        list.add(FilterStorePagerFragment.newInstance(4));
        return list;
    }

    private String[] createTitles() {
        return new String[]{
                getResources().getString(R.string.filter_store_category_name_vip),
                getResources().getString(R.string.filter_store_category_name_free),
                getResources().getString(R.string.filter_store_category_name_downloaded)
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_store_back_fl:
                dismissAllowingStateLoss();
                break;
            case R.id.filter_store_try_again_fl:
                // Loads the config again (a failed load starts over) and shows the loader while it
                // runs. The toast is added only when there is no network.
                FilterConfigManager.INSTANCE.load();
                // The loader only appears if the manager still reports isLoading after 300 ms, so
                // a reload that finishes or fails sooner shows no dialog.
                showLoadingDialogDelayed();
                // 检测到网络未连接时直接弹吐司
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.show(getContext(), R.string.unable_network);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterConfigFailedEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterConfigUpdatedEvent event) {
        // A successful update closes any loader and hides the retry view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.GONE);
        }
    }

    /**
     * 延时300毫秒后显示加载进度框
     */
    private void showLoadingDialogDelayed() {

        handler.postDelayed(() -> {
            // isLoading is checked when the runnable fires, not when it is posted. Any throwable
            // from building or showing the dialog is logged and swallowed, and the retry view is
            // hidden either way.
            if (FilterConfigManager.INSTANCE.isLoading()) {
                try {
                    loadingDialog = new CommonProgressDialog.Builder(getContext()).build();
                    loadingDialog.show();
                } catch (Throwable t) {
                    Logger.error(FRAGMENT_TAG, t.toString());
                }

                tryAgainView.setVisibility(View.GONE);
            }
        }, 300L);
    }
}
