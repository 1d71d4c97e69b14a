package com.jaldalix.school.im.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * Holds the vendor push token and reports it to TIM, so offline messages reach this phone.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = ThirdPushTokenMgr.class.getSimpleName();
    /** The certificate id of the push channel in the IM console; none is set up for this app. */
    private static final long BUSINESS_ID = 0;
    /**
     * One shared instance, so a token stored by the vendor callback is seen by any later
     * setPushTokenToTIM call.
     */
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    private String mThirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the token; nothing reaches TIM until setPushTokenToTIM runs. A later token
     * replaces the earlier one.
     */
    public void setThirdPushToken(String token) {
        mThirdPushToken = token;
    }

    /** Does nothing until a vendor has handed out a token. */
    public void setPushTokenToTIM() {
        // Covers null and "", so a registration that reports an empty id leaves TIM untouched.
        if (TextUtils.isEmpty(mThirdPushToken)) {
            Log.i(TAG, "setPushTokenToTIM: no push token yet");
            return;
        }
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(BUSINESS_ID, mThirdPushToken);
        // A failure is only logged and not retried; the token is reported again only by another
        // call.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushConfig success");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setOfflinePushConfig failed, code = " + code + ", desc = " + desc);
            }
        });
    }
}
