package com.jaldalix.school.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for moving the one shared player between containers.
 */
public class VideoUtils {

    /**
     * Takes the view (the player or its controller) out of its parent, so it can be added to
     * another container. A null view or one without a parent is left alone.
     */
    public static void removeViewFormParent(View view) {
        // The instanceof check also rules out a null parent. The view must leave its parent first,
        // since addView throws for a child that already has one.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
