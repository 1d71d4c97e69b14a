package com.jaldalix.school.im.thirdpush;

import android.os.Build;

/**
 * Picks the vendor push channel by the phone's brand or maker.
 */
public class BrandUtil {

    public static boolean isBrandHuawei() {
        // Matching is case-insensitive, and "honor" is matched on the brand only. A null Build
        // value simply fails the match.
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
