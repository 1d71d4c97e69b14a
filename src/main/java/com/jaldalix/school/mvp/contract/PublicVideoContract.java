/*
 * Declares the MVP contract for reading a VideoDurationBean, saving a video, and updating drafts.
 * Each request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface PublicVideoContract {
    interface View extends BaseView{
        /**
         * This is the only callback in this contract with a typed payload, a VideoDurationBean.
         */
        void getVideoDurationInfo(BaseResponses<VideoDurationBean> baseResponses);
        void saveSchoolVideo(BaseResponses baseResponses);
        void updateDrafts(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getVideoDurationInfo(Map<String, Object> param);
        public abstract void saveSchoolVideo(Map<String, Object> param);
        public abstract void updateDrafts(Map<String, Object> params);
    }
}
