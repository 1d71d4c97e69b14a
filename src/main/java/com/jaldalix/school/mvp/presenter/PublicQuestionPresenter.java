/*
 * Presenter for the question-publishing screen that sends three requests through one
 * PublicQuestionModel. These save an issue, update drafts and load the user's label sort list.
 * Each call takes the view's lifecycle binding when it starts and registers a listener. The
 * listener forwards the reply to the same-named view method or sends a converted error message to
 * the view.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.PublicQuestionContract;
import com.jaldalix.school.mvp.model.PublicQuestionModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class PublicQuestionPresenter extends PublicQuestionContract.Presenter {

    private PublicQuestionModel model = new PublicQuestionModel();
    private Context context;

    public PublicQuestionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void saveSchoolIssue(Map<String, Object> map) {
        // getView() is dereferenced before the request, so a view must be attached. The untyped
        // reply is passed through without reading a payload.
        model.saveSchoolIssue(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                // The view is checked again because it may have detached while the request was in
                // flight.
                if (getView() != null)
                    getView().saveSchoolIssue(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void updateDrafts(Map<String, Object> map) {
        // This uses the same flow as saveSchoolIssue; the reply is delivered to the view's
        // updateDrafts.
        model.updateDrafts(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().updateDrafts(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void queryUserLabelSortList(Map map) {
        // The raw Map parameter is passed to the model with no compile-time type checks. The reply
        // is a list of MenuInfoBean.
        model.queryUserLabelSortList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<MenuInfoBean>>>() {

            @Override
            public void onNext(BaseResponses<List<MenuInfoBean>> data) {
                if (getView() != null)
                    getView().queryUserLabelSortList(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
