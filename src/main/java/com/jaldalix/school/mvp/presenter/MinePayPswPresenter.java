/*
 * Forwards two requests, a payment password update and one named for an SMS send, to a
 * MinePayPswModel. Each call passes the stored Context, the caller's map and the view's lifecycle
 * binding. Both replies are untyped BaseResponses, handed unchanged to the matching view method.
 * Failures reach the view's error method as the message from ExceptionHandle.handleException.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MinePayPswContract;
import com.jaldalix.school.mvp.model.MinePayPswModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MinePayPswPresenter extends MinePayPswContract.Presenter {
    private MinePayPswModel model;
    private Context context;

    public MinePayPswPresenter(Context context) {
        model = new MinePayPswModel();
        this.context = context;
    }

    @Override
    public void updateUserPayPassword(Map<String, Object> updateMap) {
        // The map goes to the model as given, with no check on its values here, and the view must
        // already be attached.
        model.updateUserPayPassword(context, updateMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses>(){

                    @Override
                    public void onNext(BaseResponses respone) {
                        // Dropped if the view detached before the answer.
                        if (getView() != null) {
                            getView().updateUserPayPassword(respone);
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
    public void updatePayPasswordsendSms(Map<String, Object> updateMap) {
        // Takes a map under the same parameter name as the update above, but it is a separate
        // request with its own view callback.
        model.updatePayPasswordsendSms(context, updateMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses>(){

                    @Override
                    public void onNext(BaseResponses respone) {
                        if (getView() != null) {
                            getView().updatePayPasswordsendSms(respone);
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
