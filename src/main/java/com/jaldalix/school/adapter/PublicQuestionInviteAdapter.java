/*
 * Lists a question header followed by the users who can be invited to answer it. setDetailData
 * stores the question, appends a header row and the question's invite list to the data, and
 * refreshes. The header delegate reads everything from that stored detail rather than from its row
 * bean, so the detail must be set before a header row binds. The header also lays out up to three
 * question images in a nested list. Collect and invite clicks go to the listener on the view
 * holder, and the more button opens the invite-more screen.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.InviteBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.PublicQuestionInviteMoreActivity;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;
import com.jaldalix.school.widget.EllipsizeText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublicQuestionInviteAdapter extends MultiItemTypeAdapter<InviteBean> {
    /**
     * The question shown by the header row; it stays null until setDetailData receives a non-null
     * detail.
     */
    QuestionDetailBean detailData;

    public PublicQuestionInviteAdapter(Context context, List<InviteBean> mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
    }

    public class VHOne implements ItemViewDelegate<InviteBean> {
        private RecyclerView itemRec;
        public RelativeLayout userLayout;
        MyQuesDividerDecoration dividerDecorationTwo;
        MyArticleDividerDecoration dividerDecoration;

        public VHOne() {
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_public_question_invite_one;
        }

        @Override
        public boolean isForViewType(InviteBean item, int position) {
            // A resId of 1 marks the header row appended by setDetailData; invitee rows use 0 (see
            // VHTwo).
            return item.getResId() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, InviteBean data, final int position) {
            // Stores this delegate as the row view's tag, so code holding the view can reach the
            // delegate.
            holder.getConvertView().setTag(this);
            // Every field comes from detailData, not from the row bean, and null strings are shown
            // as empty text.
            holder.setText(R.id.itemUserName, detailData.getNickName() != null ? detailData.getNickName() : "");
            ImgLoader.displayCircle(mContext, detailData.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            holder.setText(R.id.itemContent, detailData.getContent() != null ? detailData.getContent() : "");
            holder.setText(R.id.itemQuestionTitle, detailData.getTitle() != null ? detailData.getTitle() : "");
            //收藏
            holder.setSelected(R.id.itemCollect, detailData.getIsCollect() != null ? detailData.getIsCollect().equals("0") : false);
            //设置认证
            holder.setVisible(R.id.userIconAuth, detailData.getIsAuth() != null ? detailData.getIsAuth().equals("1") : false);
            // The auth label, like the badge above, shows only when isAuth is exactly "1"; null or
            // any other value hides it. The collect button above is selected when isCollect is
            // "0", not "1".
            holder.setVisible(R.id.itemAuthTv, detailData.getIsAuth() != null ? detailData.getIsAuth().equals("1") : false);
            holder.setText(R.id.itemAuthTv, detailData.getAuthInfo() != null ? detailData.getAuthInfo() : "");

            holder.setText(R.id.itemAnswer, detailData.getAnswerCount() + "人回答");

            //item点击
            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicQuestionInviteMoreActivity.forward(mContext, detailData.getId(), detailData);
                }
            });
            //点击
            holder.setOnClickListener(R.id.itemCollect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collect clicks are relayed to the holder's listener and do nothing when none
                    // is set.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            //处理问题图片的布局

            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            if (detailData.getImageUrl() == null || detailData.getImageUrl().equals("")) {
                itemRec.setVisibility(View.GONE);
            } else {
                // Splits the comma-separated URLs and keeps at most three. For example, "a,b,c,d"
                // keeps a, b and c and takes the three-column case below, while "a,b" takes the
                // two-column case.
                List<String> imgList = Arrays.asList(detailData.getImageUrl().split(","));
                List<String> showImgList = new ArrayList<>();
                if (imgList.size() > 3) {
                    showImgList.add(imgList.get(0));
                    showImgList.add(imgList.get(1));
                    showImgList.add(imgList.get(2));
                } else {
                    showImgList.addAll(imgList);
                }
                // Each count gets a fresh layout manager and a fresh image adapter with one
                // delegate: one image goes in a vertical list, two in a two-column grid and three
                // in a three-column grid. Case 0 covers a string such as "," whose split yields no
                // URLs.
                switch (showImgList.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, showImgList);
                        adapterThree.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapterThree);
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, showImgList);
                        adapterOne.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapterOne);
                        // The decoration is created once per delegate and then reused. Removing it
                        // before adding it again keeps a rebound list from holding the same
                        // decoration twice, which would apply its offsets twice.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, showImgList);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapterTwo);
                        // Same remove-then-add step for the three-column decoration.
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        break;
                }

            }
        }


    }

    public class VHTwo implements ItemViewDelegate<InviteBean> {
        private EllipsizeText itemContent;

        public VHTwo() {
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_public_ques_invite_two;
        }

        @Override
        public boolean isForViewType(InviteBean item, int position) {
            return item.getResId() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, InviteBean data, final int position) {
            holder.setText(R.id.itemTitle, data.getNickname());
            holder.setText(R.id.authTv, data.getAuthInfo());
            holder.setVisible(R.id.itemIconAuth, data.getIsAuth().equals("1") ? true : false);
            holder.setVisible(R.id.authTv, data.getIsAuth().equals("1") ? true : false);
            ImgLoader.displayCircle(mContext, data.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            // Stores the row position as the invite button's tag, so a listener given only the
            // clicked view can find which invitee it belongs to.
            holder.setTag(R.id.itemInvite, position);
            // An invitation value of "0" means already invited: the button is unselected and any
            // earlier click listener is cleared here.
            if (data.getIsInvitation().equals("0")) {
                holder.getView(R.id.itemInvite).setSelected(false);
                holder.getView(R.id.itemInvite).setOnClickListener(null);
                holder.setText(R.id.itemInvite, "已邀请");
            }//未被邀请
            else {
                // The button is selected and gets a fresh click handler on every bind. This is
                // needed because a reused holder may have had its handler cleared by the invited
                // branch.
                holder.getView(R.id.itemInvite).setSelected(true);
                holder.setText(R.id.itemInvite, "邀请");
                //点击
                holder.setOnClickListener(R.id.itemInvite, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler relays to the holder's listener only when one is set.
                        if (holder.listener != null)
                            holder.listener.onClick(v);
                    }
                });
            }

        }


    }


    /**
     * Appends rather than replaces: mDatas is not cleared first. Each call with a non-null detail
     * adds one more header row plus every invitee from getInviteInfo, then redraws the whole list.
     * A null detail changes nothing except the stored field.
     */
    public void setDetailData(QuestionDetailBean detailData) {
        this.detailData = detailData;
        if (this.detailData != null) {
            // Built with 1, the resId that VHOne matches, so it becomes the header row; it goes in
            // before the invitees so it renders first.
            mDatas.add(new InviteBean(1));
            mDatas.addAll(this.detailData.getInviteInfo());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the detail last passed to setDetailData, which may be null.
     */
    public QuestionDetailBean getQuestionDetailBean() {
        return detailData;
    }
}
