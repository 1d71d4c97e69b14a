/*
 * Pairs a View and Presenter for one request: saveSchoolAdvertising takes a parameter map, and its
 * View callback gets a raw BaseResponses, with error(String) beside it.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineAdContract {

  interface View extends BaseView {
    void saveSchoolAdvertising(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //我的广告--申请
    public abstract void saveSchoolAdvertising(Map<String, Object> map);
  }
}
