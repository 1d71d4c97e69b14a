/*
 * Serves three requests through a MineOtherModel: a statistics query and a school-user update
 * whose replies carry UserInfo, and an attention save whose reply has no payload type. Each call
 * forwards the stored Context, the caller's map and the attached view's lifecycle binding. The
 * listener sends a response to the view method of the same name, or sends the message from
 * ExceptionHandle.handleException to the view's error method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineOtherContract;
import com.jaldalix.school.mvp.model.MineOtherModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineOtherPresenter extends MineOtherContract.Presenter {
    /**
     * Created once in the constructor and shared by all three requests.
     */
    private MineOtherModel model;
    private Context context;

    public MineOtherPresenter(Context context) {
        model = new MineOtherModel();
        this.context = context;
    }

    @Override
    public void queryUserInfoStatistics(Map<String, Object> queryMap) {
        // A view must be attached when this is called, because getView() is used before the
        // request is made.
        model.queryUserInfoStatistics(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<UserInfo>>(){

                    @Override
                    public void onNext(BaseResponses<UserInfo> respone) {
                        // Delivery is skipped if no view is attached by the time the reply comes
                        // back.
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
    public void saveUserAttention(Map<String, Object> saveMap) {
        model.saveUserAttention(context, saveMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses>(){

                    @Override
                    public void onNext(BaseResponses respone) {
                        if (getView() != null) {
                            getView().saveUserAttention(respone);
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
    public void updateSchoolUser(Map<String, Object> updateMap) {
        // The reply is typed as UserInfo, the same as the statistics query above.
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
