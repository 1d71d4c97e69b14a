/*
 * Multi-type adapter over course items that registers no delegates itself, so each caller adds the
 * delegate that draws its rows.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.ColumnCourseBean;

import java.util.List;

public class BoutiqueCenterAdapter extends MultiItemTypeAdapter<ColumnCourseBean> {

    public BoutiqueCenterAdapter(Context context, List<ColumnCourseBean> datas) {
        super(context, datas);
    }

}
