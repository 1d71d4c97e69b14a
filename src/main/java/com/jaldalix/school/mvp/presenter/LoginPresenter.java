/*
 * Runs the sign-in flow and related account requests: sending an SMS code, three kinds of login
 * that each return a UserInfoBean, and a signing request. It also checks registration, updates and
 * reads the user, and fetches the system agreement list. Each method hands the stored Context, its
 * argument and the view's bindLifecycle() value to the LoginModel method of the same name. The
 * listener then passes a success to the same-named view callback, or a handled error message to
 * view.error. The presenter keeps no state between calls and enforces no order; the caller
 * decides, for example, whether sendSmsCode runs before login. The view must be attached when a
 * method is called, because getView() is dereferenced unguarded while the request is built.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.LoginContract;
import com.jaldalix.school.mvp.model.LoginModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * Function:登录p实现层
 */
public class LoginPresenter extends LoginContract.Presenter {
    /**
     * A single model instance shared by all nine requests.
     */
    private LoginModel model;
    private Context context;

    public LoginPresenter(Context context) {
        this.model = new LoginModel();
        this.context = context;
    }

    @Override
    public void sendSmsCode(Map<String, Object> map) {
        // The SMS request returns an untyped BaseResponses, so the view receives only the envelope
        // and no typed payload.
        model.sendSmsCode(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().sendSmsCode(t);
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

    @Override
    public void login(Map<String, Object> map) {
        // login, withoutCodeLogin and getAuthorizationLogin all deliver
        // BaseResponses<UserInfoBean>, but each goes to its own view callback, which is how the
        // view knows which path produced the user.
        model.login(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfoBean>>() {
            @Override
            public void onNext(BaseResponses<UserInfoBean> t) {
                // If the view has gone by the time the login answer arrives, the user data is
                // dropped here and nothing else receives it.
                if (getView() != null) {
                    getView().login(t);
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

    @Override
    public void withoutCodeLogin(Map<String, Object> map) {
        model.withoutCodeLogin(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfoBean>>() {
            @Override
            public void onNext(BaseResponses<UserInfoBean> t) {
                if (getView() != null) {
                    getView().withoutCodeLogin(t);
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

    @Override
    public void getAlipaySign(Map<String, Object> map) {
        // The signing result is also an untyped BaseResponses; the view has to read whatever the
        // envelope carries.
        model.getAlipaySign(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().getAlipaySign(t);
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

    @Override
    public void getAuthorizationLogin(Map<String, Object> map) {
        model.getAuthorizationLogin(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfoBean>>() {
            @Override
            public void onNext(BaseResponses<UserInfoBean> t) {
                if (getView() != null) {
                    getView().getAuthorizationLogin(t);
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
     * 查询用户是否注册
     *
     * @param map
     */
    @Override
    public void queryUserIsRegister(Map<String, Object> map) {
        // The registration check comes back untyped, so deciding registered or not is left to the
        // view callback.
        model.queryUserIsRegister(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().queryUserIsRegister(t);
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
     * 更新用户信息
     *
     * @param map
     */
    @Override
    public void updateSchoolUser(Map<String, Object> map) {
        // Updates go through the same untyped path; the map must already hold every field the
        // request needs.
        model.updateSchoolUser(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().updateSchoolUser(t);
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
     * 获取用户信息
     *
     * @param map
     */
    @Override
    public void getSchoolUser(Object map) {
        // Unlike the other methods, getSchoolUser takes a plain Object rather than a map and hands
        // it to the model as is. Its result is typed as UserInfo, not the UserInfoBean the login
        // calls return.
        model.getSchoolUser(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfo>>() {
            @Override
            public void onNext(BaseResponses<UserInfo> t) {
                if (getView() != null) {
                    getView().getSchoolUser(t);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // Every failure in this presenter ends in view.error with only the handled
                    // message, whichever request caused it.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * 查询系统协议列表
     * @param map
     */
    @Override
    public void querySysAgreementList(Map<String, Object> map) {
        // The agreements arrive as one list of AboutUsBean in a single response, with no paging
        // wrapper.
        model.querySysAgreementList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<AboutUsBean>>>() {
            @Override
            public void onNext(BaseResponses<List<AboutUsBean>> t) {
                if (getView() != null) {
                    getView().querySysAgreementList(t);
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
