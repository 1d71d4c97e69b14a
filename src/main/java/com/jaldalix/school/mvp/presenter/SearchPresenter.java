/*
 * Handles five search-screen requests through SearchModel. Each passes the caller's map, the
 * stored Context and the view's bindLifecycle() result to the model method of the same name. Only
 * queryVideoAndEssayAndQa declares a payload type, a page of SearchBean; the other four forward
 * raw BaseResponses to the view unchanged. Every failure is reduced by ExceptionHandle to a
 * message for the view's shared error method. A view must be attached whenever a request starts.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.SearchContract;
import com.jaldalix.school.mvp.model.SearchModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class SearchPresenter extends SearchContract.Presenter {
    /**
     * Built once in the constructor and reused by all five requests.
     */
    private SearchModel model;
    private Context context;

    public SearchPresenter(Context context) {
        model = new SearchModel();
        this.context = context;
    }

    @Override
    public void queryVideoAndEssayAndQa(Map<String, Object> map) {
        // Results come back as a PageBean wrapping SearchBean items; the map is passed on
        // unchanged, so any keyword or page values must already be set by the caller.
        model.queryVideoAndEssayAndQa(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<SearchBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<SearchBean>>> pageBeanBaseResponses) {
                // Re-checked on arrival, since the view can be detached while the search is in
                // flight.
                if (getView() != null) {
                    getView().queryVideoAndEssayAndQa(pageBeanBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void saveVideoRecord(Map<String, Object> map) {
        model.saveVideoRecord(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveVideoRecord(baseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void querySearchHistoryPage(Map<String, Object> map) {
        // Although this is a page query, the listener uses raw BaseResponses, so the view receives
        // the history with no declared item type.
        model.querySearchHistoryPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().querySearchHistoryPage(baseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void deleteSchoolVideo(Map<String, Object> map) {
        // The presenter keeps no record of the delete; the view learns the outcome only through
        // deleteSchoolVideo or error.
        model.deleteSchoolVideo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().deleteSchoolVideo(baseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void saveUserAttention(Map<String, Object> map) {
        model.saveUserAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveUserAttention(baseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // All five requests share this error path, so a message reaching the view does
                    // not identify which call failed.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
