/*
 * Lets the user pick a glitter strength on a slider, previews it, and commits it to the editor on
 * OK behind a purchase gate. Slider moves only record the value; lifting the finger starts a
 * render on the thread pool that applies GlitterTool under the tool's lock and posts the new
 * preview through mHandler. mRendering and mPending are only touched on the main thread, so
 * renders run one at a time and requests made during one collapse into a single follow-up.
 * onDestroyView releases the tool under the same lock and sets mToolReleased, so later background
 * work skips it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;

import com.lanvaria.library.common.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

/**
 * Glitter screen (/GlitterFragment): a strength slider adds sparkles to the bright parts of the
 * picture (GlitterTool). OK hands the result to the editor; the paid gate is unlock_glitter.
 */
public class GlitterFragment extends PurchaseBaseEditFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Product id for every purchase check, free-use lookup, purchase info name and shared unlock
     * presenter on this screen.
     */
    private static final String SKU = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter";
    private GlitterTool mTool;
    private ImageView mPreview;
    /**
     * Latest slider value, 0..100; updated on every move but rendered only when tracking stops or
     * a follow-up render runs.
     */
    private int mStrength;
    private boolean mRendering;
    /**
     * Set when a render is requested while another is running; the finished render then starts one
     * more with the newest strength.
     */
    private boolean mPending;
    /**
     * Written under the tool's lock once the tool is released, so a queued render checking it
     * under the same lock never applies to a released tool.
     */
    private boolean mToolReleased;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_glitter;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.edit_main_glitter);
        mPreview = mRootView.findViewById(R.id.iv_glitter_preview);
        SeekBar seekBar = mRootView.findViewById(R.id.sb_glitter);
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
        mTool = new GlitterTool(mEditController);
        // Shows the tool's picture before any glitter is applied.
        mPreview.setImageBitmap(mTool.getBitmap());
    }

    private void render() {
        // Example: the user lifts at 30, and then at 70 while 30 still renders; the second call
        // only sets mPending, and when 30 finishes one render runs with 70.
        if (mRendering) {
            mPending = true;
            return;
        }
        mRendering = true;
        // Captured on the main thread, so the worker uses the value at request time even if the
        // slider moves meanwhile.
        final int strength = mStrength;
        ThreadPools.getExecutor().execute(() -> {
            synchronized (mTool) {
                if (mToolReleased) {
                    return;
                }
                mTool.applyGlitter(strength, Color.WHITE);
            }
            // mRendering is cleared before the lifecycle check, so the flag never stays set when
            // the view has gone.
            mHandler.post(() -> {
                mRendering = false;
                if (!isAdded() || isDestroyView) {
                    return;
                }
                mPreview.setImageBitmap(mTool.getBitmap());
                if (mPending) {
                    mPending = false;
                    render();
                }
            });
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mStrength = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventLogger.logEvent("retouch_glitter_use");
        render();
    }

    @Override
    public boolean hasEffect() {
        // Judged on the slider value, so any strength above 0 counts even before its render
        // finishes.
        return mStrength > 0;
    }

    @Override
    protected void ok() {
        // With no glitter chosen, OK behaves like cancel.
        if (!hasEffect()) {
            cancel();
            return;
        }
        if (isSaveIntercepted()) {
            return;
        }
        statisticsProcessed();
        // The base ok() is posted to the main thread only after commitToModel returns, so the
        // editor receives the committed picture.
        ThreadPools.runOnBackground(() -> {
            mTool.commitToModel();
            mHandler.post(GlitterFragment.super::ok);
        });
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("retouch_glitter_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_glitter_discard");
    }

    @Override
    public void onDestroyView() {
        if (mTool != null) {
            synchronized (mTool) {
                mTool.release();
                mToolReleased = true;
            }
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isLock() {
        // A purchased SKU unlocks outright; otherwise each call consumes one free use while any
        // remain, and only when none remain does the base class decide.
        if (PurchaseManager.MembershipStatus.isPurchased(SKU)) {
            return false;
        }
        if (PurchaseUtilsKt.hasFreeCount(SKU)) {
            PurchaseUtilsKt.consumeFreeCount(SKU);
            return false;
        }
        return super.isLock();
    }

    @Override
    public void unlockFunction(boolean success) {
        super.unlockFunction(success);
        // Broadcasts the unlock outcome on the default EventBus with the glitter type and a result
        // code chosen by success.
        EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.GLITTER, success ? 7 : 8));
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built once and cached in mPurchaseInfo; later calls return that same object.
        if (mPurchaseInfo == null) {
            PurchaseInfo info = new PurchaseInfo();
            info.purchaseType = PurchaseInfo.PurchaseType.GLITTER;
            info.description = getString(R.string.edit_main_glitter);
            info.price = getString(R.string.iap_prompt_des_glitter);
            info.imageUrl = getString(R.string.watch_video_unlock_share_1);
            info.status = 4097;
            info.name = SKU;
            mPurchaseInfo = info;
        }
        return mPurchaseInfo;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // Prefers a presenter shared for this SKU and falls back to the reward-video presenter
        // when none is returned.
        UnlockContract.UnlockPresenter presenter = getSharedUnlockPresenterImpl(SKU);
        if (presenter == null) {
            presenter = getRewardVideoUnlockPresenterImpl();
        }
        return presenter;
    }
}
