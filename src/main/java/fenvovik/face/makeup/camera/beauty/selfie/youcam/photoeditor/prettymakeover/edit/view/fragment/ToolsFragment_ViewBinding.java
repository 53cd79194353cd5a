/*
 * Binds ToolsFragment's views from its layout. For each of ten tool buttons it finds the view,
 * stores it in the matching target field where one exists, and attaches a debouncing listener that
 * forwards to target.onClick. The red-dot and purchase ImageViews are only assigned. unbind undoes
 * all of this: it clears the seventeen target fields, then removes the ten listeners, and a second
 * call throws.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ToolsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the bindings as already cleared.
     */
    private ToolsFragment target;
    /**
     * The clickable views are kept here, not just on target, so unbind can remove their listeners.
     * This includes eraser and prism, which have no target field.
     */
    private View viewToolsColor;
    private View viewCanvasRelight;
    private View viewCanvasEraser;
    private View viewCanvasEnchance;
    private View viewCanvasVign;
    private View viewCanvasCorp;
    private View viewCanvasBlur;
    private View viewToolsPrism;
    private View viewCanvasBokeh;
    private View viewCanvasRotate;

    /**
     * findRequiredView throws if an id is missing from the layout. The description string names
     * the field and method in that error. castView also checks that the view is a RelativeLayout.
     */
    @UiThread
    public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_canvas_corp, "field 'mRlCropBtn' and method 'onClick'");
        target.mRlCropBtn = Utils.castView(view, R.id.rl_canvas_corp, "field 'mRlCropBtn'", RelativeLayout.class);
        viewCanvasCorp = view;
        // All ten listeners call the same target.onClick, so that method must tell the buttons
        // apart by the clicked view. The debouncing base class drops a click that arrives right
        // after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_canvas_vign, "field 'mRlVignBtn' and method 'onClick'");
        target.mRlVignBtn = Utils.castView(view, R.id.rl_canvas_vign, "field 'mRlVignBtn'", RelativeLayout.class);
        viewCanvasVign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_canvas_blur, "field 'mRlBlurBtn' and method 'onClick'");
        target.mRlBlurBtn = Utils.castView(view, R.id.rl_canvas_blur, "field 'mRlBlurBtn'", RelativeLayout.class);
        viewCanvasBlur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The badge views receive no listener; they are only stored so the fragment can show or
        // hide them.
        target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
        target.ivRedDotCrop = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_crop, "field 'ivRedDotCrop'", ImageView.class);
        target.ivRedDotBokeh = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_bokeh, "field 'ivRedDotBokeh'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_tools_color, "field 'mRlColor' and method 'onClick'");
        target.mRlColor = Utils.castView(view, R.id.rl_tools_color, "field 'mRlColor'", RelativeLayout.class);
        viewToolsColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_canvas_relight, "field 'mRlRelight' and method 'onClick'");
        target.mRlRelight = Utils.castView(view, R.id.rl_canvas_relight, "field 'mRlRelight'", RelativeLayout.class);
        viewCanvasRelight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_canvas_enchance, "field 'mRlEnhance' and method 'onClick'");
        target.mRlEnhance = Utils.castView(view, R.id.rl_canvas_enchance, "field 'mRlEnhance'", RelativeLayout.class);
        viewCanvasEnchance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivRedDotEnchance = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_enchance, "field 'ivRedDotEnchance'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_canvas_bokeh, "field 'rlCanvasBokeh' and method 'onClick'");
        target.rlCanvasBokeh = Utils.castView(view, R.id.rl_canvas_bokeh, "field 'rlCanvasBokeh'", RelativeLayout.class);
        viewCanvasBokeh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivRedDotPrism = Utils.findRequiredViewAsType(source, R.id.iv_red_dot_prism, "field 'ivRedDotPrism'", ImageView.class);
        target.ivPurchaseColor = Utils.findRequiredViewAsType(source, R.id.iv_purchase_color_identify, "field 'ivPurchaseColor'", ImageView.class);
        target.ivPurchaseEraser = Utils.findRequiredViewAsType(source, R.id.iv_purchase_eraser_identify, "field 'ivPurchaseEraser'", ImageView.class);
        target.ivPurchaseBokeh = Utils.findRequiredViewAsType(source, R.id.iv_purchase_bokeh_identify, "field 'ivPurchaseBokeh'", ImageView.class);
        target.ivPurchaseRelight = Utils.findRequiredViewAsType(source, R.id.iv_purchase_relight_identify, "field 'ivPurchaseRelight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_canvas_rotate, "field 'mRlRotate' and method 'onClick'");
        target.mRlRotate = Utils.castView(view, R.id.rl_canvas_rotate, "field 'mRlRotate'", RelativeLayout.class);
        viewCanvasRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Only a listener is attached here, since the fragment holds no field for this button.
        view = Utils.findRequiredView(source, R.id.rl_canvas_eraser, "method 'onClick'");
        viewCanvasEraser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound in the same way as the eraser, with a click listener only and no target field.
        view = Utils.findRequiredView(source, R.id.rl_tools_prism, "method 'onClick'");
        viewToolsPrism = view;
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
        ToolsFragment target = this.target;
        // A second unbind finds target already null and fails here, before anything else is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view reference the constructor set, so the fragment holds no views after
        // unbinding.
        target.mRlCropBtn = null;
        target.mRlVignBtn = null;
        target.mRlBlurBtn = null;
        target.ivRedDot = null;
        target.ivRedDotCrop = null;
        target.ivRedDotBokeh = null;
        target.mRlColor = null;
        target.mRlRelight = null;
        target.mRlEnhance = null;
        target.ivRedDotEnchance = null;
        target.rlCanvasBokeh = null;
        target.ivRedDotPrism = null;
        target.ivPurchaseColor = null;
        target.ivPurchaseEraser = null;
        target.ivPurchaseBokeh = null;
        target.ivPurchaseRelight = null;
        target.mRlRotate = null;

        // Removing the listeners breaks the link from each view back to target, and the local
        // fields are cleared after that.
        viewToolsColor.setOnClickListener(null);
        viewToolsColor = null;
        viewCanvasRelight.setOnClickListener(null);
        viewCanvasRelight = null;
        viewCanvasEraser.setOnClickListener(null);
        viewCanvasEraser = null;
        viewCanvasEnchance.setOnClickListener(null);
        viewCanvasEnchance = null;
        viewCanvasVign.setOnClickListener(null);
        viewCanvasVign = null;
        viewCanvasCorp.setOnClickListener(null);
        viewCanvasCorp = null;
        viewCanvasBlur.setOnClickListener(null);
        viewCanvasBlur = null;
        viewToolsPrism.setOnClickListener(null);
        viewToolsPrism = null;
        viewCanvasBokeh.setOnClickListener(null);
        viewCanvasBokeh = null;
        viewCanvasRotate.setOnClickListener(null);
        viewCanvasRotate = null;
    }
}
