// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer.controller.BaseVideoController): the controller view over the
// player. It hands the player's states to its components, shows and hides them (a tap toggles, they hide after
// mDefaultTimeout) and gives them the progress once a second while playing. No orientation sensor is read.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;

public abstract class BaseVideoController extends FrameLayout {

    protected ControlWrapper mControlWrapper;
    protected boolean mShowing;
    protected boolean mIsLocked;
    protected boolean mEnableOrientation;
    protected int mDefaultTimeout = 4000;
    // Each component, and whether it is private (its view lives outside the controller).
    private final LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    private final Animation mShowAnim = new AlphaAnimation(0f, 1f);
    private final Animation mHideAnim = new AlphaAnimation(1f, 0f);

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * This stub reposts every 1000 ms until stopProgress, without checking whether the player is
     * still playing; the library times each post to the next whole second of playback and stops
     * once playing ends.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent component : mControlComponents.keySet()) {
                component.setProgress(duration, position);
            }
            postDelayed(this, 1000);
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShowAnim.setDuration(300);
        mHideAnim.setDuration(300);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        initView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView<?> player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent component) {
        removeView(component.getView());
        mControlComponents.remove(component);
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYING) {
            startProgress();
            return;
        }
        stopProgress();
        if (playState == VideoView.STATE_IDLE) {
            mIsLocked = false;
            mShowing = false;
            stopFadeOut();
        }
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    /**
     * This stub has no early return when already showing, so components get
     * onVisibilityChanged(true) again and the fade-out restarts; the library's show returns at
     * once in that case.
     */
    public void show() {
        mShowing = true;
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onVisibilityChanged(true, mShowAnim);
        }
        startFadeOut();
    }

    /**
     * This stub also has no early return when already hidden, unlike the library's hide.
     */
    public void hide() {
        mShowing = false;
        stopFadeOut();
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onVisibilityChanged(false, mHideAnim);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void startFadeOut() {
        stopFadeOut();
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    public void startProgress() {
        removeCallbacks(mShowProgress);
        if (mControlWrapper != null) {
            post(mShowProgress);
        }
    }

    public void stopProgress() {
        removeCallbacks(mShowProgress);
    }
}
