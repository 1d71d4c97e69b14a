/*
 * Declares the MVP contract for saving and paging two kinds of LeaveMsgBean records: replies and
 * user messages. There are four Presenter requests, each taking a parameter map, and each has a
 * View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineOtherLeaveMsgContract {
    interface View extends BaseView{
        /**
         * The save callbacks carry a single LeaveMsgBean, so the view can receive the saved record
         * without querying the list again.
         */
        void saveLeaveMessageReply(BaseResponses<LeaveMsgBean> response);
        /**
         * The page queries return PageBean-wrapped lists of the same LeaveMsgBean type that the
         * saves return.
         */
        void queryLeaveMessageReplyPage(BaseResponses<PageBean<List<LeaveMsgBean>>> response);
        void saveUserLeaveMessage(BaseResponses<LeaveMsgBean> response);
        void queryUserLeaveMessagePage(BaseResponses<PageBean<List<LeaveMsgBean>>> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void saveLeaveMessageReply(Map<String, Object> params);
        public abstract void queryLeaveMessageReplyPage(Map<String, Object> params);
        public abstract void saveUserLeaveMessage(Map<String, Object> params);
        public abstract void queryUserLeaveMessagePage(Map<String, Object> params);
    }
}
