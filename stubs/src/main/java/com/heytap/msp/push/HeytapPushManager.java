// Stand-in for com.heytap.msp.push.HeytapPushManager (OPPO HeytapPush SDK): push is not supported here, so a
// registration fails.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        // Answers inside the call, while the HeytapPush SDK answers later.
        callback.onRegister(-1, null);
    }
}
