/*
 * Two stacked text views: setIndex fills in the count and the tab name, and onSelected and
 * onDeselected set one colour on both. onLeave and onEnter are empty, so the colour changes at
 * once, with no fade.
 */
package com.jaldalix.school.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldalix.school.R;
import com.jaldalix.school.utils.DpUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title on another user's page: the count on top and the tab name below. The index picks the
 * name, in the order of the pages in MineOtherActivity.
 */
public class MineOtherTitleView extends LinearLayout implements IPagerTitleView {
    /**
     * Index 0 to 5 picks the name shown under the count.
     */
    private static final String[] NAMES = {"视频", "文章", "问答", "留言", "足迹", "访客"};
    private final TextView countTv;
    private final TextView nameTv;

    public MineOtherTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12dp on each side sets the gap between neighbouring titles.
        setPadding(DpUtil.dp2px(12), 0, DpUtil.dp2px(12), 0);
        countTv = new TextView(context);
        countTv.setTypeface(Typeface.DEFAULT_BOLD);
        countTv.setTextSize(16);
        addView(countTv);
        nameTv = new TextView(context);
        nameTv.setTextSize(13);
        addView(nameTv);
        // The title starts in the deselected colour before the navigator first reports a state.
        onDeselected(0, 0);
    }

    public void setIndex(int index, String count) {
        countTv.setText(count);
        // An index of 6 or more shows the count with no name.
        nameTv.setText(index < NAMES.length ? NAMES[index] : "");
    }

    private void setColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        countTv.setTextColor(color);
        nameTv.setTextColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setColor(R.color.color_4659A7);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setColor(R.color.color_333333);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
