/*
 * Drives a video list screen. It fetches a paged list of VideoBean entries and sends five
 * single-action requests (not-interested, praise, play record, collect and follow a user), each
 * through HomeVideoModel. Every method passes the stored Context, the caller's map and the view's
 * bindLifecycle() value to the model. Its listener routes a success to the view method of the same
 * name and a failure's handled message to view.error. The methods share no state beyond the model
 * and Context, so they may be called in any order, and the caller's map decides what each request
 * carries. The view must be attached when a method is called, since getView() is used without a
 * check while the request is built.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.HomeVideoContract;
import com.jaldalix.school.mvp.model.HomeVideoModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

/**
 * Function:首页—推荐课程
 */
public class HomeVideoPresenter extends HomeVideoContract.Presenter {
    /**
     * Created once in the constructor and reused by all six requests.
     */
    private HomeVideoModel model;
    private Context context;

    public HomeVideoPresenter(Context context) {
        this.model = new HomeVideoModel();
        this.context = context;
    }

    @Override
    public void getData(Map<String, Object> map) {
        // The model method here is queryConcernedVideo, although the presenter and view method is
        // getData; the paged result arrives wrapped in PageBean.
        model.queryConcernedVideo(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<VideoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<VideoBean>>> t) {
                // Skips delivery when getView() returns null by the time the page arrives.
                if (getView() != null) {
                    getView().getData(t);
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
    public void saveVideoNoInterest(Map<String, Object> map) {
        // Action requests use a raw BaseResponses with no typed payload, so the view gets only the
        // envelope to inspect.
        model.saveVideoNoInterest(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveVideoNoInterest(t);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // All five actions report failures through the one view.error method, and only
                    // a message is passed, so nothing in the call marks which action failed.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void saveVideoPraise(Map<String, Object> map) {
        model.saveVideoPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveVideoPraise(t);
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
    public void saveVideoRecord(Map<String, Object> map) {
        // The play record goes through the same untyped path as the other actions; its content is
        // entirely whatever the caller put in the map.
        model.saveVideoRecord(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveVideoRecord(t);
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
    public void saveVideoCollect(Map<String, Object> map) {
        model.saveVideoCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveVideoCollect(t);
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
    public void saveUserAttention(Map<String, Object> map) {
        // Following a user is routed through this video model too, not through a separate user
        // model.
        model.saveUserAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveUserAttention(t);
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
