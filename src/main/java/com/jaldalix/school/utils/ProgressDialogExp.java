package com.jaldalix.school.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogExp {

    /**
     * Shows a spinning, non-cancelable loading dialog with the message; the caller dismisses it.
     */
    public static Dialog createProgressDialog(Context context, String msg) {
        // Indeterminate and not cancelable, so back does not close it; there is no title.
        return ProgressDialog.show(context, null, msg, true, false);
    }
}
