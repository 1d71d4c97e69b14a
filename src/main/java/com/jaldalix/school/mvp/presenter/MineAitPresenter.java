/*
 * Relays two requests from the view to MineAitModel, a paged query of call records and a record
 * update, and routes each outcome back to the view. The model comes from the instance initializer,
 * which runs before the constructor stores the context. Both methods pass that context, the
 * caller's map and the view's bindLifecycle() value to the model. Replies and errors go to the
 * view only while getView() is non-null.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MineAitBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineAitContract;
import com.jaldalix.school.mvp.model.MineAitModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineAitPresenter extends MineAitContract.Presenter{
    private MineAitModel model;
    private Context context;
    {
        model= new MineAitModel();

    }
    public MineAitPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void queryCallMyRecordPage(Map<String, Object> map) {
         // The view must be attached when this is called, since getView() is dereferenced before
         // any request starts.
         model.queryCallMyRecordPage(this.context, map,getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<MineAitBean>>>>() {
             @Override
             public void onNext(BaseResponses<PageBean<List<MineAitBean>>> model) {
                 if (getView() != null) {
                     getView().queryCallMyRecordPage(model);
                 }
             }

             @Override
             public void onError(ExceptionHandle.ResponeThrowable e) {
                 // ExceptionHandle.handleException turns the failure into a display message before
                 // it reaches the view.
                 if (getView() != null) {
                     getView().error(ExceptionHandle.handleException(e).message);
                 }
             }
         });;
    }

    @Override
    public void updateRelationRecord( Map<String, Object> map) {
         model.updateRelationRecord(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
             @Override
             public void onNext(BaseResponses model) {
                 if (getView() != null) {
                     getView().updateRelationRecord(model);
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
