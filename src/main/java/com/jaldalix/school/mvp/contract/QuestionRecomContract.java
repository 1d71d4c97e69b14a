/*
 * Declares the Q&A recommendation contract. It pairs four Map-parameter Presenter requests with
 * View callbacks of the same names and adds a shared error(String) callback.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 问答推荐
 */

public interface QuestionRecomContract {
    /**
     * queryQaHotList delivers a plain List with no paging data, while queryIssueInfoListPage wraps
     * its list in a PageBean. The follow and praise callbacks use raw BaseResponses.
     */
    interface View extends BaseView {
        /**
         * 抢答列表推荐
         **/
        void queryQaHotList(BaseResponses<List<RecommendQuestionBean>> resBean);

        /**
         * 问答列表
         **/
        void queryIssueInfoListPage(BaseResponses<PageBean<List<RecommendQuestionBean>>> resBean);

        /**
         * 关注/取消关注
         **/
        void saveUserAttention(BaseResponses resBean);

        /**
         * 最佳答案点赞/反对
         **/
        void saveQuestPraise(BaseResponses resBean);
        /**
         * The only callback that takes a plain message instead of a BaseResponses.
         */
        void error(String errorMsg);
    }

    /**
     * Bound to this contract's View through BasePresenter's type parameter.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * 抢答列表推荐
         **/
        public abstract void queryQaHotList(Map<String, Object> params);

        /**
         * 问答列表
         **/
        public abstract void queryIssueInfoListPage(Map<String, Object> params);

        /**
         * 保存用户关注
         **/
        public abstract void saveUserAttention(Map<String, Object> params);

        /**
         * 保存提问点赞/反对信息
         **/
        public abstract void saveQuestPraise(Map<String, Object> params);

    }
}
