/*
 * Forwards six kinds of request for the question-follow screen from the attached view to a
 * QuestionAttendModel, and routes each response back to that view. Every public method takes the
 * same path: it passes the stored Context, the caller's map unchanged and the view's
 * bindLifecycle() result to the model method of the same name, together with an anonymous
 * listener. On success the listener hands the whole BaseResponses wrapper to the view's callback
 * of the same name. On failure it runs the throwable through ExceptionHandle and passes only the
 * resulting message to the view's error method. A view must be attached when a request starts,
 * because getView() is dereferenced there without a check.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.QuestionAttendContract;
import com.jaldalix.school.mvp.model.QuestionAttendModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class QuestionAttendPresenter extends QuestionAttendContract.Presenter {
    /**
     * One model per presenter, created in the constructor and reused by every request, so the
     * presenter itself keeps no per-request state.
     */
    private QuestionAttendModel model;
    /**
     * Held for the presenter's lifetime and handed to each model call; the presenter never reads
     * it itself.
     */
    private Context context;

    public QuestionAttendPresenter(Context context) {
        model = new QuestionAttendModel();
        this.context = context;
    }

    @Override
    public void queryAttentionPage(Map<String, Object> map) {
        // The map is neither inspected nor copied here, so any paging or filter values must
        // already be in the form the model expects; the result arrives as a PageBean wrapping a
        // list of RecommendQuestionBean.
        model.queryAttentionPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<RecommendQuestionBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<RecommendQuestionBean>>> pageBeanBaseResponses) {
                // The response comes back later, when the view may already be detached, so the
                // view is read again and checked at that point instead of being captured when the
                // request starts.
                if (getView() != null) {
                    getView().queryAttentionPage(pageBeanBaseResponses);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // Only the message string reaches the view; the throwable itself and anything
                    // else ExceptionHandle derives from it are dropped here.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void queryRecommendUser(Map<String, Object> map) {
        // Unlike the paged queries in this class, this one yields a plain list of RecomUserBean
        // with no PageBean wrapper.
        model.queryRecommendUser(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<RecomUserBean>>>() {
            @Override
            public void onNext(BaseResponses<List<RecomUserBean>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryRecommendUser(listBaseResponses);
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
        // The listener is typed with raw BaseResponses, so the view gets the write's response with
        // no declared payload type.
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
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void saveQuestPraise(Map<String, Object> map) {
        model.saveQuestPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveQuestPraise(baseResponses);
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
    public void queryUserInfoStatistics(Map<String, Object> map) {
        // Returns a single UserInfo inside the wrapper rather than a list or a page.
        model.queryUserInfoStatistics(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<UserInfo>>() {
            @Override
            public void onNext(BaseResponses<UserInfo> userInfoBaseResponses) {
                if (getView() != null) {
                    getView().queryUserInfoStatistics(userInfoBaseResponses);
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
    public void querySpecialist(Map<String, Object> map) {
        // Same page-of-RecomUserBean shape as the specialist query in QuestionPresenter, but sent
        // through QuestionAttendModel.
        model.querySpecialist(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<RecomUserBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<RecomUserBean>>> pageBeanBaseResponses) {
                if (getView() != null) {
                    getView().querySpecialist(pageBeanBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // All six requests share this error path, so the message alone does not tell
                    // the view which call failed.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
