/*
 * Sends a custom instant message to one user through the Tencent IM V2 message manager and shows a
 * toast with the result. The CustomMessage is serialised to JSON with Gson and its bytes become
 * both the message body and the offline push extension, so a receiver gets the same payload online
 * or through a push.
 */
package com.jaldalix.school.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;

public class SendCustomImUtils {
    public void send(String userId, CustomMessage customMessage){
        // getBytes uses the platform default charset to encode the JSON.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(new
                Gson().toJson(customMessage).getBytes());
        V2TIMOfflinePushInfo offlinePushInfo = new V2TIMOfflinePushInfo();
        // The message is serialised a second time here, so both copies match only while
        // customMessage is unchanged between the two calls.
        offlinePushInfo.setExt(new Gson().toJson(customMessage).getBytes());
            // The arguments are the receiver id, null for the group, default priority, false for
            // the online-only flag, the push info and the callback, so this is a one-to-one
            // message.
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, String.valueOf(userId), null,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT,false, offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e("sendCustomMsg","onError i="+i+",s="+s);
                            ToastUtils.show("分享失败");
                        }

                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Log.e("sendCustomMsg","onSuccess");
                            ToastUtils.show("分享成功");
                        }

                        @Override
                        public void onProgress(int i) {
                            Log.e("sendCustomMsg","onProgress"+i);
                        }
                    });

    }


}
