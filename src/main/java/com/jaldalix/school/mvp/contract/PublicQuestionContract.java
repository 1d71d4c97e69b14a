/*
 * Declares the MVP contract for loading MenuInfoBean labels, saving an issue, and updating drafts.
 * It uses the same label and draft signatures as PublicArtContract.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface PublicQuestionContract {
    interface View extends BaseView{
        void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> baseResponses);
        void saveSchoolIssue(BaseResponses baseResponses);
        /**
         * The draft update result is untyped, as it is in the sibling publish contracts.
         */
        void updateDrafts(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryUserLabelSortList(Map params);
        public abstract void saveSchoolIssue(Map<String, Object> param);
        public abstract void updateDrafts(Map<String, Object> params);
    }
}
