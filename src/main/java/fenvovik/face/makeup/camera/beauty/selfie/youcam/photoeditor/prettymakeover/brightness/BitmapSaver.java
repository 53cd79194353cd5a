/*
 * Writes a Bitmap as a full-quality JPEG into the public DCIM Camera folder and registers it with
 * the media store. The file name is a fixed prefix plus the current time in milliseconds. One
 * timestamp feeds the file name and all three date columns. saveFrame only converts a camera frame
 * and delegates to saveBitmap, so both return the saved path, or null.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.meitu.library.camera.MTCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
     private static final String FILE_PREFIX = "MTCAMERA_SDK_";

     @Nullable
     public static String saveFrame(Context context, MTCamera.n frame) {
          // Whatever the conversion call returns goes straight to saveBitmap, so a null or
          // recycled result makes this return null too.
          return saveBitmap(context, com.meitu.library.camera.util.g.a(frame));
     }

     @Nullable
     public static String saveBitmap(Context context, Bitmap bitmap) {
          // A recycled bitmap cannot be compressed, so it is rejected up front along with null.
          if (bitmap == null || bitmap.isRecycled()) {
               return null;
          }

          long now = System.currentTimeMillis();
          String fileName = FILE_PREFIX + now;
          File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
          File picDir = new File(dcimDir.getAbsolutePath() + File.separator + "Camera/");
          String path = picDir.getAbsolutePath() + "/" + fileName + ".jpg";
          int bitmapWidth = bitmap.getWidth();
          int bitmapHeight = bitmap.getHeight();

          File pictureFile = new File(path);
          try {
               // An IOException from opening, writing or closing returns null before any
               // media-store row is inserted.
               FileOutputStream fos = new FileOutputStream(pictureFile);
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
               fos.flush();
               fos.close();
          } catch (IOException error) {
               error.printStackTrace();
               return null;
          }

          // The length is read after the stream is closed, so the SIZE column matches the bytes
          // written.
          long fileLength = pictureFile.length();

          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.ImageColumns.DATA, path);
          values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
          values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
          values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
          values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now);
          values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now);
          values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
          values.put(MediaStore.Images.ImageColumns.SIZE, fileLength);
          // Width and height are added only on SDK 16 and above; older versions get the row
          // without them.
          if (Build.VERSION.SDK_INT >= 16) {
               values.put(MediaStore.Images.ImageColumns.WIDTH, bitmapWidth);
               values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmapHeight);
          }

          ContentResolver resolver = context.getContentResolver();
          resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          // The scan broadcast for the same file follows the direct insert; the saved path is
          // returned either way.
          context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
              Uri.fromFile(pictureFile)));
          return path;
     }
}
