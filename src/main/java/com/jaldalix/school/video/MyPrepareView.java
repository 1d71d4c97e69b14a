package com.jaldalix.school.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DpUtil;

/**
 * Cover shown before playing: the picture, a play sign, the play count at the bottom left and the
 * duration at the bottom right. While the video loads it shows a spinner; once playing it hides,
 * and it comes back when the player goes idle.
 */
public class MyPrepareView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    private final ImageView mThumb;
    private final ImageView mStartPlay;
    private final ProgressBar mLoading;
    private final TextView mCountTv;
    private final TextView mDurationTv;

    public MyPrepareView(Context context) {
        this(context, null);
    }

    public MyPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumb = new ImageView(context);
        // CENTER_CROP fills the cover without bars; the edges of the picture may be cut.
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartPlay = new ImageView(context);
        mStartPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        // Spinner stays hidden until preparing starts.
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Labels are added last so they are drawn above the picture and the play sign.
        mCountTv = addLabel(Gravity.BOTTOM | Gravity.START);
        mDurationTv = addLabel(Gravity.BOTTOM | Gravity.END);
    }

    private TextView addLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        int padding = DpUtil.dp2px(8);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    /**
     * Cover from the server (or a frame of the video at that address) and the duration.
     */
    public void setThumb(String url, String duration) {
        // Empty count so the bottom-left label shows nothing.
        setThumb(url, "", duration);
    }

    /**
     * Cover from the server, the play count text and the duration.
     */
    public void setThumb(String url, String count, String duration) {
        ImgLoader.displayCenterCrop(getContext(), url, mThumb);
        mCountTv.setText(count);
        mDurationTv.setText(duration);
    }

    /**
     * Cover picked or made on this device.
     */
    public void setThumb(String path) {
        // Only the picture changes; the count and duration labels keep their text.
        ImgLoader.displayLocationCenterCrop(getContext(), path, mThumb);
    }

    /**
     * Cover file on this device and the duration.
     */
    public void setThumbLocation(String path, String duration) {
        setThumb(path);
        mDurationTv.setText(duration);
    }

    /**
     * Starts playing, as a tap on the play sign would.
     */
    public void statr() {
        // Does nothing until the view is attached to a controller.
        if (mControlWrapper != null) {
            mControlWrapper.start();
        }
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
        // Idle shows the play sign and preparing swaps it for the spinner; every other state hides
        // the cover.
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING) {
            setVisibility(VISIBLE);
            // Brought to front so it covers components added after it.
            bringToFront();
            mStartPlay.setVisibility(playState == VideoView.STATE_IDLE ? VISIBLE : GONE);
            mLoading.setVisibility(playState == VideoView.STATE_IDLE ? GONE : VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The controls showing or hiding leave the cover as the play state set it.
     */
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
