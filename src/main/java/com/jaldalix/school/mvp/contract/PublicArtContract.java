/*
 * Declares the MVP contract for loading MenuInfoBean labels, saving an essay, and updating drafts.
 * Each Presenter request has a View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface PublicArtContract {
    interface View extends BaseView{
        void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> baseResponses);
        void saveSchoolEssay(BaseResponses baseResponses);
        void updateDrafts(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        /**
         * The label request takes a raw Map, unlike the two Map<String, Object> requests below, so
         * its contents are not type-checked.
         */
        public abstract void queryUserLabelSortList(Map params);
        public abstract void saveSchoolEssay(Map<String, Object> param);
        public abstract void updateDrafts(Map<String, Object> params);
    }
}
