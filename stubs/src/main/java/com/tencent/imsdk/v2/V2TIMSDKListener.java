// Stand-in for com.tencent.imsdk.v2.V2TIMSDKListener (Tencent IM SDK): the IM service's events
// about this login.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    /**
     * The same user logged in on another device, so this one is offline.
     */
    public void onKickedOffline() {
    }
}
