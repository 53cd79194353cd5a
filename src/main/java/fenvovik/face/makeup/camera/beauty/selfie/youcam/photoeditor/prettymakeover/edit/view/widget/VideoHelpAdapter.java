/*
 * Lists tutorial videos, each with a cover image and a title taken by index from a string array.
 * Holders play through the platform VideoView: prepare sets the video URI once, play starts it,
 * pause stops it in place and release stops playback and brings the cover back. The cover hides
 * when the video is prepared and returns on an error or a release, and bind releases a recycled
 * holder's old video before taking the new item.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.library.common.ui.BaseRecyclerAdapter;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.VideoHelp;

/**
 * The tutorial list: one looping video per tool with its title. The screen tells a holder to
 * prepare, play, pause or release its video as it scrolls.
 */
public class VideoHelpAdapter extends BaseRecyclerAdapter<VideoHelp> {

    public VideoHelpAdapter(Context context, List<VideoHelp> videoHelps) {
        super(context);
        addData(videoHelps);
    }

    @Override
    public int getItemCount() {
        // Counts the base adapter's dataList, filled from the constructor's list.
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_help, parent, false);
        return new VideoHelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoHelpViewHolder) holder).bind(dataList.get(position));
    }

    public static class VideoHelpViewHolder extends RecyclerView.ViewHolder {
        private final VideoView mVideoView;
        private final ImageView mCover;
        private final TextView mTitle;
        private VideoHelp mVideoHelp;
        private boolean mPrepared;

        public VideoHelpViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.vv_show_help);
            mCover = itemView.findViewById(R.id.iv_video_help_cover);
            mTitle = itemView.findViewById(R.id.tv_video_help_title);
            // Once ready, the video loops and the cover is hidden to show it.
            mVideoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                mCover.setVisibility(View.GONE);
            });
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                mCover.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so the platform VideoView shows no
                // error dialog; the cover stays visible.
                return true;
            });
        }

        void bind(VideoHelp videoHelp) {
            // A recycled holder may still hold the previous item's video, so it is stopped before
            // rebinding.
            release();
            mVideoHelp = videoHelp;
            Resources res = itemView.getResources();
            String[] titles = res.getStringArray(R.array.video_help_titles);
            int index = videoHelp.getIndex();
            // An index outside the array gives an empty title.
            mTitle.setText(index >= 0 && index < titles.length ? titles[index] : "");
            mCover.setVisibility(View.VISIBLE);
        }

        /** Loads the video without starting it. */
        public void prepare() {
            // mPrepared means the URI has been set, not that preparation finished; it keeps a
            // second prepare from reloading the video.
            if (mVideoHelp != null && !mPrepared) {
                mVideoView.setVideoURI(mVideoHelp.getUri());
                mPrepared = true;
            }
        }

        public void play() {
            prepare();
            if (mPrepared && !mVideoView.isPlaying()) {
                // A start before preparation finishes is remembered by the platform VideoView and
                // begins once it is ready.
                mVideoView.start();
            }
        }

        public void pause() {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }

        public void release() {
            // Stops only a video whose URI was set, then allows a later prepare to load again.
            if (mPrepared) {
                mVideoView.stopPlayback();
                mPrepared = false;
            }
            mCover.setVisibility(View.VISIBLE);
        }
    }
}
