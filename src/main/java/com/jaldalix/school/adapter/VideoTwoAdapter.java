/*
 * Holds a video's related-video list for MultiItemTypeAdapter. It registers no delegates itself,
 * so the caller adds them, as VideoDetailTwoVH does.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.VideoDetailBean;

import java.util.List;

public class VideoTwoAdapter extends MultiItemTypeAdapter<VideoDetailBean.RelevanceVideoListBean> {
    public VideoTwoAdapter(Context context, List<VideoDetailBean.RelevanceVideoListBean> datas) {
        super(context, datas);
    }
}
