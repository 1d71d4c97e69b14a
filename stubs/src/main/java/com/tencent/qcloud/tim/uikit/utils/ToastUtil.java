// Stand-in for com.tencent.qcloud.tim.uikit.utils.ToastUtil (Tencent TUIKit): a long toast on the application.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_LONG).show();
    }
}
