/*
 * Builds a strip of dye colours from the zips in the assets and renders the chosen one over the
 * picture. A selection resolves its parameters and colour on a pool thread, and a sequence number
 * drops replies that belong to earlier selections. Any change that needs a redraw, such as a
 * selection or releasing the slider, posts a HairRenderEvent on the EventBus. onMessageEvent
 * handles it on the main thread, runs at most one HairDyeTool pass at a time, and reruns when the
 * colour or strength changed during the pass. The fine tune button forwards the current colour and
 * strength in a bundle. OK passes hasEffect and the purchase check before the tool commits in the
 * background.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.framework.analytics.EventLogger;

import com.lanvaria.library.common.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.manager.HairDyeManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairRenderEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

/**
 * Hair dye screen (/HairDyeFragment). A strip of colours read from assets/hairdye; picking one
 * unpacks its material through HairDyeManager and dyes the hair area of the picture at the
 * strength of the slider. "Fine tune" opens /HairDyeFragment/HairDyeFineTuneFragment with the
 * chosen colour, where the area is painted by hand. OK hands the result to the editor.
 */
public class HairDyeFragment extends PurchaseBaseEditFragment implements HairDyeAdapter.ItemCallBack,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Bundle keys the fine tune screen reads. Both screens fall back to a strength of 50 when a
     * key is missing.
     */
    public static final String ARGS_DYE_COLOR = "args_hair_dye_color";
    public static final String ARGS_DYE_ALPHA = "args_hair_dye_alpha";
    private static final String ASSET_PLIST_DIR = "hairdye/plist";

    private HairDyeTool mTool;
    private HairDyeAdapter mAdapter;
    private ImageView mPreview;
    private SeekBar mSeekBar;
    /**
     * Parameters of the chosen material. This is null for the "none" entry or when createParam
     * returned null.
     */
    private HairDyeParam mCurrentParam;
    /**
     * A value of 0 means no dye. hasEffect, enabling the slider and the fine tune bundle all
     * depend on it.
     */
    private int mCurrentColor;
    /**
     * Dye strength from 0 to 100, the slider's range.
     */
    private int mAlpha = 50;
    /**
     * True while a render pass is running, which keeps passes from overlapping.
     */
    private boolean mRendering;
    /**
     * Increased on every selection, so a background reply is applied only if no newer selection
     * came after it.
     */
    private int mSelectSeq;
    private boolean mToolReleased;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.edit_main_hair_dye);
        mPreview = mRootView.findViewById(R.id.iv_hair_dye_preview);
        mSeekBar = mRootView.findViewById(R.id.sb_hair_dye);
        mSeekBar.setMax(100);
        mSeekBar.setProgress(mAlpha);
        mSeekBar.setOnSeekBarChangeListener(this);
        // The slider stays off until a selection resolves to a non-zero colour.
        mSeekBar.setEnabled(false);
        mRootView.findViewById(R.id.btn_hair_dye_fine_tune).setOnClickListener(this);

        mTool = new HairDyeTool(mEditController);
        mPreview.setImageBitmap(mTool.getBitmap());

        mAdapter = new HairDyeAdapter(loadBeans(), 0, mActivity);
        mAdapter.setCallBack(this);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Entry 0 is "none"; then one entry per zip in assets/hairdye/plist, in name order. The zip
     * name also names the preview and the material plist.
     */
    private List<HairDyeBean> loadBeans() {
        List<HairDyeBean> beans = new ArrayList<>();
        beans.add(new HairDyeBean(0, "", "", "", getString(R.string.hair_dye_none), 0));
        try {
            String[] files = mActivity.getAssets().list(ASSET_PLIST_DIR);
            if (files != null) {
                // Ids are assigned after sorting and only zips count. For example, files b.zip,
                // a.zip and notes.txt give a id 1 and b id 2, and notes.txt is skipped.
                java.util.Arrays.sort(files);
                int id = 1;
                for (String file : files) {
                    if (!file.endsWith(".zip")) {
                        continue;
                    }
                    // Strips the four characters of ".zip", so "a.zip" becomes "a" and its plist
                    // name becomes "a.plist".
                    String name = file.substring(0, file.length() - 4);
                    beans.add(new HairDyeBean(id++, name, name + ".plist", name, name, 0));
                }
            }
        } catch (java.io.IOException e) {
            // When listing fails, the list holds only the "none" entry.
            e.printStackTrace();
        }
        return beans;
    }

    @Override
    public void onItemSelect(HairDyeBean effect) {
        EventLogger.logEvent("retouch_hairdye_select", "id", String.valueOf(effect.getId()));
        // The number is taken before the branch, so picking "none" also voids any reply still
        // loading.
        final int seq = ++mSelectSeq;
        if (effect.getId() == 0) {
            mCurrentParam = null;
            mCurrentColor = 0;
            mSeekBar.setEnabled(false);
            // The render pass then runs with colour 0 at the current strength.
            EventBus.getDefault().post(new HairRenderEvent());
            return;
        }
        ThreadPools.getExecutor().execute(() -> {
            // Reading the material and its colour happens off the main thread.
            HairDyeParam param = HairDyeManager.getInstance().createParam(mActivity, effect);
            int color = HairDyeTool.readDyeColor(mActivity, effect);
            mHandler.post(() -> {
                // Stale results are dropped when the view is gone or a newer selection has been
                // made.
                if (!isAdded() || isDestroyView || seq != mSelectSeq) {
                    return;
                }
                mCurrentParam = param;
                if (param != null) {
                    // The parameters take the slider's current value, since the slider may have
                    // moved while they were loading.
                    param.setAlpha(mAlpha);
                }
                mCurrentColor = color;
                // A material that reads back colour 0 keeps the slider disabled.
                mSeekBar.setEnabled(color != 0);
                EventBus.getDefault().post(new HairRenderEvent());
            });
        });
    }

    /**
     * Renders the chosen colour at the current strength, off the main thread, and shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HairRenderEvent event) {
        // While a pass is running the event is skipped. The running pass's completion compares
        // values and starts a new pass if needed.
        if (mTool == null || mRendering) {
            return;
        }
        mRendering = true;
        // These values are snapshots, so the completion can tell whether the user changed anything
        // during the pass.
        final int color = mCurrentColor;
        final int alpha = mAlpha;
        ThreadPools.getExecutor().execute(() -> {
            synchronized (mTool) {
                if (mToolReleased) {
                    return;
                }
                // No stroke mask is passed here, unlike the fine tune screen, which passes the
                // union of its strokes.
                mTool.applyDye(color, alpha, null);
            }
            mHandler.post(() -> {
                mRendering = false;
                if (!isAdded() || isDestroyView) {
                    return;
                }
                Bitmap bitmap = mTool.getBitmap();
                mPreview.setImageBitmap(bitmap);
                // For example, if the colour changes while a pass at strength 50 is running, the
                // values differ on completion and a new pass starts with the latest ones. Only the
                // newest choice ends up shown.
                if (color != mCurrentColor || alpha != mAlpha) {
                    onMessageEvent(new HairRenderEvent());
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hair_dye_fine_tune) {
            Bundle bundle = new Bundle();
            // With no colour chosen this passes 0, and the fine tune screen then ignores every
            // stroke.
            bundle.putInt(ARGS_DYE_COLOR, mCurrentColor);
            bundle.putInt(ARGS_DYE_ALPHA, mAlpha);
            EditARouter.getInstance().createBuilder("/HairDyeFragment/HairDyeFineTuneFragment")
                    .setBundle(bundle).navigate();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging only stores the strength. The redraw waits for the release in
        // onStopTrackingTouch.
        mAlpha = progress;
        if (mCurrentParam != null) {
            mCurrentParam.setAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post(new HairRenderEvent());
    }

    @Override
    public boolean hasEffect() {
        // A colour with the slider at 0 counts as no effect, so OK then cancels.
        return mCurrentColor != 0 && mAlpha > 0;
    }

    @Override
    protected void ok() {
        if (!hasEffect()) {
            cancel();
            return;
        }
        // When the purchase check intercepts, OK returns without committing anything.
        if (isSaveIntercepted()) {
            return;
        }
        statisticsProcessed();
        // The commit runs in the background, and the base ok is posted to the main thread after
        // it.
        ThreadPools.runOnBackground(() -> {
            mTool.commitToModel();
            mHandler.post(HairDyeFragment.super::ok);
        });
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("retouch_hairdye_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_hairdye_discard");
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no new render event arrives once the tool is released.
        EventBus.getDefault().unregister(this);
        if (mTool != null) {
            // Uses the same monitor as the render pass, so a running pass finishes before release
            // and later ones see the flag.
            synchronized (mTool) {
                mTool.release();
                mToolReleased = true;
            }
        }
        super.onDestroyView();
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built once and then reused from mPurchaseInfo.
        if (mPurchaseInfo == null) {
            PurchaseInfo info = new PurchaseInfo();
            info.purchaseType = PurchaseInfo.PurchaseType.HAIR_DYE;
            info.description = getString(R.string.edit_main_hair_dye);
            info.price = getString(R.string.iap_prompt_des_hair_dye);
            info.imageUrl = getString(R.string.watch_video_unlock_share_1);
            info.status = 4097;
            info.name = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_hair_dye";
            mPurchaseInfo = info;
        }
        return mPurchaseInfo;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // The shared presenter for this unlock name is preferred, and the reward video presenter
        // is used when there is none.
        UnlockContract.UnlockPresenter presenter = getSharedUnlockPresenterImpl(
                "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_hair_dye");
        if (presenter == null) {
            presenter = getRewardVideoUnlockPresenterImpl();
        }
        return presenter;
    }
}
