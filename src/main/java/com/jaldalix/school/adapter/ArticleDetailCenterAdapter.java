/*
 * A MultiItemTypeAdapter over SchoolEssay items that registers no delegates itself, so callers
 * must add them, as VHTwo does.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.SchoolEssay;

import java.util.List;

public class ArticleDetailCenterAdapter extends MultiItemTypeAdapter<SchoolEssay> {


    public ArticleDetailCenterAdapter(Context context, List<SchoolEssay> datas) {
        super(context, datas);

    }


}
