/*
 * Holds a video's recommend list for MultiItemTypeAdapter. It registers no delegates itself, so
 * the caller adds them, as VideoDetailThreeVH does with two.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.VideoDetailBean;

import java.util.List;

public class VideoThreeAdapter extends MultiItemTypeAdapter<VideoDetailBean.RecommendListBean> {
    public VideoThreeAdapter(Context context, List<VideoDetailBean.RecommendListBean> datas) {
        super(context, datas);
    }
}
