/*
 * Drives the withdrawal and wallet screen: each of its five calls hands the stored Context, a
 * parameter map and the view's bindLifecycle() result to one WithDrawModel request, and gets the
 * answer back through an anonymous ObserverResponseListener. On success the response goes to the
 * view method with the same name as the presenter call. On failure the view's error method gets a
 * message from ExceptionHandle.handleException. A view must be attached when a call starts,
 * because getView() is dereferenced before the request is made.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.WithDrawContract;
import com.jaldalix.school.mvp.model.WithDrawModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class WithDrawPresenter extends WithDrawContract.Presenter{
    /**
     * One model per presenter, created with it; every request below goes through this instance.
     */
    private WithDrawModel model = new WithDrawModel();
    /**
     * Kept for the presenter's lifetime and passed into each model call; the constructor does not
     * check it for null.
     */
    private Context context;

    public WithDrawPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getAlipaySign(Map<String, Object> map) {
        // The map is forwarded unchanged and the reply stays a raw BaseResponses, so the view
        // decides how to read it.
        model.getAlipaySign(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseInfo) {
                // Checked again here because the reply can arrive after the view has been
                // detached, and calling a missing view would fail.
                if (getView() != null){
                    getView().getAlipaySign(baseInfo);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null){
                    // Only the message field of handleException's result reaches the view; the
                    // exception itself is not passed on.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void updateSchoolUser(Map<String, Object> map) {
        model.updateSchoolUser(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseInfo) {
                if (getView() != null){
                    getView().updateSchoolUser(baseInfo);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null){
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void countWallet(Map<String, Object> map) {
        // Typed as BaseResponses<CountWalletBean>, so the view gets the payload as that bean
        // rather than as a raw response.
        model.countWallet(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CountWalletBean>>() {
            @Override
            public void onNext(BaseResponses<CountWalletBean> baseInfo) {
                if (getView() != null){
                    getView().countWallet(baseInfo);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null){
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void userCurrentProcessState(Map<String, Object> map) {
        model.userCurrentProcessState(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<WithdrawResultBean>>() {
            @Override
            public void onNext(BaseResponses<WithdrawResultBean> baseInfo) {
                if (getView() != null){
                    getView().userCurrentProcessState(baseInfo);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null){
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void saveSchoolCash(Map map) {
        // Takes a raw Map, unlike the other calls' Map<String, Object>, so any key and value types
        // compile here and reach the model unchecked.
        model.saveSchoolCash(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseInfo) {
                if (getView() != null){
                    getView().saveSchoolCash(baseInfo);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null){
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
