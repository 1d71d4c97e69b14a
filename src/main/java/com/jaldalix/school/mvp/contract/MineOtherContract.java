/*
 * Declares the MVP contract for another user's statistics, an update, and an attention save. Each
 * of the three requests takes a parameter map, and each of the three matching View callbacks
 * receives a BaseResponses typed with UserInfo.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineOtherContract {
    interface View extends BaseView{
        void queryUserInfoStatistics(BaseResponses<UserInfo> response);
        void updateSchoolUser(BaseResponses<UserInfo> response);
        /**
         * Here the attention result is typed with UserInfo, whereas the saveUserAttention
         * callbacks in the other contracts in this package take a raw BaseResponses.
         */
        void saveUserAttention(BaseResponses<UserInfo> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryUserInfoStatistics(Map<String, Object> params);
        public abstract void updateSchoolUser(Map<String, Object> params);
        public abstract void saveUserAttention(Map<String, Object> params);
    }
}
