/*
 * Pairs a View and Presenter with two requests, sendSmsCode and updateSchoolUser. Both take a
 * parameter map and have raw BaseResponses callbacks, and the View adds error(String);
 * LoginContract declares the same pair.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineChangePhoneContract {

  interface View extends BaseView {
    void sendSmsCode(BaseResponses msg);
    void updateSchoolUser(BaseResponses msg);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //发送验证码
    public abstract void sendSmsCode(Map<String, Object> map);
    //更新用户信息
    public abstract void updateSchoolUser(Map<String, Object> map);
  }
}
