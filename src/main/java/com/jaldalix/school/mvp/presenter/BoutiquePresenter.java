/*
 * Serves a boutique home screen. One request loads a BoutiqueHomeBean, and two post collect and
 * attention actions; each goes from the view's parameter map through BoutiqueModel and back to a
 * view method of the same name. Every request passes the stored Context and the view's lifecycle
 * binding, obtained at call time. Every failure is reduced to a message string for
 * view.error(String).
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.BoutiqueHomeBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.BoutiqueContract;
import com.jaldalix.school.mvp.model.BoutiqueModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class BoutiquePresenter extends BoutiqueContract.Presenter {

    private BoutiqueModel model;
    private Context context;

    /**
     * Each presenter instance builds its own BoutiqueModel here and keeps the given Context for
     * all three requests.
     */
    public BoutiquePresenter(Context context){
        model = new BoutiqueModel();
        this.context = context;
    }


    @Override
    public void queryBoutiqueInfo(Map<String, Object> map) {
        // The view must be attached before this call, because getView() is used directly to get
        // the lifecycle binding.
        model.queryBoutiqueInfo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<BoutiqueHomeBean>>() {
            @Override
            public void onNext(BaseResponses<BoutiqueHomeBean> entity) {
                if (getView() != null) {
                    getView().queryBoutiqueInfo(entity);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void saveVideoCollect(Map<String, Object> map) {
        // The collect and attention requests use the raw BaseResponses type, so the view gets the
        // response without a typed payload and must read any result itself.
        model.saveVideoCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveVideoCollect(entity);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void saveEssayAttention(Map<String, Object> map) {
        model.saveEssayAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveEssayAttention(entity);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
