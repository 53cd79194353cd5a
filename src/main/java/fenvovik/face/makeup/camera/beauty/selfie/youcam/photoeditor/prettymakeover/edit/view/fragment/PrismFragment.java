/*
 * Runs the prism tool screen of the photo editor. A seek bar sets the effect strength on a
 * PrismGLTool, and a PrismFocusView marks where the effect is centred on the image. initWidgets
 * calls initViews to wire the views and then loadData to create the tool, so the seek bar listener
 * must not reach the tool before it exists. Once the focus view is laid out, loadData compares the
 * bitmap size with the view size to pick the starting radius. Touch callbacks from the tool then
 * keep the focus view and the rendered prism in step, while undo and redo go to the base class.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Intent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.opengl.tune.BaseTuneGroup;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.PrismFocusView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.edit.tool.PrismGLTool;

public class PrismFragment extends BaseScrawlFragment<PrismGLTool> implements View.OnClickListener {

    /**
     * Starting seek bar value; through the strength formula below it gives 0.0275, the same
     * strength loadData sets on the tool.
     */
    private static final int DEFAULT_PROGRESS = 50;

    private TextView mSb_text_view;
    private PrismFocusView mPrismFocusView;
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Bitmap pixels per focus view pixel on each axis, computed in loadData; both stay 1.0 until
     * the focus view has been measured.
     */
    private float widthRatio = 1.0f;
    private float heightRatio = 1.0f;
    private SeekBar mSeekBar;
    /**
     * True while the seek bar shows the zero thumb drawable, so the thumb is swapped only on
     * transitions involving 0.
     */
    private boolean isEmptyProgress;

    private void initViews(final View view) {
        RedDotManager.RedDotRegistry.markRead(RedDot.DotTools.Prism.class.getName());

        ((TextView) view.findViewById(R.id.tv_top_title)).setText(R.string.beauty_main_prism);
        mSb_text_view = view.findViewById(R.id.sb_text_view);


        view.findViewById(R.id.iv_prism_less).setOnClickListener(this);
        view.findViewById(R.id.iv_prism_more).setOnClickListener(this);
        mPrismFocusView = view.findViewById(R.id.focus_view);
        mSeekBar = view.findViewById(R.id.sb_prism_progress);
        // Progress is set before the listener is attached, so this does not call the tool, which
        // loadData only creates later.
        mSeekBar.setProgress(DEFAULT_PROGRESS);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Swaps in a distinct thumb drawable when the bar reaches 0, and restores the
                // normal one when the flag is cleared.
                if (progress == 0 && !isEmptyProgress) {
                    isEmptyProgress = true;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_zero_thumb));
                } else if (isEmptyProgress) {
                    isEmptyProgress = false;
                    seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_thumb));
                }
                // maps progress 0..100 to a strength of 0.005..0.05
                float strength = progress / 100.0f * 0.045f + 0.005f;
                mScrawlGLTool.setStrength(strength);
                mScrawlGLTool.refresh();

                mSb_text_view.setText(String.valueOf(progress));
                // At zero strength the original compare button is hidden; onStartTrackingTouch
                // shows it again on the next drag.
                if (progress == 0) {
                    btnOri.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                btnOri.setVisibility(View.VISIBLE);
                mPrismFocusView.startFocus();
                mScrawlGLTool.a(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                EventLogger.log("tools_prism_use");
                ViewUtils.setVisible(true, mSb_text_view);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPrismFocusView.endFocus();


                // Keeps the value label on screen for 500 ms after release before hiding it.
                mHandler.postDelayed(() -> ViewUtils.setVisible(false, mSb_text_view), 500);
            }
        });
        btnOri.setVisibility(View.VISIBLE);
        //引导提示
        final String key = "IS_FIRST_PRISM";
        // The tutorial shows only while the stored flag is true; writing false afterwards skips it
        // on later opens.
        boolean isFirst = AppPreferences.getBoolean(mActivity, key);
        if (isFirst) {
            final Uri videoRes = Uri.parse(BaseEditFragment.HEAD_STR + R.raw.prism2);
            showNewGuide(view, R.string.beauty_main_prism, R.string.prism2_tutorial, R.drawable.ic_help_prism, R
                    .drawable.cover_prism, videoRes);
            AppPreferences.putBoolean(mActivity, key, false);
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();

        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 25);
        startActivity(intent);
        EventLogger.log("tools_prism_tutorial");
    }

    @Override
    protected void updateButtonStatus() {
        // Returns early when called before the tool or the buttons exist, since any of them may
        // still be null.
        if (mScrawlGLTool == null
                || btnOri == null || btnUndo == null || btnRedo == null) {
            return;
        }
        btnOri.setVisibility(View.VISIBLE);
        btnUndo.setEnabled(mScrawlGLTool.D());
        btnRedo.setEnabled(mScrawlGLTool.C());
    }

    private void loadData() {
        com.meitu.library.opengl.d.a_2 config = new com.meitu.library.opengl.d.a_2();
        config.f = false;
        config.c = 5;
        config.d = true;
        mScrawlGLTool = new PrismGLTool(getContext(), mGLSurfaceView, config, mPrismFocusView);
        // Posted to the focus view so its width and height are read after layout rather than
        // during initWidgets, where they may still be zero.
        mPrismFocusView.post(() -> {

            mScrawlGLTool.setRadius(mPrismFocusView.getCurrentRadius());
            mScrawlGLTool.initPrism();

            mBitmapWidth = mEditController.getNativeBitmap().getWidth();
            mBitmapHeight = mEditController.getNativeBitmap().getHeight();

            // Example: a 2000×1000 bitmap in a 1000×600 view gives widthRatio 2.0 and heightRatio
            // about 1.67.
            widthRatio = mBitmapWidth * 1.f / mPrismFocusView.getWidth() * 1.0f;
            heightRatio = mBitmapHeight * 1.f / mPrismFocusView.getHeight() * 1.0f;

            float maxEdge = mBitmapHeight > mBitmapWidth ?
                    (float) mBitmapHeight
                    : mBitmapWidth;
            float r = maxEdge / 2;

            float ratio;
            // The ratio of the bitmap's longer side is used, and a square bitmap takes widthRatio;
            // in the example the width is longer, so ratio is 2.0.
            if (mBitmapHeight > mBitmapWidth) {
                ratio = heightRatio;
            } else {
                ratio = widthRatio;
            }
            // Continuing the example, r is 1000 bitmap pixels and radius is 500 view pixels. The
            // focus view then starts at 250, while the tool gets radius 500 in bitmap pixels with
            // ratio 2.0.
            float radius = r / ratio;
            mPrismFocusView.setDefaultRadius(radius / 2);
            mPrismFocusView.invalidate();

            mScrawlGLTool.setRatioAndRadius(ratio, (int) (r / 2));
            mScrawlGLTool.updatePrism();
            // Same strength that DEFAULT_PROGRESS gives through the seek bar formula, so the
            // rendered image matches the bar's starting position.
            mScrawlGLTool.setStrength(0.0275f);
            mScrawlGLTool.refresh();
        });
        mPrismFocusView.setOnFocusChangeListener(focus -> {
            EventLogger.log("tools_prism_use");
            mScrawlGLTool.updatePrism();
            mScrawlGLTool.refresh();
        });
        mScrawlGLTool.a(new PrismGLTool.d_2() {
            @Override
            public void a(float ratio, float x, float y, boolean forClean) {
                // Work is posted to the UI thread because this callback changes views. When
                // forClean is true, the focus is reset before it is moved to (x, y) at the given
                // ratio.
                ThreadHelper.runOnUiThread(() -> {
                    if (forClean) {
                        mPrismFocusView.resetFocus();
                    }
                    mPrismFocusView.updateFocus(ratio, x, y);
                    mScrawlGLTool.updatePrism();
                    mScrawlGLTool.refresh();
                });
            }

            @Override
            public void a(com.meitu.library.opengl.listener.d_2 touchInfo) {
                mScrawlGLTool.updatePrism();
            }

            @Override
            public void a(MotionEvent event) {
                mPrismFocusView.onTouch(event);
            }


            @Override
            public void b() {
                EventLogger.log("tools_prism_use");
                mScrawlGLTool.updatePrism();
                mScrawlGLTool.refresh();
            }

            @Override
            public void c() {
                ThreadHelper.runOnUiThread(() -> mPrismFocusView.hideFocus());
            }
        });
        // Called last, once the tool exists and its listeners are attached.
        initGLTool();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_prism;
    }

    @Override
    protected void statisticsOk() {
        EventLogger.log("tools_prism_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.log("tools_prism_discard");
    }


    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Views must be wired before loadData, which reads mPrismFocusView and replaces the null
        // tool the seek bar listener depends on.
        initViews(mRootView);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_undo:
            case R.id.btn_redo:
                super.onClick(v);
                break;
            case R.id.iv_prism_more:
                mPrismFocusView.startFocus();

                // Steps by 10 and clamps to 0..100, so 95 becomes 100 and, on the less button, 5
                // becomes 0. setProgress fires onProgressChanged, which applies the new strength
                // and refreshes.
                mSeekBar.setProgress(mSeekBar.getProgress() + 10 < 100 ? mSeekBar.getProgress() + 10 : 100);
                mScrawlGLTool.a(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                break;
            case R.id.iv_prism_less:
                mPrismFocusView.startFocus();

                mSeekBar.setProgress(mSeekBar.getProgress() - 10 > 0 ? mSeekBar.getProgress() - 10 : 0);
                mScrawlGLTool.a(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the tool exists only once loadData has run.
        if (mScrawlGLTool != null) {
            mScrawlGLTool.a(BaseTuneGroup.ShowMode.SHOW_SCRAWL);
        }
    }
}
