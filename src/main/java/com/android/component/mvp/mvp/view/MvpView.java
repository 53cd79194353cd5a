package com.android.component.mvp.mvp.view;

/**
 * The view side of a presenter: an activity or a component fragment.
 */
public interface MvpView {
}
