// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK), a billing stand-in: no payment can be made here, so every
// pay (and AuthTask auth) call answers resultStatus 6001, user cancelled. Only a test may make the next call
// answer otherwise, through setNextResultForTest; nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay or auth call, e.g. {resultStatus=9000, result=...}. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }

    static synchronized Map<String, String> answer() {
        Map<String, String> result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer();
    }
}
