/*
 * Pairs a View and Presenter for saving authentication data. saveDataAuthentication takes a raw
 * Map, so parameter types go unchecked, and its callback takes a raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineAuthContract {

  interface View extends BaseView {
    void saveDataAuthentication(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //个人信息--保存认证信息
    public abstract void saveDataAuthentication(Map map);
  }
}
