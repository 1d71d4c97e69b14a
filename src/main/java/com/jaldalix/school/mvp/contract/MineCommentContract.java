/*
 * Declares the MVP contract for a list of MineCommentBean items. One paged query and two status
 * updates each take a parameter map and report back through the View callback with the same name,
 * and error(String) is the shared failure callback.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineCommentContract {
    interface View extends BaseView{

        void queryAllCommentPage(BaseResponses<PageBean<List<MineCommentBean>>> baseResponses);

        /**
         * The two status-update callbacks are separate, and both take a raw BaseResponses with no
         * typed payload.
         */
        void updateCommentDataStatus(BaseResponses baseResponses);

        void updateEssayCommentDataStatus(BaseResponses baseResponses);

        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void queryAllCommentPage(Map<String, Object> param);
        public abstract void updateCommentDataStatus(Map<String, Object> param);
        public abstract void updateEssayCommentDataStatus(Map<String, Object> param);
    }
}
