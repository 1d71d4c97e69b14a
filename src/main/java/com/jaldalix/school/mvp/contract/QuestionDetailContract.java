/*
 * Declares the question-detail contract. Presenter methods take request parameters as a Map, and
 * View callbacks with the same names receive the typed BaseResponses. error(String) is the common
 * failure path. The compiler does not check the pairing by name, so a concrete presenter must call
 * the matching callback itself.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 问题详情信息
 */
public interface QuestionDetailContract {
    /**
     * Callback payloads differ: saveQaCollect carries a QuestionDetailBean and
     * querySchoolAnswerPage a PageBean of answers, while saveQuestPraise and saveUserAttention
     * take a raw BaseResponses with no declared payload type.
     */
    interface View extends BaseView {
        /**
         * 获取问题详情
         **/
        void queryAskDetail(BaseResponses<QuestionDetailBean> resBean);

        /**
         * 回答列表
         **/
        void querySchoolAnswerPage(BaseResponses<PageBean<List<SchoolAnswerBean>>> resBean);

        /**
         * 问题详情为最佳答案保存采纳信息
         **/
        void saveQuestPraise(BaseResponses resBean);

        /**
         * 保存提问点赞/反对信息
         **/
        void saveQaCollect(BaseResponses<QuestionDetailBean> resBean);

        /**
         * 关注
         **/
        void saveUserAttention(BaseResponses resBean);

        void error(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 获取问题详情
         **/
        public abstract void queryAskDetail(Map<String, Object> params);

        /**
         * 回答列表
         **/
        public abstract void querySchoolAnswerPage(Map<String, Object> pageParams);

        /**
         * 问题详情为最佳答案保存采纳信息
         **/
        public abstract void saveQuestPraise(Map<String, Object> params);

        /**
         * 关注
         **/
        public abstract void saveUserAttention(Map<String, Object> params);

        /**
         * 保存提问点赞/反对信息
         **/
        public abstract void saveQaCollect(Map<String, Object> params);
    }

}
