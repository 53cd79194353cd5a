/*
 * Fills a sale banner view with a title chosen by purchase type, a bold "up to N%" discount line
 * and, in the last week of a promotion, an end-time line that is rebound every second.
 * initialize() must run first: it reads the purchase type from the arguments, fetches the
 * promotion info, sets the discount and creates the Handler that refreshTitle() and onDestroy()
 * rely on. refreshTitle() starts a self-reposting CountdownRunnable on that handler, and
 * onDestroy() removes it so no view updates follow destruction. Text sizes in spans come from the
 * local spToPx conversion.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.PluralUtil;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.TimeFormatter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidayBannerView;

public class HolidayBannerPresenter extends BasePresenter<HolidayBannerView> {
    private static final String logTag = "HolidayBannerPresenter";

    private PurchaseInfo.PurchaseType purchaseType;
    private ProductInfos.ActivityInfoBean activityInfo;
    private int discountPercent;
    private CountdownRunnable countdownRunnable = new CountdownRunnable();
    private Handler handler;

    public void refreshTitle() {
        // EDIT gets a title parsed as HTML; API 24 and up use the overload with flags, and older
        // versions use the single-argument form.
        if (PurchaseInfo.PurchaseType.EDIT == purchaseType) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getView().bindTitleRes(Html.fromHtml(context.getResources().getString(R.string.subscription_title), Html.FROM_HTML_MODE_COMPACT));
            } else {
                getView().bindTitleRes(Html.fromHtml(context.getResources().getString(R.string.subscription_title)));
            }
        } else if (purchaseType == PurchaseInfo.PurchaseType.RENEWAL_EXP) {
            // Expired renewals get a fixed title size of 14 and different text.
            getView().setTitleTextSize(14.0F);
            getView().bindTitleRes(context.getResources().getString(R.string.expired_content));
        } else {
            // Any other type, including the null left by initialize when no type was passed, gets
            // the general title.
            getView().bindTitleRes(context.getResources().getString(R.string.subscription_title_all));
        }

        getView().bindOffText(buildOffText());

        // The A/B flag defaults to true, so the countdown shows unless the config turns it off.
        if (AbTestConfig.getConfigBoolean("subscription_sale_countdown", true)) {
            // Clearing first stops repeated refreshTitle calls from stacking several countdown
            // loops; it removes everything queued on this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(countdownRunnable, 1000L);
            // Binds right away so the text does not wait for the first tick.
            getView().bindEndTimesText(buildEndTimesText());
        } else {
            // Null clears the end-time line.
            getView().bindEndTimesText(null);
        }
    }

    public void refreshOffText(){
        // Recomputes only while the discount is still 0; any nonzero value is kept.
        if(discountPercent == 0){
            discountPercent = getInitialDiscount();
            getView().bindOffText(buildOffText());
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop so it cannot call the view after destruction.
        handler.removeCallbacksAndMessages(null);
    }

/**
 * Example: with 30 and a format like "Up to %s off", the text is "Up to 30% off", start is 6, and
 * "30% off" through the end of the string becomes 27sp bold. The format must contain the number,
 * or indexOf returns -1 and setSpan throws.
 */
private SpannableString buildOffText(){
    String numberText = discountPercent + "%";
    String offText = String.format(context.getResources().getString(R.string.holiday_subscription_sale_up_to), numberText);
    int start = offText.indexOf(numberText);
    SpannableString spannableString = new SpannableString(offText);
    spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 27.0F)), start, offText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, offText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
}

/**
 * Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 so the int cast
 * rounds to nearest: 27sp at scale 1.5 gives 40.5 + 0.5 = 41px.
 */
public static int spToPx(Context context, float sp) {
    //sp-->px
    float scale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (sp * scale +0.5f);
}

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initialize(Bundle argumentsBundle, Bundle savedInstanceState) {
        // argumentsBundle must not be null; a missing or non-enum value leaves purchaseType null.
        Serializable object = argumentsBundle.getSerializable("purchase_type");
        if (object instanceof PurchaseInfo.PurchaseType) {
            purchaseType = (PurchaseInfo.PurchaseType) object;
        }
        activityInfo = PromotionActivityUtilsKt.getActivityInfo();

        discountPercent = getInitialDiscount();

        // Created here, so it is bound to the looper of the calling thread; refreshTitle and
        // onDestroy need this to have run.
        handler = new Handler();

    }

private SpannableString buildEndTimesText(){
    if (activityInfo == null) {
        return null;
    }

    // Scaled by 1000, from seconds to milliseconds.
    long restTimestamp = activityInfo.getRestTimestamp() * 1000L;
    int remainingDays = TimeFormatter.getRemainingDays(restTimestamp);
    // With seven or more days left the line is hidden, so it appears only in the final week: 3
    // days left shows it, 7 does not.
    if (remainingDays >= 7) {
        return null;
    }
    String endTime = TimeFormatter.formatDate(restTimestamp);
    String endTimeText = String.format(context.getResources().getString(R.string.holiday_subscription_end_times), remainingDays + " " + PluralUtil.getUnit(remainingDays, ""), endTime);
    // Span starts are the first occurrences of the day count and of the date in the formatted
    // text.
    int dayStart = endTimeText.indexOf("" + remainingDays);
    int timeStart = endTimeText.indexOf(endTime);
    SpannableString spannableString = new SpannableString(endTimeText);
    // Both parts become 10sp bold, and the rest keeps the view's own style.
    spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 10.0F)), dayStart, dayStart + ("" + remainingDays).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new StyleSpan(Typeface.BOLD), dayStart, dayStart + ("" + remainingDays).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 10.0F)), timeStart, timeStart + endTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new StyleSpan(Typeface.BOLD), timeStart, timeStart + endTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
}

    /**
     * Rebinds the end-time text each second and reposts itself, so it keeps running until the
     * handler's callbacks are removed.
     */
    private class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            getView().bindEndTimesText(buildEndTimesText());
            handler.postDelayed(this, 1000L);
        }
    }

    /**
     * Supplies the starting discount for initialize and refreshOffText.
     */
    private int getInitialDiscount() {
        return 0;
    }
}
