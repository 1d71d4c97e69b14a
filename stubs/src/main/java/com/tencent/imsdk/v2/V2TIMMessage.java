// Stand-in for com.tencent.imsdk.v2.V2TIMMessage (Tencent IM SDK): a text or custom one-to-one message as
// kept by the in-process store of V2TIMMessageManager.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    private final String text;
    private final byte[] customData;
    String sender;
    String userID;

    V2TIMMessage(String text, byte[] customData) {
        this.text = text;
        this.customData = customData;
    }

    public String getSender() {
        return sender;
    }

    /** The receiver of a one-to-one message. */
    public String getUserID() {
        return userID;
    }

    /** The text of a text message, null for a custom one. */
    public String getText() {
        return text;
    }

    public byte[] getCustomData() {
        return customData;
    }

    /** The other side of user in this message, or null when user took no part in it. */
    public String getPeer(String user) {
        return user.equals(sender) ? userID : user.equals(userID) ? sender : null;
    }
}
