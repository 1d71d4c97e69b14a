/*
 * Holds a list of RecomUserBean for a multi-type recycler; it adds no layouts itself, so callers
 * must register delegates before binding.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.RecomUserBean;

import java.util.List;

public class QuestionCenterAdapter extends MultiItemTypeAdapter<RecomUserBean> {

    public QuestionCenterAdapter(Context context, List<RecomUserBean> datas) {
        super(context, datas);
    }

}
