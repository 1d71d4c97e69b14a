/*
 * Plain MultiItemTypeAdapter over image URL strings; callers register the delegate that draws the
 * one-, two- or three-column cell.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;

import java.util.List;

public class ArticleCenterMutImgAdapter extends MultiItemTypeAdapter<String> {

    public ArticleCenterMutImgAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

}
