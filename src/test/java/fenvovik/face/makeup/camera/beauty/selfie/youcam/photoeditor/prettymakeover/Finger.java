package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.shadows.ShadowDialog;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;

/**
 * A user's tap: a touch sent through the topmost window at the middle of the view, so it reaches
 * whatever a finger would there. A control that isn't shown or measures nothing can't be tapped;
 * one lying off the window is first scrolled to, as a user swipes to it; one under another shown
 * window (a dialog, a popup tip) fails, as the finger would hit that window. A spinner (the app's
 * progress dialog over its work) is waited out first, as a user waits for it to go.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View view) {
        layOut(view);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " can't be tapped: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight());
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A tap at x, y of the view (its own coordinates), through the topmost window there. */
    public static void tap(View view, float x, float y) {
        layOut(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float screenX = at[0] + x;
        float screenY = at[1] + y;
        View top = windowAt(screenX, screenY);
        for (long end = System.nanoTime() + 20_000_000_000L; spinner(top) && System.nanoTime() < end; top = windowAt(screenX, screenY)) {
            // its work ends on a pool thread, which posts the dismiss to the main looper
            LockSupport.parkNanos(5_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (top != null && top != root) {
            throw new AssertionError(name(view) + " at " + screenX + "," + screenY + " is covered by the window " + top + " showing " + texts(top));
        }
        root.getLocationOnScreen(at);
        x = screenX - at[0];
        y = screenY - at[1];
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(name(view) + " lies off its window at " + x + "," + y);
        }
        long t = SystemClock.uptimeMillis();
        // the windows that watch for a touch outside them (a tip's bubble) are told of it
        List<View> watching = new ArrayList<>();
        for (int i : windows()) {
            if (windowViews.get(i) != root && (windowParams.get(i).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                watching.add(windowViews.get(i));
            }
        }
        for (View window : watching) {
            MotionEvent outside = MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
            window.dispatchTouchEvent(outside);
            outside.recycle();
        }
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the window is a progress dialog's (a spinner) that still shows. */
    private static boolean spinner(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonProgressDialog && dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
                return true;
            }
        }
        return false;
    }

    /** The user sees the screen as its next frame lays it out. */
    private static void layOut(View view) {
        View root = view.getRootView();
        if (root.isLayoutRequested() && root.getWidth() > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /** The words a window shows, to tell which it is. */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return "'" + ((android.widget.TextView) view).getText() + "' ";
        }
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            words.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * The window a touch at this screen point goes to: the topmost one that is shown and
     * touchable and lies over the point, or that takes every touch (touch-modal, as a dialog is).
     */
    private static View windowAt(float x, float y) {
        List<Integer> order = windows();
        for (int i = order.size() - 1; i >= 0; i--) {
            View window = windowViews.get(order.get(i));
            int flags = windowParams.get(order.get(i)).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            boolean over = x >= at[0] && y >= at[1] && x < at[0] + window.getWidth() && y < at[1] + window.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (over || modal) {
                return window;
            }
        }
        return null;
    }

    /** The shown window on top of the screen (a popup or dialog over the screen, else the screen). */
    public static View topWindow() {
        List<Integer> order = windows();
        return order.isEmpty() ? null : windowViews.get(order.get(order.size() - 1));
    }

    private static List<View> windowViews;
    private static List<WindowManager.LayoutParams> windowParams;

    /**
     * The indices of the shown windows, bottom to top, as the window manager stacks them: each
     * activity's dialogs over its screen, a popup just over the window it hangs on, a later
     * activity over an earlier one. Windows of an activity that has finished are gone.
     */
    @SuppressWarnings("unchecked")
    private static List<Integer> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object manager = global.getMethod("getInstance").invoke(null);
            Field viewsField = global.getDeclaredField("mViews");
            Field paramsField = global.getDeclaredField("mParams");
            viewsField.setAccessible(true);
            paramsField.setAccessible(true);
            windowViews = (List<View>) viewsField.get(manager);
            windowParams = (List<WindowManager.LayoutParams>) paramsField.get(manager);
            List<Activity> owners = new ArrayList<>();
            List<Integer> shown = new ArrayList<>();
            for (int i = 0; i < windowViews.size(); i++) {
                View window = windowViews.get(i);
                if (window.isShown() && window.isLayoutRequested()) {
                    // a window just put up: the user sees it as its next frame lays it out
                    Method traversal = window.getParent().getClass().getDeclaredMethod("doTraversal");
                    traversal.setAccessible(true);
                    traversal.invoke(window.getParent());
                }
                Activity owner = activityOf(window);
                owners.add(owner);
                if (window.isShown() && window.getWidth() > 0
                        && (owner == null || !owner.isFinishing() && !owner.isDestroyed())) {
                    shown.add(i);
                }
            }
            shown.sort(Comparator.comparingInt((Integer i) -> screenOf(owners, parentOf(i)))
                    .thenComparingInt(i -> windowParams.get(parentOf(i)).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1)
                    .thenComparingInt(Finger::parentOf)
                    .thenComparingInt(i -> i));
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The window a popup (a sub-window) hangs on, which it lies just over; a window itself otherwise. */
    private static int parentOf(int window) {
        int type = windowParams.get(window).type;
        if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            for (int i = 0; i < windowViews.size(); i++) {
                if (windowViews.get(i).getWindowToken() == windowParams.get(window).token) {
                    return i;
                }
            }
        }
        return window;
    }

    /** Where the screen of the window's activity stands among the windows (the window's own place without one). */
    private static int screenOf(List<Activity> owners, int window) {
        for (int i = 0; owners.get(window) != null && i < owners.size(); i++) {
            if (owners.get(i) == owners.get(window)
                    && windowParams.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return i;
            }
        }
        return window;
    }

    private static Activity activityOf(View window) throws ReflectiveOperationException {
        Context context = window.getContext();
        for (Class<?> c = window.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals("com.android.internal.policy.DecorView")) {
                Field phoneWindow = c.getDeclaredField("mWindow");
                phoneWindow.setAccessible(true);
                context = ((android.view.Window) phoneWindow.get(window)).getContext();
            }
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
