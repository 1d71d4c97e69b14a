// Stand-in for com.tencent.imsdk.v2.V2TIMAdvancedMsgListener (Tencent IM SDK): told of each message the
// in-process store takes in, whoever it is for (the listener picks the ones it shows).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
