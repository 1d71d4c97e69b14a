/*
 * Runs the splash screen's requests through a SplashModel: the ad placement list, plus the same
 * login, Alipay and registration calls that the settings screen offers. Each method hands the
 * stored context, the params map and getView().bindLifecycle() to the matching model method. The
 * listener passes a successful response to the view method of the same name. On failure it builds
 * a message through ExceptionHandle and sends it to error(). A view must be attached when a method
 * is called, and results that arrive after it detaches are dropped.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AdBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.SplashContract;
import com.jaldalix.school.mvp.model.SplashModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class SplashPresenter extends SplashContract.Presenter {

    /**
     * A single model instance handles all five requests for this presenter.
     */
    private SplashModel<Object> model = new SplashModel<>();

    /**
     * Context given at construction and passed as the first argument of every model call.
     */
    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    /**
     * 查询广告投放列表
     */
    @Override
    public void queryAdvertisingPutInList(Map<String,Object> params) {
        // The payload is a list of AdBean; the presenter forwards it untouched, so an empty or
        // null list is for the view to handle.
        model.queryAdvertisingPutInList(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<List<AdBean>>>() {
            @Override
            public void onNext(BaseResponses<List<AdBean>> response) {
                // The view is re-checked here because the ad request may finish after the splash
                // view has detached.
                if (getView() != null) {
                    getView().queryAdvertisingPutInList(response);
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
     * 免验证码登录
     *
     * @param params 接口请求参数
     */
    @Override
    public void withoutCodeLogin(Map<String, Object> params) {
        // The response carries a UserInfoBean, which reaches the view's withoutCodeLogin
        // unchanged.
        model.withoutCodeLogin(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfoBean>>() {
            @Override
            public void onNext(BaseResponses<UserInfoBean> response) {
                if (getView() != null) {
                    getView().withoutCodeLogin(response);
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
     * 获取支付宝认证签名
     *
     * @param params 接口请求参数
     */
    @Override
    public void getAlipaySign(Map<String, Object> params) {
        // Raw BaseResponses, so the sign result is passed on without a typed payload.
        model.getAlipaySign(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().getAlipaySign(response);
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
     * 支付宝授权认证登录
     *
     * @param params 接口请求参数
     */
    @Override
    public void getAuthorizationLogin(Map<String, Object> params) {
        // As with withoutCodeLogin, the UserInfoBean response goes straight to the view.
        model.getAuthorizationLogin(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfoBean>>() {
            @Override
            public void onNext(BaseResponses<UserInfoBean> response) {
                if (getView() != null) {
                    getView().getAuthorizationLogin(response);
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
     * 查询用户是否已注册
     *
     * @param params 接口请求参数
     */
    @Override
    public void queryUserIsRegister(Map<String, Object> params) {
        // The registration answer is not interpreted here; the view reads it from the raw
        // response.
        model.queryUserIsRegister(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().queryUserIsRegister(response);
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
