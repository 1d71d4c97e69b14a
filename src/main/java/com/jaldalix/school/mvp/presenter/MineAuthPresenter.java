/*
 * Sends an authentication-data save from the view to MineAuthModel, using the stored context and
 * the view's bindLifecycle() value. It reports the raw response, or a handled error message, back
 * to the view while one is attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineAuthContract;
import com.jaldalix.school.mvp.model.MineAuthModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class MineAuthPresenter extends MineAuthContract.Presenter{
    private MineAuthModel model;
    private Context context;
    {
        model= new MineAuthModel();

    }
    public MineAuthPresenter(Context context) {
        this.context=context;
    }



    /**
     * The map is raw here, unlike the Map<String, Object> parameters of the other presenters, so
     * its keys and values pass through without type checks.
     */
    @Override
    public void saveDataAuthentication( Map map) {
         model.saveDataAuthentication(this.context, map,getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
             @Override
             public void onNext(BaseResponses model) {
                 if (getView() != null) {
                     getView().saveDataAuthentication(model);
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
