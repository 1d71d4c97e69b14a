/*
 * Pairs a View and Presenter that cover comment replies for three kinds of content, grouped by
 * blank lines: essay replies, issue comments with two praise calls, and video replies with praise.
 * Each of the nine Presenter requests takes a parameter map and matches a same-named View
 * callback, and one error(String) serves all groups.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface CommentsReplayContract {

  interface View extends BaseView {
      /**
       * Reply pages arrive as a PageBean wrapping CommentBean lists; each matching save call gets
       * back a single CommentBean instead.
       */
      void queryEssayCommentReplyPage(BaseResponses<PageBean<List<CommentBean>>> bean);
      void saveEssayCommentReply(BaseResponses<CommentBean> bean);

      void queryIssueCommentPage(BaseResponses<PageBean<List<CommentBean>>> bean);
      void saveIssueComment(BaseResponses<CommentBean> bean);
      /**
       * Both praise calls, saveQuestPraise and saveQaPraise, take raw BaseResponses with no typed
       * payload.
       */
      void saveQuestPraise(BaseResponses bean);
      void saveQaPraise(BaseResponses bean);

       void queryVideoCommentReplyPage(BaseResponses<PageBean<List<CommentBean>>> bean);
       void saveVideoCommentReply(BaseResponses<CommentBean> bean);
       void saveVideoPraise(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
      public abstract void queryEssayCommentReplyPage(Map<String, Object> map);
      public abstract void saveEssayCommentReply(Map<String, Object> map);

      public abstract void queryIssueCommentPage(Map<String, Object> map);
      public abstract void saveIssueComment(Map<String, Object> map);
      public abstract void saveQuestPraise(Map<String, Object> map);
      public abstract void saveQaPraise(Map<String, Object> map);

      public abstract void queryVideoCommentReplyPage(Map<String, Object> map);
      public abstract void saveVideoCommentReply(Map<String, Object> map);
      public abstract void saveVideoPraise(Map<String, Object> map);
  }
}
