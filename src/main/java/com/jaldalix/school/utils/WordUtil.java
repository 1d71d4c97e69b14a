/*
 * Looks up string resources by id, using Resources captured once from the app instance when the
 * class loads.
 */
package com.jaldalix.school.utils;

import android.content.res.Resources;

import com.jaldalix.school.MyAppContext;

public class WordUtil {
    private static Resources sResources = MyAppContext.sInstance.getResources();

    public static String getString(int resId) {
        return sResources.getString(resId);
    }
}
