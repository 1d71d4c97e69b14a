/*
 * Loads a ViewPager page once, using two flags: isPrepared is true from onViewCreated to
 * onDestroyView, and isLoaded is true once initData has run for the current view. Both
 * onViewCreated and setUserVisibleHint call lazyLoad, so whichever of "view exists" and "page
 * visible" comes last triggers initData. Arguments reach initVariables in onCreate, before any
 * view exists.
 */
package com.jaldalix.school.mvp.base;

import android.os.Bundle;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * Fragment for ViewPager pages: initData runs once the view exists and the page is visible to
 * the user (a fragment outside a ViewPager counts as visible).
 */
public abstract class BaseMvpLazyFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {
    private boolean isPrepared;
    private boolean isLoaded;
    private String mTitle;

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);

    /**
     * Receives getArguments() when there are any.
     */
    public void initVariables(Bundle bundle) {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initVariables(getArguments());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        // Clearing isLoaded lets initData run again for the next view, for example after the page
        // leaves the ViewPager's kept range and is rebuilt.
        isLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the view exists is only stored by super; onViewCreated's lazyLoad
        // reads it later, and onVisible and onInvisible are not called for it.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoad();
            // lazyLoad runs first, so on the first visible hint initData runs before onVisible.
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            initData();
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setTitle(String title) {
        mTitle = title;
        // mTitle is stored before the subclass hook runs, so getTitle already returns the new
        // title inside it.
        setDefaultFragmentTitle(title);
    }

    public String getTitle() {
        return mTitle;
    }

    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }
}
