/*
 * Wraps one MotionEvent and reports action, pointer index, pointer count, pointer id and position.
 * Each getter picks, from the SDK level read at construction, between the multi-touch MotionEvent
 * calls and single-touch fallbacks. The static block sets the pointer mask and shift used by the
 * middle branch. If reading the SDK level fails, 4 is used, which is not above DONUT, so every
 * getter takes its single-pointer branch.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util;

import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

public class MotionEventUtil {


    public static int ACTION_POINTER_INDEX_MASK;
    public static int ACTION_POINTER_INDEX_SHIFT;

    static {
        int sdkVersion;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        }  catch ( Exception ex ) {
            String errorMessage = "Exception is: " + ex.toString();
            Log.v("MotionEventUtil", errorMessage);
            sdkVersion = 4;
        }
        if ( sdkVersion > Build.VERSION_CODES.ECLAIR_MR1) {
            ACTION_POINTER_INDEX_MASK = 0xFF00;
            ACTION_POINTER_INDEX_SHIFT = 8;
        }
        else if ( sdkVersion > Build.VERSION_CODES.DONUT) {
            ACTION_POINTER_INDEX_MASK = 0xFF00;
            ACTION_POINTER_INDEX_SHIFT = 8;
        }
        else {
            ACTION_POINTER_INDEX_MASK = 0xFF00;
            ACTION_POINTER_INDEX_SHIFT = 8;
        }
    }

    /**
     * Same numeric values as the matching MotionEvent action constants, so they compare directly
     * with getMaskedAction().
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_POINTER_DOWN = 5;
    public static final int ACTION_POINTER_UP = 6;

    private MotionEvent event=null;
    private int sdkVersion;


    public MotionEventUtil(MotionEvent e) { // constructor for 1 touch event
        super();
        event = e;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch ( Exception e1 ) {
            String errorMessage = "Exception is: " + e1.toString();
            Log.v("MotionEventUtil", errorMessage );
            sdkVersion = 4;
        }
    }


    /**
     * Strips the pointer index from the action: a second finger going down gives 0x0105 raw and 5
     * masked, equal to ACTION_POINTER_DOWN.
     */
    public final int getMaskedAction() {
        if ( sdkVersion > Build.VERSION_CODES.ECLAIR_MR1 ) {
            return event.getActionMasked();
        }
        else if ( sdkVersion > Build.VERSION_CODES.DONUT ) {
            return event.getAction() & MotionEvent.ACTION_MASK;
        }
        else {
            return event.getAction();
        }
    }


    /**
     * For the same 0x0105, (0x0105 & 0xFF00) >>> 8 gives pointer index 1; the oldest branch always
     * reports 0.
     */
    public final int getActionIndex() {
        if ( sdkVersion > Build.VERSION_CODES.ECLAIR_MR1 )
            return event.getActionIndex();
        else if ( sdkVersion > Build.VERSION_CODES.DONUT )
            return (event.getAction() & ACTION_POINTER_INDEX_MASK)
                    >>> ACTION_POINTER_INDEX_SHIFT;
        else
            return 0;
    }


    public final int getPointerCount() {
        if ( sdkVersion > Build.VERSION_CODES.DONUT )
        {
            return event.getPointerCount();
        }
        else return 1;
    }



    public final int getPointerId(int pointerIndex) {
        if ( sdkVersion > Build.VERSION_CODES.DONUT )
        {
            return event.getPointerId(pointerIndex);
        }
        else
        {
            // pointerIndex = 0 (cannot track multiple touches)
            return 0;
        }
    }

    public final PointF getFirstPointerPosition() {
        return getPointerPosition(0);
    }

    /**
     * On the oldest branch pointerIndex is ignored and the primary pointer is returned; each call
     * creates a new PointF.
     */
    public final PointF getPointerPosition(int pointerIndex) {
        if ( sdkVersion > Build.VERSION_CODES.DONUT )
        {
            return new PointF(event.getX(pointerIndex),event.getY(pointerIndex));
        }
        return new PointF(event.getX(),event.getY());

    }

}
