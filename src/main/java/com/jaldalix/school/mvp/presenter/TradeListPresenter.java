/*
 * Loads a user's order records, either one page at a time or as a whole list, through a
 * TradeListModel and hands the results to the view. Both methods pass context, params and
 * getView().bindLifecycle() to the model. Success goes to the matching view method; failure is
 * sent to error() as a message from ExceptionHandle.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.OrderBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.TradeListContract;
import com.jaldalix.school.mvp.model.TradeListModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class TradeListPresenter extends TradeListContract.Presenter{

    private TradeListModel<Object> model = new TradeListModel<>();

    private Context context;

    public TradeListPresenter(Context context){
        this.context = context;
    }

    /**
     * 分页查询用户订单记录
     */
    @Override
    public void queryOrderRecordPage(Map<String,Object> params) {
        // Paged variant: the view receives a PageBean wrapping a list of OrderBean.
        model.queryOrderRecordPage(context,params, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<PageBean<List<OrderBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<OrderBean>>> response) {
                // A response that arrives after the view detaches is dropped.
                if (getView() != null) {
                    getView().queryOrderRecordPage(response);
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

    /**
     * Unpaged variant of queryOrderRecordPage: the response holds the OrderBean list directly,
     * with no page wrapper.
     */
    @Override
    public void queryOrderRecordList(Map<String, Object> params) {
        model.queryOrderRecordList(context,params, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<List<OrderBean>>>() {
            @Override
            public void onNext(BaseResponses<List<OrderBean>> response) {
                if (getView() != null) {
                    getView().queryOrderRecordList(response);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // The message comes from ExceptionHandle, the same path used by the paged
                    // query.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
