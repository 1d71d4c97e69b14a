/*
 * Declares the search screen contract: five Map-parameter Presenter requests, each matched by a
 * View callback of the same name, plus a shared error(String) callback. Search history and the
 * combined video, essay and Q&A search return paged lists, while follow, view-record and delete
 * report through raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.bean.SearchHotBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 搜索列表
 */
public interface SearchContract {
    /**
     * The two paged callbacks use different element types: SearchHotBean for history and
     * SearchBean for search results.
     */
    interface View extends BaseView {
        /**
         * 查询搜索记录列表
         **/
        void querySearchHistoryPage(BaseResponses<PageBean<List<SearchHotBean>>> resBean);

        /**
         * 搜索
         **/
        void queryVideoAndEssayAndQa(BaseResponses<PageBean<List<SearchBean>>> resBean);

        /**
         * 关注/取消关注
         **/
        void saveUserAttention(BaseResponses resBean);

        /**
         * 视频浏览记录
         **/
        void saveVideoRecord(BaseResponses resBean);

        /**
         * 删除视频
         **/
        void deleteSchoolVideo(BaseResponses resBean);

         void error(String errorMsg);

    }

    /**
     * Besides searching, this presenter also records video views and deletes videos, and those
     * results arrive through the View callbacks with the same names.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * 查询搜索记录列表
         **/
        public abstract void querySearchHistoryPage(Map<String, Object> params);

        /**
         * 搜索
         **/
        public abstract void queryVideoAndEssayAndQa(Map<String, Object> params);

        /**
         * 保存用户关注
         **/
        public abstract void saveUserAttention(Map<String, Object> params);

        /**
         * 保存视频浏览量
         **/
        public abstract void saveVideoRecord(Map<String, Object> params);

        /**
         * 删除视频
         **/
        public abstract void deleteSchoolVideo(Map<String, Object> params);

    }
}
