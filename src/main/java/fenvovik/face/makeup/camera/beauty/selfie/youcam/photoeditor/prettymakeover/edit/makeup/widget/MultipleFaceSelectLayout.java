/*
 * Overlay that draws a frame around each face in the listener's face array and turns a tap into a
 * face choice. The face data is not held here. Each draw and each tap asks the listener for the
 * current SparseArray, and a tap changes its mIsSelected flags in place. A release inside a face
 * rect selects that face alone and reports its key with the needFineTune flag. A release anywhere
 * else reports onCancel.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;

/**
 * Face picker drawn over the picture: a frame around each face (the selected one highlighted)
 * and a tip. A tap inside a frame picks that face; a tap elsewhere cancels. needFineTune tells
 * the listener whether the pick leads on to fine tune (isFaceEncounter true) or not.
 */
public class MultipleFaceSelectLayout extends FrameLayout {

    public interface FaceSelectListener {
        SparseArray<MakeupFaceData> getFaceDataArray();

        void onFaceSelected(int faceIndex, boolean isFaceEncounter);

        void onCancel();
    }

    /**
     * Passed unchanged as isFaceEncounter on every selection.
     */
    private final boolean needFineTune;
    private final FaceSelectListener listener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView tipView;

    public MultipleFaceSelectLayout(Context context, boolean needFineTune, FaceSelectListener listener) {
        super(context);
        this.needFineTune = needFineTune;
        this.listener = listener;
        // A FrameLayout skips its own onDraw by default, so without this the frames would not
        // appear.
        setWillNotDraw(false);
        setClickable(true);
        // Fills the picture area of whatever layout it is added to.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        // 4 dp, e.g. 12 px at density 3.
        framePaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setMultipFaceTip(int resId) {
        tipView.setText(resId);
    }

    private SparseArray<MakeupFaceData> faces() {
        // Null when there is no listener. Then nothing is drawn and no selection can be made.
        return listener == null ? null : listener.getFaceDataArray();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SparseArray<MakeupFaceData> faces = faces();
        if (faces == null) {
            return;
        }
        for (int i = 0; i < faces.size(); i++) {
            MakeupFaceData face = faces.valueAt(i);
            // Rects are in this layout's coordinates, the same space as the touch points they are
            // tested against.
            if (face.mFaceRect == null) {
                continue;
            }
            // Opaque orange for the selected face, white for the others.
            framePaint.setColor(face.mIsSelected ? 0xFFFF813C : Color.WHITE);
            canvas.drawRect(face.mFaceRect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every other action is consumed too, so the layout keeps getting the gesture until its
        // release.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        SparseArray<MakeupFaceData> faces = faces();
        if (faces != null) {
            for (int i = 0; i < faces.size(); i++) {
                MakeupFaceData face = faces.valueAt(i);
                RectF rect = face.mFaceRect;
                // Faces are tried in ascending key order, so where rects overlap, the face with
                // the lower key wins.
                if (rect != null && rect.contains(event.getX(), event.getY())) {
                    for (int j = 0; j < faces.size(); j++) {
                        // Exactly one face ends up selected.
                        faces.valueAt(j).mIsSelected = j == i;
                    }
                    invalidate();
                    if (listener != null) {
                        // The SparseArray key is passed, not the loop position. With keys 3 and 7,
                        // a tap on the second face reports 7.
                        listener.onFaceSelected(faces.keyAt(i), needFineTune);
                    }
                    return true;
                }
            }
        }
        // A release outside every frame counts as a cancel.
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
