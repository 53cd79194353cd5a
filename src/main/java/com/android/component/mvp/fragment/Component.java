package com.android.component.mvp.fragment;

/**
 * Marks a class that a container can hold in one of its slots. The containers key their children
 * by the component class.
 */
public interface Component {
}
