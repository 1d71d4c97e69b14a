/*
 * Drives the answer detail screen: it loads the answer and its comment pages, and saves follows,
 * comments, collections and likes. Each method passes params to AnswerDetailModel with the view's
 * bindLifecycle() transformer and an anonymous ObserverResponseListener. On success that listener
 * hands the whole BaseResponses to the view method with the same name as the presenter method. On
 * failure it passes the message from ExceptionHandle.handleException to the view's error method.
 * The only state is the Context from the constructor and the model created with the presenter, and
 * every request reuses both.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AnswerDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.AnswerDetailContract;
import com.jaldalix.school.mvp.model.AnswerDetailModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class AnswerDetailPresenter extends AnswerDetailContract.Presenter {
    private Context context;
    /**
     * Shared by all six requests; the presenter holds no other state besides the context.
     */
    private AnswerDetailModel model = new AnswerDetailModel();

    public AnswerDetailPresenter(Context context) {
        // The context is kept only so it can be passed on to each model call.
        this.context = context;
    }

    @Override
    public void queryAnswerDetailInfo(Map<String, Object> params) {
        // bindLifecycle() is read from getView() without a null check, so the view must be
        // attached when this is called. The null checks in the callbacks cover the case where the
        // view detaches while the request is in flight.
        model.queryAnswerDetailInfo(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<AnswerDetailBean>>() {
            @Override
            public void onNext(BaseResponses<AnswerDetailBean> responses) {
                if (getView() != null) {
                    getView().queryAnswerDetailInfo(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

    @Override
    public void queryIssueCommentPage(Map<String, Object> params) {
        // The body is a PageBean of CommentBean lists. Nothing is added to params here, so the
        // page returned depends only on what the caller puts in the map.
        model.queryIssueCommentPage(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> responses) {
                if (getView() != null) {
                    getView().queryIssueCommentPage(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

    @Override
    public void saveUserAttention(Map<String, Object> params) {
        // The listener uses a raw BaseResponses because no typed body is read; the view receives
        // the response unchanged.
        model.saveUserAttention(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses responses) {
                if (getView() != null) {
                    getView().saveUserAttention(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

    @Override
    public void saveIssueComment(Map<String, Object> params) {
        // The response is typed with a CommentBean body and forwarded as is, so any reading of the
        // saved comment happens in the view.
        model.saveIssueComment(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> responses) {
                if (getView() != null) {
                    getView().saveIssueComment(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

    @Override
    public void saveQaCollect(Map<String, Object> params) {
        // Like saveUserAttention and saveQuestPraise, this uses an untyped BaseResponses, and only
        // the view decides what a success means.
        model.saveQaCollect(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses responses) {
                if (getView() != null) {
                    getView().saveQaCollect(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }

    @Override
    public void saveQuestPraise(Map<String, Object> params) {
        // Each call to this method starts a separate request; nothing here prevents two saves from
        // overlapping if the view calls it twice.
        model.saveQuestPraise(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses responses) {
                if (getView() != null) {
                    getView().saveQuestPraise(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    // Every error path in this presenter ends the same way: the view gets a
                    // message string and never the throwable.
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }
}
