/*
 * Declares the MVP contract for a screen that works with lists of QuestionBean, ArticleBean and
 * VideoBean items. The nested Presenter is bound to the nested View through BasePresenter<View>.
 * Every Presenter request, each taking a String-keyed parameter map, has a View callback of the
 * same name that receives the server's BaseResponses wrapper. error(String) is the one extra
 * callback and does not correspond to any request. Query callbacks state their payload type, while
 * the delete, save and attention callbacks take a raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineCollectContract {
    /**
     * A View implementation must supply all fifteen callbacks, including error, because any
     * missing one is a compile error.
     */
    interface View extends BaseView{
        /**
         * The payload is paged: a PageBean wrapping the list of QuestionBean, not a bare list.
         */
        void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> baseResponses);
        void queryEssayDataModel(BaseResponses<List<ArticleBean>> baseResponses);
        void deleteSchoolIssue(BaseResponses baseResponses);
        void saveUserAttention(BaseResponses baseResponses);
        /**
         * Unlike queryQaCollect, this payload is a plain List with no PageBean around it, so the
         * view gets the items without a PageBean.
         */
        void queryQaCollectPage(BaseResponses<List<QuestionBean>> baseResponses);
        void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> baseResponses);
        void deleteSchoolEssay(BaseResponses baseResponses);

        /**
         * Both video list callbacks below receive the same PageBean-wrapped VideoBean list type,
         * so one rendering path can serve either.
         */
        void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> response);

        void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> response);

        void saveVideoNoInterest(BaseResponses response);

        void saveVideoCollect(BaseResponses response);

        void deleteSchoolVideo(BaseResponses response);

        void saveVideoPraise(BaseResponses response);

        void saveVideoRecord(BaseResponses response);

        /**
         * Only a message string arrives here, so the argument alone does not say which of the
         * requests failed.
         */
        void error(String msg);
    }

    /**
     * As a class declared inside an interface, Presenter is implicitly public and static, so it
     * can be subclassed and created without an enclosing instance. A concrete subclass must
     * implement all fourteen requests.
     */
    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryQaCollect(Map<String, Object> param);
        public abstract void queryEssayDataModel(Map<String, Object> param);
        public abstract void deleteSchoolIssue(Map<String, Object> param);
        public abstract void saveUserAttention(Map<String, Object> param);
        public abstract void queryQaCollectPage(Map<String, Object> param);
        public abstract void queryEssayAttentionPage(Map<String, Object> param);
        public abstract void deleteSchoolEssay(Map<String, Object> param);

        public abstract void querySchoolVideoPage(Map<String, Object> params);

        public abstract void queryVideoCollectPage(Map<String, Object> params);

        public abstract void saveVideoNoInterest(Map<String, Object> params);

        public abstract void saveVideoCollect(Map<String, Object> params);

        public abstract void deleteSchoolVideo(Map<String, Object> params);

        public abstract void saveVideoPraise(Map<String, Object> params);

        public abstract void saveVideoRecord(Map<String, Object> params);
    }
}
