/*
 * Loads and updates the user's comments. Each method passes the caller's map, the stored Context
 * and the view's lifecycle binding to the MineCommentModel method of the same name. Successes go
 * to the view method of the same name; failures pass their handled message to the view's error
 * method. A view must be attached when a method is called, and replies are dropped if it is gone
 * by the time they arrive.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineCommentContract;
import com.jaldalix.school.mvp.model.MineCommentModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 我的评论
 */
public class MineCommentPresenter extends MineCommentContract.Presenter {
    /**
     * One model per presenter, created in the constructor and used by every request.
     */
    private MineCommentModel model;
    private Context context;

    public MineCommentPresenter(Context context) {
        this.model = new MineCommentModel();
        this.context = context;
    }

    /**
     * The reply is a PageBean of MineCommentBean lists; the map's paging keys are passed on
     * without being read here.
     */
    @Override
    public void queryAllCommentPage(Map<String, Object> map) {
        model.queryAllCommentPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<MineCommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<MineCommentBean>>> listBaseResponses) {
                // The view is checked again at reply time because it may have been released while
                // the request was in flight.
                if (getView() != null) {
                    getView().queryAllCommentPage(listBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Only the message from handleException is forwarded, so all three requests report
                // failure the same way.
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * Two separate status updates exist, and this one goes to the model's
     * updateEssayCommentDataStatus, so the caller must pick the method that matches the comment's
     * source.
     */
    @Override
    public void updateEssayCommentDataStatus(Map<String, Object> map) {
        model.updateEssayCommentDataStatus(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().updateEssayCommentDataStatus(baseResponses);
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

    /**
     * Same flow as updateEssayCommentDataStatus, but it reaches the model's
     * updateCommentDataStatus, and its result arrives at the view's updateCommentDataStatus.
     */
    @Override
    public void updateCommentDataStatus(Map<String, Object> map) {
        model.updateCommentDataStatus(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().updateCommentDataStatus(baseResponses);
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
