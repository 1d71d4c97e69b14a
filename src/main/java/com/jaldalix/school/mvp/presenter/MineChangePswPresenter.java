/*
 * Forwards password-retrieval and SMS-code requests from the view to MineChangePswModel. Each
 * response, or an error message from ExceptionHandle.handleException, goes back to the view. The
 * model comes from the instance initializer and the context from the constructor, and both methods
 * reuse them. Nothing is delivered once getView() returns null.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineChangePswContract;
import com.jaldalix.school.mvp.model.MineChangePswModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineChangePswPresenter extends MineChangePswContract.Presenter{
    private MineChangePswModel model;
    private Context context;
    {
        model= new MineChangePswModel();

    }
    public MineChangePswPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void retrievePassword( Map<String, Object> map) {

        // The view has to be attached here, since bindLifecycle() is read from getView() without a
        // null check.
        model.retrievePassword(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().retrievePassword(model);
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
    public void sendSmsCode( Map<String, Object> map) {

        // The SMS code response goes to the view's own sendSmsCode method, separate from
        // retrievePassword, so the screen can tell the two replies apart.
        model.sendSmsCode(this.context,  map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().sendSmsCode(model);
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
