/*
 * Opens the system share sheet with plain text, so the user picks the receiving app.
 */
package com.jaldalix.school.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

    /**
     * 系统分享纯文本
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time instead of going straight to a default app.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
