/*
 * Pairs a View and Presenter for a home video feed. getData fetches a PageBean of VideoBean lists,
 * and five save calls cover no-interest, follow, collect, praise and a video record. Every
 * Presenter request takes a parameter map and has a same-named View callback, listed in a
 * different order, plus error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface HomeVideoContract {

  interface View extends BaseView {
    void getData(BaseResponses<PageBean<List<VideoBean>>> bean);
      /**
       * These five callbacks take raw BaseResponses and carry no typed payload.
       */
      void saveVideoNoInterest(BaseResponses bean);
      void saveUserAttention(BaseResponses bean);
      void saveVideoCollect(BaseResponses bean);
      void saveVideoPraise(BaseResponses bean);
      void saveVideoRecord(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void getData( Map<String, Object> map);
      public abstract void saveVideoNoInterest( Map<String, Object> map);
      public abstract void saveUserAttention( Map<String, Object> map);
      public abstract void saveVideoCollect( Map<String, Object> map);
      public abstract void saveVideoRecord( Map<String, Object> map);
      public abstract void saveVideoPraise( Map<String, Object> map);
  }
}
