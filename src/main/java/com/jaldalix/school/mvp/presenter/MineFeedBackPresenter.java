/*
 * Sends user feedback and loads the label list for the feedback form through MineFeedBackModel.
 * Both requests pass the caller's map, the stored Context and the view's lifecycle binding.
 * Results go to the view method of the same name, and failures go to the view's error method as a
 * message.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineFeedBackContract;
import com.jaldalix.school.mvp.model.MineFeedBackModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 反馈
 */
public class MineFeedBackPresenter extends MineFeedBackContract.Presenter {
    private MineFeedBackModel model;
    private Context context;

    public MineFeedBackPresenter(Context context) {
        this.model = new MineFeedBackModel();
        this.context = context;
    }

    /**
     * The save reply is the raw BaseResponses, so the view checks it for success; a failure
     * instead arrives as an error message.
     */
    @Override
    public void saveSysFeedback(Map<String, Object> map) {
        model.saveSysFeedback(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveSysFeedback(baseResponses);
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

    /**
     * The reply is a PageBean of MenuInfoBean lists; the two requests are independent, so nothing
     * here ensures the labels load before feedback is saved.
     */
    @Override
    public void querySysLabelList(Map<String, Object> map) {
        model.querySysLabelList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<MenuInfoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<MenuInfoBean>>> listBaseResponses) {
                if (getView() != null) {
                    // Skipped when the view is no longer available, so a late reply changes
                    // nothing on screen.
                    getView().querySysLabelList(listBaseResponses);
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
