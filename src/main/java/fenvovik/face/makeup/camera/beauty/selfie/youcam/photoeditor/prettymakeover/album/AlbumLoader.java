package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore: the folders (buckets) with their newest photo and
 * count, the photos of one folder, and the file path of a photo's uri.
 */
public class AlbumLoader {

    public interface LoadCallback {
        /** Called with each batch of buckets found; the batches add up to the list. */
        void onLoaded(List<AlbumBucket> buckets);

        /** A tap was made meanwhile: the batches still to come are not needed. */
        boolean wasClicked();
    }

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private AlbumLoader() {
    }

    /** The model photos come first, then the folders, newest photo first. */
    public static void loadBuckets(Activity activity, LoadCallback callback) {
        List<AlbumBucket> models = new ArrayList<>();
        models.add(new ModelBucket(ModelFragment.MODEL_PHOTOS[0], ModelFragment.MODEL_PHOTOS.length));
        callback.onLoaded(models);
        if (callback.wasClicked()) {
            return;
        }

        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        Map<String, AlbumBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = query(activity.getContentResolver(), projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    String name = cursor.getString(1);
                    String path = cursor.getString(2);
                    if (bucketId == null || TextUtils.isEmpty(path)) {
                        continue;
                    }
                    AlbumBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        bucket.setName(name);
                        bucket.setPath(path);
                        bucket.setCoverPath(path);
                        File dir = new File(path).getParentFile();
                        if (dir != null) {
                            bucket.setDirPath(dir.getAbsolutePath());
                            bucket.setLastModified(dir.lastModified());
                        }
                        buckets.put(bucketId, bucket);
                    }
                    bucket.setCount(bucket.getCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        if (!buckets.isEmpty() && !callback.wasClicked()) {
            callback.onLoaded(new ArrayList<>(buckets.values()));
        }
    }

    /** The MediaStore bucket id of the folder at dirPath, or null when it holds no photo. */
    public static String getBucketId(String dirPath, Activity activity) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        String prefix = dirPath.endsWith("/") ? dirPath : dirPath + "/";
        Cursor cursor = query(activity.getContentResolver(), new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.DATA + " LIKE ?", new String[]{prefix + "%"}, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Photos of sub-folders share the prefix; only the folder's own count.
                if (path != null && path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                    return cursor.getString(0);
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** The photos of a bucket, newest first. */
    public static List<AlbumImage> loadImages(Activity activity, String bucketId) {
        List<AlbumImage> images = new ArrayList<>();
        if (bucketId == null) {
            return images;
        }
        Cursor cursor = query(activity.getContentResolver(), new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                AlbumImage image = new AlbumImage();
                image.setUri(ContentUris.withAppendedId(IMAGES, cursor.getLong(0)));
                image.setPath(cursor.getString(1));
                images.add(image);
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    /** The file path behind a uri: a file uri's own path, or MediaStore's DATA of a content uri. */
    public static String getRealPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = query(activity.getContentResolver(), new String[]{MediaStore.Images.Media.DATA}, null, null, null, uri);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Cursor query(ContentResolver resolver, String[] projection, String selection, String[] args, String order) {
        return query(resolver, projection, selection, args, order, IMAGES);
    }

    /** A missing provider or a refused permission gives no cursor rather than an exception. */
    private static Cursor query(ContentResolver resolver, String[] projection, String selection, String[] args, String order, Uri uri) {
        try {
            return resolver.query(uri, projection, selection, args, order);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
