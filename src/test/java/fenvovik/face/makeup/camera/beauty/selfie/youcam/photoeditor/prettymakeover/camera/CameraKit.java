package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.io.FileWriter;

/** Test helper: the device's filter config, and the camera screen opened as Home opens it. */
final class CameraKit {
    private CameraKit() {
    }

    /** The filter config a fetch leaves on the device: the "original" row (pack 0) and a downloaded pack. */
    static void deviceFilterConfig() throws Exception {
        String json = "{\"packFilterInfos\":["
                + "{\"packId\":0,\"packName\":\"Original\",\"isLocal\":true,\"isDownloaded\":true,"
                + "\"filterInfos\":[{\"filterId\":0,\"pack_id\":0,\"filterName\":\"Original\",\"filterAlpha\":100,\"isDownloaded\":true}]},"
                + "{\"packId\":101,\"packName\":\"Film\",\"isLocal\":true,\"isDownloaded\":true,"
                + "\"filterInfos\":[{\"filterId\":1011,\"pack_id\":101,\"filterName\":\"Film 1\",\"filterAlpha\":80,\"isDownloaded\":true},"
                + "{\"filterId\":1012,\"pack_id\":101,\"filterName\":\"Film 2\",\"filterAlpha\":70,\"isDownloaded\":true}]}]}";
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
        // A device with mounted storage and room for photos.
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

    /** Lets the photo worker, the app's pools and the main thread finish what a shot queued. */
    static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            TakePhotoExecutors.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            ThreadPools.getBackgroundExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            ThreadPools.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            Thread.sleep(30);
            idle();
        }
    }

    /** Lets background work and the main thread run until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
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
        view.performClick();
        idle();
    }

    /** Sets a switch in the settings popup of the camera's "more" button, and closes the popup. */
    static void setting(MakeupCameraActivity activity, int switchId, boolean on) {
        view(activity, R.id.layout_camera_more).performClick();
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((CompoundButton) popup.getContentView().findViewById(switchId)).setChecked(on);
        popup.dismiss();
        idle();
    }

    static View view(MakeupCameraActivity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
