// Stand-in for com.tencent.qcloud.tim.uikit.component.AudioPlayer (Tencent TUIKit). The chat stand-in has
// no voice messages, so nothing is ever playing.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
