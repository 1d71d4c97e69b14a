// Stand-in for com.mobile.auth.gatewayauth.utils.ReflectionUtils (Aliyun phone-number auth SDK): the activity on
// top, found among the activities the ActivityThread keeps.
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.app.ActivityThread;

import java.lang.reflect.Field;
import java.util.Map;

public class ReflectionUtils {
    /** The resumed activity, or null. */
    public static Activity getActivity() {
        try {
            for (Object record : ((Map<?, ?>) field(ActivityThread.currentActivityThread(), "mActivities")).values()) {
                Activity activity = (Activity) field(record, "activity");
                if (activity != null && activity.isResumed()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
