/*
 * Fetches and updates the user's profile through MineInfoModel. Both calls take the view's
 * lifecycle binding at request time and deliver a BaseResponses of UserInfo to the view method of
 * the same name. Failures reach the view's error method as a message only, and replies are dropped
 * if getView() returns null.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineInfoContract;
import com.jaldalix.school.mvp.model.MineInfoModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineInfoPresenter extends MineInfoContract.Presenter {
    private MineInfoModel model;
    private Context context;

    public MineInfoPresenter(Context context) {
        this.model = new MineInfoModel();
        this.context = context;
    }

    /**
     * The argument is an untyped Object passed straight to the model, so its required form is set
     * by MineInfoModel, not checked here.
     */
    @Override
    public void getSchoolUser(Object o) {
        model.getSchoolUser(context, o, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfo>>() {
            @Override
            public void onNext(BaseResponses<UserInfo> userInfoBaseResponses) {
                // The view may have gone by the time the profile arrives, hence the second lookup.
                if (getView() != null) {
                    getView().getSchoolUser(userInfoBaseResponses);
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

    /**
     * The update reply carries a UserInfo as well, so the view can refresh its display from the
     * returned profile without issuing another getSchoolUser request.
     */
    @Override
    public void updateSchoolUser(Map<String, Object> map) {
        model.updateSchoolUser(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfo>>() {
            @Override
            public void onNext(BaseResponses<UserInfo> userInfoBaseResponses) {
                if (getView() != null) {
                    getView().updateSchoolUser(userInfoBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // Shared error path: the view gets the handled message and cannot tell which
                    // of the two requests failed.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
