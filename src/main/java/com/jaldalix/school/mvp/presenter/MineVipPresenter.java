/*
 * Presenter for the VIP screen that sends six server requests through one MineVipModel and routes
 * each reply back to the attached view. The requests cover the money-setting list, user
 * statistics, three payment routes and a reward ranking page. Each public method follows the same
 * path: it takes the view's lifecycle binding, hands it to the model with the caller's parameter
 * map and the stored Context, and registers a listener. A successful reply goes unchanged to the
 * view method with the same name. A failure goes to the view's shared error method as a message
 * string.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.OrderNoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.VipBean;
import com.jaldalix.school.bean.WxPayBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineVipContract;
import com.jaldalix.school.mvp.model.MineVipModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineVipPresenter extends MineVipContract.Presenter {

    /**
     * Created with the presenter and reused by every request, so all six calls go through one
     * model instance.
     */
    private MineVipModel model = new MineVipModel();
    /**
     * Passed to every model call. It is held for the presenter's whole lifetime.
     */
    private Context context;

    public MineVipPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void querySysMoneySetList(Map<String, Object> map) {
        // getView() is read here before the request is sent, so a view must be attached when this
        // is called or it fails at once. The listeners below run later and check the view again.
        model.querySysMoneySetList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<VipBean>>>() {

            @Override
            public void onNext(BaseResponses<List<VipBean>> data) {
                // The reply can arrive after the view has detached; in that case the result is
                // dropped without any notice.
                if (getView() != null)
                    getView().querySysMoneySetList(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Only the message of the converted throwable reaches the view. Every request here
                // reports through the same error method, so the view cannot tell from that call
                // alone which request failed.
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void queryUserInfoStatistics(Map<String, Object> map) {
        model.queryUserInfoStatistics(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfo>>() {

            @Override
            public void onNext(BaseResponses<UserInfo> data) {
                if (getView() != null)
                    getView().queryUserInfoStatistics(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void alipay(Map<String, Object> map) {
        // The reply carries an OrderNoBean, the same payload type as balancePay, but it is
        // delivered to a separate view callback.
        model.alipay(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<OrderNoBean>>() {

            @Override
            public void onNext(BaseResponses<OrderNoBean> data) {
                if (getView() != null)
                    getView().alipay(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void wxPay(Map<String, Object> map) {
        // This payment route returns a WxPayBean instead of an order-number payload.
        model.wxPay(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<WxPayBean>>() {

            @Override
            public void onNext(BaseResponses<WxPayBean> data) {
                if (getView() != null)
                    getView().wxPay(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void balancePay(Map<String, Object> map) {
        model.balancePay(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<OrderNoBean>>() {

            @Override
            public void onNext(BaseResponses<OrderNoBean> data) {
                if (getView() != null)
                    getView().balancePay(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void queryRewardRankingList(Map map) {
        // The raw Map parameter accepts any key and value types without compile-time checks; it is
        // passed to the model as given. The reply is a paged list of GiveRewardUser.
        model.queryRewardRankingList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<GiveRewardUser>>>>() {

            @Override
            public void onNext(BaseResponses<PageBean<List<GiveRewardUser>>> data) {
                if (getView() != null)
                    getView().queryRewardRankingList(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
