/*
 * Prepares Mars xlog logging off the main thread. It deletes expired logs first, then passes the
 * xlog files directory, the log directory name and the product name to Xlog.a, turns console
 * output off, and hands a new Xlog to Log.a.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.LogFileUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class XlogInitTask extends AppContextTask {
    public XlogInitTask(int priority) {
        super(XlogInitTask.class.getName(), false);
        a(priority);
    }

    @Override
    protected void onAppInit(Context context) {
        LogFileUtils.deleteExpiredLogs();
        String logFileName = LogFileUtils.getXlogDir();
        Xlog.a(true, 2, 0, LogFileUtils.getXlogFilesDir(context), logFileName,
                LogFileUtils.getProductName(), "");
        Xlog.setConsoleLogOpen(false);
        Log.a(new Xlog());
    }
}
