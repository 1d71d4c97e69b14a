package com.jaldalix.school.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tone. Light mode = dark icons for a light bar, dark mode = light
 * icons for a dark bar.
 */
public class StatusBarUtil {

    /**
     * Colours the status bar; alpha 0..255 darkens the colour (0 keeps it as it is).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // A translucent status bar would be drawn over, hiding the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar background for setStatusBarColor to apply.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Example: alpha 51 keeps 0.8, so red 200 becomes 160; the +0.5 rounds to nearest.
        float keep = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5), (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5)));
    }

    /**
     * Same as setColor; used when a tab switch recolours the bar of the main screen.
     */
    public static void setColor2(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other visibility flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
