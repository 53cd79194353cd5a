/*
 * Contract the banner fragment implements, so its presenter can set the title size and the title,
 * discount and end-time texts.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.text.SpannableString;

import com.android.component.mvp.mvp.view.MvpView;

public interface HolidayBannerView extends MvpView {
    void setTitleTextSize(float textSize);

    void bindTitleRes(CharSequence title);

    void bindOffText(SpannableString result);

    /**
     * In HolidayBannerComponent, a null result hides the end-time text.
     */
    void bindEndTimesText(SpannableString result);
}
