/*
 * Objects are written and read with Java serialization. Errors are logged through Logger and
 * reported as false or null, never thrown. Deletion walks a directory tree depth-first.
 */
package com.lanvaria.library.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files: serialized objects, existence checks and deletion.
 */
public final class FileObjectUtils {
    private static final String TAG = "FileObjectUtils";

    private FileObjectUtils() {
    }

    /** Writes a Serializable object to the path (parents created); false on failure. */
    public static boolean writeObject(String path, Object object) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Creating parents lets a path in a new folder be written; a failure shows up as an
            // exception when the stream opens.
            parent.mkdirs();
        }
        // The stream is closed on both success and failure; FileOutputStream has already created
        // or truncated the file, so a failed write can leave a partial file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return false;
        }
    }

    /** The object stored at the path, or null. */
    public static Object readObject(String path) {
        // A missing or empty file returns null before ObjectInputStream would fail reading its
        // header.
        if (!isFileValid(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // Callers cast the result; a stored null and a failed read both come back as null.
            return in.readObject();
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    /** True for an existing, non-empty file. */
    public static boolean isFileValid(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory returns false.
        return file.isFile() && file.delete();
    }

    /** Deletes the directory and everything in it. */
    public static boolean deleteDir(String path) {
        // Goes through the same recursive delete as delete(String), so a plain file is removed
        // too.
        return path != null && delete(new File(path));
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // Children are removed first because File.delete fails on a non-empty directory; a null
        // listing just falls through to deleting the file itself.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Failed child deletions are not reported separately; they show only as false here when
        // the directory stays non-empty.
        return file.delete();
    }
}
