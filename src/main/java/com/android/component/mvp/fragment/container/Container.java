/*
 * Declares what a component can ask of the container holding it: adding, getting, removing,
 * showing and hiding sibling components by class, looking up behaviours, and the view-created
 * callback the container counts down.
 */
package com.android.component.mvp.fragment.container;

import android.os.Bundle;

import com.android.component.mvp.fragment.Component;

/**
 * What a component sees of the container that holds it.
 */
public interface Container {
    <T extends Component> T addComponent(Class<T> componentClass, Bundle args);

    default <T extends Component> T addComponent(Class<T> componentClass) {
        return addComponent(componentClass, null);
    }

    <T extends Component> T getComponent(Class<T> componentClass);

    <T extends Component> T removeComponent(Class<T> componentClass);

    void showComponent(Class<? extends Component> componentClass);

    /**
     * MTComponent.hideSelf passes true, which AbstractComponentContainer turns into
     * removeComponent instead of a hide.
     */
    void hideComponent(Class<? extends Component> componentClass, boolean remove);

    <T> T findBehavior(Class<T> behaviorClass);

    boolean isContainerInflated();

    void onComponentViewCreated(Class<? extends Component> componentClass);
}
