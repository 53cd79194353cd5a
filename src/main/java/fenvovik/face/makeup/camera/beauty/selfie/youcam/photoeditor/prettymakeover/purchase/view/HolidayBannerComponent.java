/*
 * Fragment that shows a holiday promotion banner with an image, title, discount text and end-time
 * text. HolidayBannerPresenter supplies all the content: initData initializes it, onViewCreated
 * asks it for the title, and it writes back through bindTitleRes, bindOffText, bindEndTimesText
 * and setTitleTextSize. Its lifecycle follows the fragment's onResume and onDestroy. Tapping the
 * cancel area calls a CloseListener when one is set; otherwise it finishes the activity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.OffTextView;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanvaria.library.common.ui.BaseFragment;
import com.meitu.library.util.device.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.HolidayBannerPresenter;

public class HolidayBannerComponent extends BaseFragment implements View.OnClickListener, HolidayBannerView, OffTextView {
    private static final String TAG = "HolidayBannerComponent";
    @BindView(R.id.holiday_banner_img)
    ImageView mHolidayImg;
    @BindView(R.id.holiday_banner_container)
    RelativeLayout mHolidayContainer;
    @BindView(R.id.holiday_banner_cancel_rl)
    RelativeLayout mHolidayCancelRl;
    @BindView(R.id.holiday_banner_cancel_iv)
    ImageView mHolidayCancelIv;
    @BindView(R.id.holiday_banner_off_tv)
    TextView mHolidayOffTv;
    @BindView(R.id.holiday_banner_title_tv)
    TextView mHolidayTitleTv;
    @BindView(R.id.holiday_banner_end_times_tv)
    TextView mHolidayEndTimesTv;

    /**
     * Assigned by HolidayBannerComponent$$PresenterBinder, not by this class.
     */
    HolidayBannerPresenter mPresenter;
    private CloseListener onClosedListener;

    /**
     * Sets each view to match its parent's width and a height of 0.91 × screen width ÷ 2.208. For
     * example, a 1080 px screen gives 982 px and a height of 444 px. Each view's layout params
     * must be FrameLayout params, or the cast fails.
     */
    private void fixHolidayImg(View... views) {
        float holidayScale = 2.208f;
        Double newWidth = 0.91 * DensityUtils.getScreenWidth();
        int containerWidth = newWidth.intValue();
        int containerHeight = (int) (containerWidth / holidayScale);
        for (View item : views) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = containerHeight;
            item.setLayoutParams(layoutParams);
            SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_holiday_banner_layout;
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        mPresenter.initialize(arguments, savedInstanceState);
    }

    @Override
    protected void initWidgets() {
        fixHolidayImg(mHolidayImg, mHolidayContainer);
        // A scrolling movement method lets a long title scroll inside the TextView.
        mHolidayTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mHolidayCancelRl.setOnClickListener(this);
    }

    @Override
    public void setTitleTextSize(float textSize) {
        // Bound views are null after unbind, so late presenter calls do nothing.
        if (null != mHolidayTitleTv) {
            mHolidayTitleTv.setTextSize(textSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holiday_banner_cancel_rl) {
            // A host that embeds the banner can use the listener to handle closing instead of
            // ending the activity.
            if (null != onClosedListener) {
                onClosedListener.onClose();
            } else {
                finishActivity();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is requested only after the view exists, so the bound TextView is available.
        mPresenter.refreshTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    public void setOnClosedListener(CloseListener onClosedListener) {
        this.onClosedListener = onClosedListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void bindTitleRes(CharSequence title) {
        if (null != mHolidayTitleTv) {
            mHolidayTitleTv.setText(title);
        }
    }

    @Override
    public void bindOffText(SpannableString result) {
        if (null != mHolidayOffTv) {
            mHolidayOffTv.setText(result);
        }
    }

    /**
     * The presenter recomputes the discount text and returns it through bindOffText.
     */
    @Override
    public void updateOffText() {
        if (null != mPresenter) {
            mPresenter.refreshOffText();
        }
    }

    @Override
    public void bindEndTimesText(SpannableString result) {
        if (null != mHolidayEndTimesTv) {
            // A null result hides the end-time view; a non-null one shows it again.
            if (null == result) {
                mHolidayEndTimesTv.setVisibility(View.GONE);
            } else {
                mHolidayEndTimesTv.setVisibility(View.VISIBLE);
                mHolidayEndTimesTv.setText(result);
            }
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
