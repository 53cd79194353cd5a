/*
 * Shows one feature guide page: a looping video from the app's raw resources, a content text and a
 * skip button, all described by a FeatureGuideModel passed in the arguments through newInstance.
 * Playback commands from lifecycle callbacks, VideoView callbacks and replay are not run directly.
 * Each is posted as a message to a Handler, and every post first removes any pending start, stop,
 * pause or resume message, so only the latest of those requests runs. Tapping skip calls the
 * GuideSkipListener when one is set and otherwise finishes the host activity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.lanvaria.library.common.util.FileUtils;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.device.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.FeatureGuideModel;

public class FeatureGuideFragment extends Fragment {

    private final String resourceUriPrefix;
    private VideoView videoView;
    private FeatureGuideModel model;
    /**
     * Bundle key shared by newInstance, which writes the model, and initData, which reads it back.
     */
    private static final String MODEL_KEY = "MODEL_KEY";

    /**
     * Set through setListener and cleared again in onDestroyView.
     */
    private GuideSkipListener listener;

    private Uri videoUri;

    public FeatureGuideFragment() {
        super();
        resourceUriPrefix = "android.resource://" + FileUtils.getPackageName() + "/";
    }

    /**
     * Removes the four playback messages but not MSG_REPLAY, so a pending replay survives later
     * schedule calls; the hasMessages checks only avoid removing what is not queued.
     */
    private void cancelPendingMessages() {
        if (handler.hasMessages(MSG_START)) {
            handler.removeMessages(MSG_START);
        }

        if (handler.hasMessages(MSG_STOP)) {
            handler.removeMessages(MSG_STOP);
        }

        if (handler.hasMessages(MSG_PAUSE)) {
            handler.removeMessages(MSG_PAUSE);
        }

        if (handler.hasMessages(MSG_RESUME)) {
            handler.removeMessages(MSG_RESUME);
        }
    }

    /**
     * Seeks to the beginning without starting playback; exceptions from the player are printed and
     * swallowed, as in the other playback helpers.
     */
    private void seekToStart() {
        try {
            if (videoView != null) {
                videoView.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; the video view is added later in onViewCreated.
        return inflater.inflate(R.layout.fragment_feature_guide_page, container, false);
    }

    /**
     * Starts the player only when it is not already playing, so a resume after an uninterrupted
     * pause-less lifecycle does not restart anything.
     */
    private void resumePlayback() {

        try {
            if (!videoView.isPlaying()) videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted from onPause; nothing is sent once videoView has been released in onDestroyView.
     */
    private void schedulePause() {
        cancelPendingMessages();

        if (!handler.hasMessages(MSG_PAUSE) && videoView != null) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    /**
     * Without arguments model stays null, so the fragment must be created through newInstance
     * before onViewCreated reads the model.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = arguments.getParcelable(MODEL_KEY);
        }
    }

    /**
     * Posted from onResume; dropping pending start, stop and pause requests first means an earlier
     * pause still in the queue cannot undo this resume.
     */
    private void scheduleResume() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_RESUME) && videoView != null) {
            handler.sendEmptyMessage(MSG_RESUME);
        }
    }

    /**
     * Posted when the video is prepared and again on completion, which is what makes the clip
     * loop.
     */
    private void scheduleStart() {
        cancelPendingMessages();

        if (!handler.hasMessages(MSG_START) && videoView != null) {
            handler.sendEmptyMessage(MSG_START);
        }
    }

    /**
     * Posted on a player error and from onDestroyView.
     */
    private void scheduleStop() {
        cancelPendingMessages();

        if (!handler.hasMessages(MSG_STOP) && videoView != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    private void startPlayback() {
        try {
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides stopping the player, clears every callback and message on the handler, including a
     * pending replay.
     */
    private void stopPlayback() {
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scheduleStop();

        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView = null;
        }

        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }

        // With the listener cleared, a view recreated for this fragment falls back to finishing
        // the activity on skip until setListener is called again.
        listener = null;
    }

    /**
     * Message codes are consecutive: START 8192, REPLAY 8193, PAUSE 8194, RESUME 8195, STOP 8196;
     * they only need to be distinct within this handler.
     */
    private final int MSG_START = 8192;
    private final int MSG_REPLAY = MSG_START + 1;
    private final int MSG_PAUSE = MSG_REPLAY + 1;
    private final int MSG_RESUME = MSG_PAUSE + 1;
    private final int MSG_STOP = MSG_RESUME + 1;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, normally the main thread, so all VideoView calls run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    startPlayback();
                    break;
                case MSG_REPLAY:
                    seekToStart();
                    break;
                case MSG_PAUSE:
                    pausePlayback();
                    break;
                case MSG_RESUME:
                    resumePlayback();
                    break;
                case MSG_STOP:
                    stopPlayback();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        schedulePause();
    }

    @Override
    public void onResume() {
        super.onResume();

        scheduleResume();
    }

    /**
     * Holds the VideoView created in onViewCreated; emptied in onDestroyView.
     */
    private FrameLayout videoContainer;

    private TextView skipButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();

        videoContainer = view.findViewById(R.id.vv_feature_guide_fl);

        // The VideoView is built in code with the application context and sized to fill the
        // container.
        videoView = new VideoView(BaseApplication.getApplication().getApplicationContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);

        videoContainer.addView(videoView);
        skipButton = view.findViewById(R.id.tv_skip);
        // model must be non-null here, which holds only when the arguments carried it.
        skipButton.setText(model.buttonTextResourceId);

        TextView contentText = view.findViewById(R.id.tv_guide_content);
        contentText.setText(model.contentTextResourceId);

        // FIRST and any other type, NORMAL or null, get the same bottom-centred button; only LAST
        // turns it into a full-width white bold button with a background and 36 dp side margins.
        if (model.type ==  FeatureGuideModel.Timeline.FIRST) {
            skipButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (model.type == FeatureGuideModel.Timeline.LAST) {
            skipButton.setBackgroundResource(R.drawable.bg_guide_skip);
            skipButton.setGravity(Gravity.CENTER);
            // The cast requires the skip button's parent in the layout to be a ConstraintLayout.
            ConstraintLayout.LayoutParams skipParams = (ConstraintLayout.LayoutParams) skipButton.getLayoutParams();
            skipParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            skipParams.leftMargin = DensityUtils.dip2px(36.0F);
            skipParams.rightMargin = DensityUtils.dip2px(36.0F);
            skipButton.setTextColor(Color.WHITE);
            skipButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            skipButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        videoUri = Uri.parse(resourceUriPrefix + model.videoRawResourceId);

        videoView.setVideoURI(videoUri);

        // Start is posted rather than called, so it goes through the same cancel-and-post path as
        // lifecycle requests.
        videoView.setOnPreparedListener(mp -> {
            scheduleStart();
        });

        // Starting again after completion plays the clip from the beginning, so the guide loops
        // until paused or stopped.
        videoView.setOnCompletionListener(mp -> {
            scheduleStart();
        });

        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog.
        videoView.setOnErrorListener((mp, what, extra) -> {
            scheduleStop();
            return true;
        });

        // The listener takes priority; finishing the activity is the fallback only when no
        // listener is set and the fragment is still attached.
        skipButton.setOnClickListener(clickView -> {
            if (listener !=null) {
                listener.onSkip();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Pauses only when the player reports it can be paused.
     */
    private void pausePlayback() {
        try {
            if (videoView.canPause()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener (GuideSkipListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host restart the clip: MSG_REPLAY seeks to 0 without changing whether the video is
     * playing or paused. Does nothing once videoView has been released.
     */
    public void replay() {
        cancelPendingMessages();
        if (!handler.hasMessages(MSG_REPLAY) && videoView != null) {
            handler.sendEmptyMessage(MSG_REPLAY);
        }
    }

    /**
     * The model travels in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static FeatureGuideFragment newInstance(FeatureGuideModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MODEL_KEY, model);
        FeatureGuideFragment fragment = new FeatureGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
