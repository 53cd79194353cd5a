/*
 * Shows three subscription plans as text rows, each with an optional savings label, and styles the
 * selected row differently from the others. Prices passed to setSubscribeText are cached in
 * priceTexts by plan. The span builders find that price inside a row's text and give the parts
 * before, inside and after it separate sizes; the selected row is also bold from the price onward.
 * onSwitchCheckedView moves the selected look from the old plan to the new one, and a dark
 * variant, chosen by an argument read in onCreate, changes the layout and colors.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.SubscribeTypeHolder;

public class SubscribeGroupComponent extends BaseSubscribeGroupComponent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SubscribeTypeHolder, PurchaseView, PayButtonView {

    private static final String TAG = "SubscribeGroupComponent";

    /**
     * Read from the "is_dark_style" argument in onCreate, defaulting to false; it picks the layout
     * in getLayoutRes and the text colors, so anything read before onCreate runs sees false.
     */
    private boolean isDarkStyle;

    /**
     * Each constant maps to a fixed slot in priceTexts: Subscribe_1 to 0, Subscribe_3 to 1,
     * Subscribe_12 to 2.
     */
    public enum SubscribeType {
        Subscribe_1,
        Subscribe_3,
        Subscribe_12,
    }

    /**
     * Savings labels; onSwitchCheckedView checks them for null before use.
     */
    private TextView mSubscribe_1_save_tv;
    private TextView mSubscribe_3_save_tv;
    private TextView mSubscribe_12_save_tv;

    /**
     * The last price string for each plan, indexed as in SubscribeType; an empty entry makes both
     * span builders return the text unstyled.
     */
    protected String[] priceTexts = {"", "", ""};

    @Override
    protected int getLayoutRes() {
        return isDarkStyle ? R.layout.dark_subscribe_items_layout : R.layout.subscribe_items_layout;
    }

    @Override
    protected void initViews() {
        // The savings labels are looked up before super.initViews(), so they are already set while
        // the base setup runs.
        mSubscribe_1_save_tv = (TextView) findViewById(R.id.subscribe_1_month_save_tv);
        mSubscribe_3_save_tv = (TextView) findViewById(R.id.subscribe_3_month_save_tv);
        mSubscribe_12_save_tv = (TextView) findViewById(R.id.subscribe_12_month_save_tv);
        super.initViews();
        if (isDarkStyle) {
            // The dark layout gives the loading view's text the color_ffffff resource.
            mLoadingView.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDarkStyle = getArguments().getBoolean("is_dark_style",false);
        }
    }

    @Override
    public void onSetSubscribeExternalText(@NotNull SubscribeType type, @NotNull String save, @NotNull String price, @NotNull String unit) {

        // Only the 1-month label is blanked when save is empty; the 3- and 12-month labels always
        // get the formatted subscription_save string, even for an empty save.
        if (type == SubscribeType.Subscribe_1) {
            if (TextUtils.isEmpty(save)) {
                mSubscribe_1_save_tv.setText("");
            } else {
                mSubscribe_1_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), save));
            }
        } else if(type == SubscribeType.Subscribe_3){
            mSubscribe_3_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), save));
        } else if(type == SubscribeType.Subscribe_12){
            mSubscribe_12_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), save));
        }
    }

    @Override
    public void setSubscribeTextTotalPrice(@NotNull SubscribeType type, @NotNull String totalPrice) {
        // do nothing
    }

    /**
     * Restyles two rows. The old row goes back to the unselected color and sizes and its savings
     * label is hidden; then the new row gets the selected color, bold and sizes, and its label is
     * shown. Because the old row is handled first, a call where both types are the same plan ends
     * with that row selected.
     */
    @Override
    protected void onSwitchCheckedView(SubscribeType oldType, SubscribeType currentType) {
        if (oldType == SubscribeType.Subscribe_1) {
            mSubscribe_1_tv.setTextColor(getResources().getColor(isDarkStyle ? R.color.overlay_layer_bb :R.color.pay_subscribe_text));
            resetSubscribeTextStyle(mSubscribe_1_tv, SubscribeType.Subscribe_1);
            if(mSubscribe_1_save_tv != null) {
                mSubscribe_1_save_tv.setVisibility(View.GONE);
            }
        } else if (oldType == SubscribeType.Subscribe_3) {
            mSubscribe_3_tv.setTextColor(getResources().getColor(isDarkStyle ?R.color.overlay_layer_bb : R.color.pay_subscribe_text));
            resetSubscribeTextStyle(mSubscribe_3_tv, SubscribeType.Subscribe_3);
            if(mSubscribe_3_save_tv != null) {
                mSubscribe_3_save_tv.setVisibility(View.GONE);
            }
        } else if (oldType == SubscribeType.Subscribe_12) {
            mSubscribe_12_tv.setTextColor(getResources().getColor(isDarkStyle ?R.color.overlay_layer_bb : R.color.pay_subscribe_text));
            resetSubscribeTextStyle(mSubscribe_12_tv, SubscribeType.Subscribe_12);
            if(mSubscribe_12_save_tv != null) {
                mSubscribe_12_save_tv.setVisibility(View.GONE);
            }
        }

        if (currentType == SubscribeType.Subscribe_1) {
            mSubscribe_1_tv.setTextColor(getResources().getColor(isDarkStyle ? R.color.color_ffffff : R.color.pay_subscribe_text_select));
            setSubscribeTextStyle(mSubscribe_1_tv, priceTexts[0]);
            if (mSubscribe_1_save_tv != null) {
                CharSequence charSequence = mSubscribe_1_save_tv.getText();
                // The 1-month label is shown only when it has text, to match
                // onSetSubscribeExternalText blanking it for an empty save; the other two labels
                // are always shown.
                mSubscribe_1_save_tv.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }
        } else if (currentType == SubscribeType.Subscribe_3) {
            mSubscribe_3_tv.setTextColor(getResources().getColor(isDarkStyle ? R.color.color_ffffff : R.color.pay_subscribe_text_select));
            setSubscribeTextStyle(mSubscribe_3_tv, priceTexts[1]);
            if (mSubscribe_3_save_tv != null) {
                mSubscribe_3_save_tv.setVisibility(View.VISIBLE);
            }
        } else if (currentType == SubscribeType.Subscribe_12) {
            mSubscribe_12_tv.setTextColor(getResources().getColor(isDarkStyle ? R.color.color_ffffff : R.color.pay_subscribe_text_select));
            setSubscribeTextStyle(mSubscribe_12_tv, priceTexts[2]);
            if (mSubscribe_12_save_tv != null) {
                mSubscribe_12_save_tv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * tv.getText().toString() drops any existing spans, so the row is rebuilt from plain text
     * using the unselected sizes and the plan's cached price.
     */
    protected void resetSubscribeTextStyle(TextView tv, SubscribeType type) {
        String content = tv.getText().toString();
        SpannableString ss = generateRestTextSpan(content, type);
        tv.setText(ss);
    }

    /**
     * super.setSubscribeText runs first, and the row is then restyled from whatever text the
     * TextView holds. The price is cached and that row is reset to unselected. The selected style
     * is then applied again to the plan getSubscribeType returns, so updating another plan's price
     * keeps the highlight.
     */
    @Override
    public void setSubscribeText(SubscribeType type, String text) {
        super.setSubscribeText(type, text);
        if (SubscribeType.Subscribe_1 == type) {
            priceTexts[0] = text;
            resetSubscribeTextStyle(mSubscribe_1_tv, SubscribeType.Subscribe_1);
        } else if (SubscribeType.Subscribe_3 == type) {
            priceTexts[1] = text;
            resetSubscribeTextStyle(mSubscribe_3_tv, SubscribeType.Subscribe_3);
        } else if (SubscribeType.Subscribe_12 == type) {
            priceTexts[2] = text;
            resetSubscribeTextStyle(mSubscribe_12_tv, SubscribeType.Subscribe_12);
            setSubscribeTextStyle(mSubscribe_12_tv, priceTexts[2]);
        }

        if (SubscribeType.Subscribe_1 == getSubscribeType()) {
            setSubscribeTextStyle(mSubscribe_1_tv, priceTexts[0]);
        } else if (SubscribeType.Subscribe_3 == getSubscribeType()) {
            setSubscribeTextStyle(mSubscribe_3_tv, priceTexts[1]);
        } else if (SubscribeType.Subscribe_12 == getSubscribeType()) {
            setSubscribeTextStyle(mSubscribe_12_tv, priceTexts[2]);
        }
    }

    /**
     * Splits content at the first occurrence of the plan's cached price and applies three size
     * spans. For content "1 Month $4.99/mo" and price "$4.99", index is 8, so [0,8) gets the month
     * size, [8,13) the price size and [13,16) the trailing size. The text is returned unstyled
     * when the price or content is empty or the price is not found.
     */
    protected SpannableString generateRestTextSpan(String content, SubscribeType type) {
        SpannableString ss = new SpannableString(content);
        String price = "";
        if (SubscribeType.Subscribe_1 == type) {
            price = priceTexts[0];
        } else if (SubscribeType.Subscribe_3 == type) {
            price = priceTexts[1];
        } else if (SubscribeType.Subscribe_12 == type) {
            price = priceTexts[2];
        }
        if (TextUtils.isEmpty(price)) {
            return ss;
        }
        if (TextUtils.isEmpty(content)) {
            return ss;
        }
        int index = content.indexOf(price);
        if (index == -1) {
            return ss;
        }

        AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_unselect_month_text_size), false);
        ss.setSpan(firstSpan, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_unselect_price_text_size), false);
        ss.setSpan(secondSpan, index, index + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan thirdSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_unselect_price_month_text_size), false);
        ss.setSpan(thirdSpan, index + price.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * The selected-row version of generateRestTextSpan: it reads the text from tv, takes the price
     * as an argument, uses the selected size dimensions and adds bold from the price to the end.
     * In the example above, characters 8 to 16 become bold.
     */
    protected SpannableString generateSubscribeTextSpan(TextView tv, String price) {
        String content = tv.getText().toString();
        SpannableString ss = new SpannableString(content);

        if (TextUtils.isEmpty(price)) {
            return ss;
        }
        if (TextUtils.isEmpty(content)) {
            return ss;
        }
        int index = content.indexOf(price);
        if (index == -1) {
            return ss;
        }

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, content.indexOf(price), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_selected_month_text_size), false);
        ss.setSpan(firstSpan, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_selected_price_text_size), false);
        ss.setSpan(secondSpan, index, index + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan thirdSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_more_prompt_selected_price_month_text_size), false);
        ss.setSpan(thirdSpan, index + price.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }


    /**
     * Replaces tv's text with the selected-style spans; like resetSubscribeTextStyle, it starts
     * from the plain string, so earlier spans are discarded.
     */
    private void setSubscribeTextStyle(TextView tv, String price) {
        SpannableString ss = generateSubscribeTextSpan(tv, price);
        tv.setText(ss);
    }

}
