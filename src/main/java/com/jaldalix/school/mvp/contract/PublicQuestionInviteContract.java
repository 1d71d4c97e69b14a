/*
 * Declares the MVP contract for a paged InviteBean list, an issue update, and a collect save. Each
 * request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.InviteBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface PublicQuestionInviteContract {
    interface View extends BaseView {
        /**
         * The invite list arrives paged, as a PageBean wrapping InviteBean items.
         */
        void queryInvitePage(BaseResponses<PageBean<List<InviteBean>>> baseResponses);
        void updateSchoolIssue(BaseResponses baseResponses);
        void saveQaCollect(BaseResponses baseResponses);

        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void queryInvitePage(Map<String, Object> param);
        public abstract void updateSchoolIssue(Map<String, Object> param);
        public abstract void saveQaCollect(Map<String, Object> param);
    }
}
