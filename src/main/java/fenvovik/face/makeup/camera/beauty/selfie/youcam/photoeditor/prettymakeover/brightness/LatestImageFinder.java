/*
 * Finds the newest image in the external media store. It sorts by DATE_TAKEN descending, reads the
 * DATA path of the first row and returns it as a File only if that file exists. A null cursor, an
 * empty result or a missing file returns null. The cursor is closed on every path where it is
 * non-null.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

public class LatestImageFinder {
    public static File findLatest(Context c) {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };
        final Cursor cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        if (cursor != null && cursor.moveToFirst()) {
            // Index 1 is DATA in the projection above, so the projection order must stay in step
            // with this index.
            String imageLocation = cursor.getString(1);
            cursor.close();
            File imageFile = new File(imageLocation);
            if (imageFile.exists()) {
                return imageFile;
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
