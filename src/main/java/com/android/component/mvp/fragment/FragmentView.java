package com.android.component.mvp.fragment;

/**
 * A behaviour that a component offers to the other components of its container. Components look
 * it up with {@code findBehavior(Class)}.
 */
public interface FragmentView {
}
