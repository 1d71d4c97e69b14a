/*
 * Loads one paged list of BoutiqueLabelBean items. querySpecialColumn forwards its parameter map,
 * the stored Context and the view's lifecycle binding to BoutiqueLabelModel. It then delivers
 * either the PageBean response or an error message to the view, if one is still attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.BoutiqueLabelContract;
import com.jaldalix.school.mvp.model.BoutiqueLabelModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class BoutiqueLabelPresenter extends BoutiqueLabelContract.Presenter {

    private BoutiqueLabelModel model;
    private Context context;

    public BoutiqueLabelPresenter(Context context){
        model = new BoutiqueLabelModel();
        this.context = context;
    }


    @Override
    public void querySpecialColumn(Map map) {
        model.querySpecialColumn(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<BoutiqueLabelBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<BoutiqueLabelBean>>> entity) {
                if (getView() != null) {
                    getView().querySpecialColumn(entity);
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
