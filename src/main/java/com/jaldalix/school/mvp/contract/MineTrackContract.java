/*
 * Declares the MVP contract for a paged list of TrackBean items and an attention save. Each
 * Presenter request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineTrackContract  {
    interface View extends BaseView{
        void queryUserTrackList(BaseResponses<PageBean<List<TrackBean>>> baseResponses);
        /**
         * The attention result is a raw BaseResponses, so no payload type is declared for this
         * callback.
         */
        void saveUserAttention(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryUserTrackList(Map<String, Object> param);
        public abstract void saveUserAttention(Map<String, Object> param);
    }
}
