/*
 * Feeds a multi-type list for the page about one person who is asked questions: position 0 is a
 * header describing that person, and the rows after it are that person's questions, each with its
 * first answer. The screen calls setDetailData, which stores the AskHimDetail that both row
 * delegates share and rebuilds the item list around it. VHOne binds the header entirely from that
 * shared detail. VHTwo binds each question from its own item but still reads the shared detail for
 * the reply name and avatar. Follow and like taps are not handled here; they are passed on to the
 * holder's listener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AskHimDetail;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.TaQuizAndAnswer;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.MineRewardActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.widget.FlowLayout.FlowIconLayout;
import com.jaldalix.school.widget.FlowLayout.TagFlowIconLayout;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagIconAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskHimDetailAdapter extends MultiItemTypeAdapter<TaQuizAndAnswer> {
    public AskHimDetailAdapter(Context context, List<TaQuizAndAnswer> datas) {
        super(context, datas);
        // Both delegates are registered here, and each item is matched by its resType: 1 goes to
        // the header, 2 or 0 to a question row.
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
    }

    /**
     * Shared by both delegates and set only through setDetailData; both convert methods
     * dereference it, so it must be set before any row binds.
     */
    AskHimDetail askHimDetail;
    public void setDetailData(AskHimDetail data){
        // A null detail is ignored, leaving the current rows and detail unchanged.
        if(data!=null){
            this.askHimDetail= data;
            mDatas.clear();
            // An item built with 1 is inserted first so that VHOne, which matches resType 1, draws
            // the header at position 0 ahead of the questions.
            mDatas.add(new TaQuizAndAnswer(1));
            // The question list must be non-null here, because addAll throws on a null collection.
            mDatas.addAll(data.getTaQuizAndAnswer());
            notifyDataSetChanged();
        }
    }

    /**
     * 被提问者信息
     */
    public class VHOne implements ItemViewDelegate<TaQuizAndAnswer> {
        ConstraintLayout imgLayout;
        TagFlowIconLayout mIconlayout;
        TextView itemExceptional;
        public RelativeLayout userLayout;
        TagFlowLayout mflowlayout;
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(TaQuizAndAnswer item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, TaQuizAndAnswer item, int position) {
            holder.getConvertView().setTag(this);
            holder.setText(R.id.userNameTv, askHimDetail.getTaInfo().getNickname());
            // The fans count gets its suffix only when present; a null count leaves the text
            // empty.
            holder.setText(R.id.userDetailTv,askHimDetail.getTaInfo().getFansCount()!=null?askHimDetail.getTaInfo().getFansCount()+" 粉丝":"");
            holder.setText(R.id.itemSign, askHimDetail.getTaInfo().getSignature());
            // isAttention must be non-null. The value "0" both selects the button and shows the
            // followed label; any other value shows the plain follow label.
            holder.setSelected(R.id.attendTv, askHimDetail.getTaInfo().getIsAttention().equals("0"));
            holder.setText(R.id.attendTv, askHimDetail.getTaInfo().getIsAttention().equals("0")?"已关注":"关注" );
            // The badge and auth text appear only when isAuth is exactly "1"; null or any other
            // value hides both.
            holder.setVisible(R.id.userIconAuth,askHimDetail.getTaInfo().getIsAuth()!=null&&askHimDetail.getTaInfo().getIsAuth().equals("1"));
            holder.setVisible(R.id.authTv,askHimDetail.getTaInfo().getIsAuth()!=null&&askHimDetail.getTaInfo().getIsAuth().equals("1"));
            holder.setText(R.id.authTv, askHimDetail.getTaInfo().getAuthInfo()!=null?askHimDetail.getTaInfo().getAuthInfo():"");
            // Counts every admirer, not only the icons shown below; a missing admire list gives 0.
            holder.setText(R.id.rewardTv, (askHimDetail.getAdmireInfo()!=null?askHimDetail.getAdmireInfo().size():0)+"");
            imgLayout=(ConstraintLayout)holder.getView(R.id.imgLayout);
            // With no sign image the frame is set to GONE so it takes no space; otherwise it is
            // shown and loaded with rounded corners.
            if(StringUtils.isEmpty(askHimDetail.getTaInfo().getSignImage())) {
                imgLayout.setVisibility(View.GONE);
            }else {
                imgLayout.setVisibility(View.VISIBLE);
                ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), askHimDetail.getTaInfo().getSignImage(), (ImageView) holder.getView(R.id.imgIv));
            }
            ImgLoader.displayCircle(holder.getConvertView().getContext(), askHimDetail.getTaInfo().getImageUrl(), (ImageView) holder.getView(R.id.userIcon));
            // For example, askCount 5 and answerCount 3 give 共5条提问，3条回答.
            holder.setText(R.id.queAndAnswerTv,"共"+askHimDetail.getTaInfo().getAskCount()+"条提问，"+askHimDetail.getTaInfo().getAnswerCount()+"条回答");

            itemExceptional=(TextView)holder.getView(R.id.itemExceptional);
            userLayout=(RelativeLayout)holder.getView(R.id.userLayout);
            mIconlayout = (TagFlowIconLayout) holder.getView(R.id.mIconlayout);
            // The reward screen receives the person's id twice, the constant 3, name, avatar,
            // total reward and the full admirer list, not the trimmed one.
            itemExceptional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardActivity.forward(mContext,
                            askHimDetail.getTaInfo().getId(),
                            3, askHimDetail.getTaInfo().getId() ,
                            askHimDetail.getTaInfo().getNickname() ,
                            askHimDetail.getTaInfo().getImageUrl() ,
                            askHimDetail.getTaInfo().getTotalGiveReward(),askHimDetail.getAdmireInfo());
                }
            });
            holder.setOnClickListener(R.id.root, null);
            holder.setOnClickListener(R.id.userIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      MineOtherActivity.forward(v.getContext(),  askHimDetail.getTaInfo().getId() );
                }
            });

            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow is forwarded to the holder's listener if one is set, so the hosting
                    // screen does the work; without a listener the tap does nothing.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            Log.e("ArticleDetailAdapter", "getTop=" + (userLayout.getTop()));
            // 最多展示前 8 位打赏者头像
            List<GiveRewardUser> giveRewardUser = new ArrayList<>();
            if(askHimDetail.getAdmireInfo()!=null) {
                // With 11 admirers the loop copies indexes 0 to 7, so 8 icons show while rewardTv
                // reads 11. With 5, all 5 are copied. With no list, the icon row stays empty.
                if (askHimDetail.getAdmireInfo().size()> 8) {
                    for (int i = 0; i < 8; i++) {
                        giveRewardUser.add(askHimDetail.getAdmireInfo().get(i));
                    }
                } else {
                    giveRewardUser.addAll(askHimDetail.getAdmireInfo());
                }
            }
            mIconlayout.setAdapter(new TagIconAdapter<GiveRewardUser>(giveRewardUser) {
                @Override
                public View getView(FlowIconLayout parent, int position, GiveRewardUser giveRewardUser) {
                    // Each icon is inflated against mIconlayout without attaching it, leaving
                    // placement to the flow layout that receives the returned view.
                    ImageView iv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_icon_item, mIconlayout, false);
                    ImgLoader.displayCircle(mContext, giveRewardUser.getImageUrl(), iv);
                    Log.e("ArticleDetailAdapter", "getView=" + giveRewardUser);
                    return iv;
                }
            });
            mIconlayout.setOnTagClickListener(new TagFlowIconLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, TagFlowIconLayout parent) {
                    // Any icon opens the same reward list for the person, with the same constant 3
                    // as the reward button, whichever icon was tapped.
                    MineRewardActivity.forward(mContext, askHimDetail.getTaInfo().getId(), 3);
                    return false;
                }
            });
        }
    }

    /**
     * 提问列表及首条回答
     */
    public class VHTwo implements ItemViewDelegate<TaQuizAndAnswer> {
        private RecyclerView mRecyclerView;
        private   AskHimDetailCenterAdapter adapter;
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(TaQuizAndAnswer item, int position) {
            // A question row is drawn the same way whether its resType is 2 or 0.
            return item.getResType() == 2||item.getResType() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, TaQuizAndAnswer item, int position) {
            holder.setText(R.id.itemName, item.getNickName());
            // The question time goes through DateTimeUtils.timeLogic, whereas the answer time
            // below is shown exactly as received.
            holder.setText(R.id.itemTime, DateTimeUtils.timeLogic(item.getCreateTime()));
            holder.setText(R.id.itemReplay, item.getPageView() + "人围观");
            holder.setText(R.id.itemContent, item.getTitle());
            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // The answer list must be non-null, and only its first entry is shown. That entry's
            // isPraise must be non-null as well.
            if(item.getSchoolAnswerList().size()>0) {
                holder.setText(R.id.itemNameTwo, item.getSchoolAnswerList().get(0).getNickName());
                holder.setText(R.id.itemTimeTwo,item.getSchoolAnswerList().get(0).getCreateTime());
                holder.setVisible(R.id.itemTimeTwo,true);
                holder.setText(R.id.itemContentTwo, item.getSchoolAnswerList().get(0).getAnswerContent());
                holder.setVisible(R.id.itemLike,true);
                holder.setSelected(R.id.itemLike, item.getSchoolAnswerList().get(0).getIsPraise().equals("0") );//0:表示已点赞 1：未点赞
                holder.setText(R.id.itemLike, item.getSchoolAnswerList().get(0).getTotalPraise() + "" );
            }else{
                // With no answers, the reply row still names the person asked and shows a
                // not-yet-answered notice. It also hides the time and the like count.
                holder.setText(R.id.itemNameTwo, askHimDetail.getTaInfo().getNickname());
                holder.setText(R.id.itemTimeTwo, ""  );
                holder.setVisible(R.id.itemTimeTwo,false);
                holder.setVisible(R.id.itemLike,false);
                holder.setText(R.id.itemContentTwo, "该题主还未回答");
            }
            // The reply avatar is always the asked person's image, even when the first answer
            // carries another author's name.
            ImgLoader.displayCircle(holder.getConvertView().getContext(), askHimDetail.getTaInfo().getImageUrl(), (ImageView) holder.getView(R.id.itemUserIconTwo));
            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes are forwarded to the holder's listener like the follow button; the
                    // listener gets the tapped view and must find the row itself.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }
    }
}
