/*
 * Presenter for the essay-publishing screen that sends three requests through one PublicArtModel.
 * These save an essay, update drafts and load the user's label sort list. Each method takes the
 * view's lifecycle binding at call time and forwards the reply unchanged to the same-named view
 * method. Failures reach the view's error method as a message string.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.PublicArtContract;
import com.jaldalix.school.mvp.model.PublicArtModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class PublicArtPresenter extends PublicArtContract.Presenter {

    private PublicArtModel model = new PublicArtModel();
    private Context context;

    public PublicArtPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void saveSchoolEssay(Map<String, Object> map) {
        // getView() is dereferenced before the request is sent, so calling this with no view
        // attached fails immediately. The reply is untyped BaseResponses.
        model.saveSchoolEssay(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                // A detached view means the reply is dropped silently.
                if (getView() != null)
                    getView().saveSchoolEssay(data);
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
        // This uses the same model and error path as the essay save. The view gets its own
        // updateDrafts callback with the untyped reply.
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
        // The raw Map parameter bypasses type checks on keys and values. The reply is a list of
        // MenuInfoBean.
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
