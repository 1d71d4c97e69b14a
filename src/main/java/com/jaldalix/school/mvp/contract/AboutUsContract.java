/*
 * Pairs a View and Presenter for the system agreement query: querySysAgreementList takes a
 * parameter map on the Presenter, and the same-named View callback gets a BaseResponses-wrapped
 * list of AboutUsBean, with error(String) beside it.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface AboutUsContract {

  interface View extends BaseView {
    void querySysAgreementList(BaseResponses<List<AboutUsBean>> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void querySysAgreementList(Map<String, Object> map);
  }
}
