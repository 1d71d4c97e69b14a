/*
 * Issues one count request through a MineMsgModel, passing the stored Context, the caller's map
 * and the attached view's lifecycle binding, then hands the typed response to the view's
 * dataInfoCount or the message from ExceptionHandle.handleException to its error method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineMsgContract;
import com.jaldalix.school.mvp.model.MineMsgModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineMsgPresenter extends MineMsgContract.Presenter {
    private MineMsgModel model;
    private Context context;

    public MineMsgPresenter(Context context) {
        model = new MineMsgModel();
        this.context = context;
    }

    @Override
    public void dataInfoCount(Map<String, Object> paraMap) {
        // A view must be attached when this starts, since getView() is used here without a null
        // check.
        model.dataInfoCount(context, paraMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<DataInfoCount>>(){

                    @Override
                    public void onNext(BaseResponses<DataInfoCount> respone) {
                        // Skipped if the view has been detached before the answer arrives.
                        if (getView() != null) {
                            getView().dataInfoCount(respone);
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
