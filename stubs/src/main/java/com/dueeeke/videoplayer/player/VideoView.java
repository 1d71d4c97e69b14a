// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer.player.VideoView<P>): keeps the URL, the controller and the
// play state and reports each change; it decodes nothing, so the duration is unknown (0) and the position is
// the time spent playing. Full screen moves the player into the activity's window.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class VideoView<P> extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 12;

    protected final FrameLayout mPlayerContainer;
    protected BaseVideoController mVideoController;
    protected OnStateChangeListener mOnStateChangeListener;
    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    // Position when the current run began, and the uptime of that moment.
    private long mPosition;
    private long mResumedAt;

    public VideoView(Context context) {
        super(context);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Plays from the start, or goes on after a pause. Without a URL the player goes to STATE_ERROR.
     * As with the real player, a new start is prepared and begins playing on a later message of the
     * main looper, not inside start().
     */
    public void start() {
        if (mCurrentPlayState == STATE_PLAYING) {
            return;
        }
        if (mCurrentPlayState != STATE_PAUSED) {
            mPosition = 0;
            if (TextUtils.isEmpty(mUrl)) {
                setPlayState(STATE_ERROR);
                return;
            }
            setPlayState(STATE_PREPARING);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mCurrentPlayState == STATE_PREPARING) {
                    setPlayState(STATE_PREPARED);
                    mResumedAt = SystemClock.uptimeMillis();
                    setPlayState(STATE_PLAYING);
                }
            });
            return;
        }
        mResumedAt = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING) {
            mPosition = getCurrentPosition();
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * Goes on after a pause; in any other state nothing changes.
     */
    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            start();
        }
    }

    public void release() {
        if (mCurrentPlayState != STATE_IDLE) {
            mPosition = 0;
            setPlayState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING;
    }

    public long getDuration() {
        // Always 0 in this stub, unlike DKPlayer, whose VideoView returns the duration of the
        // loaded media.
        return 0;
    }

    public long getCurrentPosition() {
        // The position is only a clock, with no media behind it, unlike DKPlayer, which asks its
        // decoder: paused at 5000 and resumed at uptime 100000, it reads 8000 at uptime 103000.
        return isPlaying() ? mPosition + SystemClock.uptimeMillis() - mResumedAt : mPosition;
    }

    public void seekTo(long pos) {
        mPosition = pos;
        mResumedAt = SystemClock.uptimeMillis();
    }

    public int getBufferedPercentage() {
        // Always 0 in this stub; DKPlayer reports how much of the media has been buffered.
        return 0;
    }

    public boolean isFullScreen() {
        return mCurrentPlayerState == PLAYER_FULL_SCREEN;
    }

    public void startFullScreen() {
        if (isFullScreen() || !(getContext() instanceof Activity)) {
            return;
        }
        removeView(mPlayerContainer);
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(mPlayerContainer);
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!isFullScreen()) {
            return;
        }
        ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        addView(mPlayerContainer);
        setPlayerState(PLAYER_NORMAL);
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    public void setVideoController(BaseVideoController controller) {
        mPlayerContainer.removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onPlayerStateChanged(playerState);
        }
    }

    public interface OnStateChangeListener {

        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}
