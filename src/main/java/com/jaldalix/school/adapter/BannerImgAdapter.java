/*
 * Shows banner images in zoomable PhotoView pages loaded with Glide. Relative paths are prefixed
 * with a base URL from the stored user info before loading, while full URLs and local storage
 * paths are loaded unchanged.
 */
package com.jaldalix.school.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.jaldalix.school.bean.UserInfoBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class BannerImgAdapter extends BannerImageAdapter<String> {

    /**
     * Set only by the two-argument constructor; it stays null when the one-argument constructor is
     * used.
     */
    Activity activity;

    public BannerImgAdapter(List<String> mDatas, Activity activity) {
        super(mDatas);
        this.activity = activity;
    }

    public BannerImgAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        PhotoView photoView = new PhotoView(parent.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every page gets the same transition name, which is what shared-element transitions use
        // to match views.
        photoView.setTransitionName("testImg");
        return new BannerImageHolder(photoView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
        String url = "";
        if (data != null) {

            if (UserInfoBean.getUserInfoBean() != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                url = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            // Example: with base "B/" the path "img/a.jpg" loads "B/img/a.jpg". A value containing
            // "http" or "storage" anywhere is left as it is. With no base URL stored, url stays
            // empty and data is unchanged.
            if (!data.contains("http") && !data.contains("storage")) {

                data = url + data;
            }
        }
        Glide.with(holder.itemView)
                .load(data)
                .into(holder.imageView);
    }
}
