/*
 * Stands in for the device's image store in album tests. install registers a provider backed by an
 * in-memory SQLite table under the media authority. addPhoto writes a real JPEG under external
 * storage, then inserts its path and modification time through the app's content resolver. The
 * provider's insert adds the bucket columns from the file's parent folder, so photos in one folder
 * share a bucket. query and delete act on a single row when the uri ends in a numeric id.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's image store for album tests: a MediaStore images provider on SQLite that fills
 * bucket id and name from the file's folder as the platform does, and real photo files.
 */
final class AlbumMedia {
    private AlbumMedia() {
    }

    /** Puts the store in place (empty); call before the album starts. */
    static void install() {
        // Robolectric makes a Provider, runs its onCreate and registers it for the authority, so
        // the app's resolver calls reach this table.
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h photo to external storage folder/name and adds it to MediaStore; returns its path. */
    static String addPhoto(String folder, String name, int w, int h, long modifiedSeconds) throws IOException {
        // folder may have several levels: "DCIM/Trip" puts the file in a folder named Trip under
        // the card.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file must be an image that decodes, because the album shows it and passes its
            // path to the editor.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Seconds, as MediaStore keeps them; the tests give newer photos larger values.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * Supports insert, query and delete. update changes nothing and returns 0, and getType answers
     * image/jpeg for every uri.
     */
    public static class Provider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so its rows last only as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            if (isItem(uri)) {
                // appendWhere is combined with the caller's selection by AND, so an item uri still
                // honours any further filter.
                builder.appendWhere("_id = " + ContentUris.parseId(uri));
            }
            // No grouping and no having clause; the projection, selection, arguments and order
            // pass through unchanged.
            return builder.query(db, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
            // The id is the string of the hash of the lower-cased absolute folder path. Every
            // photo in one folder gets the same id, and folders with different paths hash
            // different strings.
            values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // On an item uri the id from the path is bound as an argument and the caller's
            // selection is ignored. Any other uri deletes by the caller's selection.
            return isItem(uri) ? db.delete("images", "_id = ?", new String[]{uri.getLastPathSegment()})
                    : db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        private static boolean isItem(Uri uri) {
            // A uri ending in digits, such as ".../media/42", counts as an item, while the images
            // table uri, which ends in "media", does not.
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        }
    }
}
