/*
 * Shows a startup screen while MultiDex is installed on a background thread, then reports
 * completion and ends the process. onCreate reads a Messenger from the "MESSENGER" extra and
 * starts LoadDexThread. The thread installs MultiDex, stores the current version name under
 * "app_multidex_first" and sends an empty Message through the Messenger. It then finishes the
 * activity and calls System.exit(0). Back presses are ignored meanwhile.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.lanvaria.library.common.util.Logger;
import com.meitu.library.util.app.AppVersionUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

public class MakeupLoadResActivity extends FragmentActivity {
    private static String TAG = MakeupLoadResActivity.class.getSimpleName();

    private Application application;
    private Messenger messenger;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        application = getApplication();
        Logger.log(TAG, "xxxx mApplication:" + application.toString());
        // The thread sends through this field, so it is read before the thread is started.
        messenger = getIntent().getParcelableExtra("MESSENGER");
        new LoadDexThread().start();
        ClassLoader loader = getClassLoader();
        Logger.log(TAG, "xxxx classloader:" + loader.hashCode());
    }


    @Override
    public void onBackPressed() {
    }


    class LoadDexThread extends Thread {
        @Override
        public void run() {
            Logger.log(TAG, "xxxx loadDexTask start");
            Logger.log(TAG, "xxxx multidex start");
            MultiDex.install(MakeupLoadResActivity.this.getApplicationContext());
            AppPreferences.get(MakeupLoadResActivity.this).put("app_multidex_first", AppVersionUtil.getVersionName());
            Logger.log(TAG, "xxxx multidex end");
            try {
                Logger.log(TAG, "xxxx send message");
                // The message carries no data. It is sent only after the MultiDex install and the
                // preference write have returned, so its arrival alone marks both as done.
                messenger.send(Message.obtain());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Logger.log(TAG, "LoadDexTask end");
            finish();
            // Ends the whole process, not only this activity, right after finish().
            System.exit(0);
        }
    }


}
