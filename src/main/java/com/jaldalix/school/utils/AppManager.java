package com.jaldalix.school.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so one screen can close all the others. It learns them through the
 * activity lifecycle callbacks, which MyAppContext registers with this instance.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /**
     * Finishes every live activity that is not of the given class.
     */
    public void finishAllActivityByOther(Class<? extends Activity> cls) {
        // Loops over a copy, so the list can change while activities are being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            // Only exact class equality is spared. A subclass of cls is finished too.
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity is in the list from creation until it is destroyed, so one that is finishing
        // but not yet destroyed is still listed.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
