/*
 * Creates the presenter each time the fragment's view is created and detaches it in onDestroyView,
 * so a presenter lasts as long as the view, not the whole fragment. The fragment's Context is kept
 * from onAttach for subclasses. A BehaviorSubject of fragment events backs bindUntilEvent, which
 * returns a transformer that ends a stream when the given event is emitted.
 */
package com.jaldalix.school.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP fragment: inflates getLayoutId(), attaches the presenter to the view and hands the root to
 * initView. The presenter is detached with the view.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {
    /**
     * Only DESTROY is pushed into this subject, from onDestroy.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    private P mPresenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so it is available from then on, including in onCreateView and
        // initView.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Each onCreateView builds a new presenter, so a fragment whose view is rebuilt gets a
        // fresh presenter rather than its old one.
        mPresenter = createPresenter();
        // screens that make no requests return no presenter
        if (mPresenter != null) {
            mPresenter.attachView(createView());
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching with the view makes getView() return null for replies that arrive while the
        // fragment has no view, for example while it is on the back stack.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public P getPresenter() {
        return mPresenter;
    }
}
