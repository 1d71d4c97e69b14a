/*
 * Shows and hides the soft keyboard and tracks whether it is open on one root view. init adds a
 * global-layout listener that compares the visible window frame with the root view's height and
 * reports only changes. release removes that listener. Only the latest root and listener are
 * stored, so release removes only the one from the last init.
 */
package com.jaldalix.school.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and reports when it opens or closes on the screen given to
 * init (release stops the reports).
 */
public class KeyBoardUtils {
    private static final KeyBoardUtils INSTANCE = new KeyBoardUtils();
    private View mRoot;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public interface OnKeyboardStateChangeListener {
        void onKeyboardStateChange(boolean isShow, int keyboardHeight);
    }

    public static KeyBoardUtils get() {
        return INSTANCE;
    }

    /**
     * The keyboard counts as shown while it covers more than a quarter of the root view's screen.
     */
    public void init(Context context, final View root, final OnKeyboardStateChangeListener listener) {
        mRoot = root;
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // Example: a root height of 2000 with visible.bottom at 1200 gives 800, which is
                // above 500, so it counts as shown; a bottom of 1900 gives 100, which does not.
                int keyboardHeight = screenHeight - visible.bottom;
                boolean isShow = keyboardHeight > screenHeight / 4;
                // Per-listener state means only open/close changes are reported, not every layout
                // pass.
                if (isShow != shown) {
                    shown = isShow;
                    listener.onKeyboardStateChange(isShow, keyboardHeight);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void showSoftInput(Context context, EditText editText) {
        // The view is focused first because the input method shows for the focused view.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Hides the keyboard of the window the EditText belongs to, via its window token.
     */
    public void hideSoftInput(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void release() {
        // Without an init, or on a second call, mRoot is null and nothing happens.
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRoot = null;
        }
    }
}
