// Stand-in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (Aliyun phone-number auth SDK): carrier one-click
// login is refused here (there is no carrier), so every token request fails and the app goes on to the SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** Fails on the main looper, after the caller has returned. */
    public void getLoginToken(Context context, int timeout) {
        // timeout is ignored; the failure always comes on the next turn of the main looper.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onTokenFailed("{\"code\":\"-1\",\"msg\":\"carrier one-click login is not available\"}"));
    }
}
