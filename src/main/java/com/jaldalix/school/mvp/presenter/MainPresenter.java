/*
 * Requests video duration information through MainModel, passing the stored Context, the caller's
 * map and the view's bindLifecycle() value. It returns the VideoDurationBean response, or a
 * handled error message, to the attached view.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MainContract;
import com.jaldalix.school.mvp.model.MainModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

/**
 * Function:首页
 */
public class MainPresenter extends MainContract.Presenter {
    private MainModel model;
    private Context context;

    public MainPresenter(Context context) {
        this.model = new MainModel();
        this.context = context;
    }

    @Override
    public void getVideoDurationInfo(Map<String, Object> map) {
        // The view must be attached here, as getView() is used unguarded; both callbacks check it
        // again before delivering.
        model.getVideoDurationInfo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<VideoDurationBean>>() {
            @Override
            public void onNext(BaseResponses<VideoDurationBean> t) {
                if (getView() != null) {
                    getView().getVideoDurationInfo(t);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // The view receives only the message produced by
                    // ExceptionHandle.handleException, not the exception itself.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
