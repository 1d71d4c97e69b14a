/*
 * Presenter for inviting answerers to a question that sends three requests through one
 * PublicQuestionInviteModel. These are a paged invite list, an issue update and a collect save.
 * Each method hands the stored Context, the caller's map and the view's lifecycle binding to the
 * model. Replies go to the same-named view method, and failures go to the shared error method as a
 * message.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.InviteBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.PublicQuestionInviteContract;
import com.jaldalix.school.mvp.model.PublicQuestionInviteModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class PublicQuestionInvitePresenter extends PublicQuestionInviteContract.Presenter {

    private PublicQuestionInviteModel model = new PublicQuestionInviteModel();
    private Context context;

    public PublicQuestionInvitePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void queryInvitePage(Map<String, Object> map) {
        // A view must be attached when this runs, because getView() is called before the request.
        // The reply is a paged list of InviteBean.
        model.queryInvitePage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<InviteBean>>>>() {

            @Override
            public void onNext(BaseResponses<PageBean<List<InviteBean>>> data) {
                // The reply may arrive after the view detaches; it is then ignored.
                if (getView() != null)
                    getView().queryInvitePage(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void updateSchoolIssue(Map<String, Object> map) {
        // The reply is untyped BaseResponses and is forwarded as received.
        model.updateSchoolIssue(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().updateSchoolIssue(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void saveQaCollect(Map<String, Object> map) {
        // This shares the model and error handling with the other two requests; the untyped reply
        // goes to the view's saveQaCollect.
        model.saveQaCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().saveQaCollect(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Only the converted message string reaches the view, so the view cannot tell
                // which of the three requests failed.
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
