package com.jaldalix.school;

import android.app.Application;
import android.content.Context;

import com.jaldalix.school.utils.AppManager;

/**
 * The Application. SPUtil and WordUtil read sInstance in their static initialisers, so it is set
 * before anything else runs.
 */
public class MyAppContext extends Application {
    public static MyAppContext sInstance;

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        // AppManager keeps the open activities, so the login screen can close all the others
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public static Context instance() {
        return sInstance;
    }
}
