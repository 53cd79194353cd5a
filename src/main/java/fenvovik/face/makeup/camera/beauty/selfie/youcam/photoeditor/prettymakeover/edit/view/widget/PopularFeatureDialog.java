/*
 * Shows a full-screen popup that promotes one feature from a PopularFeatureModel, whose title,
 * text and video are given as resource ids. Building the popup also binds its data, which stores
 * false under "Introduce_popular_feature" and logs a show event; both happen on construction,
 * whether or not the popup is ever displayed. The video plays once its surface is available and
 * stops when the surface is destroyed. The goto button closes the popup, opens the model's route
 * with its query parameters copied into a bundle, and logs an event chosen by the title resource.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.library.common.util.FileUtils;

import java.util.Iterator;
import java.util.Set;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PopularFeatureModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

import app.core.framework.analytics.EventLogger;
public class PopularFeatureDialog extends PopupWindow implements View.OnClickListener {

  private View rootView;
  private Context context;
  private VideoView videoView;
  private Uri videoUri;
  private TextView titleView;
  private TextView contentView;
  private Button gotoButton;
  private PopularFeatureModel model;
  private TextView nextTimeButton;
  private ImageView closeButton;

  public PopularFeatureDialog(Context context, PopularFeatureModel model) {
    super(context);
    // A null model is rejected at once because the URI, the texts and the route all come from it.
    if (model == null) {
      throw new IllegalArgumentException("featureModel is null ?...");
    }
    this.model = model;
    this.context = context;
    // videoRaw is used directly as the resource id in the android.resource URI, with no lookup by
    // name.
    String url = "android.resource://" + FileUtils.d()
        + "/" + model.videoRaw;
    videoUri = Uri.parse(url);
    rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_popular_feature, null);
    setContentView(rootView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setAnimationStyle(R.style.main_tips_pop_anim);
    setBackgroundDrawable(new ColorDrawable(0xcc000000));
    // Views are bound before data because bindData writes into them and registers the video
    // listener.
    bindViews();
    bindData(model);
  }

  private void stopVideo() {
    if (videoView != null) {
      videoView.stopPlayback();
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Close and next time only dismiss the popup.
      case R.id.nf_cancel:
        dismiss();
        break;
      case R.id.nf_popup_next_time:
        dismiss();
        break;
      case R.id.nf_popup_goto:
        dismiss();
        // The same route string supplies both the destination and, through parseQueryParams, the
        // bundle of arguments.
        EditARouter.getInstance().createBuilder(model.router)
            .setBundle(parseQueryParams(model.router))
            .navigate();
        // Only the smooth and reshape titles log a feature-specific event; the generic click event
        // below is logged for every title.
        switch (model.titleRes) {
          case R.string.edit_main_smooth:
            EventLogger.logEvent("retouch_smooth_enter");
            break;
          case R.string.edit_main_reshape:
            EventLogger.logEvent("retouch_reshape_enter");
            break;
        }
        EventLogger.logEvent("edit_enter_feature_prompt_click");
        break;

    }
  }

  private void bindViews() {
    closeButton = rootView.findViewById(R.id.nf_cancel);
    nextTimeButton = rootView.findViewById(R.id.nf_popup_next_time);
    gotoButton = rootView.findViewById(R.id.nf_popup_goto);
    closeButton.setOnClickListener(this);
    nextTimeButton.setOnClickListener(this);
    gotoButton.setOnClickListener(this);
    titleView = rootView.findViewById(R.id.nf_popup_title);
    videoView = rootView.findViewById(R.id.vv_user_video);
    contentView = rootView.findViewById(R.id.nf_popup_content);
  }

  private void bindData(PopularFeatureModel model) {
    // Title and content come straight from the model's resource ids.
    titleView.setText(context.getResources().getString(model.titleRes));
    contentView.setText(context.getResources().getString(model.contentRes));

    // Only the surface becoming available or being destroyed starts or stops the video; every
    // other callback is empty.
    videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
      @Override
      public void onSurfaceAvailable() {
        playVideo(videoUri);
      }

      @Override
      public void onVideoSizeChanged(int width, int height) {

      }

      @Override
      public void onStart() {

      }

      @Override
      public void onPause() {

      }

      @Override
      public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopVideo();
      }

      @Override
      public void onPrepared() {

      }

      @Override
      public void onStop() {

      }
    });

    // Runs after layout so the measured width is known, then makes the video square; a width of 0
    // leaves it unchanged.
    videoView.post(() -> {
      int width = videoView.getWidth();
      if (width > 0) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        params.width = width;
        params.height = width;
        videoView.setLayoutParams(params);
      }
    });

    AppPreferences.getInstance().putBoolean("Introduce_popular_feature", false);
    EventLogger.logEvent("edit_enter_feature_prompt_show");
  }

  private Bundle parseQueryParams(String router) {
    Uri uri = Uri.parse("http://" + router);
    Set<String> params = uri.getQueryParameterNames();

    Bundle bundle = new Bundle();

    if (params != null && !params.isEmpty()) {
      Iterator<String> iterator = params.iterator();

      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = uri.getQueryParameter(key);
        bundle.putString(key, value);
      }
    }
    return bundle;
  }

  //开始播放，暂停时继续播放
  private void playVideo(Uri uri) {
    // Plays from the URI when the view is new or released and resumes when it is paused; in other
    // states the call has no effect.
    if (videoView.getState() == VideoView.MediaState.INIT
        || videoView.getState() == VideoView.MediaState.RELEASE) {
      videoView.play(uri);
    } else if (videoView.getState() == VideoView.MediaState.PAUSE) {
      videoView.resume();
    }
  }
}
