/*
 * Presenter for the video-publishing screen that sends three requests through one
 * PublicVideoModel. These save a video, update drafts and fetch video duration info. Each method
 * passes the stored Context, the caller's map and the view's lifecycle binding to the model. It
 * forwards replies to the same-named view method and failures to the view's error method as a
 * message string.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.PublicVideoContract;
import com.jaldalix.school.mvp.model.PublicVideoModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class PublicVideoPresenter extends PublicVideoContract.Presenter {

    private PublicVideoModel model = new PublicVideoModel();
    private Context context;

    public PublicVideoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void saveSchoolVideo(Map<String, Object> map) {
        // A view must be attached at call time, since getView() is dereferenced before sending.
        // The reply is untyped BaseResponses.
        model.saveSchoolVideo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().saveSchoolVideo(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void updateDrafts(Map<String, Object> map) {
        // This uses the same model and error path as the video save. The untyped reply goes to the
        // view's updateDrafts.
        model.updateDrafts(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().updateDrafts(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }

    @Override
    public void getVideoDurationInfo(Map<String, Object> map) {
        // The reply payload is a VideoDurationBean.
        model.getVideoDurationInfo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<VideoDurationBean>>() {

            @Override
            public void onNext(BaseResponses<VideoDurationBean> data) {
                // If the view has detached before the reply arrives, the result is dropped without
                // notice.
                if (getView() != null)
                    getView().getVideoDurationInfo(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
