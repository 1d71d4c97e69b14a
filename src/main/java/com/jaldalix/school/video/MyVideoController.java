package com.jaldalix.school.video;

import android.content.Context;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The app's player controller. It has no view of its own: everything on screen comes from the
 * components added to it.
 */
public class MyVideoController extends BaseVideoController {

    public MyVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // 0 means no layout to inflate; the components supply all the views.
        return 0;
    }

    /**
     * Adds the usual set of components: cover with duration, error, end, title, the bottom bar
     * (not for a live stream) and gestures.
     */
    public void addDefaultControlComponent(String title, String thumb, String duration, boolean isLive) {
        MyPrepareView prepareView = new MyPrepareView(getContext());
        prepareView.setThumb(thumb, duration);
        MyTitleView titleView = new MyTitleView(getContext());
        titleView.setTitle(title);
        // The order of adding sets the stacking; the covers call bringToFront when they show.
        addControlComponent(prepareView, new ErrorView(getContext()), new MyForCompleteView(getContext()), titleView);
        if (!isLive) {
            // A live stream has no length or seeking, so it gets no bottom bar.
            addControlComponent(new MyVodControlView(getContext()));
        }
        addControlComponent(new GestureView(getContext()));
    }
}
