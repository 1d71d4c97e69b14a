/*
 * Loads the agreement list for the about screen. querySysAgreementList passes params to
 * AboutUsModel together with the view's lifecycle transformer and a listener. That listener
 * forwards the typed response, or the message taken from ExceptionHandle.handleException, back to
 * the view.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.AboutUsContract;
import com.jaldalix.school.mvp.model.AboutUsModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class AboutUsPresenter extends AboutUsContract.Presenter {
    private Context context;
    /**
     * One model is created with each presenter and used for every request it makes.
     */
    private AboutUsModel model = new AboutUsModel();

    public AboutUsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void querySysAgreementList(Map<String, Object> params){

        // getView() is dereferenced here without a check, so the view must be attached when this
        // method is called. The callbacks check it again because the view can be gone by the time
        // the response arrives.
        model.querySysAgreementList(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<AboutUsBean>>>() {
            @Override
            public void onNext(BaseResponses<List<AboutUsBean>> responses) {
                if (getView() != null) {
                    getView().querySysAgreementList(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    // The throwable itself never reaches the view; it goes through
                    // ExceptionHandle.handleException first, and only the message field is shown.
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

}
