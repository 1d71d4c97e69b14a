/*
 * Drives the video detail screen through a VideoDetailModel: loading the video, saving a favorite,
 * a watch record, a follow, a like or dislike, and a comment, paging comments, and fetching
 * counts. Every method sends context, params and getView().bindLifecycle() to the matching model
 * method. A successful response goes to the view method of the same name; a failure becomes a
 * message from ExceptionHandle sent to error(). The requests run independently, so nothing here
 * orders them or links one result to another. A view must be attached when each method starts.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.StatisticsVideoRelatedInfo;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.VideoDetailContract;
import com.jaldalix.school.mvp.model.VideoDetailModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class VideoDetailPresenter extends VideoDetailContract.Presenter {

    /**
     * A single model instance handles all eight requests for this presenter.
     */
    private VideoDetailModel<Object> model = new VideoDetailModel<>();

    /**
     * Context given at construction and passed unchanged into every model call.
     */
    private Context context;

    public VideoDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * 详情
     */
    @Override
    public void getData(Map<String,Object> params) {
        // The detail arrives as a VideoDetailBean. getView() is read before the request starts, so
        // this method must not be called after the view detaches.
        model.getData(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<VideoDetailBean>>() {
            @Override
            public void onNext(BaseResponses<VideoDetailBean> response) {
                // The view is re-checked because it may have detached while the request was
                // running; the result is then dropped.
                if (getView() != null) {
                    getView().getData(response);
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
     * 收藏
     */
    @Override
    public void saveVideoCollect(Map<String,Object> params) {
        // Raw BaseResponses: the view gets only the outcome, with no typed payload. The watch
        // record, follow and like calls below work the same way.
        model.saveVideoCollect(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().saveVideoCollect(response);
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
     * 用户观看记录
     */
    @Override
    public void saveVideoRecord(Map<String,Object> params) {
        // The watch record is only sent and forwarded; the presenter does not track what was
        // watched.
        model.saveVideoRecord(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().saveVideoRecord(response);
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
     * 用户关注
     */
    @Override
    public void saveUserAttention(Map<String,Object> params) {
        // The follow target comes from params alone; the presenter keeps no follow state between
        // calls.
        model.saveUserAttention(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().saveUserAttention(response);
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
     * 点赞或踩
     */
    @Override
    public void saveVideoPraise(Map<String,Object> params) {
        // Whether this is a like or a dislike is decided only by params, which the presenter
        // passes through unread.
        model.saveVideoPraise(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses response) {
                if (getView() != null) {
                    getView().saveVideoPraise(response);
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
     * 评论
     */
    @Override
    public void saveVideoComment(Map<String,Object> params) {
        // Unlike the other save calls, the comment response is typed with a CommentBean, which the
        // view's saveVideoComment receives.
        model.saveVideoComment(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<CommentBean>>() {
            @Override
            public void onNext(BaseResponses<CommentBean> response) {
                if (getView() != null) {
                    getView().saveVideoComment(response);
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
     * 评论分页查询
     */
    @Override
    public void queryVideoCommentPage(Map<String,Object> params) {
        // Comments arrive as a PageBean around a list of CommentBean; the page to load is set only
        // by params.
        model.queryVideoCommentPage(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<PageBean<List<CommentBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<CommentBean>>> response) {
                if (getView() != null) {
                    getView().queryVideoCommentPage(response);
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
     * 视频点赞、收藏、评论、播放数据统计
     */
    @Override
    public void statisticsVideoRelatedInfo(Map<String,Object> params) {
        // The counts come back as one StatisticsVideoRelatedInfo object rather than as a list.
        model.statisticsVideoRelatedInfo(context,params,getView().bindLifecycle(),new ObserverResponseListener<BaseResponses<StatisticsVideoRelatedInfo>>() {
            @Override
            public void onNext(BaseResponses<StatisticsVideoRelatedInfo> response) {
                if (getView() != null) {
                    getView().statisticsVideoRelatedInfo(response);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // error() receives only the message text, not which of the eight requests
                    // failed.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }
}
