package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.MTFilterRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent;
import com.meitu.core.MTRtEffectRender;
import com.meitu.library.camera.MTCamera;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterSyncTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.PathUtils;
import com.lanvaria.library.common.util.ThreadPools;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.TakePhotoExecutors;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.ServiceInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup2.AppStartManager;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.io.FileWriter;

/** Test helper: the device's filter config, and the camera screen opened as Home opens it. */
final class CameraKit {
    private CameraKit() {
    }

    /**
     * The filter config a fetch leaves on the device: the app's bundled one (the "original" row,
     * pack 0, and the "Basic" pack with its filters in the app's assets).
     */
    static void deviceFilterConfig() throws Exception {
        String json;
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("filter/filter_config.json")) {
            json = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        try (FileWriter out = new FileWriter(new File(FilterConfigManager.INSTANCE.getEtag()))) {
            out.write(json);
        }
        new FilterSyncTask().run();
        settle();
    }

    /** Starts the camera with the intent Home's camera button builds, permissions granted but the denied ones. */
    static ActivityController<MakeupCameraActivity> open(String... denied) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(denied);
        // A new process: the fast-click guard has seen no tap yet (its static outlives a test's clock).
        java.lang.reflect.Field lastClick = FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // A device with a front camera, mounted storage and room for photos.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        deviceFilterConfig();
        // The app has been up a moment: its start tasks (beauty defaults among them) are done.
        AppStartManager.getInstance(app).waitForTask(ServiceInitTask.class);
        ActivityController<MakeupCameraActivity> controller =
                Robolectric.buildActivity(MakeupCameraActivity.class, new Intent(app, MakeupCameraActivity.class));
        controller.setup();
        idle();
        opened = controller;
        return controller;
    }

    private static ActivityController<MakeupCameraActivity> opened;

    /** Closes the camera a test opened, so its components leave the app's event bus as on a real close. */
    static void close() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
            idle();
        }
    }

    /**
     * Lets the photo worker, the app's pools and the main thread run until all of them are idle
     * (seen idle three times in a row; 20 s at most). The looper clock does not move.
     */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        int calm = 0;
        while (calm < 3) {
            idle();
            calm = quiet() ? calm + 1 : 0;
            if (calm < 3) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("background work still running after 20 s");
                }
                Thread.sleep(10);
            }
        }
    }

    private static boolean quiet() {
        return quiet(TakePhotoExecutors.getExecutor()) && quiet(ThreadPools.getBackgroundExecutor())
                && quiet(ThreadPools.getExecutor()) && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static boolean quiet(ExecutorService pool) {
        if (pool instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor workers = (ThreadPoolExecutor) pool;
            return workers.getActiveCount() == 0 && workers.getQueue().isEmpty();
        }
        return true;
    }

    /** Lets background work and the main thread run until the condition holds (20 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain for " + what);
        }
    }

    /** Lets the main looper's clock run on (animations, delayed posts). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The photos saved so far in the app's picture folder. */
    static File[] savedPhotos() {
        File[] files = new File(PathUtils.getSaveDir()).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap, a moment after the last one (past the app's fast-click guard); runs what is due. */
    static void click(MakeupCameraActivity activity, int id) throws Exception {
        tap(view(activity, id));
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Finger.tap(view);
        idle();
    }

    /** Sets a switch in the settings popup of the camera's "more" button, and closes the popup. */
    static void setting(MakeupCameraActivity activity, int switchId, boolean on) {
        Finger.tap(view(activity, R.id.layout_camera_more));
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((CompoundButton) popup.getContentView().findViewById(switchId)).setChecked(on);
        popup.dismiss();
        idle();
    }

    /** The camera screen's camera presenter (the component holds it in a field its binder sets). */
    private static fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraPresenter presenter(
            MakeupCameraActivity activity) throws Exception {
        Object component = activity.getContainer().getComponent(PVCameraComponent.class);
        java.lang.reflect.Field field = PVCameraComponent.class.getDeclaredField("mPVCameraPresenter");
        field.setAccessible(true);
        return (fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraPresenter) field.get(component);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The live preview's beauty parameters, as the camera's beauty render stage holds them. */
    static MTRtEffectRender.AnattaParameter liveBeauty(MakeupCameraActivity activity) throws Exception {
        Object proxy = activity.getContainer().getComponent(PVCameraComponent.class).getRTEffectRender();
        return ((MTRtEffectRender) field(proxy, "rtEffectRender")).getAnattaParameter();
    }

    /** The preview's filter stage. */
    static MTFilterRendererProxy filterStage(MakeupCameraActivity activity) throws Exception {
        return (MTFilterRendererProxy) field(presenter(activity).getController(), "rendererProxy");
    }

    /** The open camera's info (facing, zoom). */
    static MTCamera.h cameraInfo(MakeupCameraActivity activity) throws Exception {
        return presenter(activity).getCamera().r();
    }

    /** The row of a list that shows the text (null when none does). */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    static View view(MakeupCameraActivity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
