package com.android.component.mvp.fragment.container;

/**
 * Creates the container of an activity and names the view it is placed in (the form used by the
 * My Kit screen).
 */
public interface FragmentContainerFactory<T extends AbstractComponentContainer<?>> {
    T create();

    int getContainerId();
}
