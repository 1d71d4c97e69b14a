/*
 * Pairs a View and Presenter for an answer detail screen with six requests: the answer itself, its
 * comment page, posting a comment, collect, praise and follow. Every Presenter request takes a
 * parameter map, and the View declares one callback of the same name for each, plus error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AnswerDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface AnswerDetailContract {

  interface View extends BaseView {
    /**
     * Takes a raw BaseResponses, so no payload type is fixed; saveQuestPraise and
     * saveUserAttention are declared the same way.
     */
    void saveQaCollect(BaseResponses bean);
    void queryAnswerDetailInfo(BaseResponses<AnswerDetailBean> bean);
    /**
     * The comment list arrives as a PageBean wrapping a list of CommentBean, while
     * saveIssueComment below receives a single CommentBean.
     */
    void queryIssueCommentPage(BaseResponses<PageBean<List<CommentBean>>> bean);
    void saveIssueComment(BaseResponses<CommentBean> bean);
    void saveQuestPraise(BaseResponses bean);
    void saveUserAttention(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //回答详情--收藏回答
    public abstract void saveQaCollect(Map<String, Object> map);
    //回答详情--回答详情信息
    public abstract void queryAnswerDetailInfo(Map<String, Object> map);
    //回答详情--回答评论
    public abstract void queryIssueCommentPage(Map<String, Object> map);
    //提交 问答评论
    public abstract void saveIssueComment(Map<String, Object> map);
    //问答--点赞、踩
    public abstract void saveQuestPraise(Map<String, Object> map);
    //提交关注
    public abstract void saveUserAttention(Map<String, Object> map);
  }
}
