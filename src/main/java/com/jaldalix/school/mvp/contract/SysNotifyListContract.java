/*
 * Declares the system-notification contract: a paged query of system log entries and an update by
 * user ids, each answered by a View callback of the same name, plus error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SystemBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface SysNotifyListContract {
    interface View extends BaseView {

        void querySysLogPage(BaseResponses<PageBean<List<SystemBean>>> resBean);

        /**
         * The update callback is typed to receive the same PageBean of SystemBean as the query
         * callback.
         */
        void updateByUserIds(BaseResponses<PageBean<List<SystemBean>>> resBean);

        void error(String error);
    }


    abstract class Presenter extends BasePresenter<SysNotifyListContract.View> {
        /**
         * 查询系统通知
         **/
        public abstract void querySysLogPage(Map<String, Object> params);

        /**
         * 标记已读
         **/
        public abstract void updateByUserIds(Map<String, Object> params);
    }
}
