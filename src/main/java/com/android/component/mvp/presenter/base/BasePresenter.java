package com.android.component.mvp.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.MTComponent;

/**
 * A presenter bound to one view (an activity or a component fragment) by the view's
 * {@code X$$PresenterBinder}. {@link #attachView(Object)} also sets {@link #activity} and
 * {@link #context}. The view calls the lifecycle methods it needs.
 */
public abstract class BasePresenter<V> {
    protected V view;
    protected Activity activity;
    protected Context context;

    public void attachView(V view) {
        this.view = view;
        if (view instanceof Activity) {
            activity = (Activity) view;
        } else if (view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        }
        if (activity != null) {
            context = activity;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        }
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * A behaviour of the view's container (for a component view), or the view itself when it
     * implements the class.
     */
    public <T> T getView(Class<T> behaviorClass) {
        if (behaviorClass.isInstance(view)) {
            return behaviorClass.cast(view);
        }
        if (view instanceof MTComponent) {
            return ((MTComponent) view).findBehavior(behaviorClass);
        }
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The view's state is being saved: a presenter puts what it needs to restore into outState. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
        detachView();
    }
}
