package com.android.component.mvp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.component.mvp.fragment.container.Container;
import com.android.component.mvp.presenter.binder.PresenterBinder;

/**
 * A fragment that lives in a slot of a component container. It inflates {@link #ofLayoutId()},
 * gets its presenters from its {@code X$$PresenterBinder}, and reaches its sibling components and
 * their behaviours through the container.
 */
public abstract class MTComponent extends Fragment implements Component {
    protected Container mContainer;
    protected boolean isContainerInflated;
    protected FragmentActivity mActivity;

    /** The root inflated in onCreateView, found by findViewById before getView() has it. */
    private View mInflatedRoot;

    /** The layout this component inflates; 0 for none. */
    protected int ofLayoutId() {
        return 0;
    }

    /** Called with the inflated root before the view is returned. */
    protected void initView(View root) {
    }

    /** Called by the container before it adds this component. */
    public void attachContainer(Container container) {
        mContainer = container;
    }

    public Container getContainer() {
        if (mContainer == null) {
            Fragment parent = getParentFragment();
            if (parent instanceof Container) {
                mContainer = (Container) parent;
            }
        }
        return mContainer;
    }

    /** Called when every component that the container adds at start has its view. */
    public void onContainerInflated() {
        isContainerInflated = true;
    }

    public boolean isContainerInflated() {
        return isContainerInflated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
        PresenterBinder.bind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = ofLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View root = inflater.inflate(layoutId, container, false);
        mInflatedRoot = root;
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Container c = getContainer();
        if (c != null && c != this) {
            c.onComponentViewCreated(getClass());
        }
    }

    @Override
    public void onDestroyView() {
        mInflatedRoot = null;
        super.onDestroyView();
    }

    public <T extends Component> T getComponent(Class<T> componentClass) {
        Container c = getContainer();
        return c == null ? null : c.getComponent(componentClass);
    }

    public <T> T findBehavior(Class<T> behaviorClass) {
        if (behaviorClass.isInstance(this)) {
            return behaviorClass.cast(this);
        }
        Container c = getContainer();
        return c == null ? null : c.findBehavior(behaviorClass);
    }

    /** Takes this component out of its container; addComponent brings a fresh one back. */
    public void hideSelf() {
        Container c = getContainer();
        if (c != null) {
            c.hideComponent(getClass(), true);
        }
    }

    public void showSelf() {
        Container c = getContainer();
        if (c != null) {
            c.showComponent(getClass());
        }
    }

    /** A view of this component, or else of its activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = getView() != null ? getView() : mInflatedRoot;
        if (root != null) {
            View v = root.findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        Activity activity = getActivity();
        return activity == null ? null : (T) activity.findViewById(id);
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Returns true when this component consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
