package com.android.component.mvp.fragment;

import com.android.component.mvp.fragment.config.BaseContainerConfig;
import com.android.component.mvp.fragment.config.ComponentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates one component class and says where it goes: {@link #containerConfigs} maps a container
 * config class to the slot the component takes in that container.
 */
public abstract class ComponentFactory<T extends MTComponent> {
    protected final Map<Class<? extends BaseContainerConfig>, ComponentConfig> containerConfigs =
            new HashMap<>();

    public abstract T createComponent();

    /** The slot of the component in a container with the given config, or null. */
    public ComponentConfig getComponentConfig(Class<?> configClass) {
        return containerConfigs.get(configClass);
    }

    public Map<Class<? extends BaseContainerConfig>, ComponentConfig> getContainerConfigs() {
        return containerConfigs;
    }
}
