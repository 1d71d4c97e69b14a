/*
 * Pairs a View and Presenter for system versions and the user's label order. One query returns
 * SysVersionBean lists and another returns MenuInfoBean lists, while saveUserLabelSort returns a
 * raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface HomeLabelContract {

  interface View extends BaseView {
    void querySysVersionList(BaseResponses<List<SysVersionBean>> bean);
    void  queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> msg);
    void saveUserLabelSort(BaseResponses msg);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void  querySysVersionList(Map<String, Object> map);
    /**
     * Both label methods take a raw Map rather than Map<String, Object>, so parameter types go
     * unchecked.
     */
    public abstract void  queryUserLabelSortList(Map map);
    public abstract void  saveUserLabelSort(Map map);
  }
}
