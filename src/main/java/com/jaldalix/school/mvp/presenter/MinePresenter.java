/*
 * Backs three requests through a MineModel: a user statistics query and a school-user update, both
 * answered with UserInfo, and a count query answered with DataInfoCount. Each method forwards the
 * stored Context, the caller's map and the attached view's lifecycle binding. Its listener passes
 * a reply straight to the view method of the same name, or passes the message from
 * ExceptionHandle.handleException to the error method. The count request repeats the one in
 * MineMsgPresenter, through a different model.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineContract;
import com.jaldalix.school.mvp.model.MineModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MinePresenter extends MineContract.Presenter {
    private MineModel model;
    private Context context;

    public MinePresenter(Context context) {
        model = new MineModel();
        this.context = context;
    }

    @Override
    public void queryUserInfoStatistics(Map<String, Object> queryMap) {
        // getView() is used without a null check at call time, so this must not run before a view
        // is attached.
        model.queryUserInfoStatistics(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<UserInfo>>(){

                    @Override
                    public void onNext(BaseResponses<UserInfo> respone) {
                        // The reply may outlive the view; with no view attached it is discarded.
                        if (getView() != null) {
                            getView().queryUserInfoStatistics(respone);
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
    public void dataInfoCount(Map<String, Object> paraMap) {
        // Its result type DataInfoCount is the only reply in this presenter that is not UserInfo.
        model.dataInfoCount(context, paraMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<DataInfoCount>>(){

                    @Override
                    public void onNext(BaseResponses<DataInfoCount> respone) {
                        if (getView() != null) {
                            getView().dataInfoCount(respone);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Only the message text is passed on, so the view's error method cannot
                        // tell which of the three calls failed.
                        if (getView() != null) {
                            getView().error(ExceptionHandle.handleException(e).message);
                        }
                    }
                });
    }

    @Override
    public void updateSchoolUser(Map<String, Object> updateMap) {
        model.updateSchoolUser(context, updateMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<UserInfo>>(){

                    @Override
                    public void onNext(BaseResponses<UserInfo> respone) {
                        if (getView() != null) {
                            getView().updateSchoolUser(respone);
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
