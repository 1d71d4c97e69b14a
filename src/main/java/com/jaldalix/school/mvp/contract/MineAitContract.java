/*
 * Pairs a View and Presenter for a paged list of MineAitBean records and an update call whose
 * callback takes a raw BaseResponses. Both requests take a parameter map, and the View adds
 * error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MineAitBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineAitContract {

  interface View extends BaseView {
      void queryCallMyRecordPage(BaseResponses<PageBean<List<MineAitBean>>>  msg);
      void updateRelationRecord(BaseResponses bean);

    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
      //评论-艾特我的评语分页列表
      public abstract void queryCallMyRecordPage(Map<String, Object> map);
      //删除 我发布的评语（艾特我的）
      public abstract void updateRelationRecord(Map<String, Object> map);
  }


}
