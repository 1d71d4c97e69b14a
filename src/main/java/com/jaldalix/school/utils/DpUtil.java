/*
 * Converts dp to pixels with the system display density, rounding to nearest.
 */
package com.jaldalix.school.utils;

import android.content.res.Resources;

public class DpUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
