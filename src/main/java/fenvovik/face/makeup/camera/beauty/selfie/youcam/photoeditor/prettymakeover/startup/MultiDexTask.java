/*
 * Installs MultiDex during startup and, on devices below API 21, first holds the calling thread
 * until a loading activity reports back. i() asks FastClickUtil whether to skip and whether
 * MultiDex is needed, and hooks the system handler when it is. When needWait also agrees, i()
 * starts DexInstallDaemonThread, which launches MakeupLoadResActivity with a Messenger and
 * notifies LOCK when a message arrives. After the wait the version code is stored, so the wait
 * happens once per app version.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.utils.app.AppInfoUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupLoadResActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.hook.HookManager;

public class MultiDexTask extends BaseTask {
    private boolean needMultiDex;
    private static String TAG = "p";
    /**
     * Monitor shared by i() and the nested thread's handler; being static, it is the same object
     * for both.
     */
    private static final byte[] LOCK = new byte[0];
    private Context context;

    public MultiDexTask(Context context) {
        super("MultiDexTask");
        this.context = context;
    }

    /**
     * True only below API 21 and when the stored version is older than the running one. Example:
     * API 19, stored 0 and version code 120 waits; once 120 is stored, the next launch of that
     * version does not wait.
     */
    private boolean needWait() {
        int lastVersion = context.getSharedPreferences("APP_CONFIG_NAME", Context.MODE_PRIVATE).getInt("app_multidex_first", 0);
        Logger.v(TAG, "xxxx needWait :" + Build.VERSION.SDK_INT + ", " + lastVersion + "," + AppInfoUtils.getVersionCode());
        return Build.VERSION.SDK_INT < 21 && lastVersion < AppInfoUtils.getVersionCode();
    }

    @Override
    public void i() {
        super.i();

        long startTime = System.currentTimeMillis();
        Logger.i(TAG, "xxxx attachBaseContext mApplication hashcode：" + hashCode());
        // The skip path also returns before MultiDex.install.
        if (FastClickUtil.shouldSkipMultiDex(context)) {
            return;
        } else {
            needMultiDex = FastClickUtil.isMultiDexNeeded(context);
        }
        if (needMultiDex) {
            HookManager.hookSystemHandler();
        }
        // Both conditions have to hold: a device at API 21 or above, or a version already
        // recorded, goes straight to install.
        if (needMultiDex && needWait()) {
            DexInstallDaemonThread daemonThread = new DexInstallDaemonThread(context);
            daemonThread.start();

            // Blocks until MakeupLoadResActivity messages back through the Messenger
            synchronized (LOCK) {
                try {
                    // An interrupt is only logged, and the code falls through to the commit and
                    // the install as if the activity had answered.
                    LOCK.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // commit() writes synchronously, so the version is stored before the install goes on.
            context.getSharedPreferences("APP_CONFIG_NAME", Context.MODE_PRIVATE).edit().putInt("app_multidex_first", AppInfoUtils.getVersionCode()).commit();

            // looper is assigned before the Handler exists, so after a normal wake-up it is
            // already set when this runs.
            daemonThread.quitLooper();
        }

        androidx.multidex.MultiDex.install(context);
        Logger.i(TAG, "xxxx attachBaseContext end, cost :" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Runs its own Looper so the Handler, and the Messenger that wraps it, take the activity's
     * message on this thread and not on the blocked caller.
     */
    private static class DexInstallDaemonThread extends Thread {
        private Handler mHandler;
        private Context context;
        private Looper looper;

        public DexInstallDaemonThread(Context context) {
            this.context = context;
        }

        public void quitLooper() {
            if (looper != null) {
                looper.quit();
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();
            // Any message at all releases the waiting caller; its contents are never read.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Logger.i(TAG, "xxxx DexInstallDeamonThread handleMessage");
                    synchronized (LOCK) {
                        LOCK.notify();
                    }
                }
            };
            Logger.i(TAG, "xxxx DexInstallDeamonThread start LoadResActivity");
            Messenger messenger = new Messenger(mHandler);
            Intent intent = new Intent(context, MakeupLoadResActivity.class);
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MESSENGER", messenger);
            context.startActivity(intent);
            // Blocks here until quitLooper stops the loop.
            Looper.loop();
        }
    }

}
