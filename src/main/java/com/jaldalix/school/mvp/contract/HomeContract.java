/*
 * Pairs a View and Presenter for banners: getBanner takes no parameters, unlike the map-based
 * requests elsewhere, and its callback gets an untyped List of Object.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;

public interface HomeContract {

  interface View extends BaseView {
    void getBanner(BaseResponses<List<Object>> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void getBanner();
  }
}
