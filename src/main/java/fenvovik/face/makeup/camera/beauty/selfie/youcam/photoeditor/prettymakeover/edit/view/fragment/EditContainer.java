/*
 * Hosts the editing tool fragments over one shared GL image surface and keeps them in step with
 * the bottom bar and the back/save bar. Requests come from the EditARouter singleton through
 * onFetcherFragment. A fragment is either added at once, or the image is first moved or animated
 * back to its origin with gestures off, and a posted task then plays the entry animations and adds
 * the fragment. Every added tool gets the surface, the EditController and one shared listener
 * whose callbacks reset the image matrix, restore gestures or remove the fragment. initEdit must
 * run with a surface before any tool is shown or the image refreshed, because mImageGLTool is
 * created there and used without null checks.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.Component;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tools.ImageGLTool;

import java.util.LinkedHashMap;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BackAndSaveBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BottomBarBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.FunctionFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.EditEmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.SurfaceGestureListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditContainer extends AbstractComponentContainer<EditContainerConfig> implements EditARouter.FragmentFetcherListener {
    private static final String TAG = "EditContainer";
    /**
     * Guards each check-then-use of mHandler against clear() setting it to null in between.
     */
    private final Object lock = new Object();
    protected EditController mEditController;
    protected MTGLSurfaceView mGLSurfaceView;
    private ImageGLTool mImageGLTool;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * container; clear() sets it to null, and nothing is posted after that.
     */
    private Handler mHandler = new Handler();
    /**
     * The four restore fields are filled by restoreEdit and restoreUI and read in
     * onContainerViewInitSuccess.
     */
    private String restoreEditPath;
    private Bundle restoreEditBundle;
    private boolean requestRestoreEdit;
    private boolean restoreUI;

    //用于保存已添加的Fragment对应的ARouter标识及参数
    private LinkedHashMap<String, Bundle> addComponentARouterUrls = new LinkedHashMap<>();


    /**
     * Shared by every tool fragment. Apply and cancel both install a fresh gesture listener and
     * re-enable the gestures that showFunctionFragment turned off. Apply then redraws from the
     * controller's current bitmap, while cancel only re-renders what the GL tool already holds.
     */
    private BaseEditFragment.OnSubFunctionEventListener mOnSubFunctionEventListener = new BaseEditFragment.OnSubFunctionEventListener() {
        @Override
        public void onApply() {
            mImageGLTool.resetMatrix();
            mGLSurfaceView.setGestureListener(new SurfaceGestureListener(mGLSurfaceView));
            mImageGLTool.enableGesture();
            refreshUI();
        }

        @Override
        public void onCancel() {
            mImageGLTool.resetMatrix();
            mGLSurfaceView.setGestureListener(new SurfaceGestureListener(mGLSurfaceView));
            mImageGLTool.enableGesture();
            mImageGLTool.requestRender();
        }

        @Override
        public void onFragmentDismissAnimEnd(Class<? extends BaseEditFragment> clazz) {
            removeFuncFragment(clazz);
        }

        @Override
        public void onMakeUpNoFaceCancel(Class<? extends BaseEditFragment> clazz) {
            removeFuncFragment(clazz);
        }
    };

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    private void addEditFragment(BaseEditFragment fragment) {
        // Looks up by class, so at most one added instance per class exists; a repeat request for
        // a class that is already added is ignored.
        BaseEditFragment temp = (BaseEditFragment) getComponent(fragment.getClass());
        if (temp != null && temp.isAdded()) {
            Logger.d(TAG, temp.toString() + " isAdded");
            return;
        }
        // The routed fragment only serves as a template: addComponent builds the instance from its
        // class and arguments, so the router level and URL are copied across by hand below.
        BaseEditFragment newFunctionFragment = addComponent(fragment.getClass(), fragment.getArguments());

        if (newFunctionFragment != null) {
            newFunctionFragment.aRouterLevel = fragment.aRouterLevel;
            newFunctionFragment.editARouterUrl = fragment.editARouterUrl;
            // Re-putting an existing URL replaces its arguments but keeps its original place in
            // the LinkedHashMap's order.
            addComponentARouterUrls.put(newFunctionFragment.editARouterUrl, newFunctionFragment.getArguments());
            newFunctionFragment.init(mGLSurfaceView, mEditController);
            newFunctionFragment.setOnSubFunctionEventListener(mOnSubFunctionEventListener);
        }
    }


    /**
     * 移除fragment之后重置底部栏UI
     */
    private void dismissFragment() {
        ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).updateFuncStatus();
        ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).resetBottomView();
    }

    /**
     * 移除FunctionFragment 需要判断ARouterLevel
     *
     * @param clazz
     */
    private void removeFuncFragment(Class<? extends BaseEditFragment> clazz) {
        // When a component comes back, its URL is dropped so it can no longer be saved for
        // restore.
        BaseEditFragment component = removeComponent(clazz);
        if (component != null) {
            addComponentARouterUrls.remove(component.editARouterUrl);
        }
        // Only level-1 tools bring the main bars back; deeper levels leave the current bar state
        // untouched on removal.
        if (component != null && EditARouter.ARouterLevel.ARouter_L1 == component.aRouterLevel) {
            ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).updateButtonStatus();

            //这儿处理移除出去所有的UI界面

            ((BackAndSaveBehavior) findBehavior(BackAndSaveBehavior.class)).playFragmentOutAnim2BackAndSave();
            ((BottomBarBehavior) findBehavior(BottomBarBehavior.class))
                    .playFragmentOutAnim(R.anim.edit_bottom_bar_in);

            dismissFragment();
        }
    }

    /**
     * 隐藏比较条后显示功能Fragment
     *
     * @param fragment
     */
    private void showFunctionFragment(BaseEditFragment fragment, boolean extraTask) {
        ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).dismissCompareBar();
        ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).dismissTipPopupWindow();

        // Stops any running image animation and blocks gestures, so the image cannot be moved
        // while it travels to the origin.
        mImageGLTool.stopAnimation();
        mImageGLTool.disableGesture();

        // This flag is the router's animation flag passed on by onFetcherFragment: true animates
        // to the origin, false moves there directly.
        if (extraTask) {
            mImageGLTool.animateToOrigin(new FragmentShowTask(fragment));
        } else {
            mImageGLTool.moveToOrigin(new FragmentShowTask(fragment));
        }
    }

    /**
     * Handed to the GL tool and run when the image reaches its origin; it re-posts the UI switch
     * onto mHandler and does nothing if clear() has already run.
     */
    private class FragmentShowTask implements Runnable {
        private BaseEditFragment fragment;

        public FragmentShowTask(BaseEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The handler is checked, then the lock is taken and it is checked again, so a post
            // cannot land on a handler that clear() has just removed.
            if (mHandler != null) {
                synchronized (lock) {
                    if (mHandler != null) {
                        mHandler.post(() -> {
                            //UI 切换
                            ((BackAndSaveBehavior) findBehavior(BackAndSaveBehavior.class)).playFragmentInAnim2BackAndSave();
                            // The fragment is added only when the bottom bar's exit animation
                            // finishes.
                            animToFragment(fragment);
                        });
                    }
                }
            }
        }
    }


    /**
     * 显示FunctionFragment
     *
     * @param fragment
     */
    public void animToFragment(final BaseEditFragment fragment) {
        ((BottomBarBehavior) findBehavior(BottomBarBehavior.class))
                .playFragmentInAnim(R.anim.edit_bottom_bar_out, () -> addEditFragment(fragment));
    }


    /**
     * 从最上层开始把返回事件交给已添加的子组件
     *
     * @return true表示返回事件已被子组件消费
     */
    @Override
    public boolean onBackPressed() {
        // Child fragments that are not MTComponent are skipped; returning false leaves the back
        // press to the caller.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment instanceof MTComponent) {
                MTComponent mtComponent = (MTComponent) fragment;
                if (mtComponent.isAdded() && mtComponent.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        EditARouter.getInstance().unregisterListener(this);
    }

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_edit_component_layout;
    }

    @Override
    protected void initView(View rootView) {
    }

    /**
     * Also drops pending posts such as a delayed restore route; after this no fragment show or
     * restore can be posted.
     */
    public void clear() {
        if (mHandler != null) {
            synchronized (lock) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        }
    }

    /** A tool screen gets the surface, the controller and the listener before its views are made. */
    @Override
    protected void onComponentCreated(MTComponent component) {
        // Same wiring as addEditFragment, for function fragments the base container creates
        // itself.
        if (component instanceof FunctionFragment) {
            ((FunctionFragment) component).init(mGLSurfaceView, mEditController);
            ((FunctionFragment) component).setOnSubFunctionEventListener(mOnSubFunctionEventListener);
        }
    }

    @Override
    protected void onContainerViewInitSuccess() {
        super.onContainerViewInitSuccess();
        // Repeats the wiring for every FunctionFragment already held in mChilds, so children that
        // existed before this point also get the surface, controller and listener.
        for (Class<? extends Component> clazz : mChilds.keySet()) {
            MTComponent childComponent = mChilds.get(clazz).getContent();
            if (childComponent instanceof FunctionFragment) {
                ((FunctionFragment) childComponent).init(mGLSurfaceView, mEditController);
                ((FunctionFragment) childComponent).setOnSubFunctionEventListener(mOnSubFunctionEventListener);
            }
        }
        // Set by restoreUI; the bottom bar buttons are then refreshed on every later call too,
        // since the flag is never cleared.
        if (restoreUI) {
            ((BottomBarBehavior) findBehavior(BottomBarBehavior.class)).updateButtonStatus();
        }
        // The saved route is replayed once, 100 ms later; the flag is cleared only when a post was
        // made, so without a handler the request stays pending.
        if (requestRestoreEdit && mHandler != null) {
            synchronized (lock) {
                if (mHandler != null) {
                    mHandler.postDelayed(() -> {
                        EditARouter.getInstance().route(restoreEditPath, restoreEditBundle);
                    }, 100);
                    requestRestoreEdit = false;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        EditARouter.getInstance().registerListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEditARouter(EditEmptyHolder holder) {
        // Registers with the router again when an EditEmptyHolder event is posted on the bus.
        EditARouter.getInstance().registerListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGLMessage(NativeBitmapHolder refreshHolder) {
        // Delivered on the main thread, so the GL tool is updated there.
        refreshUI(refreshHolder.bitmap);
    }

    public void initEdit(Context context, MTGLSurfaceView mGLSurfaceView, EditController editController) {
        this.mGLSurfaceView = mGLSurfaceView;
        this.mEditController = editController;
        // A null surface leaves mImageGLTool null.
        if (this.mGLSurfaceView != null) {
            mImageGLTool = new ImageGLTool(context, mGLSurfaceView);
        }
    }

    public void refreshUI(NativeBitmap bitmap) {
        // A null bitmap is ignored and nothing is rendered.
        if (bitmap != null) {
            this.mImageGLTool.setBitmap(bitmap);
            this.mImageGLTool.requestRender();
        }
    }

    public void refreshUI() {
        refreshUI(mEditController.getNativeBitmap());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Forwards the result to every child fragment, not only the one that started the request.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 创建Fragment
     *
     * @param baseEditFragment
     */
    @Override
    public void onFetcherFragment(BaseEditFragment baseEditFragment, boolean extraTask, boolean animation) {
        // extraTask picks the animated path through showFunctionFragment; animation then picks
        // animated or direct movement to the origin.
        if (extraTask) {
            showFunctionFragment(baseEditFragment, animation);
        } else {
            addEditFragment(baseEditFragment);
        }
    }

    // 保存最后添加的Fragment的路径和参数
    public String onSaveEditARouterComponent(Bundle arguments) {
        // Keeps the last key in insertion order, the most recently added tool still present.
        // Example: A then B added, B removed, so A is saved.
        if (addComponentARouterUrls.size() > 0) {
            String key = "";
            for (String url: addComponentARouterUrls.keySet()) {
                key = url;
            }
            // An empty URL is not saved, so no restore would follow for it.
            if (!TextUtils.isEmpty(key)) {
                arguments.putString("EDIT_AROUTER_SAVE_INSTANCE_PATH", key);
                arguments.putBundle("EDIT_AROUTER_SAVE_INSTANCE_ARGS", addComponentARouterUrls.get(key));
            }
        }
        return null;
    }

    public void restoreEdit(String restoreEditPath, Bundle fragmentArgs) {
        // An empty path is ignored and any earlier pending restore is kept.
        if (!TextUtils.isEmpty(restoreEditPath)) {
            this.restoreEditPath = restoreEditPath;
            this.restoreEditBundle = fragmentArgs;
            this.requestRestoreEdit = true;
        }
    }

    public void restoreUI() {
        // Draws the controller's current bitmap and marks the bottom bar for refresh.
        refreshUI();
        restoreUI = true;
        // The restore finishes in the background, after the views were made: run it again now.
        if (isContainerInflated()) {
            // If the views are already inflated, the init step is run again here so the restore
            // route and button refresh still happen.
            onContainerViewInitSuccess();
        }
    }

}
