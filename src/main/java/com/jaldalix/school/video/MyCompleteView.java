/*
 * Half-transparent end-of-video overlay that plugs into the player controller as a component. The
 * controller hands it a ControlWrapper through attach and then drives it with play state changes.
 * The replay button calls back through that wrapper. Only the play state matters; the other
 * callbacks are left empty.
 */
package com.jaldalix.school.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Cover shown when the video has played to the end, with a replay button.
 */
public class MyCompleteView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;

    public MyCompleteView(Context context) {
        super(context);
        // 0x80000000 is black at half alpha, dimming the last frame behind it.
        setBackgroundColor(0x80000000);
        setVisibility(GONE);
        // Taps on the cover must not reach the controller below.
        setClickable(true);
        TextView replay = new TextView(context);
        replay.setText("重新播放");
        replay.setTextColor(Color.WHITE);
        replay.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_media_play, 0, 0);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the end, start() plays again from the beginning.
                mControlWrapper.start();
            }
        });
        // The replay label sits centred over the whole cover, with the play icon above its text.
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
    public void onPlayStateChanged(int playState) {
        // Shown only in the completed state.
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Raises the cover above sibling components added after it, so it sits on top when
            // shown.
            bringToFront();
        } else {
            // Any other state, including a replay starting, hides it again.
            setVisibility(GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
