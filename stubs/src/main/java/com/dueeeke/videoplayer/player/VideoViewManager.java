// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer.player.VideoViewManager): players kept by tag, so another
// screen can take over the same player.
package com.dueeeke.videoplayer.player;

import java.util.HashMap;

public class VideoViewManager {

    private static VideoViewManager sInstance;
    private final HashMap<String, VideoView<?>> mVideoViews = new HashMap<>();

    public static VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /** A different player kept under the same tag is released. */
    public void add(VideoView<?> videoView, String tag) {
        VideoView<?> old = mVideoViews.put(tag, videoView);
        if (old != null && old != videoView) {
            old.release();
        }
    }

    public VideoView<?> get(String tag) {
        return mVideoViews.get(tag);
    }

    public void remove(String tag) {
        mVideoViews.remove(tag);
    }

    public void releaseByTag(String tag) {
        VideoView<?> videoView = mVideoViews.remove(tag);
        if (videoView != null) {
            videoView.release();
        }
    }
}
