/*
 * Declares the MVP contract for loading a label list and submitting a feedback entry. Each request
 * takes a parameter map and reports through the View callback of the same name or through
 * error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineFeedBackContract {
    interface View extends BaseView {
        /**
         * The label list arrives paged, as a PageBean wrapping MenuInfoBean items.
         */
        void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> baseResponses);
        void saveSysFeedback(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void querySysLabelList(Map<String, Object> params);
        public abstract void saveSysFeedback(Map<String, Object> params);
    }
}
