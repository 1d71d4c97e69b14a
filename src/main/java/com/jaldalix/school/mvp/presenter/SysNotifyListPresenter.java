/*
 * Fetches pages of system notifications and marks notifications read through a SysNotifyListModel,
 * then delivers each outcome to the view. Both methods pass context, params and the view's
 * bindLifecycle() value to the model. Success goes to the view method of the same name and failure
 * to error(); a view must be attached when either method is called.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SystemBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.SysNotifyListContract;
import com.jaldalix.school.mvp.model.SysNotifyListModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class SysNotifyListPresenter  extends SysNotifyListContract.Presenter {

    /**
     * One model instance shared by the paged query and the mark-read request.
     */
    private SysNotifyListModel<Object> model = new SysNotifyListModel<>();

    private Context context;

    public SysNotifyListPresenter(Context context) {
        this.context = context;
    }


    /**
     * 分页查询系统通知
     */
    @Override
    public void querySysLogPage(Map<String,Object> params) {
        // The response nests a PageBean around a list of SystemBean; any paging values travel only
        // inside params.
        model.querySysLogPage(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<PageBean<List<SystemBean>>>>(){
            @Override
            public void onNext(BaseResponses<PageBean<List<SystemBean>>> response) {
                if (getView() != null) {
                    getView().querySysLogPage(response);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // Failures from either request end in this same error() call with the message
                    // from ExceptionHandle.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * 系统通知（标记已读）
     */
    @Override
    public void updateByUserIds(Map<String,Object> params) {
        // This listener uses the same page-typed response as the paged query, and the view's
        // updateByUserIds receives it as is.
        model.updateByUserIds(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<PageBean<List<SystemBean>>>>(){
            @Override
            public void onNext(BaseResponses<PageBean<List<SystemBean>>> response) {
                if (getView() != null) {
                    getView().updateByUserIds(response);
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
