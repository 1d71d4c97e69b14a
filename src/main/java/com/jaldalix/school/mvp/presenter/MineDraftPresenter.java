/*
 * Lists and deletes the user's drafts through MineDraftModel. Each call carries the stored Context
 * and the view's lifecycle binding. Results go to the view method of the same name, errors reach
 * the view only as a message string, and replies are ignored once getView() returns null.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineDraftContract;
import com.jaldalix.school.mvp.model.MineDraftModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 我的草稿
 */
public class MineDraftPresenter extends MineDraftContract.Presenter {
    /**
     * Created in the constructor and kept for the presenter's lifetime; both requests share it.
     */
    private MineDraftModel model;
    private Context context;

    public MineDraftPresenter(Context context) {
        this.model = new MineDraftModel();
        this.context = context;
    }

    /**
     * Reply is a PageBean of DraftBean lists; the map's paging parameters are not inspected here.
     */
    @Override
    public void queryDraftsPage(Map<String, Object> map) {
        model.queryDraftsPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<DraftBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<DraftBean>>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryDraftsPage(listBaseResponses);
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
     * Deletion returns only a raw response, and the draft list is not reloaded here, so the view
     * must refresh or remove the item itself.
     */
    @Override
    public void deleteDrafts(Map<String, Object> map) {
        model.deleteDrafts(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    // Delivered only if the view still exists when the reply arrives; otherwise
                    // the result is discarded silently.
                    getView().deleteDrafts(baseResponses);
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
