package com.jaldalix.school.mvp.base;

/**
 * Holds the view between attachView and detachView; getView() is null once the screen is gone,
 * so late replies are dropped by the presenters' null checks.
 */
public abstract class BasePresenter<V extends BaseView> {
    private V mView;

    public void attachView(V view) {
        // One view at a time; a second attach replaces the first.
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
