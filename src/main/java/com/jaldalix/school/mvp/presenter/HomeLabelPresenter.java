/*
 * Sends three requests through one HomeLabelModel: reading the user's label ordering, saving that
 * ordering, and reading a system version list. Each result goes back to the attached view. Every
 * public method follows the same path. It passes the stored Context, the caller's map and the
 * view's bindLifecycle() value to the matching model call, then waits for the outcome in an
 * ObserverResponseListener. On success the response goes to the view method of the same name. On
 * failure the error is run through ExceptionHandle.handleException, and only its message reaches
 * view.error. A view must be attached before any call, because getView() is dereferenced without a
 * check while the request is built.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.HomeLabelContract;
import com.jaldalix.school.mvp.model.HomeLabelModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * Function:首页
 */
public class HomeLabelPresenter extends HomeLabelContract.Presenter {
    /**
     * One model per presenter, created in the constructor and shared by all three requests.
     */
    private HomeLabelModel model;
    private Context context;

    public HomeLabelPresenter(Context context) {
        this.model = new HomeLabelModel();
        this.context = context;
    }

    @Override
    public void queryUserLabelSortList(Map map) {
        model.queryUserLabelSortList(context, map, getView().bindLifecycle(),new
                ObserverResponseListener<BaseResponses<List<MenuInfoBean>>>() {
                    @Override
                    public void onNext(BaseResponses<List<MenuInfoBean>> t) {
                        // The response arrives after the call returns; if getView() now returns
                        // null, the result is dropped instead of being delivered.
                        if (getView() != null) {
                            getView().queryUserLabelSortList(t);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            // The view receives only the message string, not the exception object
                            // or any code it carries.
                            getView().error(ExceptionHandle.handleException(e).message);
                        }
                    }
                });
    }

    @Override
    public void saveUserLabelSort(Map map) {
        model.saveUserLabelSort(context, map, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveUserLabelSort(t);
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
    public void querySysVersionList(Map<String, Object> map) {
        model.querySysVersionList(context, map, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<List<SysVersionBean>>>() {
            @Override
            public void onNext(BaseResponses<List<SysVersionBean>> t) {
                if (getView() != null) {
                    getView().querySysVersionList(t);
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
