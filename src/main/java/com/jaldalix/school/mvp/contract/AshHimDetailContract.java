/*
 * Pairs a View and Presenter for an ask detail screen: the detail as an AskHimDetail, a paged
 * TaQuizAndAnswer list, praise and follow. Each Presenter request takes a parameter map and has a
 * same-named View callback, and the View also declares error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AskHimDetail;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TaQuizAndAnswer;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface AshHimDetailContract {

  interface View extends BaseView {
    void queryAskAndAnswerList(BaseResponses<PageBean<List<TaQuizAndAnswer>>> bean);
    void queryAskTaDetail(BaseResponses<AskHimDetail> bean);
    /**
     * saveQuestPraise and saveUserAttention carry raw BaseResponses, so their callbacks see no
     * typed payload.
     */
    void saveQuestPraise(BaseResponses bean);
    void saveUserAttention(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {

    //以哟提问详情--ta回答的问题列表
    public abstract void queryAskAndAnswerList(Map<String, Object> map);
    //以哟提问详情--ta提问的详情
    public abstract void queryAskTaDetail(Map<String, Object> map);
    //问答--点赞、踩
    public abstract void saveQuestPraise(Map<String, Object> map);
    //提交关注
    public abstract void saveUserAttention(Map<String, Object> map);
  }
}
