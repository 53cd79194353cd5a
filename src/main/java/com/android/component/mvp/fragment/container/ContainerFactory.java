package com.android.component.mvp.fragment.container;

/**
 * Creates the container of an activity and names the view it is placed in.
 */
public interface ContainerFactory<T extends AbstractComponentContainer<?>> {
    T createContainer();

    int getContainerId();
}
