/*
 * Full-screen title bar that plugs into the player controller as a component. The controller
 * passes a ControlWrapper through attach, which must happen before any callback or back tap
 * because both read it. Visibility follows three inputs: the controller's show and hide while in
 * full screen, the play state, and the screen mode together with the lock.
 */
package com.jaldalix.school.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.jaldalix.school.R;

/**
 * Top bar with a back button and the video title. It is shown only in full screen, together with
 * the other controls; back leaves full screen.
 */
public class MyTitleView extends LinearLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    private final TextView mTitle;

    public MyTitleView(Context context) {
        super(context);
        // Frame layout params with top gravity pin the bar to the top edge of its parent.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);
        // Starts hidden; only entering full screen or a show request in full screen reveals it.
        setVisibility(GONE);
        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper.isFullScreen()) {
                    // Back only leaves full screen here; the wrapper gets null when the context is
                    // not an Activity.
                    mControlWrapper.toggleFullScreen(getContext() instanceof Activity ? (Activity) getContext() : null);
                }
            }
        });
        addView(back);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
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
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen, show and hide requests are ignored, so the bar stays hidden in the
        // small player.
        if (mControlWrapper.isFullScreen()) {
            setVisibility(isVisible ? VISIBLE : GONE);
            // anim is optional; null just switches visibility without animating.
            if (anim != null) {
                startAnimation(anim);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Hides in every state other than these four, such as idle, preparing, error or completed;
        // in the four playback states it keeps its current visibility.
        if (playState != VideoView.STATE_PLAYING && playState != VideoView.STATE_PAUSED
                && playState != VideoView.STATE_BUFFERING && playState != VideoView.STATE_BUFFERED) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Entering full screen shows the bar only if the controls are on screen and not locked;
        // leaving full screen always hides it.
        setVisibility(playerState == VideoView.PLAYER_FULL_SCREEN && mControlWrapper.isShowing() && !mControlWrapper.isLocked() ? VISIBLE : GONE);
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Unlocking does not show it; that waits for the next onVisibilityChanged.
        if (isLocked) {
            setVisibility(GONE);
        }
    }
}
