/*
 * Declares the splash screen contract: an advertising query plus registration lookup, third-party
 * login, code-free login and payment signing. Each is a Map-parameter Presenter request answered
 * by a View callback of the same name, with error(String) for messages.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AdBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface SplashContract {
    /**
     * Advertising results arrive as a plain List of AdBean with no paging. The remaining callbacks
     * repeat the SettingContract signatures: Boolean for registration and UserInfoBean for both
     * logins.
     */
    interface View extends BaseView {
        /**
         * 查询广告
         **/
        void queryAdvertisingPutInList(BaseResponses<List<AdBean>> resBean);

        /**
         * 查看用户是否注册
         **/
        void queryUserIsRegister(BaseResponses<Boolean> resBean);

        /**
         * 第三方登录
         **/

        void getAuthorizationLogin(BaseResponses<UserInfoBean> resBean);

        /**
         * 第三方无验证码登录
         **/

        void withoutCodeLogin(BaseResponses<UserInfoBean> resBean);

        /**
         * 获取支付宝签名
         **/
        void getAlipaySign(BaseResponses resBean);

        void error(String error);

    }


    /**
     * The documented keys for getAlipaySign match those on the SettingContract presenter,
     * including store_id as the order number.
     */
    abstract class Presenter extends BasePresenter<SplashContract.View> {
        /**
         * 查询广告
         **/
        public abstract void queryAdvertisingPutInList(Map<String, Object> params);


        /**
         * 查看用户是否注册
         **/
        public abstract void queryUserIsRegister(Map<String, Object> params);

        /**
         * 第三方登录
         **/
        public abstract void getAuthorizationLogin(Map<String, Object> params);

        /**
         * 第三方无验证码登录
         **/
        public abstract void withoutCodeLogin(Map<String, Object> params);

        /**
         * 支付宝签名
         *
         * @param params subject(标题)，total_amount(价格)，store_id(): 订单号
         **/
        public abstract void getAlipaySign(Map<String, Object> params);


    }
}
