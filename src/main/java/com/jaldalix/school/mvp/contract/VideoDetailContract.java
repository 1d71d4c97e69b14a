/*
 * Declares the video-detail contract: eight Map-parameter Presenter requests, each answered by a
 * View callback of the same name, plus error(String) for messages. Reads fetch the video detail,
 * related statistics and a paged comment list. Writes record a view and save collect, praise,
 * comment and follow. Among the writes, only saveVideoComment is typed with a payload (a
 * CommentBean); the others report through raw BaseResponses.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.StatisticsVideoRelatedInfo;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface VideoDetailContract {

    interface View extends BaseView {

        /**
         * Receives the result of Presenter.getData, typed as a VideoDetailBean. Statistics and
         * comments arrive through separate callbacks.
         */
        void getData(BaseResponses<VideoDetailBean> resBean);

        /**
         * 获取视频关联统计数据
         */
        void statisticsVideoRelatedInfo(BaseResponses<StatisticsVideoRelatedInfo> resBean);

        /**
         * 查询评论列表
         */
        void queryVideoCommentPage(BaseResponses<PageBean<List<CommentBean>>> resBean);

        /**
         * 收藏
         **/
        void saveVideoCollect(BaseResponses resBean);

        /**
         * 点赞
         **/
        void saveVideoPraise(BaseResponses resBean);


        /**
         * 新增评论
         **/
        void saveVideoComment(BaseResponses<CommentBean> resBean);

        /**
         * 关注/取消关注
         **/
        void saveUserAttention(BaseResponses resBean);

        /**
         * 视频浏览记录
         **/
        void saveVideoRecord(BaseResponses resBean);
        /**
         * The only callback that takes a plain message rather than a BaseResponses.
         */
        void error(String errorMsg);

    }


    /**
     * The declaration order here differs from the View's, so match callbacks by name, not by
     * position.
     */
    abstract class Presenter extends BasePresenter<View> {


        /**
         * 获取视频详情
         *
         * @param params video_id
         */
        public abstract void getData(Map<String, Object> params);

        /**
         * 获取视频关联统计数据
         *
         * @param params video_id
         */
        public abstract void statisticsVideoRelatedInfo(Map<String, Object> params);

        /**
         * 分页查询评论列表
         *
         * @param pageParams search,params,pageInfo
         */
        public abstract void queryVideoCommentPage(Map<String, Object> pageParams);


        /**
         * 视频浏览量
         *
         * @param params video_id,user_id
         */
        public abstract void saveVideoRecord(Map<String, Object> params);


        /**
         * 保存收藏信息
         *
         * @param params video_id
         */
        public abstract void saveVideoCollect(Map<String, Object> params);


        /**
         * 保存视频点赞信息
         *
         * @param params 点赞id
         */
        public abstract void saveVideoPraise(Map<String, Object> params);


        /**
         * 保存评论信息
         */
        public abstract void saveVideoComment(Map<String, Object> params);


        /**
         * 保存用户关注
         **/
        public abstract void saveUserAttention(Map<String, Object> params);
    }
}
