package com.lanvaria.library.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.component.mvp.fragment.MTComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's component fragments. It inflates {@link #getLayoutRes()} into
 * {@link #mRootView}, binds the class's ButterKnife binding, then runs {@link #initWidgets()} and
 * {@link #initData(Bundle, Bundle)} with the arguments and the saved state. {@link #mHandler}
 * delivers messages to {@link #handleMessage(Message)} on the main thread.
 */
public abstract class BaseFragment extends MTComponent {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected boolean isDestroyView;
    private Unbinder mUnbinder;

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    protected abstract int getLayoutRes();

    /** Runs once the root view is inflated, before {@link #initWidgets()}. */
    protected void initMembers() {
    }

    /** Runs once the views are bound. */
    protected void initWidgets() {
    }

    /** Runs after initWidgets with the fragment's arguments and its saved state. */
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
    }

    protected void handleMessage(Message message) {
    }

    @Override
    protected final int ofLayoutId() {
        return getLayoutRes();
    }

    @Override
    protected void initView(View root) {
        mRootView = root;
        mUnbinder = ButterKnife.bind(this, root);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isDestroyView = false;
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mRootView == null) {
            mRootView = view;
        }
        initMembers();
        initWidgets();
        initData(getArguments(), savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        isDestroyView = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /** True while the fragment has an activity that is not finishing. */
    public boolean activityWithoutFinished() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }
}
