/*
 * Pairs a View and Presenter for a boutique home screen. queryBoutiqueInfo returns a single
 * BoutiqueHomeBean, while saveEssayAttention and saveVideoCollect return raw BaseResponses. Each
 * request takes a parameter map, and the View adds error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.BoutiqueHomeBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface BoutiqueContract {

  interface View extends BaseView {
    void queryBoutiqueInfo(BaseResponses<BoutiqueHomeBean> bean);
    void saveEssayAttention(BaseResponses bean);
    void saveVideoCollect(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    public abstract void queryBoutiqueInfo( Map<String, Object> map);
    public abstract void saveEssayAttention( Map<String, Object> map);
    public abstract void saveVideoCollect( Map<String, Object> map);
  }
}
