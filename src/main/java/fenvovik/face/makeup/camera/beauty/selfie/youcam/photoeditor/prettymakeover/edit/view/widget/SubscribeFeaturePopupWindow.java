/*
 * Shows a subscription card as a centered dialog, with its icon, title, text and demo video looked
 * up by resource name from a SubscribeFeatureModel in the fragment arguments. onCreate reads the
 * model. onCreateView resolves the video URI and the subscription type, binds the views and then
 * fills them. A presenter paired with a purchase presenter loads the price and runs the purchase
 * for that one type. Price and load results come back through the PayButtonView and PurchaseView
 * callbacks, which update the buy button. A purchase or an already-owned item closes the card, and
 * a purchase also posts a state-change event.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import androidx.annotation.NonNull;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.TextHighlightUtil;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.application.BaseApplication;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.SubscribeFeatureModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchasePresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.SubscribeDetailPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.EffectResultHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayButtonView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent;

import org.greenrobot.eventbus.EventBus;

public class SubscribeFeaturePopupWindow extends DialogFragment implements View.OnClickListener, PayButtonView, PurchaseView {

    /**
     * Argument key under which the caller stores the serializable model.
     */
    public static final String SUBSCRIBE_FEATURE_MODEL_TAG = "subscribe_feature_model_tag";
    SubscribeDetailPresenter mPresenter;
    private View contentView;
    private RelativeLayout mCancelIv;
    private TextView mGotNextTimeTv;
    private Button mNewFeatureGoto;
    private ImageView mNewFeatureIcon;
    private TextView mNewFeatureTitle;
    private TextView mNewFeatureContent;
    private Context mContext;
    private DialogInterface.OnDismissListener onDismissListener;

    private SubscribeFeatureModel subscribeFeatureModel;

    private VideoView mUserVideo;
    private Uri videoPath;
    /**
     * Used when the model names no type; onCreateView replaces it from the model before any view
     * is bound.
     */
    private SubscribeGroupComponent.SubscribeType mSubscribeType = SubscribeGroupComponent.SubscribeType.Subscribe_12;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subscribeFeatureModel = (SubscribeFeatureModel) getArguments()
                    .getSerializable(SUBSCRIBE_FEATURE_MODEL_TAG);
        }
        // Cached for resource lookups and later cast to Activity for the purchase presenter, so
        // the fragment must be attached to an Activity.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Works on the dialog that DialogFragment created, asking it to drop its title bar before
        // the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = inflater.inflate(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R.layout.pop_window_subscribe_feature, container, false);

        // Checked before anything reads the model, so a missing or wrongly keyed argument fails
        // here rather than in a later lookup.
        if (subscribeFeatureModel == null) {
            throw new IllegalArgumentException("newFeatureModel is null ?...");
        }

        videoPath = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + FileUtils.getPackageName()
                + "/"
                + mContext.getResources().getIdentifier(subscribeFeatureModel.video,
                        "raw", FileUtils.getPackageName()));
        // Set before initView because initView reports the show event with this type.
        if (subscribeFeatureModel.subscribeType != null) {
            mSubscribeType = subscribeFeatureModel.subscribeType;
        }
        // The views must be bound before initData fills them.
        initView();
        initData(subscribeFeatureModel);
        return contentView;
    }

    private void initData(final SubscribeFeatureModel model) {
        // The model's icon, title and content fields hold resource names, which are resolved to
        // ids in this app's package at run time.
        mNewFeatureIcon.setImageResource(mContext.getResources()
                .getIdentifier(model.icon, "drawable", FileUtils.getPackageName()));
        mNewFeatureTitle.setText(mContext.getResources().getString(mContext.getResources()
                .getIdentifier(model.title, "string", FileUtils.getPackageName())));
        mNewFeatureContent.setText(mContext.getResources().getString(mContext.getResources()
                .getIdentifier(model.content, "string", FileUtils.getPackageName())));

        // Playback follows the surface: it starts when the texture becomes available and stops
        // when the texture is destroyed. The other callbacks do nothing.
        mUserVideo.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onSurfaceAvailable() {
                startVideo(videoPath);
            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stopVideo();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onPause() {

            }
        });
        // Make the video view square once its width is known
        mUserVideo.post(() -> {
            // Posted so it runs after layout; a width of 0 means the view is not laid out, and
            // that case is skipped. The cast requires the video view's parent to be a
            // LinearLayout.
            int width = mUserVideo.getWidth();
            if (width > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mUserVideo
                        .getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                mUserVideo.setLayoutParams(layoutParams);
            }
        });
        // A new presenter is created on each view creation. It gets this fragment as its view and
        // is paired with a purchase presenter that also reports to this fragment. onResume is
        // called once here to start loading.
        mPresenter = new SubscribeDetailPresenter();
        mPresenter.attachView(this);
        mPresenter.bindPurchasePresenter(new PurchasePresenter((Activity) mContext, this));
        mPresenter.onResume();
    }

    private void initView() {
        mCancelIv = contentView.findViewById(R.id.nf_cancel);
        mGotNextTimeTv = contentView.findViewById(R.id.nf_popup_next_time);
        mNewFeatureGoto = contentView.findViewById(R.id.nf_popup_goto);

        mCancelIv.setOnClickListener(this);
        mGotNextTimeTv.setOnClickListener(this);
        mNewFeatureGoto.setOnClickListener(this);

        mNewFeatureIcon = contentView.findViewById(R.id.nf_popup_icon);
        mNewFeatureTitle = contentView.findViewById(R.id.nf_popup_title);
        mUserVideo = contentView.findViewById(R.id.vv_user_video);
        mNewFeatureContent = contentView.findViewById(R.id.nf_popup_content);
        // Logs that the card was shown, tagged with the subscription type.
        EffectResultHolder.reportSubscribeAction(mSubscribeType, "show");
    }

    private void startVideo(Uri videoPath) {
        // Starts a fresh or released player, resumes a paused one and leaves any other state
        // alone, so a repeated surface callback does not restart a running video.
        if (mUserVideo.getState() == VideoView.MediaState.INIT
                || mUserVideo.getState() == VideoView.MediaState.RELEASE) {
            mUserVideo.play(videoPath);
        } else if (mUserVideo.getState() == VideoView.MediaState.PAUSE) {
            mUserVideo.resume();
        }
    }

    private void stopVideo() {
        if (mUserVideo != null) {
            mUserVideo.stopPlayback();
        }
    }

    @Override
    public void onBuyGoodsSuccess(@NonNull String goodsId) {
        // Unlike dismiss, dismissAllowingStateLoss does not throw when the host's state has
        // already been saved.
        dismissAllowingStateLoss();
        // Broadcasts the bought goods id on the default EventBus, and the next line records the
        // purchase as a feature-card sale.
        EventBus.getDefault().post(new SubscribeStateChangeEvent(goodsId, 1));
        EffectResultHolder.reportPurchaseSuccess(PurchaseInfo.PurchaseType.FEATURE_CARDS, goodsId);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are ignored.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.nf_cancel:
            // The close icon and the next-time link both close the card and log the same event.
            case R.id.nf_popup_next_time:
                dismissAllowingStateLoss();
                EventLogger.logEvent("sub_cards_close");
                break;
            case R.id.nf_popup_goto:
                // Asks the presenter to buy the single type this card offers.
                mPresenter.onSubscribeTypeChanged(mSubscribeType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists: the window is full width and
        // centered, with a fully transparent background so only the inflated layout is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Runs the fragment's own dismiss handling, then forwards the dismiss to the listener
        // given through setOnDismissListener. That listener is skipped when it is null.
        getDialog().setOnDismissListener((dialog)-> {
            SubscribeFeaturePopupWindow.this.onDismiss(dialog);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // May be set before the dialog is shown; the wrapper set in onStart reads the value at
        // dismiss time.
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setSubscribeText(@NonNull SubscribeGroupComponent.SubscribeType subscribeType, @NonNull String fomatPrice) {
    }

    @Override
    public void setSubscribeTextTotalPrice(@NonNull SubscribeGroupComponent.SubscribeType subscribeType, @NonNull String fomatPrice) {
        // Price callbacks for other types are ignored; only the type this card offers relabels the
        // button.
        if (mSubscribeType == subscribeType) {
            switch (mSubscribeType) {
                case Subscribe_1:
                    // Example: for Subscribe_3 and a price of "$9.99", the 3-month string is
                    // formatted with that price and passed with "3" to
                    // TextHighlightUtil.highlight.
                    mNewFeatureGoto.setText(TextHighlightUtil
                            .highlight(mContext.getString(R.string.subscription_clickcards_1month,
                                    fomatPrice), "1"));
                    break;
                case Subscribe_3:
                    mNewFeatureGoto.setText(TextHighlightUtil
                            .highlight(mContext.getString(R.string.subscription_clickcards_3months,
                                    fomatPrice), "3"));
                    break;
                case Subscribe_12:
                    mNewFeatureGoto.setText(TextHighlightUtil
                            .highlight(mContext.getString(R.string.subscription_clickcards_12months,
                                    fomatPrice), "12"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSetSubscribeExternalText(@NonNull SubscribeGroupComponent.SubscribeType subscribeType, @NonNull String importentIntro, @NonNull String restorePayment, @NonNull String renewWarning) {

    }

    @Override
    public void onLoadSubscribeSuccess(boolean subscribeLoadOk) {
        // The buy button is enabled only when the subscription data has loaded, and a failed load
        // disables it.
        if (subscribeLoadOk) {
            ViewUtils.setEnabled(true, new View[]{mNewFeatureGoto});
        } else {
            ViewUtils.setEnabled(false, new View[]{mNewFeatureGoto});
        }
    }

    @Override
    public void showToast(int id) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        ToastUtil.show(BaseApplication.getApplication(), id);
    }

    @Override
    public void onOwnedGoods(@NonNull String goodsId) {
        // Goods that are already owned close the card without posting the state-change event or
        // logging a purchase.
        dismissAllowingStateLoss();
    }
}
