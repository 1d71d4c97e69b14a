/*
 * Declares the MVP contract for loading and updating a UserInfo record. Both callbacks receive a
 * BaseResponses typed with UserInfo.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineInfoContract {
    interface View extends BaseView{
        void getSchoolUser(BaseResponses<UserInfo> response);
        void updateSchoolUser(BaseResponses<UserInfo> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        /**
         * This request takes a plain Object rather than a map, so callers are not limited to a
         * parameter map.
         */
        public abstract void getSchoolUser(Object params);
        public abstract void updateSchoolUser(Map<String, Object> params);
    }
}
