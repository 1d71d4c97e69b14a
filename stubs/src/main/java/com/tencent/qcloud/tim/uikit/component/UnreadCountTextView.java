// Stand-in for com.tencent.qcloud.tim.uikit.component.UnreadCountTextView (Tencent TUIKit): a plain TextView.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike TUIKit's, this one draws no red round badge.
 */
public class UnreadCountTextView extends TextView {
    public UnreadCountTextView(Context context) {
        super(context);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
