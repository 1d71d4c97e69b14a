package com.jaldalix.school.utils;

import android.widget.Toast;

import com.jaldalix.school.MyAppContext;

/**
 * Short toasts on the application context; callers must be on the main thread.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(MyAppContext.instance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // Resolved to text first so both overloads show the toast the same way.
        show(MyAppContext.instance().getString(resId));
    }
}
