/*
 * Carries the full and free-preview lengths of ordinary and exclusive videos as four int fields
 * with plain getters and setters.
 */
package com.jaldalix.school.bean;

/**
 * No checks are made, so an unset field reads 0 and a preview time longer than the full time is
 * kept as given.
 */
public class VideoDurationBean {
    private int videoDuration;	//普通视频时长，单位秒
    private int specialDuration;	//专享视频时长，单位秒
    private int videoFreeTime;	//普通视频试看时长，单位秒
    private int specialFreeTime;	//专享视频试看时长，单位秒

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getSpecialDuration() {
        return specialDuration;
    }

    public void setSpecialDuration(int specialDuration) {
        this.specialDuration = specialDuration;
    }

    public int getVideoFreeTime() {
        return videoFreeTime;
    }

    public void setVideoFreeTime(int videoFreeTime) {
        this.videoFreeTime = videoFreeTime;
    }

    public int getSpecialFreeTime() {
        return specialFreeTime;
    }

    public void setSpecialFreeTime(int specialFreeTime) {
        this.specialFreeTime = specialFreeTime;
    }
}
