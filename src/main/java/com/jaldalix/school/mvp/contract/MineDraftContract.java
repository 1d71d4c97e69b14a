/*
 * Declares the MVP contract for a paged list of DraftBean items that can be deleted. Each
 * Presenter request takes a parameter map and is answered through the View callback of the same
 * name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineDraftContract {
    interface View extends BaseView{
        void queryDraftsPage(BaseResponses<PageBean<List<DraftBean>>> baseResponses);
        /**
         * The delete result has no typed payload, so whatever the view does next cannot depend on
         * data returned with this response.
         */
        void deleteDrafts(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryDraftsPage(Map<String, Object> param);
        public abstract void deleteDrafts(Map<String, Object> param);
    }
}
