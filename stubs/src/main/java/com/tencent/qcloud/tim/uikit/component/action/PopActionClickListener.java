// Stand-in for com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener (Tencent TUIKit).
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
