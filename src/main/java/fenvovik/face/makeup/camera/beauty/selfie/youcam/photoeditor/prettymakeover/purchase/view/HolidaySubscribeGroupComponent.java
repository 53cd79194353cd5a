/*
 * Renders the 1-, 3- and 12-month subscription options of a purchase panel and styles their price
 * lines with spans, so the checked option looks different from the others. setSubscribeText writes
 * each option's line and records the raw price in priceTexts. resetTextStyle and setTextStyle
 * later search each line for that stored price to size and color it. onSetSubscribeExternalText
 * fills the struck-through original-price and discount views. onSwitchCheckedView moves the
 * selected styling, and the visibility of those extra views, from the old option to the new one.
 * The extra views declared here are looked up in initViews before the base setup runs.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ViewUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.OffTextView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.SubscribeTypeHolder;

public class HolidaySubscribeGroupComponent extends BaseSubscribeGroupComponent
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SubscribeTypeHolder, PurchaseView, PayButtonView {

    private static final String TAG = "HolidaySubscribeGroupComponent";
    /**
     * Raw price strings for the 1-, 3- and 12-month options, in that index order. Each stays ""
     * until setSubscribeText stores a value, and the styling methods skip any option whose entry
     * is still empty.
     */
    protected String[] priceTexts = {"", "", ""};
    /**
     * Original-price view per option. It is shown only while its option is checked and its text is
     * non-empty.
     */
    private TextView mSubscribe_1_origin_tv;
    private TextView mSubscribe_3_origin_tv;
    private TextView mSubscribe_12_origin_tv;
    /**
     * Discount view per option. All three are hidden on every selection switch, then only the
     * checked one is reshown if it has text.
     */
    private TextView mSubscribe_12_off_tv;
    private TextView mSubscribe_3_off_tv;
    private TextView mSubscribe_1_off_tv;

    /**
     * Applies the unselected look to each given view. It rebuilds the view from
     * getText().toString(), which drops any earlier spans, so the colors and bold set by
     * setTextStyle are cleared as well.
     */
    private void resetTextStyle(TextView... tvs) {
        for (TextView tv : tvs) {
            String priceText;
            // Views are matched by identity against the base-class option views. Any other view
            // gets "" and is skipped by the check below.
            if (tv == mSubscribe_1_tv) {
                priceText = priceTexts[0];
            } else if (tv == mSubscribe_3_tv) {
                priceText = priceTexts[1];
            } else if (tv == mSubscribe_12_tv) {
                priceText = priceTexts[2];
            } else {
                priceText = "";
            }
            String text = tv.getText().toString();
            if (TextUtils.isEmpty(priceText)) {
                continue;
            }
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Only the first occurrence of the price is styled. For example, with text "X 4.99 Y"
            // and price "4.99", price_begin is 2, the price span covers 2..6 and the trailing span
            // covers 6..8.
            int price_begin = text.indexOf(priceText);
            if (price_begin == -1) {
                continue;
            }
            SpannableString style = new SpannableString(text);
            // Three size spans are set: the whole line, the price segment, and the text after the
            // price.
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_unselect_month_text_size), false), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_unselect_price_text_size), false), price_begin, price_begin + priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_unselect_price_month_text_size), false), price_begin + priceText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        }


    }

    /**
     * Applies the selected look to one view. The SpannableString is built from the plain text
     * before any checks, so even when a check fails the view is reset to unstyled text.
     */
    private void setTextStyle(TextView tv, String priceText) {
        String text = tv.getText().toString();
        SpannableString style = new SpannableString(text);
        // The do/while(false) only serves as a block that each failed check can break out of,
        // landing on the final setText.
        do {
            if (TextUtils.isEmpty(priceText)) {
                break;
            }
            if (TextUtils.isEmpty(text)) {
                break;
            }
            int price_begin = text.indexOf(priceText);
            if (price_begin == -1) {
                break;
            }

            // The text before the price uses the holiday normal color. The price and everything
            // after it use a fixed color literal, and the whole line is bold.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.holiday_text_normal)), 0, price_begin, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f5f")), price_begin, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_selected_month_text_size), false), 0, price_begin, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_selected_price_text_size), false), price_begin, price_begin + priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.subscribe_more_prompt_selected_price_month_text_size), false), price_begin + priceText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } while (false);
        tv.setText(style);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.holiday_subscribe_items_layout;
    }

    @Override
    protected void initViews() {
        // The six extra views are assigned before super.initViews() runs, so they are already set
        // when the base setup continues.
        mSubscribe_1_origin_tv = (TextView) findViewById(R.id.subscribe_1_month_origin_tv);
        mSubscribe_3_origin_tv = (TextView) findViewById(R.id.subscribe_3_month_origin_tv);
        mSubscribe_12_origin_tv = (TextView) findViewById(R.id.subscribe_12_month_origin_tv);

        mSubscribe_12_off_tv = (TextView) findViewById(R.id.subscribe_12_month_off_tv);
        mSubscribe_3_off_tv = (TextView) findViewById(R.id.subscribe_3_month_off_tv);
        mSubscribe_1_off_tv = (TextView) findViewById(R.id.subscribe_1_month_off_tv);

        super.initViews();
    }

    @Override
    public void onLoadSubscribeSuccess(boolean success) {
        // The base class handles the load result first. On success, the off-text behavior, if one
        // is registered, is asked to refresh; a null lookup is simply skipped.
        super.onLoadSubscribeSuccess(success);
        do {
            if (!success) {
                break;
            }
            OffTextView offTextView = findBehavior(OffTextView.class);
            if (offTextView != null) {
                offTextView.updateOffText();
            }
        } while (false);
    }

    @Override
    public void onSetSubscribeExternalText(@androidx.annotation.NonNull SubscribeGroupComponent.SubscribeType subscribeType, @androidx.annotation.NonNull String price, @androidx.annotation.NonNull String originPrice, @androidx.annotation.NonNull String offText) {
        // The original price is inserted into a format string, and the whole result is struck
        // through.
        String origin_month = String.format(getResources().getString(R.string.holiday_subscription_origin_month), originPrice);
        SpannableString style = new SpannableString(origin_month);
        style.setSpan(new StrikethroughSpan(), 0, origin_month.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size span covers only the first originPrice.length() characters of the formatted
        // string. For example, originPrice "9.99" gives the span 0..4.
        style.setSpan(new AbsoluteSizeSpan(getResources().
                getDimensionPixelSize(R.dimen.subscribe_holiday_prompt_original_price_text_size), false), 0, originPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        do {
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
                // An empty original price hides the view. A non-empty one only replaces the text;
                // visibility is left to onSwitchCheckedView.
                if (TextUtils.isEmpty(originPrice)) {
                    ViewUtils.setVisible(false, mSubscribe_1_origin_tv);
                } else {
                    mSubscribe_1_origin_tv.setText(style);
                }

                // An empty offText leaves whatever discount text the view already had.
                if (!TextUtils.isEmpty(offText)) {
                    mSubscribe_1_off_tv.setText(mActivity.getString(R.string.subscription_off, offText));
                }
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
                if (TextUtils.isEmpty(originPrice)) {
                    ViewUtils.setVisible(false, mSubscribe_3_origin_tv);
                } else {
                    mSubscribe_3_origin_tv.setText(style);
                }

                if (!TextUtils.isEmpty(offText)) {
                    mSubscribe_3_off_tv.setText(mActivity.getString(R.string.subscription_off, offText));
                }
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
                if (TextUtils.isEmpty(originPrice)) {
                    ViewUtils.setVisible(false, mSubscribe_12_origin_tv);
                } else {
                    mSubscribe_12_origin_tv.setText(style);
                }

                if (!TextUtils.isEmpty(offText)) {
                    mSubscribe_12_off_tv.setText(mActivity.getString(R.string.subscription_off, offText));
                }
            }
        } while (false);
    }

    /**
     * oldCheckType or newCheckType may match none of the three types, for example null on the
     * first selection. In that case the matching block is skipped and only the other side is
     * updated.
     */
    @Override
    protected void onSwitchCheckedView(SubscribeGroupComponent.SubscribeType oldCheckType, SubscribeGroupComponent.SubscribeType newCheckType) {
        do {
            if (oldCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
                // The previously checked option loses its original-price line and returns to the
                // unselected span style.
                mSubscribe_1_origin_tv.setVisibility(View.GONE);
                resetTextStyle(mSubscribe_1_tv);
                break;
            }
            if (oldCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
                mSubscribe_3_origin_tv.setVisibility(View.GONE);
                resetTextStyle(mSubscribe_3_tv);
                break;
            }
            if (oldCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
                mSubscribe_12_origin_tv.setVisibility(View.GONE);
                resetTextStyle(mSubscribe_12_tv);
            }
        } while (false);
        // All discount views are hidden before the new option decides whether to show its own.
        // This way at most one discount view is visible after the switch.
        ViewUtils.setVisible(false, mSubscribe_1_off_tv, mSubscribe_3_off_tv, mSubscribe_12_off_tv);

        do {
            if (newCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
                CharSequence sequence = mSubscribe_1_origin_tv.getText();
                // An original-price view is shown only if onSetSubscribeExternalText gave it text.
                mSubscribe_1_origin_tv.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
                setTextStyle(mSubscribe_1_tv, priceTexts[0]);
                ViewUtils.setVisible(!TextUtils.isEmpty(mSubscribe_1_off_tv.getText()), mSubscribe_1_off_tv);
                break;
            }
            if (newCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
                CharSequence sequence = mSubscribe_3_origin_tv.getText();
                mSubscribe_3_origin_tv.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
                setTextStyle(mSubscribe_3_tv, priceTexts[1]);
                ViewUtils.setVisible(!TextUtils.isEmpty(mSubscribe_3_off_tv.getText()), mSubscribe_3_off_tv);
                break;
            }
            if (newCheckType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
                CharSequence sequence = mSubscribe_12_origin_tv.getText();
                mSubscribe_12_origin_tv.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
                setTextStyle(mSubscribe_12_tv, priceTexts[2]);
                ViewUtils.setVisible(!TextUtils.isEmpty(mSubscribe_12_off_tv.getText()), mSubscribe_12_off_tv);
            }
        } while (false);
    }

    @Override
    public void setSubscribeText(SubscribeGroupComponent.SubscribeType subscribeType, String priceText) {
        Logger.d(TAG, "setSubscribeText subscribeType :" + subscribeType + ", priceText :" + priceText + " ...");
        do {
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
                String monthStr = String.format(getResources().getString(R.string.subscription_1month_option_part2), priceText);
                // setText replaces the line with a plain String, so this option has no spans until
                // the second pass styles it.
                mSubscribe_1_tv.setText(monthStr);
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
                String monthStr = String.format(getResources().getString(R.string.subscription_3months_option_part2), priceText);
                mSubscribe_3_tv.setText(monthStr);
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
                String monthStr = String.format(getResources().getString(R.string.subscription_12months_option_part2), priceText);
                mSubscribe_12_tv.setText(monthStr);
            }
        } while (false);


        do {
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
                // The price is stored before the styling calls, because setTextStyle receives it
                // from priceTexts and resetTextStyle reads priceTexts to find each view's price.
                // The option just updated always gets the selected style and the other two get the
                // unselected style. Options without a stored price yet are skipped by
                // resetTextStyle.
                priceTexts[0] = priceText;
                resetTextStyle(mSubscribe_3_tv, mSubscribe_12_tv);
                setTextStyle(mSubscribe_1_tv, priceTexts[0]);
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
                priceTexts[1] = priceText;
                resetTextStyle(mSubscribe_1_tv, mSubscribe_12_tv);
                setTextStyle(mSubscribe_3_tv, priceTexts[1]);
                break;
            }
            if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
                priceTexts[2] = priceText;
                resetTextStyle(mSubscribe_1_tv, mSubscribe_3_tv);
                setTextStyle(mSubscribe_12_tv, priceTexts[2]);
            }
        } while (false);
    }

    @Override
    public void setSubscribeTextTotalPrice(@androidx.annotation.NonNull SubscribeGroupComponent.SubscribeType subscribeType, @androidx.annotation.NonNull String totalPrice) {

    }
}
