/*
 * Pairs a View and Presenter for complaints. The complaint label list is fetched as a PageBean of
 * MenuInfoBean lists, and saveComplaint submits one with a raw BaseResponses callback. Both
 * requests take a parameter map, and the View also declares error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface ComplaintsVideoContract {

    interface View extends BaseView {
        void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> bean);
        void saveComplaint(BaseResponses bean);
        void error(String msg);
    }

  abstract class Presenter extends BasePresenter<View> {
        //查询投诉举报标签列表
        public abstract void querySysLabelList( Map<String, Object> map);
        //文章投诉举报
        public abstract void saveComplaint( Map<String, Object> map);
    }
}
