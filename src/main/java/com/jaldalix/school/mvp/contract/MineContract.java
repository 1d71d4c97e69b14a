/*
 * Pairs three Presenter requests with View callbacks of the same names, plus error(String). Each
 * request takes a String-keyed parameter map, and each result arrives wrapped in BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineContract {
    interface View extends BaseView{
        void queryUserInfoStatistics(BaseResponses<UserInfo> response);
        /**
         * The update result carries a UserInfo payload, the same type as the statistics query, so
         * the view can refresh from either response.
         */
        void updateSchoolUser(BaseResponses<UserInfo> response);
        void dataInfoCount(BaseResponses<DataInfoCount> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryUserInfoStatistics(Map<String, Object> params);
        public abstract void updateSchoolUser(Map<String, Object> params);
        public abstract void dataInfoCount(Map<String, Object> params);
    }
}
