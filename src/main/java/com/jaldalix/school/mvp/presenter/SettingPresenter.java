/*
 * Forwards the settings screen's account requests (logout, login without a code, Alipay sign and
 * authorization login, registration check, system version lookup) to a SettingModel and hands each
 * result back to the attached view. Each public method passes the stored context, the caller's
 * params map and the view's bindLifecycle() value to the model method of the same name, together
 * with a listener. On success the listener calls the matching view method with the response. On
 * failure it converts the throwable through ExceptionHandle and sends only the message to the
 * view's single error() method.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.SettingContract;
import com.jaldalix.school.mvp.model.SettingModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class SettingPresenter extends SettingContract.Presenter {

    /**
     * One model instance serves every request from this presenter; it is created with the
     * presenter and never replaced.
     */
    private SettingModel<Object> model = new SettingModel<>();

    /**
     * Set once in the constructor and passed unchanged into each model call.
     */
    private Context context;

    public SettingPresenter(Context context) {
        this.context = context;
    }

    /**
     * 用户登出
     */
    @Override
    public void userLogout(Map<String,Object> params) {
        // getView() is dereferenced here without a null check, so a request may only start while a
        // view is attached. The listener checks again because the view can be gone by the time the
        // response arrives.
        model.userLogout(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                // A response that arrives after the view has detached is dropped rather than
                // delivered.
                if (getView() != null) {
                    getView().userLogout(response);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // error() receives only the message text, and every request shares it, so the
                    // view cannot tell from this call which request failed.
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
        // The listener is typed for a UserInfoBean payload, so the view's withoutCodeLogin gets
        // the user data inside the response.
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
        // Raw BaseResponses: no payload type is fixed here, and the presenter forwards the sign
        // response without reading it.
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
        // The presenter does not inspect whether the user is registered; it only forwards the raw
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

    /**
     * 获取系统版本
     *
     * @param params 接口请求参数
     */
    @Override
    public void querySysVersionList(Map<String, Object> params) {
        // An empty SysVersionBean list reaches the view like any other success, since onNext
        // forwards it without checking.
        model.querySysVersionList(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<SysVersionBean>>>() {
            @Override
            public void onNext(BaseResponses<List<SysVersionBean>> response) {
                if (getView() != null) {
                    getView().querySysVersionList(response);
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
