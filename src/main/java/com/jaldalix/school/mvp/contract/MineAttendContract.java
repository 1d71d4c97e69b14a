/*
 * Pairs a View and Presenter for a paged query of AttendBean lists and for saveUserAttention,
 * whose callback takes a raw BaseResponses. Both requests take a parameter map, and the View adds
 * error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineAttendContract {

  interface View extends BaseView {
    void queryUserAttentionPage(BaseResponses<PageBean<List<AttendBean>>> bean);
    void saveUserAttention(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //我的关注
    public abstract void queryUserAttentionPage(Map<String, Object> map);
    //提交关注(取关)
    public abstract void saveUserAttention(Map<String, Object> map);
  }
}
