package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The settings screen's check box (a plain CheckBox in the app's colours). */
public class MaterialCheckBox extends CheckBox {
    public MaterialCheckBox(Context context) {
        super(context);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
