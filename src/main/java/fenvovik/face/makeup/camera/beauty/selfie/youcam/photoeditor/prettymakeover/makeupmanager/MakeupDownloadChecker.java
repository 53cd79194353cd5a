package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager;

import android.content.Context;
import android.text.TextUtils;

import com.meitu.library.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where makeup materials are downloaded to, whether a makeup's material is there, and unpacking
 * of material archives.
 */
public final class MakeupDownloadChecker {
    private static final String DOWNLOAD_DIR = "makeup_download";
    private static final String MATERIAL_PLIST = "makeup.plist";
    private static final String PACKAGED_DIR = "makeup/material/";

    private MakeupDownloadChecker() {
    }

    /** The folder downloaded materials go into (under the app's files folder). */
    public static String getDownloadDirectory() {
        File dir = new File(BaseApplication.getApplication().getFilesDir(), DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A makeup counts as downloaded when it ships in the app's assets or its unpacked folder holds
     * the material plist. A look packaged in the assets (makeup/material/<id>.zip) is unpacked
     * there first, as its download would be.
     */
    public static boolean checkDownloaded(Context context, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean makeupBean) {
        if (makeupBean == null) {
            return false;
        }
        String dir = makeupBean.getLocalMaterialDir();
        if (!TextUtils.isEmpty(dir) && !new File(dir, MATERIAL_PLIST).isFile()) {
            try (InputStream in = context.getAssets().open(PACKAGED_DIR + makeupBean.getMakeupId() + ".zip")) {
                unzip(in, new File(dir));
            } catch (IOException e) {
                // not packaged with the app
            }
        }
        if (makeupBean.isAssets()) {
            return true;
        }
        return !TextUtils.isEmpty(dir) && new File(dir, MATERIAL_PLIST).isFile();
    }

    private static boolean unzip(InputStream in, File target) {
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(zip, os, buffer);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
