/*
 * Declares the settings contract: six Map-parameter Presenter requests covering registration
 * lookup, third-party and code-free login, the version list, logout and payment signing. Each is
 * answered through a View callback of the same name, with error(String) as the shared message
 * callback. The registration, login and signing signatures match those in SplashContract, so both
 * screens receive the same response types.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface SettingContract {
    /**
     * queryUserIsRegister yields a Boolean and both login callbacks yield a UserInfoBean. The
     * version list is a plain List of SysVersionBean without paging, and logout and signing carry
     * no declared payload type.
     */
    interface View extends BaseView {
        /**
         * 获取用户是否已注册
         *
         * @param resBean 是否已注册
         */
        void queryUserIsRegister(BaseResponses<Boolean> resBean);

        /**
         * 第三方登录
         *
         * @param resBean 用户信息
         */
        void getAuthorizationLogin(BaseResponses<UserInfoBean> resBean);

        /**
         * 第三方无验证码登录
         *
         * @param resBean 用户信息
         */
        void withoutCodeLogin(BaseResponses<UserInfoBean> resBean);

        /**
         * 获取版本信息
         *
         * @param resBean 版本
         */
        void querySysVersionList(BaseResponses<List<SysVersionBean>> resBean);

        /**
         * 退出登录
         **/
        void userLogout(BaseResponses resBean);

        /**
         * 获取支付宝签名
         **/
        void getAlipaySign(BaseResponses resBean);

        /**
         * 通用错误信息
         *
         * @param errorMsg 通用错误信息
         */
        void error(String errorMsg);


    }

    /**
     * The parameter names differ (params versus param), but every method takes the same
     * Map<String, Object> type.
     */
    abstract class Presenter extends BasePresenter<View> {

        /**
         * 查询用户是否已注册
         */
        public abstract void queryUserIsRegister(Map<String, Object> params);

        /**
         * 第三方授权登录
         */
        public abstract void getAuthorizationLogin(Map<String, Object> param);


        /**
         * 第三方无密码登录
         */
        public abstract void withoutCodeLogin(Map<String, Object> param);


        /**
         * 获取app版本信息
         */
        public abstract void querySysVersionList(Map<String, Object> params);

        /**
         * 退出登录
         */
        public abstract void userLogout(Map<String, Object> params);

        /**
         * 支付宝签名
         *
         * @param params subject(标题)，total_amount(价格)，store_id(): 订单号
         */
        public abstract void getAlipaySign(Map<String, Object> params);
    }
}
