// Stand-in for com.mobile.auth.gatewayauth.TokenResultListener (Aliyun phone-number auth SDK): the answer of a token
// request, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
