/*
 * Pairs a View and Presenter with sendSmsCode and retrievePassword. Both take a parameter map,
 * their callbacks take raw BaseResponses, and error(String) sits alongside; sendSmsCode has the
 * same signature as in the other contracts that declare it.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineChangePswContract {

  interface View extends BaseView {
    void sendSmsCode(BaseResponses msg);
    void retrievePassword(BaseResponses msg);
   void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //发送验证码
    public abstract void sendSmsCode(Map<String, Object> map);
    //找回登录密码
    public abstract void retrievePassword(Map<String, Object> map);
  }
}
