/*
 * Pairs a View and Presenter for one check: checkUserFriend takes a parameter map, and its View
 * callback gets a single AttendBean in BaseResponses, next to error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface ChatContract {

  interface View extends BaseView {
    void checkUserFriend(BaseResponses<AttendBean> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void checkUserFriend(Map<String, Object> map);
  }
}
