/*
 * Pairs a View and Presenter for a paged special column query whose result is a PageBean of
 * BoutiqueLabelBean lists.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface BoutiqueLabelContract {

  interface View extends BaseView {
    void querySpecialColumn(BaseResponses<PageBean<List<BoutiqueLabelBean>>> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    /**
     * Takes a raw Map, so the compiler checks neither the key types nor the value types of the
     * parameters.
     */
    public abstract void querySpecialColumn(Map map);
  }
}
