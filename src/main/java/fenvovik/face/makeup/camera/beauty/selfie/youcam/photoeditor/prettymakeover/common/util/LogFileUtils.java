package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import java.io.File;

/** Where the xlog files go, and their clean-up. */
public class LogFileUtils {
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    /** The log directory under the app's files. */
    public static String getXlogDir() {
        File dir = new File(BaseApplication.getApplication().getFilesDir(), "xlog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The cache directory xlog writes through before moving into getXlogDir. */
    public static String getXlogFilesDir(Context context) {
        File dir = new File(context.getCacheDir(), "xlog_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The log file name prefix. */
    public static String getProductName() {
        return "makeup";
    }

    /** Removes log files older than a week. */
    public static void deleteExpiredLogs() {
        File[] files = new File(getXlogDir()).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > MAX_AGE_MS) {
                file.delete();
            }
        }
    }
}
