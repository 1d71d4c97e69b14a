/*
 * Shows a video's detail page as one RecyclerView list of CommentBean rows, and each row's res
 * type picks the delegate that binds it. Type 1 is the player and author header, 2 a horizontal
 * strip of related videos, 3 a vertical recommend list, 5 or 0 a comment, and 6 the placeholder
 * for no comments. setDetailData must run before binding, because the delegates read the shared
 * videoDetailBean field rather than their row bean. Most clicks go to holder.listener, while
 * addComment and getCommentIndex find the first slot after the section rows.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.VideoDetailThreeItemVH;
import com.jaldalix.school.adapter.mutiholder.VideoDetailThreeItemVHTwo;
import com.jaldalix.school.adapter.mutiholder.VideoDetailTwoItemVH;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.video.MyPrepareView;

import java.util.Iterator;
import java.util.List;

public class VideoDetailAdapter extends MultiItemTypeAdapter<CommentBean> {
    /**
     * Shared by every delegate; it is null until setDetailData runs, and the header delegate reads
     * it without a null check.
     */
    private VideoDetailBean videoDetailBean;

    public VideoDetailAdapter(Context context, List<CommentBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VideoDetailOneVH());
        addItemViewDelegate(new VideoDetailTwoVH());
        addItemViewDelegate(new VideoDetailThreeVH());
        addItemViewDelegate(new VideoDetailFourVH());
        addItemViewDelegate(new VideoDetailFiveVH());
        addItemViewDelegate(new VideoDetailSixVH());
    }

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    /**
     * Rebuilds the whole row list. For example, 3 related videos, no recommendations and 2
     * comments give [type 1, type 2, comment, comment]. With no comments it gives [type 1, type 2,
     * type 6] instead. Section rows are new CommentBeans that carry only a res type.
     */
    public void setDetailData(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
        // Clearing first lets a repeat call replace the previous rows instead of appending to
        // them.
        mDatas.clear();
        mDatas.add(new CommentBean(1));
        if (videoDetailBean.getRelevanceVideoList() != null && videoDetailBean.getRelevanceVideoList().size() > 0) {
            mDatas.add(new CommentBean(2));
        }
        if (videoDetailBean.getRecommendList() != null && videoDetailBean.getRecommendList().size() > 0) {
            mDatas.add(new CommentBean(3));
        }
        if (videoDetailBean.getCommentList().size() > 0) {
            mDatas.addAll(videoDetailBean.getCommentList());
        } else {
            mDatas.add(new CommentBean(6));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every type-6 placeholder row, such as the one setDetailData adds when there are no
     * comments. Removing through the iterator avoids the ConcurrentModificationException that
     * removing inside a for-each loop would throw.
     */
    public void clearEmptyType() {
        for (Iterator<CommentBean> iterator = mDatas.iterator(); iterator.hasNext(); ) {
            CommentBean bean = iterator.next();
            if (bean.getResType() == 6) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Puts the new comment directly after the last section row, so it appears above the older
     * comments. With [1, 2, 3, c1] the type-3 row is found at index 2, and the comment goes in at
     * index 3. A type-6 placeholder stays in place; clearEmptyType removes it.
     */
    public void addComment(CommentBean comment) {
        int temp = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getResType() == 3) {
                temp = i;
                break;
            }
        }
        // A zero result means no type-3 row was found, because index 0 always holds the header. If
        // no type-2 row exists either, temp stays 0 and the comment goes in at index 1, right
        // below the header.
        if (temp == 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getResType() == 2) {
                    temp = i;
                    break;
                }
            }
        }
        mDatas.add(temp + 1, comment);
        notifyDataSetChanged();
    }

    /**
     * Finds the slot the same way addComment does and returns it. For [1, 3, c1] it returns 2, and
     * for [1, c1] it returns 1.
     */
    public int getCommentIndex() {
        int temp = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getResType() == 3) {
                temp = i;
                break;
            }
        }
        if (temp == 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getResType() == 2) {
                    temp = i;
                    break;
                }
            }
        }
        return temp + 1;
    }

    /**
     * Binds the header row. The public view fields are overwritten on every bind, so they refer to
     * the most recently bound header.
     */
    public class VideoDetailOneVH implements ItemViewDelegate<CommentBean> {

        public VideoDetailOneVH() {
            super();
        }

        public RelativeLayout userLayout;
        public ImageView userIcon;
        public TextView attendTv;
        public MyPrepareView mPrepareView;
        public FrameLayout mPlayerContainer;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, CommentBean bean, int position) {
            // Tags the row view with this delegate, so code holding the view can reach the view
            // fields set below.
            holder.getConvertView().setTag(this);
            holder.setText(R.id.videoTitleTv, videoDetailBean.getTitle());
            userLayout = holder.getView(R.id.userLayout);
            mPlayerContainer = holder.getView(R.id.player_container);
            mPrepareView = holder.getView(R.id.prepare_view);
            attendTv = holder.getConvertView().findViewById(R.id.attendTv);
            mPrepareView.setThumb(videoDetailBean.getCover(), "", videoDetailBean.getDuration());
            holder.setText(R.id.userNameTv, videoDetailBean.getNickName() == null ? "" : videoDetailBean.getNickName());
            // A missing view count shows as "0次播放" and not as an empty string.
            holder.setText(R.id.browseTv, videoDetailBean.getPageView() == null ? "0次播放" : videoDetailBean.getPageView() + "次播放");
            holder.setText(R.id.timeTv, videoDetailBean.getCreateTime() == null ? "" : DateTimeUtils.timeLogic(videoDetailBean.getCreateTime()) + "");

            Log.e("===getUserFollowers",videoDetailBean.getUserFollowers());
            // A count of exactly "0" leaves the fans text empty.
            holder.setText(R.id.userFansTv, videoDetailBean.getUserFollowers().equals("0") ? "" : videoDetailBean.getUserFollowers() + "人粉丝");
            // The original badge is hidden only when isOriginal is "0". Both verification views
            // below show only when isAuth is exactly "1".
            holder.setVisible(R.id.userOwnTv, !videoDetailBean.getIsOriginal().equals("0"));
            holder.setVisible(R.id.userAuthTv, (!StringUtils.isEmpty(videoDetailBean.getIsAuth())) && videoDetailBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.userIconAuth, (!StringUtils.isEmpty(videoDetailBean.getIsAuth())) && videoDetailBean.getIsAuth().equals("1"));
            holder.setText(R.id.userAuthTv, (!StringUtils.isEmpty(videoDetailBean.getAuthInfo())) ? videoDetailBean.getAuthInfo() : "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), videoDetailBean.getUserImage(), (ImageView) holder.getView(R.id.userIcon));
            // The follow button is selected when isAttention equals "0", and the branch below
            // reads that selected state back.
            holder.getView(R.id.attendTv).setSelected(videoDetailBean.getIsAttention().equals("0"));
            if (attendTv.isSelected()) {
                // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds
                // are set to the intrinsic size first. The 8dp left padding goes with the icon.
                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable, null, null, null);
                attendTv.setPadding(DpUtil.dp2px(8), 0, 0, 0);
                attendTv.setText("已关注");
            } else {
                attendTv.setCompoundDrawables(null, null, null, null);
                attendTv.setPadding(0, 0, 0, 0);
                attendTv.setText("关注");
            }
            // Each click handler checks holder.listener when the click happens, not when the row
            // is bound, so a listener attached later still receives the click.
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            // Unlike the other clicks, this one skips holder.listener and opens RewardActivity
            // directly with the video id, 0, and the publisher and reward details.
            holder.setOnClickListener(R.id.totalPraiseTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardActivity.forward(holder.getConvertView().getContext(), videoDetailBean.getId(), 0,
                            videoDetailBean.getIssuerId(), videoDetailBean.getNickName(), videoDetailBean.getUserImage(), videoDetailBean.getTotalGiveReward(), videoDetailBean.getAdmireInfo());
                }
            });
            holder.setOnClickListener(R.id.userIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            holder.setOnClickListener(R.id.userNameTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            holder.setOnClickListener(R.id.player_container, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Binds the related-videos row. Each bind creates a new horizontal layout manager and a new
     * VideoTwoAdapter over the bean's related list.
     */
    public class VideoDetailTwoVH implements ItemViewDelegate<CommentBean> {

        private RecyclerView mRecyclerView;
        private VideoTwoAdapter adapter;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean bean, int position) {
            mRecyclerView = holder.getView(R.id.mRec);
            LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            // Without detail data or a related list, no adapter is set on the inner list.
            if (videoDetailBean != null && videoDetailBean.getRelevanceVideoList() != null) {
                adapter = new VideoTwoAdapter(holder.getConvertView().getContext(), videoDetailBean.getRelevanceVideoList());
                adapter.addItemViewDelegate(new VideoDetailTwoItemVH());
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Binds the recommend row as a vertical list, since LinearLayoutManager is vertical by
     * default. Its VideoThreeAdapter gets two item delegates for the recommend entries.
     */
    public class VideoDetailThreeVH implements ItemViewDelegate<CommentBean> {

        private RecyclerView mRecyclerView;
        private VideoThreeAdapter adapter;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_three;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean bean, int position) {
            mRecyclerView = holder.getView(R.id.mRec);
            LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            if (videoDetailBean != null && videoDetailBean.getRecommendList() != null) {
                adapter = new VideoThreeAdapter(holder.getConvertView().getContext(), videoDetailBean.getRecommendList());
                adapter.addItemViewDelegate(new VideoDetailThreeItemVH());
                adapter.addItemViewDelegate(new VideoDetailThreeItemVHTwo());
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Supplies a layout with no binding. setDetailData never adds a type-4 row.
     */
    public class VideoDetailFourVH implements ItemViewDelegate<CommentBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_four;
        }

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 4;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean bean, int position) {
        }

    }

    /**
     * Binds one comment row. It accepts res type 0 as well as 5, so beans taken straight from the
     * comment list are handled here.
     */
    public class VideoDetailFiveVH implements ItemViewDelegate<CommentBean> {

        TextView itemLike;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_five;
        }

        @Override
        public int getItemType() {
            return 5;
        }

        public VideoDetailFiveVH() {
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 5 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean bean, int position) {
            holder.setText(R.id.itemName, bean.getNickName() != null ? bean.getNickName() : "");
            holder.setText(R.id.itemContent, bean.getCommentContent() != null ? bean.getCommentContent() : "");
            holder.setText(R.id.itemTime, bean.getCreateTime() != null ? DateTimeUtils.timeLogic(bean.getCreateTime()) : "");
            // The praise count is shown as a plain number, including 0.
            holder.setText(R.id.itemLike, bean.getTotalPraise() + "");
            // A non-zero reply count gives text such as "3·回复", and zero gives just "回复".
            holder.setText(R.id.itemReplay, bean.getReplyConut() != 0 ? bean.getReplyConut() + "·回复" : "回复");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), bean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            itemLike = (TextView) holder.getView(R.id.itemLike);
            holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            // The like view is selected when isPraise equals "0". The like click itself only
            // reaches holder.listener.
            itemLike.setSelected(bean.getIsPraise().equals("0"));
            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.listener!=null){
                        holder.listener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Shows the no-comments placeholder from setDetailData, and only the layout is needed.
     */
    public class VideoDetailSixVH implements ItemViewDelegate<CommentBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_six;
        }

        @Override
        public int getItemType() {
            return 6;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 6;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean bean, int position) {
        }
    }
}
