// Stand-in for com.alipay.sdk.app.AuthTask (Alipay SDK): nobody can authorise here, so it answers resultStatus
// 6001, user cancelled, unless a test set the answer (PayTask.setNextResultForTest).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.answer();
    }
}
