/*
 * Forwards a save-advertising request from the view to MineAdModel and relays the result back. The
 * model is built by the instance initializer and the context comes from the constructor. A reply
 * or failure reaches the view only if a view is still attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineAdContract;
import com.jaldalix.school.mvp.model.MineAdModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineAdPresenter extends MineAdContract.Presenter{
    private MineAdModel model;
    private Context context;
    {
        model= new MineAdModel();

    }
    public MineAdPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void saveSchoolAdvertising( Map<String, Object> map) {
         // getView() is dereferenced here without a check, so a view must be attached before this
         // method runs. The callbacks check again because the view may be gone by the time the
         // reply arrives.
         model.saveSchoolAdvertising(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
             @Override
             public void onNext(BaseResponses model) {
                 if (getView() != null) {
                     getView().saveSchoolAdvertising(model);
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
