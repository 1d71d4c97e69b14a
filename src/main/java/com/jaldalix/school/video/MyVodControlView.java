/*
 * Bottom playback bar that the player controller drives through its component callbacks, after
 * attach has passed it a ControlWrapper. The play state decides whether the bar is on screen at
 * all. Show and hide swap between the full bar and a thin progress line. setProgress feeds
 * position and duration in the same unit as freeTime, except while the seek bar is dragged. The
 * freeTime limit is applied twice: setProgress pauses playback at it, and the end of a drag clamps
 * the seek target to it.
 */
package com.jaldalix.school.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.utils.ToastUtils;

/**
 * Bottom bar of a video on demand: play/pause, time played, seek bar, length and full screen.
 * While the bar is hidden a thin progress line shows instead. With a free time set (users
 * without VIP) playback stops there and the seek bar cannot go past it.
 */
public class MyVodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ControlWrapper mControlWrapper;
    private final LinearLayout mBottomContainer;
    private final ImageView mPlayButton;
    private final ImageView mFullScreen;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mVideoProgress;
    private final ProgressBar mBottomProgress;
    /**
     * True while the user drags the seek bar; it stops setProgress from moving the thumb under the
     * finger.
     */
    private boolean mIsDragging;
    /**
     * Free preview in milliseconds; 0 is no limit.
     */
    private int freeTime;

    public MyVodControlView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The whole view appears only once playback is under way; the inner container also starts
        // hidden until the controller shows the controls.
        setVisibility(GONE);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x80000000);
        mBottomContainer.setVisibility(GONE);
        mPlayButton = new ImageView(context);
        mPlayButton.setOnClickListener(this);
        mBottomContainer.addView(mPlayButton);
        mCurrTime = addTime();
        mVideoProgress = new SeekBar(context);
        mVideoProgress.setOnSeekBarChangeListener(this);
        // Zero width with weight 1 gives the seek bar all the space the buttons and times leave.
        mBottomContainer.addView(mVideoProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = addTime();
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreen.setOnClickListener(this);
        mBottomContainer.addView(mFullScreen);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A 2 dp line along the bottom edge, visible only while the full bar is hidden.
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, DpUtil.dp2px(2), Gravity.BOTTOM));
    }

    private TextView addTime() {
        TextView time = new TextView(getContext());
        time.setTextColor(Color.WHITE);
        time.setTextSize(12);
        // Shows zero time until the first progress update.
        time.setText(DateTimeUtils.stringForTime(0));
        mBottomContainer.addView(time);
        return time;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the play and full-screen buttons use this listener, so anything else is the
        // full-screen button.
        if (v == mPlayButton) {
            mControlWrapper.togglePlay();
        } else {
            // A context that is not an Activity passes null to the wrapper.
            mControlWrapper.toggleFullScreen(getContext() instanceof Activity ? (Activity) getContext() : null);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        mBottomContainer.setVisibility(isVisible ? VISIBLE : GONE);
        // The thin line and the full bar are never shown together: hiding the controls shows the
        // line.
        mBottomProgress.setVisibility(isVisible ? GONE : VISIBLE);
        // Only showing is animated; hiding is instant.
        if (isVisible && anim != null) {
            mBottomContainer.startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // On screen during playing, paused, buffering and buffered only; idle, preparing, error
        // and completed hide the bar.
        boolean shown = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED
                || playState == VideoView.STATE_BUFFERING || playState == VideoView.STATE_BUFFERED;
        setVisibility(shown ? VISIBLE : GONE);
        mPlayButton.setImageResource(playState == VideoView.STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Resets both bars to the start, so a replay or the next video does not show old progress.
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            mVideoProgress.setProgress(0);
            mBottomProgress.setProgress(0);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            // Skips updates while dragging; otherwise the thumb would jump back to the playing
            // position.
            return;
        }
        // For example, freeTime 60000 with position 60200 while playing pauses and shows the
        // toast; isPlaying is then false, so later updates don't repeat it.
        if (freeTime > 0 && position >= freeTime && mControlWrapper.isPlaying()) {
            mControlWrapper.pause();
            ToastUtils.show("试看结束，开通会员可观看完整视频");
        }
        mVideoProgress.setMax(duration);
        mBottomProgress.setMax(duration);
        mVideoProgress.setProgress(position);
        mBottomProgress.setProgress(position);
        // Buffered percentage scaled to the duration, e.g. 50 of 200000 gives 100000; multiplying
        // before dividing keeps the integer result exact.
        mVideoProgress.setSecondaryProgress(duration * mControlWrapper.getBufferedPercentage() / 100);
        mCurrTime.setText(DateTimeUtils.stringForTime(position));
        mTotalTime.setText(DateTimeUtils.stringForTime(duration));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the full bar and shows the thin line; unlocking shows the bar again
        // without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time text here; updates from the player set it in
        // setProgress.
        if (fromUser) {
            mCurrTime.setText(DateTimeUtils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stops progress updates and auto-hide during the drag, so the bar neither moves nor fades
        // under the finger.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int position = seekBar.getProgress();
        // With a free time set, a drop past it seeks to the limit: freeTime 60000 and a drop at
        // 90000 seek to 60000.
        mControlWrapper.seekTo(freeTime > 0 ? Math.min(position, freeTime) : position);
        mIsDragging = false;
        // Restarts what onStartTrackingTouch stopped; the drag flag is cleared first, so the next
        // update is not skipped.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
