/*
 * Reads and rewrites EXIF metadata of the image file at a given path through
 * android.media.ExifInterface. Each method opens the file itself, and a writing method saves the
 * attributes back to the same file before returning. Calls therefore share no state between them.
 * Failures are caught and only printed or logged, so a caller cannot tell whether a write took
 * effect; an unreadable file makes getOrientationDegrees answer 0.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util;

import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

public class ExifUtils {
    public static final String TAG_SOFTWARE = "Software";
    public static final String TAG_EXIF = "EXIF";
    public static final String APP_SOFTWARE_NAME = "AirBrush for Android";

    /**
     * Stores value as-is under the tag named by TAG; only IOException is caught, so other
     * exceptions from ExifInterface reach the caller.
     */
    public static void writeAttribute(String imgPath, String TAG, String value){
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            exif.setAttribute(TAG, value);
            exif.saveAttributes();
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void writeAttributeInt(String imgPath, String TAG, int value) {
        writeAttribute(imgPath, TAG, Integer.toString(value));
    }

    /**
     * Writes the app name as Software, plus the device manufacturer and model from Build, in a
     * single save; any exception is caught and printed.
     */
    public static void setDeviceInfo(String imgPath){
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            exif.setAttribute(TAG_SOFTWARE, APP_SOFTWARE_NAME);
            exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER.toString());
            exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL.toString());
            exif.saveAttributes();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The integer is written unchecked as a decimal string; it is the raw EXIF orientation code,
     * not the degree value getOrientationDegrees returns.
     */
    public static void setOrientation(String imgPath, int value){
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(value));
            exifInterface.saveAttributes();
        } catch (IOException e) { Log.e(TAG_EXIF,"cannot read exif",e); }
    }

    /**
     * Maps the three rotation codes to degrees, e.g. ORIENTATION_ROTATE_90 gives 90. A missing tag
     * (-1), NORMAL, UNDEFINED, the four flipped codes and a file that could not be opened all give
     * 0.
     */
    public static int getOrientationDegrees(String filePath){
        ExifInterface exifReader = null;
        try { exifReader = new ExifInterface(filePath); }
        catch (IOException e) { e.printStackTrace(); }
        int orientation;
        // The null check covers the case where the constructor threw and exifReader stayed null.
        if(null!=exifReader
                &&(orientation =exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) != -1) {
            if(orientation==ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if(orientation==ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if(orientation==ExifInterface.ORIENTATION_ROTATE_270) return 270;
        }
        return 0;
    }

    public static void readAllAttributes(String imagePath){
        try{
            ExifInterface exifi = new ExifInterface(imagePath);
            exifi.getAttribute(ExifInterface.TAG_MAKE);
            exifi.getAttribute(ExifInterface.TAG_MODEL);
            exifi.getAttribute(ExifInterface.TAG_SOFTWARE);
            exifi.getAttribute(ExifInterface.TAG_ORIENTATION);
            exifi.getAttribute(ExifInterface.TAG_FLASH);
        }catch (Exception e){ e.printStackTrace();}
    }

    public static void setSoftwareTag(String imagePath){
        try{
            ExifInterface exifi = new ExifInterface(imagePath);
            exifi.setAttribute(ExifInterface.TAG_SOFTWARE, APP_SOFTWARE_NAME);
            exifi.saveAttributes();
        }catch (Exception e){ e.printStackTrace();}
    }

    public static void mirrorOrientation(String imagePath){
        try{
            ExifInterface exifi = new ExifInterface(imagePath);
            // The Software tag is stamped in the same save as the mirrored orientation.
            exifi.setAttribute(ExifInterface.TAG_SOFTWARE, APP_SOFTWARE_NAME);
            int attributeOrientation = exifi.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // Swaps each orientation with its mirrored form: normal and flip-horizontal, 90 and
            // transverse, 180 and flip-vertical, 270 and transpose. Any value not listed,
            // including -1 for a missing tag, is written back unchanged.
            switch (attributeOrientation){
                // UNDEFINED is grouped with NORMAL, so a tag explicitly set to UNDEFINED also
                // becomes FLIP_HORIZONTAL.
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    attributeOrientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    attributeOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    attributeOrientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    attributeOrientation = ExifInterface.ORIENTATION_TRANSPOSE;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    attributeOrientation = ExifInterface.ORIENTATION_NORMAL;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    attributeOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    attributeOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    attributeOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
            }
            // Applying the method twice brings every listed code back to its starting value, since
            // each pair maps both ways. The exception is UNDEFINED, which comes back as NORMAL.
            exifi.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(attributeOrientation));
            exifi.saveAttributes();
        }catch (Exception e){ e.printStackTrace();}
    }

}
