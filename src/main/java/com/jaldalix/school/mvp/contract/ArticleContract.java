/*
 * Pairs a View and Presenter for an article list. getData takes a parameter map, and its View
 * callback gets a BaseResponses-wrapped plain list of ArticleBean rather than a PageBean.
 * saveUserAttention's callback takes a raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface ArticleContract {

  interface View extends BaseView {
    void saveUserAttention(BaseResponses bean);
    void getData(BaseResponses<List<ArticleBean>> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void getData( Map<String, Object> map);
    public abstract void saveUserAttention( Map<String, Object> map);
  }
}
