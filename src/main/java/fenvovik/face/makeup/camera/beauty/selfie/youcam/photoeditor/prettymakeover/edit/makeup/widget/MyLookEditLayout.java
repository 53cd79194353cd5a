/*
 * Horizontal bar for building My Look from parts of other looks. show() hides the given bottom
 * bar, copies the saved part map and picks the eyes tab. While the editor is open, applyMakeup
 * copies or clears the current tab's part, and setMyLookAlpha sets one strength for all parts. On
 * done, the listener may stop the save through onUnlockIntercepted, or a dialog may be shown
 * before a saved look is replaced. Otherwise confirmMyLook stores the parts in MakeUpManager when
 * there are any, restores the bottom bar and passes the result, or null, to the listener.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MyLookBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;

/**
 * My Look editor: a row of part tabs (eyes 200, brows 100, blusher 300, lips 400), a help and a
 * done button. While it shows, picking a look in the strip puts that look's part for the current
 * tab into the user's look; done saves it (after the unlock check) and hands it back.
 */
public class MyLookEditLayout extends LinearLayout implements View.OnClickListener {

    public interface OnMyLookEditListener {
        void onMyLookEditShowCallback(MakeupBean oldEditMyMakeup);

        void onMyLookEditHideCallback(MakeupBean myMakeupBean);

        void showUpdateMyLookDialog();

        boolean onUnlockIntercepted();

        void onGo2Helper();
    }

    /**
     * Tab order, eyes first. Each value is the part type key used in the param maps and is stored
     * as its tab's tag.
     */
    private static final int[] PARTS = {200, 100, 300, 400};
    private static final int[] PART_NAMES = {R.string.my_look_part_eyes, R.string.my_look_part_brows,
            R.string.my_look_part_blusher, R.string.my_look_part_lips};

    private final TextView[] tabs = new TextView[PARTS.length];
    /**
     * Always one of PARTS. applyMakeup uses it to choose which key of the map to write.
     */
    private int currentEditPart = PARTS[0];
    /**
     * Maps part type to the part being edited. A part with no entry is left out of the look.
     */
    private HashMap<Integer, MakeupParam> params = new HashMap<>();
    /**
     * Strength 0..100 given to every part, including parts taken later.
     */
    private int alpha = 100;
    private View bottomBar;
    private OnMyLookEditListener listener;

    public MyLookEditLayout(Context context) {
        this(context, null);
    }

    public MyLookEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < PARTS.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(PART_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            // The tag carries the part type. onClick uses it to tell tab clicks apart from the
            // help and done buttons.
            tab.setTag(PARTS[i]);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        TextView help = new TextView(context);
        help.setId(R.id.btn_my_look_help);
        help.setText(R.string.help);
        help.setGravity(Gravity.CENTER);
        help.setOnClickListener(this);
        addView(help, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView done = new TextView(context);
        done.setId(R.id.btn_my_look_done);
        done.setText(R.string.ok);
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(this);
        addView(done, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectPart(PARTS[0]);
    }

    public void setOnMyLookEditListener(OnMyLookEditListener listener) {
        this.listener = listener;
    }

    /** Opens the editor over the bottom bar, starting from the saved My Look parts. */
    public void show(View bottomBar, HashMap<Integer, MakeupParam> myLookParams, MakeupBean current) {
        this.bottomBar = bottomBar;
        // A new map, so adding or removing parts leaves the caller's map alone. The MakeupParam
        // objects in it are still shared, though, and setMyLookAlpha changes them in place.
        params = myLookParams == null ? new HashMap<>() : new HashMap<>(myLookParams);
        if (bottomBar != null) {
            bottomBar.setVisibility(INVISIBLE);
        }
        setVisibility(VISIBLE);
        // Each opening starts on the eyes tab, whatever tab was open last time.
        selectPart(PARTS[0]);
        if (listener != null) {
            listener.onMyLookEditShowCallback(current);
        }
    }

    /** Takes the current tab's part from the params of the look picked in the strip. */
    public void applyMakeup(HashMap<Integer, MakeupParam> lookParams) {
        // Example: on the lips tab (400), a look whose map has 400 gives a new param with that
        // look's id, folder and plist, type 400 and the editor's alpha. A look with no lips part,
        // or a null map, removes lips from My Look.
        MakeupParam part = lookParams == null ? null : lookParams.get(currentEditPart);
        if (part == null) {
            params.remove(currentEditPart);
        } else {
            params.put(currentEditPart, new MakeupParam(part.getMakeupId(), currentEditPart,
                    part.getMaterialDir(), part.getPlistPath(), alpha));
        }
    }

    public void setMyLookAlpha(int alpha) {
        this.alpha = alpha;
        // Parts already taken change at once. Parts taken later get the value through applyMakeup.
        for (MakeupParam param : params.values()) {
            param.setAlpha(alpha);
        }
    }

    public int getCurrentEditPart() {
        return currentEditPart;
    }

    public boolean hasParams() {
        return !params.isEmpty();
    }

    /** The look being edited, as the My Look entry (id -100). */
    public MakeupBean getMyMakeupBean() {
        MakeupBean bean = new MakeupBean();
        // -100 marks the My Look entry, and the bean is also marked downloaded below.
        bean.setMakeupId(-100);
        bean.setMakeupName("My Look");
        bean.setAlpha(alpha);
        MyLookBean look = new MyLookBean();
        // putAll copies the map entries but not the MakeupParam objects, so the bean shares them
        // with the editor.
        look.partsLookParams.putAll(params);
        bean.setMyLookBean(look);
        bean.setDownloaded(true);
        return bean;
    }

    /** Saves the look (when it has parts) and closes the editor. */
    public void confirmMyLook() {
        MakeupBean saved = null;
        // With no parts, nothing is stored, the My Look saved in MakeUpManager is left as it was,
        // and the listener gets null.
        if (hasParams()) {
            saved = getMyMakeupBean();
            MakeUpManager.getInstance().setMyLook(saved.getMyLookBean());
        }
        hide(saved);
    }

    private void hide(MakeupBean saved) {
        setVisibility(GONE);
        if (bottomBar != null) {
            bottomBar.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onMyLookEditHideCallback(saved);
        }
    }

    private void selectPart(int part) {
        currentEditPart = part;
        for (TextView tab : tabs) {
            // The Integer tag is unboxed, so this compares values, and only the matching tab shows
            // as selected.
            tab.setSelected((Integer) tab.getTag() == part);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_look_help) {
            if (listener != null) {
                listener.onGo2Helper();
            }
        } else if (v.getId() == R.id.btn_my_look_done) {
            // When the listener takes over the done click, nothing is saved and the editor stays
            // open.
            if (listener != null && listener.onUnlockIntercepted()) {
                return;
            }
            // Replacing a saved look asks once; later saves replace it directly.
            if (listener != null && MakeUpManager.getInstance().getMyLook() != null && hasParams()
                    && AppPreferences.getBoolean(getContext(), "IS_FIRST_UPDATE_MY_LOOK")) {
                // Returns without saving or closing the editor.
                listener.showUpdateMyLookDialog();
                return;
            }
            confirmMyLook();
        } else if (v.getTag() instanceof Integer) {
            selectPart((Integer) v.getTag());
        }
    }
}
