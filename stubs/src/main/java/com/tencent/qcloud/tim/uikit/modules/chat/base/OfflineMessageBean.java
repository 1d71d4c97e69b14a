// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean (Tencent TUIKit): the chat an
// offline push notification belongs to.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public int chatType;
    public String sender;
}
