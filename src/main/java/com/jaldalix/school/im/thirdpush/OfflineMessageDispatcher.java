package com.jaldalix.school.im.thirdpush;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads which chat a tapped offline push notification belongs to. The vendor channels put the
 * message's extension, a JSON OfflineMessageBean, into the intent as the "ext" extra.
 */
public class OfflineMessageDispatcher {

    /** Null when the intent came from no push notification or names no sender. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        // getStringExtra gives null when the extra is absent, and isEmpty covers both null and "".
        String ext = intent.getStringExtra("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        // A JSON null literal makes fromJson return null, hence the check below.
        OfflineMessageBean bean = new Gson().fromJson(ext, OfflineMessageBean.class);
        return bean == null || TextUtils.isEmpty(bean.sender) ? null : bean;
    }
}
