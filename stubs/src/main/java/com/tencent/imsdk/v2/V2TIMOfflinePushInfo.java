// Stand-in for com.tencent.imsdk.v2.V2TIMOfflinePushInfo (Tencent IM SDK). There is no offline push channel
// here (the vendor push stand-ins are unsupported), so the extension has nowhere to go.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    public void setExt(byte[] ext) {
    }
}
