package com.android.component.mvp.fragment.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the component framework. {@code ConfigClassFactoryImpl} fills the four maps in
 * {@link #initClzMap()}; it is loaded by name, so the framework builds without it.
 * <ul>
 * <li>mActivityConfigs: activity class → container factory class</li>
 * <li>mContainerConfigs: container class → container config class</li>
 * <li>mComponentWrappers: component class → component factory class</li>
 * <li>mCompontents: container config class → its component classes, in order</li>
 * </ul>
 */
public abstract class ConfigClassFactory {
    public static final String IMPL_CLASS_NAME =
            "com.android.component.mvp.fragment.config.ConfigClassFactoryImpl";

    private static volatile ConfigClassFactory sInstance;

    protected final Map<Class<?>, Class<?>> mActivityConfigs = new HashMap<>();
    protected final Map<Class<?>, Class<?>> mContainerConfigs = new HashMap<>();
    protected final Map<Class<?>, Class<?>> mComponentWrappers = new HashMap<>();
    protected final Map<Class<?>, List<Class<?>>> mCompontents = new HashMap<>();

    public abstract void initClzMap();

    public static ConfigClassFactory getInstance() {
        if (sInstance == null) {
            synchronized (ConfigClassFactory.class) {
                if (sInstance == null) {
                    ConfigClassFactory factory;
                    try {
                        factory = (ConfigClassFactory) Class.forName(IMPL_CLASS_NAME)
                                .getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        factory = new ConfigClassFactory() {
                            @Override
                            public void initClzMap() {
                            }
                        };
                    }
                    factory.initClzMap();
                    sInstance = factory;
                }
            }
        }
        return sInstance;
    }

    /** The container factory class registered for an activity, or null. */
    public Class<?> getActivityConfig(Class<?> activityClass) {
        return findIn(mActivityConfigs, activityClass);
    }

    /** The config class registered for a container, or null. */
    public Class<?> getContainerConfig(Class<?> containerClass) {
        return findIn(mContainerConfigs, containerClass);
    }

    /** The factory class registered for a component, or null. */
    public Class<?> getComponentWrapper(Class<?> componentClass) {
        return mComponentWrappers.get(componentClass);
    }

    /** The component classes listed for a container config, in order; never null. */
    public List<Class<?>> getComponents(Class<?> configClass) {
        List<Class<?>> list = configClass == null ? null : mCompontents.get(configClass);
        return list == null ? Collections.<Class<?>>emptyList() : new ArrayList<>(list);
    }

    /** Looks the class up, then its superclasses, so a subclass of a registered screen matches. */
    private static Class<?> findIn(Map<Class<?>, Class<?>> map, Class<?> clz) {
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            Class<?> value = map.get(c);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Creates an instance through the public no-argument constructor, or null. */
    public static <T> T newInstance(Class<?> clz) {
        if (clz == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> c = clz.getDeclaredConstructor();
            c.setAccessible(true);
            @SuppressWarnings("unchecked")
            T t = (T) c.newInstance();
            return t;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clz.getName(), e);
        }
    }
}
