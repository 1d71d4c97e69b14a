/*
 * Queries a list of NotifySetBean and sends an update whose reply carries a UserInfo, both through
 * a MineNotifySetModel built in the constructor. Both methods forward the caller's map with the
 * stored Context and the view's lifecycle binding, and route the listener's result to the view
 * method of the same name. Failures go through ExceptionHandle.handleException, and only its
 * message is shown via the view's error method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.NotifySetBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineNotifySetContract;
import com.jaldalix.school.mvp.model.MineNotifySetModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineNotifySetPresenter extends MineNotifySetContract.Presenter {
    private MineNotifySetModel model;
    private Context context;

    public MineNotifySetPresenter(Context context) {
        model = new MineNotifySetModel();
        this.context = context;
    }

    @Override
    public void queryUserSetList(Map<String, Object> queryMap) {
        // Requires an attached view at call time; the reply is a plain list of NotifySetBean, not
        // wrapped in a PageBean like the paged queries in the other presenters.
        model.queryUserSetList(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<List<NotifySetBean>>>(){

                    @Override
                    public void onNext(BaseResponses<List<NotifySetBean>> respone) {
                        // Guards against the view detaching while the request is in flight.
                        if (getView() != null) {
                            getView().queryUserSetList(respone);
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

    @Override
    public void updateUserSet(Map<String, Object> notifySetMap) {
        model.updateUserSet(context, notifySetMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<UserInfo>>(){

                    @Override
                    public void onNext(BaseResponses<UserInfo> respone) {
                        if (getView() != null) {
                            getView().updateUserSet(respone);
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
