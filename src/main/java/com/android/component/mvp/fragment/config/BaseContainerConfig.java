package com.android.component.mvp.fragment.config;

import android.app.Activity;
import android.os.Bundle;

/**
 * The configuration of one container class. ConfigClassFactory lists the components that belong
 * to it; the container calls the two hooks when it is created and destroyed.
 */
public abstract class BaseContainerConfig {

    public void onContainerInit(Activity activity, Bundle savedInstanceState) {
    }

    public void onContainerUnInit(Activity activity) {
    }
}
