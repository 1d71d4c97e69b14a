/*
 * Declares the MVP contract for a screen that combines RecomUserBean lists, paged
 * RecommendQuestionBean items, user statistics, and two save actions. There are six Presenter
 * requests, each taking a parameter map, and each has a View callback of the same name.
 * error(String) is the shared failure path.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface QuestionAttendContract {
    interface View extends BaseView {
        /**
         * Specialists arrive as a PageBean-wrapped list of RecomUserBean.
         */
        void querySpecialist(BaseResponses<PageBean<List<RecomUserBean>>> baseResponses);
        void saveQuestPraise(BaseResponses baseResponses);
        void queryAttentionPage(BaseResponses<PageBean<List<RecommendQuestionBean>>> baseResponses);
        /**
         * Recommended users use the same RecomUserBean type as the specialists above, but as a
         * plain List with no PageBean.
         */
        void queryRecommendUser(BaseResponses<List<RecomUserBean>> baseResponses);
        void queryUserInfoStatistics(BaseResponses<UserInfo> response);
        void saveUserAttention(BaseResponses baseResponses);
        void error(String msg);
    }

    /**
     * A concrete Presenter must implement all six requests.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void querySpecialist(Map<String, Object> param);
        public abstract void saveQuestPraise(Map<String, Object> param);
        public abstract void queryAttentionPage(Map<String, Object> param);
        public abstract void queryRecommendUser(Map<String, Object> param);
        public abstract void queryUserInfoStatistics(Map<String, Object> params);
        public abstract void saveUserAttention(Map<String, Object> param);
    }
}
