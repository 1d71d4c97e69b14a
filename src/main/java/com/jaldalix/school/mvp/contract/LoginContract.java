/*
 * Pairs a View and Presenter for sign-in and account setup. Authorization, code-free and normal
 * login each return a UserInfoBean, getSchoolUser returns a UserInfo, queryUserIsRegister returns
 * a Boolean, and the rest return raw BaseResponses. Each Presenter request has a same-named View
 * callback, and the View adds error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface LoginContract {

  interface View extends BaseView {
      void getAuthorizationLogin(BaseResponses<UserInfoBean> bean);

      void withoutCodeLogin(BaseResponses<UserInfoBean> bean);

      /**
       * Carries UserInfo, a different type from the UserInfoBean of the three login callbacks.
       */
      void getSchoolUser(BaseResponses<UserInfo> bean);

      void login(BaseResponses<UserInfoBean> bean);

      void sendSmsCode(BaseResponses bean);

      void querySysAgreementList(BaseResponses<List<AboutUsBean>> bean);

      void updateSchoolUser(BaseResponses bean);

      void getAlipaySign(BaseResponses bean);

      void queryUserIsRegister(BaseResponses<Boolean> bean);

      void  error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
      public abstract void getAuthorizationLogin(Map<String, Object> map);

      public abstract void withoutCodeLogin(Map<String, Object> map);

      /**
       * The only request here that takes a plain Object instead of a parameter map.
       */
      public abstract void getSchoolUser(Object schoolUser);

      public abstract void login(Map<String, Object> map);

      public abstract void sendSmsCode(Map<String, Object> map);

      public abstract void querySysAgreementList(Map<String, Object> map);

      public abstract void updateSchoolUser(Map<String, Object> map);

      public abstract void getAlipaySign(Map<String, Object> map);

      public abstract void queryUserIsRegister(Map<String, Object> map) ;
  }
}
