/*
 * Declares an activity with view, handler and countdown fields but no methods of its own, so it
 * adds no behaviour beyond BasesActivity.
 */
package com.jaldalix.school.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.mvp.base.BasesActivity;

public class ChangeMemuActivity extends BasesActivity {
    /**
     * Starting value of mCount, so the counter begins at 60.
     */
    private static final int TOTAL = 60;
    private ObjectAnimator mAnimator;
    private ImageView mBg;
    private TextView mBtnCode;
    private TextView mBtnNo;
    private TextView mBtnSee;
    private TextView mBtnYes;
    private EditText mEditCode;
    private EditText mEditPhone;
    private boolean mFirstLogin;
    private String mGetCodeAgain;
    private Handler mHandler;
    private boolean mHasGetCode;
    private TextView mPrivacy;
    private RecyclerView mRecyclerView;
    private View mRoot;
    private TextView mTip;
    private int mCount = TOTAL;
}
