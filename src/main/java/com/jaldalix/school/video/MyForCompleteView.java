package com.jaldalix.school.video;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The end cover of MyCompleteView that also tells the hosting screen: when the video ends, the
 * context, if it is an OnCompleteListener, gets OnComplete().
 */
public class MyForCompleteView extends MyCompleteView {

    public MyForCompleteView(Context context) {
        super(context);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // The cover is shown first; the listener then fires on every completion, replays included.
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED && getContext() instanceof OnCompleteListener) {
            ((OnCompleteListener) getContext()).OnComplete();
        }
    }
}
