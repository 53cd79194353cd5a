package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Looks up the template's layouts and views by resource name. */
public class ModUtils {
    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Sets the template's bold face on the text. */
    public static void setFontForTextView(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }
    }
}
