// Stand-in for com.tencent.imsdk.v2.V2TIMSDKConfig (Tencent IM SDK): nothing is set on it here.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
