/*
 * Drives the beauty-magic editor. On a pool thread, initialize detects a face in the image, chains
 * skin, reshape and optional makeup effects into a render engine, and reports back to the view on
 * the UI thread. Slider and toggle calls change the selected item's value and flag, dispatch it to
 * the skin effect and request a render, while applyAllEffects replays every item. Face width (type
 * 2) and slim (type 15) are coupled: changing one refreshes the other's row, and slim is skipped
 * during replay while face width is nonzero. The presenter registers with EventBus in initialize
 * and unregisters in onDestroy. Several calls return early until the background task has created
 * the render engine.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.content.Context;
import android.os.Bundle;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.ImageSegmentExecutor;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MagicBeautyView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic.MagicRenderEngine;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render.MagicBeautyEffect;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render.RenderEffect;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render.ReshapeEffect;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render.SkinEffect;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicBeautyRenderPresenter extends MagicBasePresenter {

    private static final String TAG = "MagicBeautyRenderPresenter";
    /**
     * Set to the wall-clock time each time initialize runs. Being static, it is shared by every
     * instance.
     */
    public static long startTimeMillis;
    private static final float ZERO_STRENGTH = 0f;
    /**
     * Value that setEnabled gives a slim item when it is switched on. It is also entry 2 of
     * STRENGTH_STEPS.
     */
    private static final float SLIM_DEFAULT = -0.75f;
    // slider steps of the tone item (type 13)
    private static final float[] STRENGTH_STEPS = {0f, -1.25f, SLIM_DEFAULT, -0.5f, -0.25f, 0.25f, 0.5f, 0.75f};

    private MagicRenderEngine renderEngine;
    private SkinEffect skinEffect;
    private ReshapeEffect reshapeEffect;
    private MagicBeautyEffect magicEffect;

    /**
     * Items are walked in list order, and hasFaceWidth tracks the last face width item seen, so a
     * slim item listed before it is still dispatched. A null or empty list does nothing, not even
     * a render request or a button update. Otherwise one render is requested after all dispatches.
     */
    private void applyAllEffects() {
        if (magicItems != null && !magicItems.isEmpty()) {
            boolean hasFaceWidth = false;
            for (BeautyMagicAdapter.BeautyMagicItem bean : magicItems) {
                int type = bean.visibility;
                // 2 = face width, 15 = slim; slim is skipped while face width is set
                if (type == 2) {
                    hasFaceWidth = bean.value != ZERO_STRENGTH;
                } else if (type == 15 && hasFaceWidth) {
                    Logger.d(TAG, "hasFaceWidth is true...");
                    continue;
                }
                skinEffect.dispatch(bean);
            }
            renderEngine.requestRender();
            getView().updateButtonStatus();
        }
    }


    public void initialize(final Context context, Bundle arguments, MTGLSurfaceView glSurfaceView,
                           final NativeBitmap rgbaImage) {
        EventBus.getDefault().register(this);
        startTimeMillis = System.currentTimeMillis();
        // Face detection and effect construction run on the pool executor. Every view callback is
        // posted back to the UI thread.
        ThreadPools.getExecutor().execute(() -> {
            // A null image reports failure and leaves renderEngine null, so every later call that
            // checks it does nothing.
            if (rgbaImage == null) {
                ThreadHelper.runOnUiThread(() -> ((MagicBeautyView) getView()).onInitFailed());
                return;
            }
            MTFaceData mtFaceData = FaceDetector.getInstance().detectFace(rgbaImage);
            // With no face found the view is told, but initialization still carries on with the
            // empty face data.
            if (mtFaceData.getFaceCounts() < 1) {
                ThreadHelper.runOnUiThread(() -> ((MagicBeautyView) getView()).showFaceDetectEmptyView());
            }
            FaceData faceData = FaceDataConverter.convert(mtFaceData);
            MakeupBean makeupBean = getMakeupBean();
            // Without a makeup bean, magicEffect stays null and is still passed to the reshape
            // effect and placed in the effect array.
            if (makeupBean != null) {
                ImageSegmentExecutor.cancel(context);
                magicEffect = new MagicBeautyEffect(renderContext, null, mtFaceData, makeupBean, rgbaImage);
                magicEffect.restoreState(arguments);
            }
            // The reshape effect wraps magicEffect and the skin effect wraps the reshape effect.
            // The reshape callback re-applies all items on the UI thread.
            reshapeEffect = new ReshapeEffect(renderContext, magicEffect, faceData,
                    () -> ThreadHelper.runOnUiThread(() -> MagicBeautyRenderPresenter.this.applyAllEffects()));
            skinEffect = new SkinEffect(renderContext, reshapeEffect, faceData, rgbaImage);
            renderEngine = new MagicRenderEngine(renderContext, glSurfaceView);
            renderEngine.setEffects(new RenderEffect[]{skinEffect, reshapeEffect, magicEffect});
            renderEngine.requestRender();
            ThreadHelper.runOnUiThread(() -> ((MagicBeautyView) getView()).onInitFinish());
        });
    }

    public void setEnabled(boolean enabled) {
        if (renderEngine == null) {
            return;
        }
        // Acts only when the flag actually changes. For slim, switching on sets the value to -0.75
        // and switching off sets it to 0, and the face width row is refreshed too.
        if (selectedItem != null && selectedItem.flag != enabled) {
            if (15 == selectedItem.visibility) {
                int pos = findPosition(2);
                if (pos != -1) {
                    adapter.notifyItemChanged(pos);
                }
                selectedItem.value = enabled ? SLIM_DEFAULT : ZERO_STRENGTH;
            }
            selectedItem.flag = enabled;
            adapter.notifyItemChanged(selectedPosition);
            skinEffect.dispatch(selectedItem);
            renderEngine.requestRender();
        }
        // The reset and status buttons are refreshed even when nothing changed.
        getView().updateResetButton();
        getView().updateButtonStatus();

    }

    public void toggleEffects(boolean enabled) {
        // Items are enabled or disabled even before the engine exists; only the replay and render
        // are skipped.
        setItemsEnabled(enabled);
        if (renderEngine == null) return;
        applyAllEffects();
    }

    public void setRenderRunning(boolean start) {
        if (renderEngine == null) return;
        if (start) {
            renderEngine.startRender();
        } else {
            renderEngine.stopRender();
        }
    }

    public NativeBitmap getResultBitmap() {
        if (renderEngine != null) {
            // prepareResult is called before the engine's bitmap is read.
            prepareResult();
            return renderEngine.getResultBitmap();
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where the whole list is rebound after a purchase event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasActiveEffects() {
        if (magicItems != null && !magicItems.isEmpty()) {
            for (BeautyMagicAdapter.BeautyMagicItem bean : magicItems) {
                // True as soon as any item is both purchased and flagged. A null or empty list
                // gives false.
                if (bean.purchased && bean.flag) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshSelectedItem() {
        if (selectedPosition != -1 && adapter != null) {
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Logs one event per flagged item, naming it by type. For example, a flagged type 4 logs
     * "retouch_bm_saved_with_nose_size". Flagged items with types outside 1 to 15 are not logged.
     */
    public void reportSavedEffects() {
        BeautyMagicAdapter.BeautyMagicItem bean;
        int type;
        final String EVENT_ID_SAVE = "retouch_bm_saved_with_";
        for (BeautyMagicAdapter.BeautyMagicItem beautyMagicItem : magicItems) {
            bean = beautyMagicItem;
            type = bean.visibility;
            if (bean.flag) {
                switch (type) {
                    case 1:
                        EventLogger.logEvent(EVENT_ID_SAVE + "smooth");
                        break;
                    case 2:
                        EventLogger.logEvent(EVENT_ID_SAVE + "face_width");
                        break;
                    case 3:
                        EventLogger.logEvent(EVENT_ID_SAVE + "chin");
                        break;
                    case 4:
                        EventLogger.logEvent(EVENT_ID_SAVE + "nose_size");
                        break;
                    case 5:
                        EventLogger.logEvent(EVENT_ID_SAVE + "lip_size");
                        break;
                    case 6:
                        EventLogger.logEvent(EVENT_ID_SAVE + "acne");
                        break;
                    case 7:
                        EventLogger.logEvent(EVENT_ID_SAVE + "dark_circle");
                        break;
                    case 8:
                        EventLogger.logEvent(EVENT_ID_SAVE + "contouring");
                        break;
                    case 9:
                        EventLogger.logEvent(EVENT_ID_SAVE + "red_eye");
                        break;
                    case 10:
                        EventLogger.logEvent(EVENT_ID_SAVE + "whiten");
                        break;
                    case 11:
                        EventLogger.logEvent(EVENT_ID_SAVE + "brighten");
                        break;
                    case 12:
                        EventLogger.logEvent(EVENT_ID_SAVE + "lip");
                        break;
                    case 13:
                        EventLogger.logEvent(EVENT_ID_SAVE + "tone");
                        break;
                    case 14:
                        EventLogger.logEvent(EVENT_ID_SAVE + "enlarge");
                        break;
                    case 15:
                        EventLogger.logEvent(EVENT_ID_SAVE + "slim");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void saveState(@androidx.annotation.NonNull Bundle outState) {
        super.saveState(outState);
        // Makeup state is saved only when that effect exists. initialize restores it from its
        // arguments bundle.
        if (magicEffect != null) {
            magicEffect.saveState(outState);
        }
    }

    /**
     * Slider values are divided by 100, so 50 becomes 0.5. Tone (type 13) is the exception: its
     * value is truncated to an index into STRENGTH_STEPS, so 2 maps to -0.75, and it must lie in 0
     * to 7.
     */
    public void setStrength(float value, boolean update) {
        if (renderEngine == null || adapter == null) {
            return;
        }
        if (selectedItem != null) {
            if (2 == selectedItem.visibility) {
                // A nonzero face width refreshes the slim row.
                if (value != ZERO_STRENGTH) {
                    int pos = findPosition(15);
                    if (pos != -1) {
                        adapter.notifyItemChanged(pos);
                    }
                }
                value /= 100f;
            } else if (1 != selectedItem.visibility && 13 == selectedItem.visibility) {
                value = STRENGTH_STEPS[(int) value];
            } else {
                value /= 100f;
            }

            // An unchanged value dispatches nothing. The flag follows whether the value is
            // nonzero, and the row is refreshed only when update is true and the flag flips.
            if (selectedItem.value != value) {
                selectedItem.value = value;
                boolean flag = selectedItem.value != ZERO_STRENGTH;
                if (flag != selectedItem.flag) {
                    selectedItem.flag = flag;
                    if (update) {
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
                skinEffect.dispatch(selectedItem);
                renderEngine.requestRender();
            }
        }
        getView().updateResetButton();
        getView().updateButtonStatus();
    }

    /**
     * Inverse of the tone mapping, using exact float comparison: -0.75 gives 2. A value not found
     * returns 0, the same as the index of 0f.
     */
    public int findStrengthIndex(float value) {
        for (int i = 0; i < STRENGTH_STEPS.length; i++) {
            if (STRENGTH_STEPS[i] == value) {
                return i;
            }
        }
        return 0;
    }
}
