/*
 * Backs a complaint screen with two requests through ComplaintsVideoModel. querySysLabelList loads
 * a paged list of MenuInfoBean labels, and saveComplaint posts the caller's map. Both pass the
 * stored Context and the view's lifecycle binding. Both send success to a view method of the same
 * name and failure to view.error(String), only while the view is attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.ComplaintsVideoContract;
import com.jaldalix.school.mvp.model.ComplaintsVideoModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class ComplaintsVideoPresenter extends ComplaintsVideoContract.Presenter {

    private ComplaintsVideoModel model;
    private Context context;

    public ComplaintsVideoPresenter(Context context){
        model = new ComplaintsVideoModel();
        this.context = context;
    }


    @Override
    public void querySysLabelList(Map<String, Object> map) {
        // The label list arrives wrapped in PageBean, and the view receives that wrapper
        // unchanged.
        model.querySysLabelList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<MenuInfoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<MenuInfoBean>>> entity) {
                if (getView() != null) {
                    getView().querySysLabelList(entity);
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

    @Override
    public void saveComplaint(Map<String, Object> map) {
        // Nothing here requires the label list to have been loaded first; saveComplaint sends
        // whatever map it is given.
        model.saveComplaint(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveComplaint(entity);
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
