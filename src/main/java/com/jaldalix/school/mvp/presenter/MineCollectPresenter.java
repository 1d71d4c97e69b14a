/*
 * Relays the "my collections" screen between its view and MineCollectModel. Each public method
 * passes the caller's map, the stored Context and the view's lifecycle binding to the model method
 * of the same name, together with a listener for the reply. A successful reply goes unchanged to
 * the view method of the same name. A failure is run through ExceptionHandle.handleException, and
 * only its message reaches the view's error method. The presenter keeps no per-request state, and
 * a view must already be attached when any request method is called, because getView() is
 * dereferenced at once.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineCollectContract;
import com.jaldalix.school.mvp.model.MineCollectModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MineCollectPresenter extends MineCollectContract.Presenter {
    /**
     * Created once in the constructor and shared by every request this presenter issues; it is
     * never reassigned.
     */
    private MineCollectModel model;
    /**
     * Held for the presenter's whole lifetime and handed to every model call as its first
     * argument.
     */
    private Context context;

    /**
     * Builds its own model, so no other model can be supplied; the view comes separately through
     * getView(), inherited from MineCollectContract.Presenter.
     */
    public MineCollectPresenter(Context context) {
        this.model = new MineCollectModel();
        this.context = context;
    }

    /**
     * Requests a page of collected videos; the map is passed through to the model as given, and no
     * key in it is read or checked here.
     */
    @Override
    public void queryVideoCollectPage(Map<String, Object> map) {
        // bindLifecycle() is evaluated before the model is called, so a null view at this moment
        // throws NullPointerException and no request is sent.
        model.queryVideoCollectPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<VideoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<VideoBean>>> listBaseResponses) {
                // The reply can arrive after the screen has gone, so the view is fetched again and
                // the result is dropped when getView() now returns null.
                if (getView() != null) {
                    getView().queryVideoCollectPage(listBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Only the message string from handleException is forwarded. Every request in this
                // class ends in this same error method, so the view cannot tell from the call
                // which request failed.
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * Same flow as queryVideoCollectPage but routed to querySchoolVideoPage on both sides; the
     * reply is likewise a PageBean of VideoBean lists.
     */
    @Override
    public void querySchoolVideoPage(Map<String, Object> map) {
        model.querySchoolVideoPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<VideoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<VideoBean>>> listBaseResponses) {
                if (getView() != null) {
                    getView().querySchoolVideoPage(listBaseResponses);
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
     * The reply here is a plain List of ArticleBean inside the response, not wrapped in a PageBean
     * as in the other article query, so the view callback takes that list form.
     */
    @Override
    public void queryEssayDataModel(Map<String, Object> map) {
        model.queryEssayDataModel(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<ArticleBean>>>() {
            @Override
            public void onNext(BaseResponses<List<ArticleBean>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryEssayDataModel(listBaseResponses);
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
     * Reply is a PageBean of ArticleBean lists, handed to the view's queryEssayAttentionPage
     * untouched.
     */
    @Override
    public void queryEssayAttentionPage(Map<String, Object> map) {
        model.queryEssayAttentionPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ArticleBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ArticleBean>>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryEssayAttentionPage(listBaseResponses);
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
     * The reply is typed as a plain List of QuestionBean, whereas queryQaCollect receives the same
     * beans wrapped in a PageBean, so the two view callbacks take different types.
     */
    @Override
    public void queryQaCollectPage(Map<String, Object> map) {
        model.queryQaCollectPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<QuestionBean>>>() {
            @Override
            public void onNext(BaseResponses<List<QuestionBean>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryQaCollectPage(listBaseResponses);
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
     * Reply is PageBean-wrapped, so the view's queryQaCollect receives the page object rather than
     * a bare list.
     */
    @Override
    public void queryQaCollect(Map<String, Object> map) {
        model.queryQaCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<QuestionBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<QuestionBean>>> listBaseResponses) {
                if (getView() != null) {
                    getView().queryQaCollect(listBaseResponses);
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
     * Write requests like this one use the raw BaseResponses type, so nothing is unwrapped here
     * and the view must inspect the response itself to see whether the save succeeded.
     */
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
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * Nothing is refreshed after a delete; any list update on screen has to happen in the view's
     * deleteSchoolVideo callback.
     */
    @Override
    public void deleteSchoolVideo(Map<String, Object> map) {
        model.deleteSchoolVideo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().deleteSchoolVideo(baseResponses);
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
     * Same delete flow for articles; the raw response goes to deleteSchoolEssay and the error path
     * is shared with all other requests.
     */
    @Override
    public void deleteSchoolEssay(Map<String, Object> map) {
        model.deleteSchoolEssay(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().deleteSchoolEssay(baseResponses);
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
     * Same delete flow for questions, answered through deleteSchoolIssue.
     */
    @Override
    public void deleteSchoolIssue(Map<String, Object> map) {
        model.deleteSchoolIssue(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().deleteSchoolIssue(baseResponses);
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
     * Sends the caller's map to saveVideoNoInterest and reports only the raw response; any removal
     * of the video from the list is left to the view.
     */
    @Override
    public void saveVideoNoInterest(Map<String, Object> map) {
        model.saveVideoNoInterest(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveVideoNoInterest(baseResponses);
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
     * Praise is sent as a separate request each time it is called; this presenter does not guard
     * against repeated taps or overlapping requests.
     */
    @Override
    public void saveVideoPraise(Map<String, Object> map) {
        model.saveVideoPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveVideoPraise(baseResponses);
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
     * Records a video view through the same raw-response flow; the view still receives an error
     * message if recording fails.
     */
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
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    /**
     * Collecting a video reuses the same pattern; the result goes to saveVideoCollect on the view,
     * which owns any change to the collected state shown on screen.
     */
    @Override
    public void saveVideoCollect(Map<String, Object> map) {
        model.saveVideoCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveVideoCollect(baseResponses);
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
