/*
 * Declares the reward-ranking contract: one Map-parameter Presenter request and a View callback of
 * the same name that receives a PageBean of GiveRewardUser entries, plus error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface RewardRankingContract {
    interface View extends BaseView {
        void queryRewardRankingList(BaseResponses<PageBean<List<GiveRewardUser>>> resBean);

        void error(String error);
    }

    abstract class Presenter extends BasePresenter<RewardRankingContract.View> {
        /**
         * Uses the raw Map type, so neither keys nor values are type-checked.
         */
        public abstract void queryRewardRankingList(Map params);
    }
}
