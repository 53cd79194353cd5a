package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

import org.junit.Test;
import server.AppServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command: runs the app as Android would under Robolectric. The application comes from the
 * manifest, the launcher from its MAIN/LAUNCHER filter; every activity that the app starts is followed in
 * turn. Each screen's class, visible texts, toasts and dialogs are printed and its picture is saved under
 * target/screens/. Where a screen waits for the user, the walk taps what a user taps on a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The view that a user taps on a screen that waits for them, by screen class name. */
    private static final Map<String, String> USER_TAPS = new LinkedHashMap<>();

    static {
        USER_TAPS.put("MakeupFeatureGuideActivity", "tv_skip");
        USER_TAPS.put("ActivityGDPRNotify1", "gdprAlert1Btn");
        USER_TAPS.put("ActivityGDPRNotify2", "gdprAlert2BtnRight");
    }

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        AppServer server = AppServer.start().useAsAppHost();
        System.out.println("== app server " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        System.out.println("== first launch");
        walk(app, "first");
        System.out.println("== second launch");
        laterLaunch(app);
        walk(app, "second");
        server.stop();
    }

    /**
     * A later launch starts a new process on Android; Robolectric keeps this one, so what a new process
     * works out at its start (the app status: first install, update or normal run) is worked out again.
     */
    static void laterLaunch(Application app) {
        AppPreferences.checkAppStatus(app, true);
    }

    /** Starts the launcher and follows the screens it leads to; returns their class names. */
    static List<String> walk(Application app, String label, File screens, int[] shot) throws Exception {
        AppStart start = new AppStart();
        start.shot = shot[0];
        List<String> seen = start.walkScreens(app, label, screens);
        shot[0] = start.shot;
        return seen;
    }

    private List<String> walk(Application app, String label) throws Exception {
        return walkScreens(app, label, screens);
    }

    private List<String> walkScreens(Application app, String label, File dir) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = launchers.get(0);
        Intent intent = new Intent(main).setClassName(app, launcher.activityInfo.targetActivity != null
                ? launcher.activityInfo.targetActivity : launcher.activityInfo.name);
        List<String> seen = new ArrayList<>();
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(launch(intent));
        for (int step = 0; step < 12 && !stack.isEmpty(); step++) {
            Activity activity = stack.peek().get();
            idle();
            seen.add(activity.getClass().getSimpleName());
            report(activity, label, dir);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && !activity.isFinishing()) {
                tap(activity);
                next = shadowOf(app).getNextStartedActivity();
            }
            if (activity.isFinishing()) {
                ShadowActivity finished = shadowOf(activity);
                stack.pop();
                if (!stack.isEmpty()) {
                    shadowOf(stack.peek().get()).receiveResult(intent, finished.getResultCode(), finished.getResultIntent());
                    idle();
                    if (next == null) {
                        next = shadowOf(app).getNextStartedActivity();
                    }
                }
            }
            if (next != null) {
                intent = next;
                stack.push(launch(next));
            } else if (stack.isEmpty() || stack.peek().get() == activity) {
                break;
            }
        }
        System.out.println("== route: " + String.join(" -> ", seen));
        return seen;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            // Android skips start and resume for an activity that finishes in onCreate.
            controller.start().postCreate(null).resume().visible();
        }
        return controller;
    }

    /** Runs what the main thread has due in the next moment (no more: a check may end the process later). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(Activity activity) {
        String name = USER_TAPS.get(activity.getClass().getSimpleName());
        if (name == null) {
            return;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view != null) {
            System.out.println("   tap " + name);
            Finger.tap(view);
            idle();
        }
    }

    private void report(Activity activity, String label, File dir) throws Exception {
        System.out.println("-- screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            // A screen that finishes in onCreate is never laid out: lay it out to show its views.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s-%s.png", ++shot, label, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
