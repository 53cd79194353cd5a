/*
 * Drives app startup. A lazily created single instance reads three keys from string resources,
 * builds task configurations with the com.alibaba.android.alpha classes, and starts them from
 * start(). Tasks passed through registerTasks are also kept in a map by class name, and only those
 * are visible to getTask, waitForTask, isTaskReady and isTaskFailed. A waiting thread blocks on
 * the shared lock until the task's e() returns true, and the finish callback calls notifyWaiters
 * so the waiter can check again. runSdkTasks runs a further set of tasks directly, outside that
 * map.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup2;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.alpha.a_2;
import com.alibaba.android.alpha.b_2;
import com.alibaba.android.alpha.c_2;
import com.alibaba.android.alpha.d_2;
import com.alibaba.android.alpha.k;
import com.alibaba.android.alpha.l;
import com.alibaba.android.alpha.m;
import com.lanvaria.library.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.priority.Priority;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.AnalyticsConsentTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.AnalyticsInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.AppConfigTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.BaseTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.DownloaderInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.EffectLibInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.GdprInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.MtSdkInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.MykitInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.ServiceInitTask;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.XlogInitTask;

public class AppStartManager {
    private static final String TAG = "StartInitManager";
    /**
     * Created once by getInstance using double-checked locking on the class monitor.
     */
    private static AppStartManager instance = null;
    /**
     * Monitor shared by waitForTask and notifyWaiters. It is separate from the class monitor used
     * by getInstance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Registered tasks keyed by class name. Only registerTasks fills this map, so a second task of
     * the same class would replace the first.
     */
    private Map<String, BaseTask> tasks = new HashMap<>(16);
    private Context context;
    private String flurryTestKey;
    private String flurryKey;
    private String appsFlyerKey;

    /**
     * Returns null for a null class or for any class that registerTasks did not record. The
     * unchecked cast lets a caller take the result as another type, as waitForTask does with m.
     */
    public <T extends BaseTask> T getTask(Class<? extends BaseTask> initTaskClass) {
        if (initTaskClass == null) {
            return null;
        }
        if (tasks.containsKey(initTaskClass.getName())) {
            return (T) tasks.get(initTaskClass.getName());
        }
        return null;
    }


    /**
     * The Context is kept for start(), and the three keys are read from string resources once
     * here.
     */
    private AppStartManager(Context context) {
        this.context = context;
        flurryTestKey = context.getString(R.string.flurry_key_for_test);
        flurryKey = context.getString(R.string.flurry_key);
        appsFlyerKey = context.getString(R.string.appsflyer_key);
    }

    /**
     * Puts one DownloaderInitTask into a new l.c_2 through its a(task) and returns what its a()
     * returns.
     */
    private l createBasicConfig() {
        l.c_2 alphaconfig = new l.c_2();

        DownloaderInitTask downloaderInitTask = new DownloaderInitTask();
        alphaconfig.a(downloaderInitTask);
        return alphaconfig.a();
    }

    private l createCallbackConfig() {
        l.c_2 alphaconfig = new l.c_2();
        // The a(String) override logs the task name and wakes a waiter. The other two overrides do
        // nothing.
        alphaconfig.a(new k() {
            @Override
            public void a(String launcherTask) {
                Log.e(TAG, "onTaskFinish :" + launcherTask);
                notifyWaiters();
            }

            @Override
            public void a() {

            }

            @Override
            public void b() {

            }
        });
        // The tracked tasks go into this configuration only, so waitForTask can see them only on
        // the start() branch that uses it.
        registerTasks(alphaconfig);
        return alphaconfig.a();
    }

    /**
     * Calls execute() on fresh instances of five tasks. None of them is put into tasks, so
     * waitForTask and isTaskReady treat them as absent. On this path a DownloaderInitTask is also
     * part of the basic configuration.
     */
    private void runSdkTasks() {
        new EffectLibInitTask().execute();
        new AnalyticsInitTask(flurryTestKey, flurryKey).execute();

        new GdprInitTask().execute();
        new DownloaderInitTask().execute();
        new AnalyticsConsentTask().execute();
    }

    /**
     * Returns at once for an untracked class. Otherwise it blocks on lock until the task's e()
     * returns true.
     */
    public void waitForTask(Class<? extends BaseTask> initTaskClass) {
        m task = getTask(initTaskClass);
        if (task == null) {
            return;
        }
        synchronized (lock) {
            // The check runs again after every wake-up, so a notify meant for another task just
            // sends this thread back to waiting. An interrupt goes to b_2.a and the wait
            // continues.
            while (!task.e()) {
                try {
                    Logger.debug(TAG, "wait initTaskClass :" + initTaskClass.getName());
                    lock.wait();
                } catch (InterruptedException ex) {
                    b_2.a(ex);
                }
            }
        }
    }

    /**
     * Only the first caller's Context is kept; later arguments are ignored.
     */
    public static AppStartManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AppStartManager.class) {
                if (instance == null) {
                    instance = new AppStartManager(ctx);
                }
            }
        }
        return instance;
    }

    public boolean isTaskReady(Class<? extends BaseTask> initTaskClass) {
        m task = getTask(initTaskClass);
        // An untracked class counts as ready.
        return task == null ? true : task.e();
    }

    public boolean isTaskFailed(Class<? extends BaseTask> initTaskClass) {
        m task = getTask(initTaskClass);
        // An untracked class never counts as failed.
        return task == null ? false : task.f();
    }

    private void notifyWaiters() {
        synchronized (lock) {
            // notify wakes at most one thread per finished task, even if several threads are
            // waiting on lock.
            lock.notify();
        }
    }

    /**
     * Calls a_2.a(false) first. When d_2.c(context) is true, it adds the callback configuration
     * with 1 and the basic configuration with 2, calls b(), then runs runSdkTasks. Otherwise it
     * adds only the basic configuration with 2 and calls b().
     */
    public void start() {
        try {
            a_2.a(false);

            if (d_2.c(context)) {
                c_2.a(context)
                        .a(createCallbackConfig(), 1);
                c_2.a(context)
                        .a(createBasicConfig(), 2);
                c_2.a(context).b();

                runSdkTasks();

            } else {
                c_2.a(context)
                        .a(createBasicConfig(), 2);
                c_2.a(context).b();
            }

        } catch (Exception e) {
            // Any exception during startup is printed and swallowed, so a partly started state is
            // possible.
            e.printStackTrace();
        }
    }

    /**
     * Adds five tasks and records each under its class name. AppConfigTask, XlogInitTask and
     * MtSdkInitTask get HIGHEST priority; ServiceInitTask and MykitInitTask get LOW.
     */
    private void registerTasks(l.c_2 config) {

        AppConfigTask appconfigasynctask = new AppConfigTask(Priority.HIGHEST, appsFlyerKey);
        config.a(appconfigasynctask);
        tasks.put(AppConfigTask.class.getName(), appconfigasynctask);

        XlogInitTask xlogInitTask = new XlogInitTask(Priority.HIGHEST);
        config.a(xlogInitTask);
        tasks.put(XlogInitTask.class.getName(), xlogInitTask);

        ServiceInitTask serviceTask = new ServiceInitTask(Priority.LOW);
        config.a(serviceTask);
        tasks.put(ServiceInitTask.class.getName(), serviceTask);

        MykitInitTask mykitInitTask = new MykitInitTask(Priority.LOW);
        config.a(mykitInitTask);
        tasks.put(MykitInitTask.class.getName(), mykitInitTask);

        MtSdkInitTask mtsdkInitTask = new MtSdkInitTask(Priority.HIGHEST);
        config.a(mtsdkInitTask);
        tasks.put(MtSdkInitTask.class.getName(), mtsdkInitTask);
    }

}
