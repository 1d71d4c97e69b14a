package com.jaldalix.school.video;

/**
 * Implemented by a screen that hosts a player; MyForCompleteView calls it when the video has
 * played to the end.
 */
public interface OnCompleteListener {
    /**
     * Implementations must use this exact capitalised method name.
     */
    void OnComplete();
}
