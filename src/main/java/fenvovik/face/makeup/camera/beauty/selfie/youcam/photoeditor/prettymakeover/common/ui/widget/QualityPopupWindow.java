package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

/**
 * The picture-quality picker of the settings screen: one row per grade the device offers (the
 * pro grade only when the device has it). Picking a grade stores it; the pro grade needs the
 * membership, otherwise the listener is asked to start the purchase and the grade is kept
 * pending until the purchase returns.
 */
public class QualityPopupWindow extends PopupWindow {

    public interface QualityListener {
        void onQualitySelected(String quality);

        void onPurchaseRequested();
    }

    private final Activity activity;
    private final QualityListener listener;
    private final LinearLayout list;
    private TextView proRow;
    private boolean proPending;

    public QualityPopupWindow(Activity activity, QualityListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        addRow(ImageConfig.GRADE_LOW, R.string.setting_image_quality_lower);
        addRow(ImageConfig.GRADE_NORMAL, R.string.setting_image_quality_normal);
        addRow(ImageConfig.GRADE_HIGHER, R.string.setting_image_quality_higher);
        if (ImageConfig.hasSuperHigherQuality(activity)) {
            proRow = addRow(ImageConfig.GRADE_SUPER_HIGHER, R.string.photo_settings_pro_quality);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updatePurchaseIcon();
    }

    private TextView addRow(final int grade, int labelRes) {
        TextView row = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setText(labelRes);
        row.setTextColor(Color.DKGRAY);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOnClickListener(v -> onGradePicked(grade, ((TextView) v).getText().toString()));
        list.addView(row);
        return row;
    }

    private void onGradePicked(int grade, String label) {
        if (grade == ImageConfig.GRADE_SUPER_HIGHER) {
            RedDotManager.RedDotRegistry.markRead(RedDot.PictureQualitySetting.class.getName());
            if (!PurchaseUtilsKt.canUseMembership()) {
                proPending = true;
                listener.onPurchaseRequested();
                return;
            }
        }
        ImageConfig.setPictureQualityGrade(activity, grade);
        listener.onQualitySelected(label);
        dismiss();
    }

    /** Shows the picker under the anchor. */
    public void showAt(View anchor) {
        updatePurchaseIcon();
        showAsDropDown(anchor);
    }

    /** The pro row carries a lock while the membership is missing. */
    public void updatePurchaseIcon() {
        if (proRow != null) {
            int lock = PurchaseUtilsKt.canUseMembership() ? 0 : R.drawable.ic_quality_pro_lock;
            proRow.setCompoundDrawablesWithIntrinsicBounds(0, 0, lock, 0);
        }
    }

    /** After the purchase flow: a pending pro choice is applied if the membership now allows it. */
    public void onPurchaseReturned() {
        if (proPending && PurchaseUtilsKt.canUseMembership()) {
            ImageConfig.setPictureQualityGrade(activity, ImageConfig.GRADE_SUPER_HIGHER);
            listener.onQualitySelected(activity.getString(R.string.photo_settings_pro_quality));
        }
        proPending = false;
    }
}
