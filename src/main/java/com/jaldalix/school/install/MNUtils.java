package com.jaldalix.school.install;

import android.content.Context;

import java.io.File;

/**
 * Where the update APK is downloaded: the app's external cache, or its internal cache when there
 * is no external storage. The update file provider's paths must cover both.
 */
public class MNUtils {

    public static String getCachePath(Context context) {
        // getExternalCacheDir gives null when external storage is unavailable, hence the fallback
        // to the internal cache.
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
