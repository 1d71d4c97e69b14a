/*
 * Serves the question list screen with two requests, a question list and a paged specialist list.
 * Each is sent through QuestionModel with the stored Context, the caller's map and the view's
 * bindLifecycle() result. Results go to the view's callback of the same name, and failures go to
 * its error method as a message derived by ExceptionHandle. A view must be attached when a request
 * starts.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.QuestionContract;
import com.jaldalix.school.mvp.model.QuestionModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class QuestionPresenter extends QuestionContract.Presenter {
    private QuestionModel model;
    private Context context;

    public QuestionPresenter(Context context) {
        model = new QuestionModel();
        this.context = context;
    }

    @Override
    public void queryAskListPage(Map<String, Object> map) {
        // Yields a plain List of QuestionBean rather than a PageBean, so no page wrapper is part
        // of the declared type.
        model.queryAskListPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<QuestionBean>>>() {
            @Override
            public void onNext(BaseResponses<List<QuestionBean>> listBaseResponses) {
                // Re-checked here because the response can arrive after the view has been
                // detached.
                if (getView() != null) {
                    getView().queryAskListPage(listBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // Both requests report through the same error method, so a failure message
                    // does not say which request caused it.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void querySpecialist(Map<String, Object> map) {
        // The map goes to the model unchanged; the result is a PageBean wrapping RecomUserBean
        // items.
        model.querySpecialist(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<RecomUserBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<RecomUserBean>>> pageBeanBaseResponses) {
                if (getView() != null) {
                    getView().querySpecialist(pageBeanBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
