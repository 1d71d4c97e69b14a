/*
 * Drives the article detail screen. getData loads the article and queryEssayCommentPage loads its
 * comments page by page, while the save methods post a comment, an article follow, a saveQaPraise
 * call and a user follow. Every method passes params, the view's bindLifecycle() transformer and
 * an anonymous listener to ArticleDetailModel. On success the listener forwards the BaseResponses
 * unchanged to the view method with the same name; on failure it sends the
 * ExceptionHandle.handleException message to the view's error method. The context and model are
 * set once per presenter and shared by all requests.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.ArticleDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.ArticleDetailContract;
import com.jaldalix.school.mvp.model.ArticleDetailModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class ArticleDetailPresenter extends ArticleDetailContract.Presenter {
    private Context context;
    /**
     * Created with the presenter and reused by all six methods.
     */
    private ArticleDetailModel model = new ArticleDetailModel();

    public ArticleDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getData(Map<String, Object> params) {
        // The view must be attached here, since bindLifecycle() is called on getView() unchecked;
        // the callbacks recheck because the response can arrive after the view is gone.
        model.getData(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<ArticleDetailBean>>() {
            @Override
            public void onNext(BaseResponses<ArticleDetailBean> responses) {
                if (getView() != null) {
                    getView().getData(responses);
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
    public void saveEssayComment(Map<String, Object> params) {
        // The response carries a CommentBean body, which is passed to the view unchanged.
        model.saveEssayComment(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> responses) {
                if (getView() != null) {
                    getView().saveEssayComment(responses);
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
    public void saveEssayAttention(Map<String, Object> params) {
        // In this and the next two listeners the callback parameter is named BaseResponses, the
        // same as its type. Inside onNext that name means the response object, not the class.
        model.saveEssayAttention(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses BaseResponses) {
                if (getView() != null) {
                    getView().saveEssayAttention(BaseResponses);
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
    public void saveQaPraise(Map<String, Object> params) {
        // Uses a raw BaseResponses because no body is read here; the view gets the whole response.
        model.saveQaPraise(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses BaseResponses) {
                if (getView() != null) {
                    getView().saveQaPraise(BaseResponses);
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
        // Same shape as saveEssayAttention but calls the model's saveUserAttention, so the two
        // follow actions stay separate requests.
        model.saveUserAttention(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses BaseResponses) {
                if (getView() != null) {
                    getView().saveUserAttention(BaseResponses);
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
    public void queryEssayCommentPage(Map<String, Object> params) {
        // Nothing is added to params here, so the caller must supply any paging values; the body
        // is a PageBean of CommentBean lists.
        model.queryEssayCommentPage(context, params, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> responses) {
                if (getView() != null) {
                    getView().queryEssayCommentPage(responses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    // As in every other callback here, only the message from
                    // ExceptionHandle.handleException is shown, never the raw throwable.
                    getView().error(ExceptionHandle.handleException(responeThrowable).message);
                }
            }
        });
    }
}
