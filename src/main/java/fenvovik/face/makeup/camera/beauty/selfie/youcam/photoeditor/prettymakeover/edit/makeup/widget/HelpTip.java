/*
 * Builds a vertical help card in code, stacked top to bottom: a picture, a looping video from a
 * raw resource, a tip text and an OK button. The constructor is private, so HelpTipBuilder
 * collects the resource ids and build() creates the view. An id left at 0 skips filling that item.
 * Clicking OK stops the video through release() before it calls the close listener, and pause()
 * halts the video only while it is playing.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A help card: a picture, a looping help video from res/raw, a tip and a close button. Built with
 * HelpTipBuilder.
 */
public class HelpTip extends LinearLayout {

    /**
     * Called after OK is clicked, once the video has already been stopped.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private final VideoView videoView;

    private HelpTip(Context context, int imageRes, int tipRes, int rawRes, OnCloseListener closeListener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        // 0 means no picture, but the empty ImageView is still added so the order of the children
        // stays the same.
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        videoView = new VideoView(context);
        if (rawRes != 0) {
            // The android.resource URI, built from the package name and the raw id, lets VideoView
            // play a file packed in res/raw.
            videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + rawRes));
            // Looping is set and playback started only once the player is prepared, so the video
            // starts by itself and repeats.
            videoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                videoView.start();
            });
        }
        // A set height: before its video is known a VideoView takes all the room it is offered.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().density * 200)));
        TextView tip = new TextView(context);
        if (tipRes != 0) {
            tip.setText(tipRes);
        }
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText(android.R.string.ok);
        close.setGravity(Gravity.CENTER);
        // release() runs first, so the video is stopped before the listener is told.
        close.setOnClickListener(v -> {
            release();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void pause() {
        // The guard means pausing a card whose video is not playing does nothing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }

    /**
     * Fields left unset stay 0 or null, and the constructor reads that as leaving the item out or
     * having no close listener.
     */
    public static class HelpTipBuilder {
        private final Context context;
        private int imageRes;
        private int tipRes;
        private int rawRes;
        private OnCloseListener closeListener;

        public HelpTipBuilder(Context context) {
            this.context = context;
        }

        public HelpTipBuilder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public HelpTipBuilder setTipRes(int tipRes) {
            this.tipRes = tipRes;
            return this;
        }

        public HelpTipBuilder setRawRes(int rawRes) {
            this.rawRes = rawRes;
            return this;
        }

        public HelpTipBuilder setOnCloseListener(OnCloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public HelpTip build() {
            return new HelpTip(context, imageRes, tipRes, rawRes, closeListener);
        }
    }
}
