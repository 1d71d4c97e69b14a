/*
 * Declares the school screen contract with a single system-label query, whose result reaches the
 * View as a PageBean of MenuInfoBean entries, plus an error(String) callback.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface SchoolContract {
    interface View extends BaseView {
        /**
         * 查询系统标签列表
         **/
        void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> resBean);

        void error(String error);

    }


    /**
     * Bound to SchoolContract.View through BasePresenter's type parameter.
     */
    abstract class Presenter extends BasePresenter<SchoolContract.View> {
        /**
         * 查询系统标签列表
         **/
        public abstract void querySysLabelList(Map<String, Object> params);
    }
}
