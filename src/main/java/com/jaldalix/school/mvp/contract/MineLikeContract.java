/*
 * Declares the MVP contract for a paged list of MineLikeBean items and a status update on them.
 * Each Presenter request takes a parameter map and is answered by the View callback of the same
 * name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineLikeContract {
    interface View extends BaseView{

        void queryPraisePage(BaseResponses<PageBean<List<MineLikeBean>>> baseResponses);

        /**
         * The status update result is an untyped BaseResponses with no payload type.
         */
        void updatePraiseDataStatus(BaseResponses baseResponses);

        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void queryPraisePage(Map<String, Object> param);
        public abstract void updatePraiseDataStatus(Map<String, Object> param);
    }
}
