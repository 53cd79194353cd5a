/*
 * Base for menu components that keep their function status current. Registers with the default
 * EventBus in onCreate and unregisters in onDestroy. Calls the subclass's updateFuncStatus on each
 * resume and on each RedDotEvent, which is delivered on the main thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.component.mvp.fragment.MTComponent;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMenuComponent extends MTComponent {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解除EventBus注册
    }

    // This method will be called when a RedDotEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotEvent event) {
        updateFuncStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateFuncStatus();
    }

    /**
     * Runs on the main thread from both onResume and the event handler, so it may run several
     * times in a row.
     */
    abstract void updateFuncStatus();

    enum EditMenuType {
        MagicEdit, MyKit
    }
}
