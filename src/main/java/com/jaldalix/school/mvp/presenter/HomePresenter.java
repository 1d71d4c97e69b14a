/*
 * Loads banner data for a home screen by calling HomeModel.getBanner with a fixed empty JSON body.
 * It passes the resulting list to the attached view, or a handled error message to view.error.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.mvp.model.HomeModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;

/**
 * Function:首页
 */
public class HomePresenter extends HomeContract.Presenter {
    private HomeModel model;
    private Context context;

    public HomePresenter(Context context) {
        this.model = new HomeModel();
        this.context = context;
    }

    /**
     * 获取banner图
     * 默认传空json
     */
    @Override
    public void getBanner() {
        // The body is always the literal "{}", so nothing from the caller shapes this request;
        // getView() must be non-null at this point.
        model.getBanner(context, "{}",getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<List<Object>>>() {
            @Override
            public void onNext(BaseResponses<List<Object>> t) {
                // Delivery is skipped if the view is gone by the time the banner list arrives.
                if (getView() != null) {
                    getView().getBanner(t);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
