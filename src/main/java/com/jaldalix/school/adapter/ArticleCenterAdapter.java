/*
 * Plain MultiItemTypeAdapter over ArticleBean items with no delegates of its own; callers add
 * them, as the nested sub-article list does.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.ArticleBean;

import java.util.List;

public class ArticleCenterAdapter extends MultiItemTypeAdapter<ArticleBean> {

    public ArticleCenterAdapter(Context context, List<ArticleBean> datas) {
        super(context, datas);
    }

}
