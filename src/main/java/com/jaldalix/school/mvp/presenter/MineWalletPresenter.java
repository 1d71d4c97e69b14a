/*
 * Presenter for the wallet screen that issues three server requests through one MineWalletModel:
 * paged order records, the user's current process state and a wallet count. Each method passes the
 * stored Context, the caller's map and the view's lifecycle binding to the model. Replies go to
 * the same-named view method, and failures go to the view's error method as a message string.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.WalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineWalletContract;
import com.jaldalix.school.mvp.model.MineWalletModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineWalletPresenter extends MineWalletContract.Presenter {

    /**
     * One model instance is shared by all three requests for the life of this presenter.
     */
    private MineWalletModel model = new MineWalletModel();
    private Context context;

    public MineWalletPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void queryOrderRecordPageInfo(Map<String, Object> map) {
        // getView() must be non-null at call time, because it is dereferenced before the request
        // starts. The result is a paged list of WalletBean.
        model.queryOrderRecordPageInfo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<WalletBean>>>>() {

            @Override
            public void onNext(BaseResponses<PageBean<List<WalletBean>>> data) {
                // The view may be gone by the time the reply arrives, so it is checked again and
                // the reply is discarded if absent.
                if (getView() != null)
                    getView().queryOrderRecordPageInfo(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // The throwable is converted by ExceptionHandle.handleException and only its
                // message is shown; all three requests share this error path.
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void userCurrentProcessState(Map<String, Object> map) {
        // The reply payload is a WithdrawResultBean.
        model.userCurrentProcessState(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<WithdrawResultBean>>() {

            @Override
            public void onNext(BaseResponses<WithdrawResultBean> data) {
                if (getView() != null)
                    getView().userCurrentProcessState(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void countWallet(Map<String, Object> map) {
        // The reply payload is a CountWalletBean, forwarded whole.
        model.countWallet(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CountWalletBean>>() {

            @Override
            public void onNext(BaseResponses<CountWalletBean> data) {
                if (getView() != null)
                    getView().countWallet(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
