/*
 * Drives the change-phone screen by forwarding two requests, a school-user update and an SMS code
 * send, to MineChangePhoneModel and relaying each result back to the view. The model is set by the
 * instance initializer and the context by the constructor, and both feed every call. The callbacks
 * skip delivery when the view has detached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineChangePhoneContract;
import com.jaldalix.school.mvp.model.MineChangePhoneModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineChangePhonePresenter extends MineChangePhoneContract.Presenter {
    private MineChangePhoneModel model;
    private Context context;
    {
        model= new MineChangePhoneModel();

    }
    public MineChangePhonePresenter(Context context) {
        this.context=context;
    }

    @Override
    public void updateSchoolUser( Map<String, Object> map) {
         // getView() must be non-null at call time, since only the callbacks guard against a
         // missing view.
         model.updateSchoolUser(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
             @Override
             public void onNext(BaseResponses model) {
                 if (getView() != null) {
                     getView().updateSchoolUser(model);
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
         // Same shape as the update: the model gets the context, the map and bindLifecycle(), and
         // the view receives the raw BaseResponses through sendSmsCode.
         model.sendSmsCode(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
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
