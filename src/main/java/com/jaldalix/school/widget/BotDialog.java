package com.jaldalix.school.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldalix.school.R;

/**
 * Dialog around one layout. Without a size it sits at the bottom at full width; with a size (the
 * screen size from ScreenDimenUtil) it covers that area. Callers find the children through
 * getView().
 */
public class BotDialog extends Dialog {
    private final View view;

    public BotDialog(Context context, int layoutId, boolean cancelable, boolean touchOutside) {
        this(context, layoutId, R.style.CustomFullDialog, cancelable, touchOutside,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set after the delegated constructor, so only this form docks at the bottom. The sized
        // forms keep the theme's gravity.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public BotDialog(Context context, int layoutId, boolean cancelable, boolean touchOutside, int width, int height) {
        this(context, layoutId, R.style.CustomFullDialog, cancelable, touchOutside, width, height);
    }

    public BotDialog(Context context, int layoutId, int themeResId, boolean cancelable, boolean touchOutside, int width, int height) {
        super(context, themeResId);
        // Inflated without a parent, so the root's layout size is dropped and the size comes from
        // setLayout below.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(touchOutside);
        // Width and height are pixels or the ViewGroup.LayoutParams constants.
        getWindow().setLayout(width, height);
    }

    public View getView() {
        return view;
    }
}
