/*
 * Shows a full-screen popup that introduces one feature from a NewFeatureModel, finding its icon,
 * title, text and raw video by resource name at run time. The constructor builds the video URI,
 * inflates and sizes the window, then binds views before data, because bindData writes into those
 * views. The video starts when its surface becomes available and stops when the surface is
 * destroyed. Every button closes the popup; the goto button then navigates to the model's route,
 * logs events and passes the route to the optional callback.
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
import com.lanvaria.library.imageloader.ImageLoader;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.NewFeatureModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public class NewFeatureDialog extends PopupWindow implements View.OnClickListener {

  private View rootView;
  private NewFeatureCallback callback;
  private Context context;
  private VideoView videoView;
  private Uri videoUri;
  private ImageView iconView;
  private TextView titleView;
  private TextView contentView;
  private Button gotoButton;
  private NewFeatureModel model;
  private TextView nextTimeButton;
  private ImageView closeButton;

  public NewFeatureDialog(Context context, NewFeatureModel model, NewFeatureCallback callback) {
    super(context);
    // A null model is rejected at once because every later step reads its fields.
    if (model == null) {
      throw new IllegalArgumentException("newFeatureModel is null ?...");
    }
    this.model = model;
    this.context = context;
    // Builds an android.resource URI from the raw resource id found under the name in model.video.
    String url = "android.resource://" + FileUtils.d()
        + "/" + context.getResources()
        .getIdentifier(model.video, "raw", FileUtils.d());
    videoUri = Uri.parse(url);
    rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_new_feature, null);
    setContentView(rootView);
    // The window covers the whole screen in both directions and uses a plain color drawable as its
    // background.
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setAnimationStyle(R.style.main_tips_pop_anim);
    setBackgroundDrawable(new ColorDrawable(0xcc000000));
    this.callback = callback;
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
      // Close and next time both only dismiss; the two cases differ just in which view was tapped.
      case R.id.nf_cancel:
        dismiss();
        break;
      case R.id.nf_popup_next_time:
        dismiss();
        break;
      case R.id.nf_popup_goto:
        // The popup closes before navigation starts. The route opens with an empty bundle, and the
        // callback, if set, receives the same route string once navigation has been requested.
        dismiss();

        Bundle bundle = new Bundle();
        EditARouter.getInstance().createBuilder(model.router)
            .setNeedImg2OriAnim(true)
            .setBundle(bundle)
            .navigate();
        EventLogger.logEvent("retouch_hairdye_enter");
        if (callback != null) {
          callback.onRouteSelected(model.router);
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
    iconView = rootView.findViewById(R.id.nf_popup_icon);
    titleView = rootView.findViewById(R.id.nf_popup_title);
    videoView = rootView.findViewById(R.id.vv_user_video);
    contentView = rootView.findViewById(R.id.nf_popup_content);
  }

  private void bindData(NewFeatureModel model) {
    // Icon, title and content are all looked up by name in the app's resources, so the model holds
    // resource names rather than ids.
    int iconId = context.getResources().getIdentifier(model.icon, "drawable", FileUtils.d());
    ImageLoader.getInstance().loadResource(context, iconView, Integer.valueOf(iconId));
    titleView.setText(context.getResources().getString(
        context.getResources().getIdentifier(model.title, "string", FileUtils.d())));
    contentView.setText(context.getResources().getString(
        context.getResources().getIdentifier(model.content, "string", FileUtils.d())));

    // Only surface availability and surface destruction are acted on; the other state callbacks do
    // nothing.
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

    // Posting delays the resize until after layout, when the width is known; the height is then
    // set equal to it, so a view 900 px wide becomes 900 by 900. A width of 0 leaves the params
    // unchanged.
    videoView.post(() -> {
      int width = videoView.getWidth();
      if (width > 0) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        params.width = width;
        params.height = width;
        videoView.setLayoutParams(params);
      }
    });
  }

  //开始播放，暂停时继续播放
  private void playVideo(Uri uri) {
    // Starts from the URI in INIT or RELEASE state, resumes in PAUSE state, and does nothing in
    // any other state, so a repeated surface callback does not restart a video that is already
    // playing.
    if (videoView.getState() == VideoView.MediaState.INIT
        || videoView.getState() == VideoView.MediaState.RELEASE) {
      videoView.play(uri);
    } else if (videoView.getState() == VideoView.MediaState.PAUSE) {
      videoView.resume();
    }
  }

  /**
   * Lets the host learn which route the goto button opened.
   */
  public interface NewFeatureCallback {

    void onRouteSelected(String route);
  }
}
