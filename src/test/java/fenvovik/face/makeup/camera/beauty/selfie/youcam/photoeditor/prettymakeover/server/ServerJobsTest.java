/*
 * Checks the calls the app makes to its server at start, under Robolectric, against a local
 * AppServer that is made the app's host before each test and stopped after it. The splash tests
 * launch MakeupStartupActivity twice: the first launch fetches the splash ad and stores its url in
 * AppPreferences, keyed by language name, and the second launch shows that ad beside the logo. The
 * push-token and task tests call the API methods directly, with callbacks that capture the result,
 * while waitFor pumps the main looper. The last test makes the server fail or drop paths and
 * checks that each call takes its failure path and that a kept ad survives.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdIds;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PushTokenInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.TaskBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.TaskInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.PushApi;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.TaskApi;
import server.AppServer;
import server.ReceivedRequest;

/**
 * What the app asks its server for at start: the splash ad (the launcher fetches and keeps it, the next
 * launch shows it), and what Home sends behind its licence check (push token, tasks), called as Home's
 * registerPushToken and loadTasks call them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerJobsTest {
    /**
     * Both the splash ad and a task's material ad come from this path; their params tell them
     * apart, adId for the splash and materialIds for a task.
     */
    private static final String AD_PATH = "/ad/getAdInfo";
    private static final String PUSH_PATH = "/push/getToken";
    private static final String TASK_PATH = "/task/getInfo";

    private Application app;
    private AppServer server;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start().useAsAppHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashAdFromTheServerShowsOnTheNextLaunch() throws Exception {
        // The first launch has no stored ad, so it has nothing to show yet.
        MakeupStartupActivity first = launch();
        // No ad kept yet: the logo shows, and the splash asks the server for the splash position.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(null, splashAd(first));
        // Waits up to 20000 ms for the splash's ad request, whose adId must be the splash
        // screen's.
        ReceivedRequest asked = server.awaitRequest(AD_PATH, 20000);
        assertEquals(String.valueOf(AdIds.SplashScreen.getAdId()), asked.param("adId"));
        // fileUrl gives the url the server serves for img/splash_1.png; the splash must store
        // exactly that under splash_ad_url plus the language name.
        String url = server.fileUrl("img/splash_1.png");
        String language = LanguageUtil.getLanguageName(first);
        waitFor("the splash ad kept", () -> url.equals(AppPreferences.getInstance().getString("splash_ad_url" + language, "")));

        // The second launch reads the stored url: the logo is hidden and an ad view sits beside
        // it.
        MakeupStartupActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.iv_logo).getVisibility());
        ImageView ad = splashAd(next);
        // The image arrives after setup, so the test waits until the view holds a BitmapDrawable.
        waitFor("the splash ad image", () -> ad.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) ad.getDrawable()).getBitmap();
        // The shown bitmap is checked against the server's decoded file by width and by one pixel.
        Bitmap served = BitmapFactory.decodeFile(new File(server.dataDir(), "files/img/splash_1.png").getPath());
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getPixel(1, 1), shown.getPixel(1, 1));
        // Showing the ad must not finish the splash at once.
        assertFalse(next.isFinishing());
    }

    @Test
    public void pushTokenIsPostedToTheServer() throws Exception {
        // AtomicReference carries the model from the thread that runs the callback to the polling
        // test thread.
        AtomicReference<DataModel<PushTokenInfos>> answer = new AtomicReference<>();
        // Home's registerPushToken.
        PushApi.fetchPushToken(new BaseDataCallback<PushTokenInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<PushTokenInfos> model) {
                answer.set(model);
            }
        });
        waitFor("the token answer", () -> answer.get() != null);
        ReceivedRequest post = server.lastReceived(PUSH_PATH);
        // The token request must be a form POST with pushPlatform 1 and a device id and secret;
        // code "0" in the answer marks success.
        assertEquals("POST", post.method);
        assertEquals("1", post.form.get("pushPlatform"));
        assertNotNull(post.form.get("uDeviceId"));
        assertNotNull(post.form.get("secret"));
        assertEquals("0", answer.get().code);
        assertNotNull(answer.get().data);
    }

    @Test
    public void tasksArePostedForAndTheirMaterialAdFetched() throws Exception {
        AtomicReference<DataModel<TaskInfos>> answer = new AtomicReference<>();
        // Home's loadTasks.
        TaskApi.fetchTaskInfo(new BaseDataCallback<TaskInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<TaskInfos> model) {
                answer.set(model);
            }
        });
        waitFor("the task list", () -> answer.get() != null);
        // Tasks are fetched with a POST, and the answer must hold two tasks of the two types.
        assertEquals("POST", server.lastReceived(TASK_PATH).method);
        List<TaskBean> tasks = answer.get().data.getTaskInfos();
        assertEquals(2, tasks.size());
        TaskBean advertTask = tasks.get(0);
        assertEquals(TaskApi.TYPE_FIRST, advertTask.getTaskType());
        assertEquals(TaskApi.TYPE_SECOND, tasks.get(1).getTaskType());

        // A type-1 task: Home's loadTaskAdvert asks for the task's material.
        AtomicReference<DataModel<AdvertInfos>> material = new AtomicReference<>();
        // Called as loadTaskAdvert calls it, with the first task's material id.
        BusinessUtils.fetchAdvertByMaterial(new BaseDataCallback<AdvertInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<AdvertInfos> model) {
                material.set(model);
            }
        }, advertTask.getMaterialId());
        waitFor("the task's ad", () -> material.get() != null);
        // The material id goes out as materialIds on the ad path; the ad that comes back must
        // carry the same id and the homepage adId.
        assertEquals(String.valueOf(advertTask.getMaterialId()), server.lastReceived(AD_PATH).param("materialIds"));
        AdvertBean ad = material.get().data.getAdInfos().get(0);
        assertEquals(advertTask.getMaterialId(), ad.getMaterialId());
        assertEquals(AdIds.AppHomepage.getAdId(), ad.getAdId());
    }

    @Test
    public void serverErrorsTakeTheFailurePaths() throws Exception {
        // A kept splash ad stays when the server fails: the next launch still shows it.
        MakeupStartupActivity first = launch();
        // Both keys depend on the language name, so it is read from the running splash.
        String language = LanguageUtil.getLanguageName(first);
        String url = server.fileUrl("img/splash_1.png");
        waitFor("the splash ad kept", () -> url.equals(AppPreferences.getInstance().getString("splash_ad_url" + language, "")));
        // The fail and drop settings apply only to requests made after this point, so the ad kept
        // by the first launch is already stored.
        server.failPath(AD_PATH);
        server.failPath(PUSH_PATH);
        server.dropPath(TASK_PATH);
        // Clearing the log first means the awaited "onCallback success:false" line can only come
        // from the second launch's request.
        ShadowLog.clear();
        MakeupStartupActivity next = launch();
        waitFor("the failed splash answer", () -> ShadowLog.getLogsForTag(HttpLog.TAG).stream()
                .anyMatch(log -> "onCallback success:false".equals(log.msg)));
        // The failed fetch leaves the kept url and its positive end time in place, so the second
        // launch still inflates the ad view.
        assertEquals(url, AppPreferences.getInstance().getString("splash_ad_url" + language, ""));
        assertTrue(AppPreferences.getInstance().getLong("splash_ad_end_time" + language, 0L) > 0L);
        assertNotNull(splashAd(next));

        AtomicReference<Boolean> push = new AtomicReference<>();
        PushApi.fetchPushToken(new BaseDataCallback<PushTokenInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<PushTokenInfos> model) {
                push.set(success);
            }
        });
        AtomicReference<Boolean> task = new AtomicReference<>();
        TaskApi.fetchTaskInfo(new BaseDataCallback<TaskInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<TaskInfos> model) {
                task.set(success);
            }
        });
        // Both calls start before the wait, so their requests can run at the same time; each
        // callback must report success false.
        waitFor("both failures", () -> push.get() != null && task.get() != null);
        assertFalse(push.get());
        assertFalse(task.get());
    }

    /** The launcher, as the system starts it. */
    private MakeupStartupActivity launch() {
        // ACTION_MAIN with the launcher category gives the same intent the system sends when the
        // app icon is tapped.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MakeupStartupActivity.class);
        return Robolectric.buildActivity(MakeupStartupActivity.class, main).setup().get();
    }

    /** The splash ad view that the splash inflates beside its logo, or null. */
    private static ImageView splashAd(MakeupStartupActivity splash) {
        View logo = splash.findViewById(R.id.iv_logo);
        ViewGroup frame = (ViewGroup) logo.getParent();
        // Any ImageView beside the logo, other than the logo itself, counts as the ad view; null
        // means the splash added none.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child != logo && child instanceof ImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /** Lets background work and the main thread run until the condition holds (20 s at most). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Sleeps 20 ms and then idles the main looper each round, so callbacks posted there by
        // background threads run; the loop stops after 20 s of wall time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so a condition that turns true in the
        // last round still passes, and the message names what was awaited.
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }
}
