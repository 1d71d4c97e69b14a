// Stand-in for com.tencent.qcloud.tim.uikit.modules.message.MessageInfo (Tencent TUIKit): a message of the IM
// stand-in as a chat row shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;

public class MessageInfo {
    private final String fromUser;
    private final String extra;

    public MessageInfo(V2TIMMessage message) {
        fromUser = message.getSender();
        // a custom message is the app's CustomMessage JSON (platform charset, as SendCustomImUtils writes it)
        extra = message.getText() != null ? message.getText()
                : new Gson().fromJson(new String(message.getCustomData()), CustomMessage.class).getMsg();
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return fromUser.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** The text shown for the message. */
    public String getExtra() {
        return extra;
    }
}
