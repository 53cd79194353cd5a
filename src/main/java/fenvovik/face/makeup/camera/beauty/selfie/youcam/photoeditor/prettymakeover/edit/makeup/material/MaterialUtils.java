/*
 * Static helpers for makeup material: asset path constants, a saved last-modified time and copy
 * state, and a staleness check. They also resolve the material directory on external app storage,
 * extract zips and read whole assets as text. Saved values go through c_2 under the literal name
 * "MATERIAL" with the PREF_KEY constants. needsUpdate compares the saved time against a file's
 * current modification time. The methods share no fields, so each call stands on its own.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.material;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.meitu.library.d.h.b_2;
import com.meitu.library.d.h.c_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 通用操作、工具、参数类
 */

public class MaterialUtils {
    public static final String MAKEUP_LIST_PATH = "makeup/makeup_list.json";

    private static final String MATERIAL_ZIP_PATH = "makeup/material.zip";

    private static final String PREF_NAME = "MATERIAL";
    // 存放文件修改时间的key值
    private static final String PREF_KEY_LAST_TIME = "MATERIAL_LAST_TIME";
    // 存放拷贝状态的key值
    private static final String PREF_KEY_COPY = "COPY_KEY";
    /**
     * The only copy-state codes named here: 0 none, 1 pending, 2 done.
     */
    public static final int COPY_STATE_NONE = 0;
    public static final int COPY_STATE_PENDING = 1;
    public static final int COPY_STATE_DONE = 2;


    public static long getLastModifiedTime() {
        return c_2.a("MATERIAL", PREF_KEY_LAST_TIME, 0L);
    }

    public static void setLastModifiedTime(long lastModifiedTime) {
        c_2.b("MATERIAL", PREF_KEY_LAST_TIME, lastModifiedTime);
    }

    public static void setCopyState(int state) {
        c_2.b("MATERIAL", PREF_KEY_COPY, state);
    }

    public static int getCopyState() {
        return c_2.a("MATERIAL", PREF_KEY_COPY, COPY_STATE_NONE);
    }

    /**
     * Returns false only when b_2.l accepts the path and the file's lastModified equals the saved
     * time. For example, saved 1000 and file 1000 gives false, while file 2000 gives true. A
     * missing file reports 0 from File.lastModified.
     */
    private static boolean needsUpdate(String assetPath) {
        if (b_2.l(assetPath)) {
            File file = new File(assetPath);
            long lastModify = file.lastModified();
            if (getLastModifiedTime() != lastModify) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static String getMaterialDir(@NonNull Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the path is then
        // built by hand from the storage root and the package name.
        File root = context.getExternalFilesDir("makeup_material");
        if (null == root) {
            root = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "/Android/data/" + context.getPackageName() + "/files/makeup_material");
        }
        return root.getPath();
    }

    /**
     * 解压缩
     */
    public static boolean unzip(String zipFilePath, String destDirectory) {
        // The trailing slash lets entry names be appended directly to form child paths.
        if (!destDirectory.endsWith("/")) {
            destDirectory += "/";
        }
        ZipInputStream zipIn = null;
        BufferedOutputStream bos = null;
        try {
            int bufferSize = 4096;
            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry entry = null;
            byte[] buffer = new byte[bufferSize];
            // The canonical form resolves ".." and symlinks. The prefix gets a trailing separator
            // so that a sibling such as /data/mat2 does not match destination /data/mat.
            String destCanonical = new File(destDirectory).getCanonicalPath();
            String destPrefix = destCanonical.endsWith(File.separator) ? destCanonical : destCanonical + File.separator;
            while ((entry = zipIn.getNextEntry()) != null) {
                String filePath = destDirectory + entry.getName();
                File unzipFile = new File(filePath);
                String entryCanonical = unzipFile.getCanonicalPath();
                // An entry like ../x resolves outside the destination and throws. The catch below
                // turns that into a false result, while files already extracted stay on disk.
                if (!entryCanonical.equals(destCanonical) && !entryCanonical.startsWith(destPrefix)) {
                    throw new IOException("Zip entry outside of target directory: " + entry.getName());
                }
                if (!entry.isDirectory()) {
                    // Zips need not contain directory entries, so parent folders are created on
                    // demand before writing.
                    if (!unzipFile.getParentFile().exists()) {
                        unzipFile.getParentFile().mkdirs();
                    }
                    // bos holds only the newest writer. It is closed here and closed again in
                    // finally, which matters only when a write fails midway.
                    bos = new BufferedOutputStream(new FileOutputStream(unzipFile), bufferSize);
                    int read = 0;
                    while ((read = zipIn.read(buffer, 0, bufferSize)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                    bos.close();
                } else {
                    unzipFile.mkdirs();
                }
                zipIn.closeEntry();
            }
            // success only when at least one file entry was written
            return bos != null;
        } catch (Throwable thr) {
            thr.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readAssetText(@NonNull Context context, @NonNull String fileName) {
        try {
            InputStream open = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read. Any exception
            // returns an empty string, so callers cannot tell a missing asset from an empty one.
            byte[] data = new byte[open.available()];
            open.read(data);
            open.close();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
