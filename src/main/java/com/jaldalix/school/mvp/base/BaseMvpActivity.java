package com.jaldalix.school.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.jaldalix.school.R;

/**
 * MVP activity: onCreate sets the layout, wires the back button, attaches the presenter to the
 * view, then runs initView and initData in that order.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BasesActivity {
    private P mPresenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setBackBtn and initView, because findViewById finds
        // nothing earlier.
        setContentView(getLayoutId());
        setBackBtn(R.id.backBtn);
        // Created and attached before initView and initData, so both can use getPresenter(); a
        // screen returning null must not.
        mPresenter = createPresenter();
        // screens that make no requests return no presenter
        if (mPresenter != null) {
            mPresenter.attachView(createView());
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy, so replies that arrive later find no view and are
            // dropped.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setTitle(@IdRes int titleViewId, String title) {
        ((TextView) findViewById(titleViewId)).setText(title);
    }

    /**
     * By default the back button closes the screen; layouts without one are left alone.
     * Subclasses override this to handle the click themselves.
     */
    public void setBackBtn(@IdRes int backViewId) {
        View back = findViewById(backViewId);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
