package com.jaldalix.school.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Get-code button countdown: the button is disabled and shows the seconds left, then is enabled
 * again with a retry text.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Whole seconds, truncated. For example, 59,999 ms shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("重新获取验证码");
    }
}
