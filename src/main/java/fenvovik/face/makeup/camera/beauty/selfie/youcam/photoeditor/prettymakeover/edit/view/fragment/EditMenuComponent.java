/*
 * Shows the retouch functions as a horizontal list and routes a tapped item to its screen.
 * initView fills the adapter from EditMenuAdapter.buildItems and, when the arguments carry a
 * positive index, scrolls there. updateFuncStatus asks the adapter to redraw its red dots.
 * onItemClick, which the adapter calls back, turns the chosen function into a route path, an
 * optional argument bundle and an analytics event, then navigates through EditARouter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.EditMenuAdapter;

/**
 * The "Edit" tab of the editor's bottom bar: a horizontal list of the retouch functions
 * (EditMenuAdapter's items). A tap opens the function's screen through EditARouter; the list's
 * badges and red dots follow purchases and red-dot events.
 */
public class EditMenuComponent extends BaseMenuComponent implements EditMenuAdapter.OnItemClickListener {

    /**
     * These three fields are set only in initView and stay null before it runs.
     */
    private RecyclerView mRecyclerView;
    private EditMenuAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_edit_menu;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = findViewById(R.id.rv_edit_menu);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The fragment registers itself as the listener, so every tap ends up in onItemClick
        // below.
        mAdapter = new EditMenuAdapter(getActivity());
        mAdapter.setListener(this);
        mAdapter.clearData();
        mAdapter.addData(EditMenuAdapter.buildItems());
        mRecyclerView.setAdapter(mAdapter);
        // "index" is the position the bottom bar asks to show first.
        Bundle args = getArguments();
        // Missing arguments or a missing key both fall back to position 0.
        int index = args == null ? 0 : args.getInt("index", 0);
        // Position 0 is where the list already starts, so scrolling happens only for a positive
        // index.
        if (index > 0) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void updateFuncStatus() {
        // Guards against a call that arrives before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.refreshRedDots();
        }
    }

    /**
     * Each listed function sets a path and logs its own enter event. Functions not listed reach
     * default and leave path null, so nothing is logged or opened for them.
     */
    @Override
    public void onItemClick(EditMenuAdapter.EditFunc func) {
        String path = null;
        Bundle bundle = null;
        switch (func) {
            case BEAUTY_MAGIC:
                path = "/BeautyMagicFragment";
                EventLogger.logEvent("retouch_beautymagic_enter");
                break;
            case SMOOTH:
                path = "/SmoothFragment";
                EventLogger.logEvent("retouch_smooth_enter");
                break;
            case SCULPT:
                path = "/SculptFragment";
                EventLogger.logEvent("retouch_sculpt_enter");
                break;
            case BLACK_EYE:
                path = "/BlackEyeFragment";
                EventLogger.logEvent("retouch_blackeye_enter");
                break;
            case SCALE:
                path = "/ScaleFragment";
                EventLogger.logEvent("retouch_resize_enter");
                break;
            case HIGHLIGHTER:
                // HIGHLIGHTER and MATTE open the same route and differ only in this flag, which is
                // true here and false for MATTE.
                path = "/MatteFragment";
                bundle = new Bundle();
                bundle.putBoolean("args_high_light_key", true);
                EventLogger.logEvent("retouch_highlighter_enter");
                break;
            case HAIR_DYE:
                path = "/HairDyeFragment";
                EventLogger.logEvent("retouch_hairdye_enter");
                break;
            case RESHAPE:
                path = "/ReshapeFragment";
                EventLogger.logEvent("retouch_reshape_enter");
                break;
            case MATTE:
                path = "/MatteFragment";
                bundle = new Bundle();
                bundle.putBoolean("args_high_light_key", false);
                EventLogger.logEvent("retouch_matte_enter");
                break;
            case GLITTER:
                path = "/GlitterFragment";
                EventLogger.logEvent("retouch_glitter_enter");
                break;
            case HEIGHTEN:
                path = "/HeightenFragment";
                EventLogger.logEvent("retouch_heighten_enter");
                break;
            case SKIN:
                path = "/SkinFragment";
                EventLogger.logEvent("retouch_skin_enter");
                break;
            default:
                break;
        }
        // Every route is opened with setNeedImg2OriAnim(true). A bundle is attached only for the
        // two entries that built one.
        if (path != null) {
            EditARouter.RouterBuilder builder = EditARouter.getInstance().createBuilder(path)
                    .setNeedImg2OriAnim(true);
            if (bundle != null) {
                builder.setBundle(bundle);
            }
            builder.navigate();
        }
    }
}
