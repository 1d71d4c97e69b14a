/*
 * Declares the MVP contract for a list of QuestionBean items and a paged specialist list. Each
 * request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface QuestionContract {
    interface View extends BaseView {
        /**
         * Despite the Page in its name, this callback receives a plain List of QuestionBean with
         * no PageBean wrapper.
         */
        void queryAskListPage(BaseResponses<List<QuestionBean>> baseResponses);
        void querySpecialist(BaseResponses<PageBean<List<RecomUserBean>>> baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void queryAskListPage(Map<String, Object> param);
        public abstract void querySpecialist(Map<String, Object> param);
    }
}
