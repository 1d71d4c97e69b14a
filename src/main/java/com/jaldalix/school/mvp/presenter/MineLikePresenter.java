/*
 * Sends the two requests of its contract through a MineLikeModel built in the constructor. Each
 * call passes along the stored Context, the caller's map and the attached view's lifecycle
 * binding. Answers come back on anonymous listeners. A response goes unchanged to the view method
 * of the same name. An error is reduced by ExceptionHandle.handleException to its message text,
 * which goes to the view's error method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineLikeContract;
import com.jaldalix.school.mvp.model.MineLikeModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineLikePresenter extends MineLikeContract.Presenter {
    private MineLikeModel model;
    private Context context;

    public MineLikePresenter(Context context) {
        model = new MineLikeModel();
        this.context = context;
    }

    @Override
    public void queryPraisePage(Map<String, Object> queryMap) {
        // getView() is used here with no null check, so a view must be attached before this is
        // called; the map is forwarded untouched.
        model.queryPraisePage(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<PageBean<List<MineLikeBean>>>>(){

                    @Override
                    public void onNext(BaseResponses<PageBean<List<MineLikeBean>>> respone) {
                        // The view can be gone by the time the answer arrives, so the result is
                        // dropped instead of being sent to a null view.
                        if (getView() != null) {
                            getView().queryPraisePage(respone);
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
    public void updatePraiseDataStatus(Map<String, Object> updateMap) {
        model.updatePraiseDataStatus(context, updateMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses>(){

                    @Override
                    public void onNext(BaseResponses respone) {
                        if (getView() != null) {
                            getView().updatePraiseDataStatus(respone);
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
