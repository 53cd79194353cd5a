/*
 * Connects MakeupAlbumActivity's annotated view fields to views under a source view. It also
 * forwards remove-ad button clicks to the activity's onClick through a DebouncingOnClickListener.
 * The one-argument constructor takes the window's decor view as source, so it must run after the
 * content view is set. unbind clears the fields and the button's listener, and it can run only
 * once.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class MakeupAlbumActivity_ViewBinding implements Unbinder {
    private MakeupAlbumActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View viewRemoveAd;

    @UiThread
    public MakeupAlbumActivity_ViewBinding(MakeupAlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MakeupAlbumActivity_ViewBinding(final MakeupAlbumActivity target, View source) {
        this.target = target;

        target.mBack = Utils.c(source, R.id.iv_btn_back, "field 'mBack'", ImageView.class);
        target.btnBack = Utils.c(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.btnCamera = Utils.c(source, R.id.btn_camera, "field 'btnCamera'", RelativeLayout.class);
        target.flAdContainer = Utils.c(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
        View view;
        view = Utils.a(source, R.id.btn_remove_ad, "field 'mBtnRemoveAd' and method 'onClick'");
        target.mBtnRemoveAd = Utils.a(view, R.id.btn_remove_ad, "field 'mBtnRemoveAd'", Button.class);
        viewRemoveAd = view;
        // Only this button gets its listener here; the activity sets the back and camera listeners
        // itself in initData.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeupAlbumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind throw instead of clearing
        // twice.
        this.target = null;

        target.mBack = null;
        target.btnBack = null;
        target.btnCamera = null;
        target.flAdContainer = null;
        target.mBtnRemoveAd = null;

        viewRemoveAd.setOnClickListener(null);
        viewRemoveAd = null;
    }
}
