/*
 * Connects an article screen to ArticleModel. Each request forwards the caller's parameter map,
 * the stored Context and the view's lifecycle binding to the model, then hands the response back
 * to the view. Results and failures reach the view only if it is still attached when the callback
 * runs, and both requests report failures through the same error(String) method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.ArticleContract;
import com.jaldalix.school.mvp.model.ArticleModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class ArticlePresenter extends ArticleContract.Presenter {

    private ArticleModel model;
    private Context context;

    /**
     * The model is created once here and reused for every request made through this presenter.
     */
    public ArticlePresenter(Context context){
        model = new ArticleModel();
        this.context = context;
    }

    @Override
    public void getData(Map<String, Object> map) {
        // getView() is dereferenced here without a check, so a view must be attached before either
        // request method is called; only the callbacks tolerate a detached view.
        model.getData(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<ArticleBean>>>() {
            @Override
            public void onNext(BaseResponses<List<ArticleBean>> entity) {
                if (getView() != null) {
                    getView().getData(entity);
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
    public void saveUserAttention(Map<String, Object> map) {
        // The raw BaseResponses type means no payload is typed here, so the view receives the
        // whole response object.
        model.saveUserAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveUserAttention(entity);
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
