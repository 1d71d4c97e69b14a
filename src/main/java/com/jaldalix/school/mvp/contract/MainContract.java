/*
 * Pairs a View and Presenter for a video duration request: a parameter map goes in, and a
 * VideoDurationBean comes back in BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

/**
 * 此类是mvp模式下的静态契约
 * 目的是:
 * 明确 View 和 Presenter的功能
 */
public interface MainContract {

  //MainActivity 相应的操作接口
  interface View extends BaseView {
    void getVideoDurationInfo(BaseResponses<VideoDurationBean> data);

    /**
     * Declared beside the success callback, so an implementing screen must provide both.
     */
    void error(String msg);
  }

  //MainActivity 管理器接口
  abstract class Presenter extends BasePresenter<View> {
    //MainActivity 具体操作
    public abstract void getVideoDurationInfo(Map<String, Object> map);
  }
}
