/*
 * Every activity built on this class gets the same start and end. At start its views are bound and
 * its container fragment and presenters are in place before initWidgets and initData run, so those
 * hooks can use views and getContainer(). At the end, queued handler messages are dropped and
 * views unbound before the superclass teardown. The container is looked up by tag first, so an
 * activity recreated by the system reuses the fragment the FragmentManager restored instead of
 * stacking a second copy.
 */
package com.lanvaria.library.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.android.component.mvp.fragment.container.ContainerFactory;
import com.android.component.mvp.fragment.container.FragmentContainerFactory;
import com.android.component.mvp.fragment.config.ConfigClassFactory;
import com.android.component.mvp.presenter.binder.PresenterBinder;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's activities. onCreate sets {@link #getLayoutRes()}, binds the class's
 * ButterKnife binding, places the container that ConfigClassFactory names for this activity (its
 * factory gives the container and the view it goes in), binds the presenters, then runs
 * {@link #initWidgets()} and {@link #initData(Bundle)}.
 */
public abstract class BaseFragmentActivity<C extends AbstractComponentContainer<?>> extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    protected FragmentActivity mActivity;
    private C mContainer;
    private Unbinder mUnbinder;

    /**
     * Bound to the main looper, so a message sent from any thread reaches handleMessage on the
     * main thread; the anonymous handler holds the activity, which is why onDestroy empties its
     * queue.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragmentActivity.this.handleMessage(msg);
        }
    };

    protected abstract int getLayoutRes();

    protected void initWidgets() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void handleMessage(Message msg) {
    }

    /** Hands a message to {@link #handleMessage(Message)} on the main thread. */
    public void sendMsg(Message msg) {
        mHandler.sendMessage(msg);
    }

    /** The container placed for this activity, or null when none is registered. */
    public C getContainer() {
        return mContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        int layoutRes = getLayoutRes();
        // A layout id of 0 skips setContentView, leaving the subclass to supply its content
        // itself; ButterKnife still binds against whatever content exists.
        if (layoutRes != 0) {
            setContentView(layoutRes);
        }
        mUnbinder = ButterKnife.bind(this);
        // Placed before presenter binding and the hooks, so initWidgets and initData can already
        // read getContainer().
        mContainer = placeContainer();
        PresenterBinder.bind(this);
        initWidgets();
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private C placeContainer() {
        Class<?> factoryClass = ConfigClassFactory.getInstance().getActivityConfig(getClass());
        // A null factory class means nothing is registered for this activity class, and
        // getContainer() stays null.
        if (factoryClass == null) {
            return null;
        }
        Object factory = ConfigClassFactory.newInstance(factoryClass);
        C container;
        int containerId;
        // Only these two factory kinds are handled; any other object gives no container.
        if (factory instanceof ContainerFactory) {
            container = (C) ((ContainerFactory<?>) factory).createContainer();
            containerId = ((ContainerFactory<?>) factory).getContainerId();
        } else if (factory instanceof FragmentContainerFactory) {
            container = (C) ((FragmentContainerFactory<?>) factory).create();
            containerId = ((FragmentContainerFactory<?>) factory).getContainerId();
        } else {
            return null;
        }
        // The tag is the container class's full name. After recreation the restored fragment is
        // found under it and returned, and the freshly created container is discarded unused.
        String tag = container.getClass().getName();
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null && container.getClass().isInstance(existing)) {
            return (C) existing;
        }
        // commitNow runs the transaction before returning, so the container is attached when the
        // hooks run; allowing state loss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, container, tag)
                .commitNowAllowingStateLoss();
        return container;
    }

    @Override
    protected void onDestroy() {
        // Delayed messages would otherwise reach handleMessage after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
