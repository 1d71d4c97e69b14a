/*
 * Handles comment and reply requests for video, essay and issue content through nine calls to
 * CommentsReplayModel. Three paged queries return PageBean lists of CommentBean, three save calls
 * return a single CommentBean, and three praise calls return an untyped response. Each method
 * follows the same path. It forwards the map, the stored Context and the view's lifecycle binding,
 * then calls the view method of the same name on success or view.error(String) on failure. Both
 * are skipped when the view has been detached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.CommentsReplayContract;
import com.jaldalix.school.mvp.model.CommentsReplayModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class CommentsReplayPresenter extends CommentsReplayContract.Presenter {

    private CommentsReplayModel model;
    private Context context;

    /**
     * The model and Context are set once here, and all nine request methods read them without
     * further checks.
     */
    public CommentsReplayPresenter(Context context){
        model = new CommentsReplayModel();
        this.context = context;
    }


    @Override
    public void queryVideoCommentReplyPage(Map<String, Object> map) {
        // getView() is dereferenced when the request starts, so each method here needs an attached
        // view at call time, even though the callbacks allow it to be gone later.
        model.queryVideoCommentReplyPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> entity) {
                // When the view is null by the time the result arrives, the result is simply
                // dropped; nothing here retries or stores it.
                if (getView() != null) {
                    getView().queryVideoCommentReplyPage(entity);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // Only the message string reaches the view; the throwable itself is not passed
                    // on, and all nine requests share this one error method.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void queryEssayCommentReplyPage(Map<String, Object> map) {
        // Same flow as the video reply page, but routed to the essay model call and the essay view
        // method. The response type is identical, so mixing up the two would still compile.
        model.queryEssayCommentReplyPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> entity) {
                if (getView() != null) {
                    getView().queryEssayCommentReplyPage(entity);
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
    public void queryIssueCommentPage(Map<String, Object> map) {
        // Issue comments are queried through the same paged CommentBean shape as the two reply
        // pages above.
        model.queryIssueCommentPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> entity) {
                if (getView() != null) {
                    getView().queryIssueCommentPage(entity);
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
    public void saveVideoCommentReply(Map<String, Object> map) {
        // The save calls are typed to return one CommentBean, which the view receives inside the
        // response wrapper.
        model.saveVideoCommentReply(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> entity) {
                if (getView() != null) {
                    getView().saveVideoCommentReply(entity);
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
    public void saveEssayCommentReply(Map<String, Object> map) {
        model.saveEssayCommentReply(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> entity) {
                if (getView() != null) {
                    getView().saveEssayCommentReply(entity);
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
    public void saveIssueComment(Map<String, Object> map) {
        // The result goes to saveIssueComment on the view rather than to one of the reply-save
        // methods, so the view receives issue comments through a separate method.
        model.saveIssueComment(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> entity) {
                if (getView() != null) {
                    getView().saveIssueComment(entity);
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
    public void saveVideoPraise(Map<String, Object> map) {
        // The three praise calls use the raw BaseResponses type, so there is no typed payload and
        // the view gets only the response wrapper.
        model.saveVideoPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveVideoPraise(entity);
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
    public void saveQaPraise(Map<String, Object> map) {
        // saveQaPraise and saveQuestPraise have the same signature and flow, so only the model
        // call and the view method name tell them apart.
        model.saveQaPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveQaPraise(entity);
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
    public void saveQuestPraise(Map<String, Object> map) {
        model.saveQuestPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveQuestPraise(entity);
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
}
