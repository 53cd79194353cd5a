/*
 * An ImageView that loads a bitmap from a URL, fits it inside a target box while keeping its
 * aspect ratio, and then resizes its own layout params to the scaled bitmap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HomeAdvertView extends ImageView {

    //宽度比例与高宽比
    private float widthRatio = 0.5277778f;
    /**
     * widthRatio scales the value from j() into the box width, and heightRatio scales that width
     * into the box height.
     */
    private float heightRatio = 0.3809524f;

    public HomeAdvertView(Context context) {
        super(context);
    }

    public HomeAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false and leaves the view untouched if loading or scaling yields null. The view must
     * already have layout params, since they are changed in place.
     */
    public boolean loadImage(String URL) {
        // Example: if j() returns 1080, width = (int)(1080 × 0.5277778) = 570 and height =
        // (int)(570 × 0.3809524) = 217.
        int width = (int) ((float) com.meitu.library.d.g.a_2.j() * widthRatio);
        int height = (int) (width * heightRatio);
        Bitmap bitmap = com.meitu.library.d.f.a_2.b(URL, width, height);
        if (bitmap == null) {
            return false;
        }
        // A bitmap wider in proportion than the box keeps the box width and shrinks its height,
        // otherwise it keeps the box height. For an 800×200 bitmap in a 570×217 box, height =
        // 200×570/800 = 142 after integer division; a 400×400 bitmap gives width = 217.
        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() >= (width * 1.0f / height)) {
            height = bitmap.getHeight() * width / bitmap.getWidth();
        }else {
            width = bitmap.getWidth() * height / bitmap.getHeight();
        }
        Bitmap scaledBitmap = com.meitu.library.d.f.a_2.a(bitmap, width, height, true);
        if (scaledBitmap == null) {
            return false;
        }
        // The params take the scaled size before requestLayout, so the parent re-measures the view
        // to fit the new bitmap.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = scaledBitmap.getWidth();
        lp.height = scaledBitmap.getHeight();
        requestLayout();
        setImageBitmap(scaledBitmap);
        return true;
    }
}
