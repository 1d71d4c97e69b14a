package com.jaldalix.school;

import android.app.Application;
import android.content.Context;

import com.jaldalix.school.common.Constants;
import com.jaldalix.school.ui.activity.LoginHintDialogActivity;
import com.jaldalix.school.utils.AppManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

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
        // Logged in on another device: the hint dialog offers to log in again or go to the login screen
        V2TIMManager.getInstance().initSDK(this, Constants.IM_APPID, new V2TIMSDKConfig(), new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                // No activity is at hand in this callback, so the Application itself is the
                // context that starts the hint dialog.
                LoginHintDialogActivity.forward(MyAppContext.this);
            }
        });
    }

    /**
     * Null until onCreate has run, so code that calls this from a static initialiser must not run
     * before the Application is created.
     */
    public static Context instance() {
        return sInstance;
    }
}
