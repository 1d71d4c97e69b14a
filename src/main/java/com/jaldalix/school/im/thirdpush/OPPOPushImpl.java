package com.jaldalix.school.im.thirdpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push callback: a successful registration hands its id to TIM as the push token.
 */
public class OPPOPushImpl implements ICallBackResultService {
    /**
     * Used as the log tag, so lines from this class can be filtered by its simple name.
     */
    private static final String TAG = OPPOPushImpl.class.getSimpleName();

    /** OPPO shows notifications only in a channel from Android 8 on. */
    public void createNotificationChannel(Context context) {
        // NotificationChannel exists only from API 26, so on older systems nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("oppo_push", "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        Log.i(TAG, "onRegister responseCode = " + responseCode + ", registerID = " + registerID);
        // 0 is success
        if (responseCode == 0) {
            // The token has to be stored before setPushTokenToTIM, which does nothing while no
            // token is held.
            ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }
}
