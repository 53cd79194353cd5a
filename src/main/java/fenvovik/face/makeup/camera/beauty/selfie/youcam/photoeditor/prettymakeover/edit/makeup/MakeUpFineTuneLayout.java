/*
 * Fine-tune panel where the user drags face landmark points on a preview image, toggles the eye,
 * lip, eyebrow and blusher parts, and undoes drags. Construction inflates and wires the views and
 * may show a help dialog. bindListener must then supply a FineTuneListener, whose point map is
 * snapshotted and pushed into the point view. Each recorded drag pushes the previous snapshot onto
 * a capped undo stack, merges the view's positions into the working map and sends it to the
 * listener, which leaves the view locked until setPreviewBitmap delivers a new image.
 * finishEditing sends the initial points back if any undo step remains, then drops the history.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvaria.library.common.util.FastClickUtil;
import com.meitu.library.d.g.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.MakeupCacheStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.StringCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.FacePoint;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MakeupPointImageView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.HelpTip;

public class MakeUpFineTuneLayout extends LinearLayout {

    /**
     * 微调模式
     */
    private int makeupMode = 0;
    private MakeupPointImageView pointView;

    /**
     * Working point map taken from the listener. Drag results are merged into it, and this map is
     * what gets sent back.
     */
    private HashMap<String, PointF> pointPositions = new HashMap<>();
    /**
     * Snapshot taken at bind time; finishEditing sends it back when undo history is non-empty.
     */
    private HashMap<String, PointF> initialPositions = new HashMap<>();
    /**
     * Positions before the current drag. They are pushed onto undoHistory when the drag is
     * recorded, then replaced by the view's new positions.
     */
    HashMap<String, PointF> lastPositions = new HashMap<>();

    private TextView eyeTab;
    private TextView lipTab;
    private TextView eyeBrowTab;
    private TextView blusherTab;

    private ImageButton undoButton;
    /**
     * Undo stack cap: at 30 entries the oldest is dropped before a new one is added.
     */
    private int historyLimit = 30;
    /**
     * Undo stack with the newest entry last. It becomes null after finishEditing, which stops
     * further undo and pushing.
     */
    private ArrayList<HashMap<String, PointF>> undoHistory = new ArrayList<>();
    private Dialog helpDialog;
    private ImageView helpIcon;
    private HelpTip helpTip;
    private FineTuneListener listener;

    private View tipsView;

    /**
     * Pulse on the help icon. It is kept while the view is detached so onAttachedToWindow can
     * restart it, and is nulled only by stopHelpAnimation.
     */
    private AnimatorSet helpAnimator;


    public MakeUpFineTuneLayout(Context context) {
        super(context);
        initViews();
    }

    public MakeUpFineTuneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MakeUpFineTuneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MakeUpFineTuneLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setupViews();
        initExtra();
    }

    private void initExtra() {
    }

    /**
     * Must be called after construction, because points and tabs are not loaded until then.
     * makeupMode 0 leaves the four tabs disabled.
     */
    public void bindListener(@NonNull FineTuneListener listener, int makeupMode) {
        this.listener = listener;
        this.makeupMode = makeupMode;
        refreshFromListener();
    }

    private void refreshFromListener() {
        if (this.listener == null) {
            return;
        }

        this.pointPositions = listener.getPointPositions();

        // With no points there is nothing to show, and the tabs keep their layout state.
        if (pointPositions == null || pointPositions.isEmpty()) {
            return;
        }

        // HashMap.clone is shallow, so these snapshots share PointF objects with pointPositions.
        initialPositions = (HashMap<String, PointF>) pointPositions.clone();
        lastPositions = (HashMap<String, PointF>) pointPositions.clone();

        boolean result = applyPointPositions(pointPositions);
        if (!result) {
            return;
        }

        // init
        MakeupFaceData data = listener.getFaceData();
        // Selection state comes from the face data, using the same part codes the tabs send: 200
        // eye, 400 lip, 100 eyebrow, 300 blusher.
        if (makeupMode != 0 && data != null) {
            eyeTab.setEnabled(true);
            eyeTab.setAlpha(1.0f);
            eyeTab.setSelected(data.getPartFeatureOnOff(200));
            lipTab.setEnabled(true);
            lipTab.setAlpha(1.0f);
            lipTab.setSelected(data.getPartFeatureOnOff(400));
            eyeBrowTab.setEnabled(true);
            eyeBrowTab.setAlpha(1.0f);
            eyeBrowTab.setSelected(data.getPartFeatureOnOff(100));
            blusherTab.setEnabled(true);
            blusherTab.setAlpha(1.0f);
            blusherTab.setSelected(data.getPartFeatureOnOff(300));
        } else {
            // Disabled tabs are dimmed to 0.6 alpha and cannot be toggled.
            eyeTab.setEnabled(false);
            eyeTab.setAlpha(0.6f);
            lipTab.setEnabled(false);
            lipTab.setAlpha(0.6f);
            eyeBrowTab.setEnabled(false);
            eyeBrowTab.setAlpha(0.6f);
            blusherTab.setEnabled(false);
            blusherTab.setAlpha(0.6f);
        }
    }

    private void setupViews() {
        setClickable(true);
        inflate(getContext(), R.layout.fragment_make_up_finetune, this);

        // The candidate replaces the b(155.5F) floor only if it is larger. For example, with d
        // returning 2000 and e returning 1080, the candidate is 2000 − 1440 = 560. b(55.5F) is
        // then subtracted either way.
        float pictureHeight = a_2.d(getContext()) - a_2.e(getContext()) * 4f / 3f;
        int maxHeight = a_2.b(getContext(), 155.5F);
        if (pictureHeight > maxHeight) {
            maxHeight = (int) pictureHeight;
        }
        maxHeight -= a_2.b(getContext(), 55.5F);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl_item_edit_menu);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = maxHeight;
        linearLayout.setLayoutParams(layoutParams);

        ((TextView) findViewById(R.id.tv_item_edit_title)).setText(R.string.make_up_fine_tune_title);

        findViewById(R.id.btn_item_edit_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        findViewById(R.id.btn_item_edit_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        // help
        findViewById(R.id.btn_item_edit_help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening help by hand also stops the pulse for good, since stopHelpAnimation
                // drops the animator.
                showHelp();
                stopHelpAnimation();
            }
        });
        helpIcon = (ImageView) findViewById(R.id.iv_help);

        // undo
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        // Hidden and disabled until a recorded drag's callback finds history to undo.
        undoButton.setVisibility(GONE);
        undoButton.setEnabled(false);

        pointView = (MakeupPointImageView) findViewById(R.id.makeup_point_view);
        pointView.setOnMovePointListener(new PointMoveHandler());

        bindTabs(this);

        // Posted so the focus is set after the current setup finishes rather than during
        // construction.
        pointView.post(new Runnable() {
            @Override
            public void run() {
                pointView.setFocusFeature(FacialFeatures.Face);
            }
        });

        tipsView = (View) findViewById(R.id.rl_tips);
        // help
        if (MakeupCacheStore.shouldShowFineTuneHelp(getContext())) {
            showHelp();
            if (AppPreferences.getBoolean(getContext(), "NEED_SHOW_HELP_TIP")) {
                startHelpAnimation();
            }
        }

        // Recorded after the check, so this opening still sees the earlier state.
        MakeupCacheStore.markFineTuneOpened(getContext());
    }

    /**
     * 开始动画
     */
    private void startHelpAnimation() {
        // Scale keyframes 0.85, 1, 1, 0.85 over 750 ms give a grow, hold and shrink pulse. A
        // repeat count of -1 repeats it without end, and X and Y run together.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(helpIcon, "scaleX", 0.85f, 1.0f, 1.0f, 0.85f);
        scaleXAnim.setDuration(750);
        scaleXAnim.setRepeatCount(-1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(helpIcon, "scaleY", 0.85f, 1.0f, 1.0f, 0.85f);
        scaleYAnim.setDuration(750);
        scaleYAnim.setRepeatCount(-1);
        helpAnimator = new AnimatorSet();
        helpAnimator.play(scaleXAnim).with(scaleYAnim);
        helpAnimator.start();

        AppPreferences.putBoolean(getContext(), "NEED_SHOW_HELP_TIP", false);
    }

    private void stopHelpAnimation() {
        if (helpAnimator != null) {
            helpAnimator.cancel();
            helpAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a pulse cancelled by onDetachedFromWindow. A pulse stopped by stopHelpAnimation
        // is null and stays off.
        if (helpAnimator != null && !helpAnimator.isStarted()) {
            helpAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (helpAnimator != null) {
            helpAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * push points to current makeup image
     *
     * @return true if the points were applied, or else false will be returned.
     */
    private boolean applyPointPositions(@NonNull HashMap<String, PointF> points) {
        // Returns false for null or empty input, since toPointDataMap then yields null. On success
        // the view gets the new points and redraws.
        if (points == null) {
            return false;
        }

        Map<String ,FacePoint> pointDataSource = toPointDataMap(points);

        if (pointDataSource == null) {
            return false;
        }

        pointView.setPointDataSource(pointDataSource);
        pointView.invalidate();
        return true;
    }

    public interface FineTuneListener {

        void onBack();

        void onFeatureToggled(int feature, boolean onOff);

        void onPointsUpdated(HashMap<String, PointF> positions, Runnable callback);

        void onUndoStateChanged(boolean hasState);

        HashMap<String, PointF> getPointPositions();

        void onConfirm();

        MakeupFaceData getFaceData();

        MakeupBean getMakeupBean();
    }

    /**
     * Pauses the tip only while the dialog is showing; hideTip, by contrast, releases it
     * unconditionally.
     */
    public void dismissHelp() {
        if (helpTip != null && helpDialog != null && helpDialog.isShowing()) {
            helpTip.pause();
        }
    }

    public void undo() {
        // Ignores rapid repeat taps, and does nothing once finishEditing has nulled the history.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (undoHistory == null || undoHistory.size() <= 0) {
            return;
        }
        // The top snapshot is shown first. recordHistory(false) then reads the view back, merges
        // and sends it without pushing anything, and only after that is the snapshot popped.
        boolean result = applyPointPositions(undoHistory.get(undoHistory.size() - 1));

        if (!result) {
            return;
        }

        recordHistory(false);
        undoHistory.remove(undoHistory.size() - 1);

        // Once the stack is empty the button stays visible but disabled; a later drag's callback
        // enables it again.
        if (undoHistory.size() <= 0) {
            undoButton.setEnabled(false);
        }
    }

    public void finishEditing() {
        if (listener == null) {
            return;
        }

        // Initial points are sent back only when undo history is non-empty. If no drag happened,
        // or every drag was undone, no update is sent.
        if (initialPositions != null && !initialPositions.isEmpty()) {
            if (undoHistory != null && !undoHistory.isEmpty()) {
                listener.onPointsUpdated(initialPositions, null);
            }
        }
        listener.onUndoStateChanged(false);

        // Nulling the history makes undo return early and recordHistory skip pushing from this
        // point on.
        if (undoHistory != null) {
            undoHistory.clear();
            undoHistory = null;
        }
    }

    public void showHelp() {
        // Built once and reused. helpTip is assigned inside the builder call so that dismissHelp
        // and hideTip can reach it.
        if (helpDialog == null) {
            helpDialog = new Dialog(getContext(), R.style.updateDialog);
            helpDialog.setContentView(helpTip = new HelpTip.HelpTipBuilder(getContext())
                    .setImageRes(R.drawable.beauty_help_makeup_fintune)
                    .setTipRes(R.string.makeup_finetune_help_tip)
                    .setRawRes(R.raw.makeup_help_finetune).setOnCloseListener(() -> {
                        if (helpDialog != null) {
                            helpDialog.dismiss();
                        }
                    }).build());

            helpDialog.setCancelable(true);
            helpDialog.setCanceledOnTouchOutside(true);
        }
        helpDialog.show();
    }

    /**
     * Point view callbacks. A selection hides the tips banner, and onCancel records history with
     * the prior positions pushed for undo.
     */
    private class PointMoveHandler implements StringCallback {

        @Override
        public void onSelected(String point) {
            tipsView.setVisibility(GONE);
        }

        @Override
        public void onCancel() {
            recordHistory(true);
        }
    }

    /**
     * Each tab ignores fast repeat taps and toggles its own part code. The codes match those read
     * in refreshFromListener.
     */
    private void bindTabs(View contentView) {
        // eye tab
        eyeTab = (TextView) contentView.findViewById(R.id.tv_selfie_part_feature_eye);
        eyeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                toggleFeature(v, 200);
            }
        });
        // lip tab
        lipTab = (TextView) contentView.findViewById(R.id.tv_selfie_part_feature_lip);
        lipTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                toggleFeature(v, 400);
            }
        });
        // eyebrow tab
        eyeBrowTab = (TextView) contentView.findViewById(R.id.tv_selfie_part_feature_eye_brow);
        eyeBrowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                toggleFeature(v, 100);
            }
        });
        // blusher tab
        blusherTab = (TextView) contentView.findViewById(R.id.tv_selfie_part_feature_blusher);
        blusherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                toggleFeature(v, 300);
            }
        });
    }

    /**
     * Flips the view's selection and reports the new value, so the tab state and the listener stay
     * in step.
     */
    private void toggleFeature(View view, int feature) {
        if (view != null) {
            boolean selected = !view.isSelected();
            view.setSelected(selected);
            if (listener != null) {
                listener.onFeatureToggled(feature, selected);
            }
        }
    }

    public void hideTip() {
        if (helpTip != null) {
            helpTip.release();
        }
    }

    /**
     * Re-enables the point view that recordHistory disabled. A null or recycled bitmap leaves the
     * view disabled.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (pointView != null) {
                pointView.setEnabled(true);
                pointView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * With recordLast set, pushes a copy of lastPositions and drops the oldest entry when 30 are
     * stored. For example, at 30 entries index 0 is removed and the count stays 30.
     */
    private void recordHistory(boolean recordLast) {
        if (recordLast) {
            if (undoHistory != null) {
                if (undoHistory.size() < historyLimit) {
                    undoHistory.add((HashMap<String, PointF>) lastPositions.clone());
                } else if (undoHistory.size() >= historyLimit) {
                    undoHistory.remove(0);
                    undoHistory.add((HashMap<String, PointF>) lastPositions.clone());
                }
            }
        }
        if (pointView == null) {
            return;
        }
        // get points position from point imageView.
        HashMap<String, PointF> points = pointView.getWeitiaoPosition();

        // Nothing is merged or sent when the view returns no points, and lastPositions then keeps
        // its old value.
        if (pointPositions == null || points == null || points.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, PointF>> iterator = points.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PointF> entry = iterator.next();
            String key = entry.getKey();
            PointF point = entry.getValue();
            // Only keys that the view returns are overwritten; null positions keep the earlier
            // value.
            if (point != null) {
                pointPositions.put(key, point);
            }
        }

        if (listener != null) {
            // The view stays disabled until setPreviewBitmap supplies an image, so no new drag can
            // start before then.
            pointView.setEnabled(false);
            listener.onPointsUpdated(pointPositions, new Runnable() {
                @Override
                public void run() {
                    // Shows undo only if there is history. The check runs when the listener
                    // invokes the callback, so a history nulled by finishEditing is handled.
                    if (undoHistory != null && undoHistory.size() > 0) {
                        undoButton.setVisibility(VISIBLE);
                        undoButton.setEnabled(true);
                    }
                }
            });
        }
        // Stores the view's map itself, not a copy; it is cloned when pushed for the next drag.
        lastPositions = points;
    }

    /**
     * Converts positions into FacePoint entries keyed by name, skipping empty keys and null
     * positions. Returns null only for null or empty input.
     */
    public Map<String, FacePoint> toPointDataMap(HashMap<String, PointF> positions) {
        if (positions == null || positions.isEmpty()) {
            return null;
        }
        Map<String ,FacePoint> tmpPoints = new HashMap<>();
        Iterator<Map.Entry<String, PointF>> iterator = positions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PointF> entry = iterator.next();
            String key = entry.getKey();
            PointF position = entry.getValue();
            if (TextUtils.isEmpty(key) || position == null) {
                continue;
            }
            FacePoint facePoint = new FacePoint(position.x, position.y);
            facePoint.setKey(key);
            tmpPoints.put(key, facePoint);
        }


        // only the known point keys are passed on; missing ones map to null
        Map<String ,FacePoint> mapPoints = new HashMap<>();
        // For example, input holding one listed key and one unlisted key yields that one point,
        // null for each other listed key, and nothing for the unlisted key.
        for (int i = 0; i < FineTunePointKeys.KEYS.length; i++) {
            mapPoints.put(FineTunePointKeys.KEYS[i], tmpPoints.get(FineTunePointKeys.KEYS[i]));
        }
        return mapPoints;
    }
}
