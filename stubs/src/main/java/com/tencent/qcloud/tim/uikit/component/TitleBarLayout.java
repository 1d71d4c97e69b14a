// Stand-in for com.tencent.qcloud.tim.uikit.component.TitleBarLayout (Tencent TUIKit): left icon, title and
// right icon in a row, built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike TUIKit's title bar, this one has no left or right text and no setTitle, only two icons
 * and the middle title.
 */
public class TitleBarLayout extends LinearLayout {
    private final ImageView mLeftIcon;
    private final ImageView mRightIcon;
    private final TextView mTitle;

    public TitleBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 24, 24, 24);
        mLeftIcon = new ImageView(context);
        addView(mLeftIcon);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightIcon = new ImageView(context);
        addView(mRightIcon);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    /** 0 clears the icon. */
    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
    }

    public TextView getMiddleTitle() {
        return mTitle;
    }
}
