/*
 * Adds total-price lines, a companion view per plan and "save" badges for the three- and
 * twelve-month plans to the subscription picker. Save text arrives through
 * onSetSubscribeExternalText and is cached in saveMaps; totals arrive through
 * setSubscribeTextTotalPrice. When the selected plan changes, onSwitchCheckedView hides the extras
 * of the old plan and shows those of the new one, placing the badge once layout has run. The
 * one-month plan's total and companion view are hidden in every case.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.SubscribeTypeHolder;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;

public class TotalSubscribeGroupComponent extends SubscribeGroupComponent
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SubscribeTypeHolder, PurchaseView, PayButtonView {
    private static final String TAG = "TotalSubscribeGroupComponent";
    private TextView mSubscribe_1_total_tv;
    private TextView mSubscribe_3_total_tv;
    private TextView mSubscribe_12_total_tv;
    private TextView mSubscribe_3_save_tv;
    private TextView mSubscribe_12_save_tv;
    private View mSubscribe_1_view;
    private View mSubscribe_3_view;
    private View mSubscribe_12_view;

    /**
     * Keeps the latest save text for each plan so onSwitchCheckedView can redraw the badge. A plan
     * selected before its text arrives passes null to showSaveTextView.
     */
    private Map<SubscribeType, String> saveMaps = new HashMap<>(8);

    /**
     * When the right margin is 0, the left margin is set in a post on the parent, which runs after
     * layout so that getLeft returns a measured position. The isAdded check skips the update if
     * the component was removed before the post ran.
     */
    private void showSaveTextView(TextView saveTextView, View parentView, String save) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) saveTextView.getLayoutParams();
        saveTextView.setText(String.format(getResources().getString(R.string.subscription_save), save));
        if (layoutParams.rightMargin == 0) {
            parentView.post(() -> {
                if (!isAdded()) {
                    return;
                }
                // For example, a parent at left 120px on a screen where 23dp is 69px places the
                // badge at 189px.
                layoutParams.leftMargin = parentView.getLeft() + DensityUtils.dpToPx(23.0F);
                saveTextView.setLayoutParams(layoutParams);
                saveTextView.setVisibility(View.VISIBLE);
            });
        } else {
            saveTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        // The fields are assigned before super.initViews runs, so any call it makes back into this
        // class finds them set.
        mSubscribe_1_total_tv = (TextView) findViewById(R.id.subscribe_1_month_total_tv);
        mSubscribe_3_total_tv = (TextView) findViewById(R.id.subscribe_3_month_total_tv);
        mSubscribe_12_total_tv = (TextView) findViewById(R.id.subscribe_12_month_total_tv);
        mSubscribe_3_save_tv = (TextView) findViewById(R.id.subscribe_month_save_03_tv);
        mSubscribe_12_save_tv = (TextView) findViewById(R.id.subscribe_month_save_12_tv);
        mSubscribe_1_view = findViewById(R.id.subscribe_1_month_view);
        mSubscribe_3_view = findViewById(R.id.subscribe_3_month_view);
        mSubscribe_12_view = findViewById(R.id.subscribe_12_month_view);
        super.initViews();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.total_subscribe_items_layout;
    }

    @Override
    protected void onSwitchCheckedView(SubscribeType before, SubscribeType now) {
        // The base handling runs first; after that, the extra views of the old plan and then the
        // new plan are updated.
        super.onSwitchCheckedView(before, now);
        //before
        if (before == SubscribeType.Subscribe_1) {
            mSubscribe_1_total_tv.setVisibility(View.GONE);
            mSubscribe_1_view.setVisibility(View.GONE);
        } else if (before == SubscribeType.Subscribe_3) {
            mSubscribe_3_total_tv.setVisibility(View.GONE);
            mSubscribe_3_view.setVisibility(View.GONE);
            // Badges use INVISIBLE rather than GONE, so they keep their space in the layout while
            // hidden.
            mSubscribe_3_save_tv.setVisibility(View.INVISIBLE);
        } else if (before == SubscribeType.Subscribe_12) {
            mSubscribe_12_total_tv.setVisibility(View.GONE);
            mSubscribe_12_view.setVisibility(View.GONE);
            mSubscribe_12_save_tv.setVisibility(View.INVISIBLE);

        }
        //now
        if (now == SubscribeType.Subscribe_1) {
            // Selecting the one-month plan keeps its total and companion view hidden, the same as
            // deselecting it.
            mSubscribe_1_total_tv.setVisibility(View.GONE);
            mSubscribe_1_view.setVisibility(View.GONE);
        } else if (now == SubscribeType.Subscribe_3) {
            mSubscribe_3_total_tv.setVisibility(View.VISIBLE);
            mSubscribe_3_view.setVisibility(View.VISIBLE);
            showSaveTextView(mSubscribe_3_save_tv, mSubscribe_3_view, saveMaps.get(SubscribeType.Subscribe_3));
        } else if (now == SubscribeType.Subscribe_12) {
            mSubscribe_12_total_tv.setVisibility(View.VISIBLE);
            mSubscribe_12_view.setVisibility(View.VISIBLE);
            showSaveTextView(mSubscribe_12_save_tv, mSubscribe_12_view, saveMaps.get(SubscribeType.Subscribe_12));

        }
    }

    @Override
    public void setSubscribeTextTotalPrice(@NonNull SubscribeType mType, @NonNull String total) {
        // The bold, larger style runs from the first occurrence of the total to the end of the
        // formatted string, so any text after the total gets it too. For example, in "Total: 29.99
        // a year" with total "29.99", the styled part is "29.99 a year".
        String totalFormat = String.format(getResources().getString(R.string.subscription_total), total);
        SpannableString ss = new SpannableString(totalFormat);
        // indexOf of an empty total would return 0 and style the whole string, so an empty total
        // is left as plain text.
        if (!TextUtils.isEmpty(total) && !TextUtils.isEmpty(totalFormat)) {
            int start = totalFormat.indexOf(total);
            if (start != -1) {
                ss.setSpan(new AbsoluteSizeSpan(
                                getResources().getDimensionPixelSize(R.dimen.subscribe_prompt_total_price_text_size),
                                false),
                        start, totalFormat.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, totalFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Any type other than the three plans leaves every view unchanged.
        if (SubscribeType.Subscribe_1 == mType) {
            mSubscribe_1_total_tv.setText(ss);
        } else if (SubscribeType.Subscribe_3 == mType) {
            mSubscribe_3_total_tv.setText(ss);
        } else if (SubscribeType.Subscribe_12 == mType) {
            mSubscribe_12_total_tv.setText(ss);
        }
    }

    @Override
    public void onSetSubscribeExternalText(@NonNull SubscribeType type, @NonNull String save, @NonNull String name, @NonNull String total) {
        // Cached before the text is set so a later plan switch can apply it again. Only the three-
        // and twelve-month plans have badges, so a one-month save string is stored but never
        // shown.
        saveMaps.put(type, save);
        if (type == SubscribeType.Subscribe_3) {
            mSubscribe_3_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), save));
        } else if (type == SubscribeType.Subscribe_12) {
            mSubscribe_12_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), save));
        }
    }
}
