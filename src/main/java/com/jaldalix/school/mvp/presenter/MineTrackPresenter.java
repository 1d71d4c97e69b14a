/*
 * Runs a paged query for TrackBean items and an attention save through a MineTrackModel. Each call
 * passes the stored Context, the caller's map and the attached view's lifecycle binding. Replies
 * go unchanged to the view method of the same name, and errors reach the view's error method as
 * the message produced by ExceptionHandle.handleException.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineTrackContract;
import com.jaldalix.school.mvp.model.MineTrackModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineTrackPresenter extends MineTrackContract.Presenter {
    private MineTrackModel model;
    private Context context;

    public MineTrackPresenter(Context context) {
        model = new MineTrackModel();
        this.context = context;
    }

    @Override
    public void queryUserTrackList(Map<String, Object> queryMap) {
        // Requires a view to be attached now, since getView() is read here without a check; the
        // reply is a PageBean of TrackBean.
        model.queryUserTrackList(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<PageBean<List<TrackBean>>>>(){

                    @Override
                    public void onNext(BaseResponses<PageBean<List<TrackBean>>> respone) {
                        // Skips delivery when the view has gone before the reply.
                        if (getView() != null) {
                            getView().queryUserTrackList(respone);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().error(ExceptionHandle.handleException(e).message);
                        }
                    }
                });
    }

    @Override
    public void saveUserAttention(Map<String, Object> saveMap) {
        // Shares its name and untyped reply with the attention save in MineOtherPresenter, but
        // goes through this presenter's own model.
        model.saveUserAttention(context, saveMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses>(){

                    @Override
                    public void onNext(BaseResponses respone) {
                        if (getView() != null) {
                            getView().saveUserAttention(respone);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().error(ExceptionHandle.handleException(e).message);
                        }
                    }
                });
    }
}
