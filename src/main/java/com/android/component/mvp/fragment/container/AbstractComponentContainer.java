package com.android.component.mvp.fragment.container;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.component.mvp.fragment.Component;
import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.config.BaseContainerConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;
import com.android.component.mvp.fragment.config.ConfigClassFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fragment that holds components in slots of its layout. Its config class comes from
 * ConfigClassFactory (container → config); the config's component list says which components
 * belong here, and each component's factory says which slot it takes and whether it is added at
 * start (not lazy) or later through {@link #addComponent(Class, Bundle)}.
 * When every component added at start has its view, each gets {@code onContainerInflated()} and
 * the container {@link #onContainerViewInitSuccess()}.
 */
public abstract class AbstractComponentContainer<C extends BaseContainerConfig> extends MTComponent
        implements Container {

    /** One child: the factory it came from and the fragment it is (null until created). */
    public static class ComponentHolder {
        private final Class<? extends Component> mClass;
        private final ComponentFactory<?> mFactory;
        private final ComponentConfig mConfig;
        private MTComponent mContent;

        ComponentHolder(Class<? extends Component> clz, ComponentFactory<?> factory, ComponentConfig config) {
            mClass = clz;
            mFactory = factory;
            mConfig = config;
        }

        public MTComponent getContent() {
            return mContent;
        }
    }

    /** The components that exist now (created and added), in the order they were added. */
    protected final Map<Class<? extends Component>, ComponentHolder> mChilds = new LinkedHashMap<>();
    /** Every component this container knows, from its config list or added later. */
    private final Map<Class<? extends Component>, ComponentHolder> mRegistry = new LinkedHashMap<>();
    protected C mConfig;
    private final Set<Class<? extends Component>> mPendingViews = new HashSet<>();
    private boolean mViewInitDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigClassFactory factory = ConfigClassFactory.getInstance();
        Class<?> configClass = factory.getContainerConfig(getClass());
        if (configClass != null) {
            mConfig = ConfigClassFactory.newInstance(configClass);
            for (Class<?> clz : factory.getComponents(configClass)) {
                @SuppressWarnings("unchecked")
                Class<? extends Component> componentClass = (Class<? extends Component>) clz;
                ComponentFactory<?> wrapper = ConfigClassFactory.newInstance(factory.getComponentWrapper(clz));
                ComponentConfig config = wrapper == null ? null : wrapper.getComponentConfig(configClass);
                mRegistry.put(componentClass, new ComponentHolder(componentClass, wrapper, config));
            }
        }
        if (mConfig != null) {
            mConfig.onContainerInit(getActivity(), savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewInitDone = false;
        List<ComponentHolder> initial = new ArrayList<>();
        for (ComponentHolder holder : mRegistry.values()) {
            if (holder.mConfig != null && !holder.mConfig.isLazy()) {
                initial.add(holder);
                mPendingViews.add(holder.mClass);
            }
        }
        // Components placed at start get the screen's extras as their arguments.
        Bundle extras = getActivity() == null || getActivity().getIntent() == null
                ? null : getActivity().getIntent().getExtras();
        for (ComponentHolder holder : initial) {
            attach(holder, extras == null ? null : new Bundle(extras), false);
        }
        if (mPendingViews.isEmpty()) {
            dispatchViewInitSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConfig != null) {
            mConfig.onContainerUnInit(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (ComponentHolder holder : mRegistry.values()) {
            holder.mContent = null;
        }
        mChilds.clear();
        mPendingViews.clear();
        mViewInitDone = false;
    }

    /** Called by a child when its view has been created. */
    @Override
    public void onComponentViewCreated(Class<? extends Component> componentClass) {
        if (mViewInitDone) {
            ComponentHolder holder = mChilds.get(componentClass);
            if (holder != null && holder.mContent != null) {
                holder.mContent.onContainerInflated();
            }
            return;
        }
        if (mPendingViews.remove(componentClass) && mPendingViews.isEmpty()) {
            dispatchViewInitSuccess();
        }
    }

    private void dispatchViewInitSuccess() {
        mViewInitDone = true;
        for (ComponentHolder holder : new ArrayList<>(mChilds.values())) {
            if (holder.mContent != null) {
                holder.mContent.onContainerInflated();
            }
        }
        onContainerViewInitSuccess();
    }

    /** Every component added at start has its view and has been told so. */
    protected void onContainerViewInitSuccess() {
        isContainerInflated = true;
    }

    @Override
    public boolean isContainerInflated() {
        return mViewInitDone;
    }

    private MTComponent attach(ComponentHolder holder, Bundle args, boolean later) {
        String tag = holder.mClass.getName();
        Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
        if (restored instanceof MTComponent && holder.mClass.isInstance(restored)) {
            // Put back by the fragment manager after a re-creation: use it as it is.
            MTComponent component = (MTComponent) restored;
            component.attachContainer(this);
            holder.mContent = component;
            mChilds.put(holder.mClass, holder);
            return component;
        }
        MTComponent component = holder.mFactory != null
                ? holder.mFactory.createComponent()
                : ConfigClassFactory.<MTComponent>newInstance(holder.mClass);
        if (args != null) {
            component.setArguments(args);
        }
        component.attachContainer(this);
        holder.mContent = component;
        mChilds.put(holder.mClass, holder);
        int slotId = holder.mConfig != null ? holder.mConfig.getId() : 0;
        if (later) {
            onComponentCreated(component);
        }
        try {
            getChildFragmentManager().beginTransaction()
                    .add(slotId, component, tag)
                    .commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // Added from inside another component's start (the manager is running its
            // transactions): the add runs right after them.
            getChildFragmentManager().beginTransaction()
                    .add(slotId, component, tag)
                    .commitAllowingStateLoss();
        }
        return component;
    }

    /** A component added after the start (addComponent), before its views are made. */
    protected void onComponentCreated(MTComponent component) {
    }

    private ComponentHolder holderOf(Class<? extends Component> componentClass) {
        ComponentHolder holder = mRegistry.get(componentClass);
        if (holder == null) {
            ComponentFactory<?> wrapper = ConfigClassFactory.newInstance(
                    ConfigClassFactory.getInstance().getComponentWrapper(componentClass));
            Class<?> configClass = mConfig == null ? null : mConfig.getClass();
            ComponentConfig config = wrapper == null ? null : wrapper.getComponentConfig(configClass);
            holder = new ComponentHolder(componentClass, wrapper, config);
            mRegistry.put(componentClass, holder);
        }
        return holder;
    }

    /**
     * Adds a component to its slot and returns it. A component that is already added is shown
     * and returned as it is. The slot shows only it: the others there are hidden.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Component> T addComponent(Class<T> componentClass, Bundle args) {
        if (getView() == null && getActivity() == null) {
            return null;
        }
        ComponentHolder holder = holderOf(componentClass);
        for (ComponentHolder other : mChilds.values()) {
            if (other != holder && holder.mConfig != null && other.mConfig != null
                    && other.mConfig.getId() == holder.mConfig.getId() && other.mContent != null
                    && other.mContent.isAdded() && !other.mContent.isHidden()) {
                getChildFragmentManager().beginTransaction().hide(other.mContent)
                        .commitNowAllowingStateLoss();
            }
        }
        if (holder.mContent != null && holder.mContent.isAdded()) {
            if (holder.mContent.isHidden()) {
                getChildFragmentManager().beginTransaction().show(holder.mContent)
                        .commitNowAllowingStateLoss();
            }
            return (T) holder.mContent;
        }
        return (T) attach(holder, args, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(Class<T> componentClass) {
        ComponentHolder holder = mChilds.get(componentClass);
        return holder == null ? null : (T) holder.mContent;
    }

    /** Takes a component out of its slot and returns it, or null when it was not there. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Component> T removeComponent(Class<T> componentClass) {
        ComponentHolder holder = mChilds.get(componentClass);
        if (holder == null || holder.mContent == null) {
            return null;
        }
        MTComponent content = holder.mContent;
        holder.mContent = null;
        mChilds.remove(componentClass);
        FragmentManager fm = getChildFragmentManager();
        if (content.isAdded() && fm != null) {
            fm.beginTransaction().remove(content).commitNowAllowingStateLoss();
        }
        return (T) content;
    }

    @Override
    public void showComponent(Class<? extends Component> componentClass) {
        ComponentHolder holder = mChilds.get(componentClass);
        if (holder != null && holder.mContent != null && holder.mContent.isAdded()) {
            getChildFragmentManager().beginTransaction().show(holder.mContent)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void hideComponent(Class<? extends Component> componentClass, boolean remove) {
        if (remove) {
            removeComponent(componentClass);
            return;
        }
        ComponentHolder holder = mChilds.get(componentClass);
        if (holder != null && holder.mContent != null && holder.mContent.isAdded()) {
            getChildFragmentManager().beginTransaction().hide(holder.mContent)
                    .commitNowAllowingStateLoss();
        }
    }

    /** The first child (then the container itself) that implements the behaviour, or null. */
    @Override
    public <T> T findBehavior(Class<T> behaviorClass) {
        for (ComponentHolder holder : mChilds.values()) {
            if (behaviorClass.isInstance(holder.mContent)) {
                return behaviorClass.cast(holder.mContent);
            }
        }
        if (behaviorClass.isInstance(this)) {
            return behaviorClass.cast(this);
        }
        return null;
    }

    @Override
    public Container getContainer() {
        return this;
    }}
