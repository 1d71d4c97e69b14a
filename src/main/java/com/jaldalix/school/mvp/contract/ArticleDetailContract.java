/*
 * Pairs a View and Presenter for an article detail screen: loading the article, its comment page,
 * posting a comment, praise, following a user and collecting the article. Each of the six
 * Presenter requests takes a parameter map and has a same-named View callback, and error(String)
 * completes the View.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.ArticleDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface ArticleDetailContract {

    interface View extends BaseView {
        void getData(BaseResponses<ArticleDetailBean> bean);
        /**
         * Comments arrive paged as a PageBean of CommentBean lists, whereas saveEssayComment gets
         * back a single CommentBean.
         */
        void queryEssayCommentPage(BaseResponses<PageBean<List<CommentBean>>> bean);
        void saveQaPraise(BaseResponses bean);
        void saveEssayComment(BaseResponses<CommentBean> bean);
        void saveUserAttention(BaseResponses bean);
        void saveEssayAttention(BaseResponses bean);
        void error(String msg);
    }

  abstract class Presenter extends BasePresenter<View> {
        //查询文章详情中评论列表
        public abstract void queryEssayCommentPage( Map<String, Object> map);
        //提交 评论
        public abstract void saveEssayComment( Map<String, Object> map);
        //提交文章/回答/提问-点赞、踩操作
        public abstract void saveQaPraise( Map<String, Object> map);
        //提交关注
        public abstract void saveUserAttention( Map<String, Object> map);
        //根据文章ID查询文章详情
        public abstract void getData( Map<String, Object> map);
        //文章收藏取消收藏
        public abstract void saveEssayAttention( Map<String, Object> map);
    }
}
