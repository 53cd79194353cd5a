/*
 * Plays one looping video on a TextureView with a MediaPlayer and reports its progress to a
 * listener. The view holds a Surface only while its texture exists; play needs it, and
 * onSurfaceAvailable tells the listener when play can be called. play always drops any earlier
 * player first, and the prepared callback starts the video, so resume and pause act only from
 * PAUSE and PLAYING. Errors, stopPlayback and a destroyed texture all end in releasePlayer, which
 * sets RELEASE.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A looping video on a TextureView, driven by MediaPlayer. The listener learns when the surface
 * can take a video and when playback starts, pauses or stops; the popups start playback from
 * onSurfaceAvailable.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum MediaState {
        INIT, PREPARING, PLAYING, PAUSE, STOP, RELEASE
    }

    public interface OnStateChangeListener {
        void onSurfaceAvailable();

        void onVideoSizeChanged(int width, int height);

        void onStart();

        void onPause();

        void onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onPrepared();

        void onStop();
    }

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private MediaState mState = MediaState.INIT;
    private OnStateChangeListener mListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mListener = listener;
        // A listener set after the texture already exists still hears onSurfaceAvailable, right
        // away.
        if (mSurface != null && listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    public MediaState getState() {
        return mState;
    }

    /** Starts the video at uri from the beginning, looping. */
    public void play(Uri uri) {
        // Any earlier player is released first; without a surface or uri nothing plays and the
        // state is left as releasePlayer or the constructor set it.
        releasePlayer();
        if (mSurface == null || uri == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mState = MediaState.PREPARING;
        try {
            player.setDataSource(getContext(), uri);
            player.setSurface(mSurface);
            player.setLooping(true);
            player.setOnPreparedListener(mp -> {
                // A callback from a player that a later play replaced is ignored.
                if (mMediaPlayer != mp) {
                    return;
                }
                if (mListener != null) {
                    mListener.onPrepared();
                }
                mp.start();
                mState = MediaState.PLAYING;
                if (mListener != null) {
                    mListener.onStart();
                }
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (mListener != null) {
                    mListener.onVideoSizeChanged(width, height);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                // Returning true marks the error handled, so MediaPlayer does not go on to report
                // completion; the player is freed and the state becomes RELEASE.
                releasePlayer();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or setup frees the player; no listener call is made.
            releasePlayer();
        }
    }

    public void resume() {
        // Only a paused player resumes; during PREPARING the prepared callback starts it instead.
        if (mMediaPlayer != null && mState == MediaState.PAUSE) {
            mMediaPlayer.start();
            mState = MediaState.PLAYING;
            if (mListener != null) {
                mListener.onStart();
            }
        }
    }

    public void pause() {
        // Only a playing player pauses, so a pause while preparing does not stop the later start.
        if (mMediaPlayer != null && mState == MediaState.PLAYING) {
            mMediaPlayer.pause();
            mState = MediaState.PAUSE;
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    /** Stops and frees the player; a later play starts afresh. */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet: nothing was playing.
            }
            // onStop is reported whenever a player existed, even if stop itself failed.
            if (mListener != null) {
                mListener.onStop();
            }
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The state changes only when a player was actually freed.
            mState = MediaState.RELEASE;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture in a Surface that play hands to each player.
        mSurface = new Surface(surface);
        if (mListener != null) {
            mListener.onSurfaceAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mListener != null) {
            mListener.onSurfaceTextureDestroyed(surface);
        }
        // The player is released before its Surface, so it no longer draws into it.
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
