/*
 * Reads the screen size in pixels from a context's display metrics and sets the brightness of one
 * activity window. The size methods go through a shared instance, while setBrightness is static.
 */
package com.jaldalix.school.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenDimenUtil {
    private static final ScreenDimenUtil INSTANCE = new ScreenDimenUtil();

    public static ScreenDimenUtil getInstance() {
        return INSTANCE;
    }

    public int getScreenWdiths(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeights(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Window brightness 1..255; 0 or less (the unset default) follows the system brightness.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // For example, 128 gives about 0.50 of full brightness; the value only takes effect once
        // the attributes are set back on the window below.
        params.screenBrightness = brightness > 0 ? brightness / 255f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }
}
