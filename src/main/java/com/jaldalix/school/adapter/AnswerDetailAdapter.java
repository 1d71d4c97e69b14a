/*
 * Drives the list on an answer detail screen: one header row showing the question and the chosen
 * answer, then the comment rows, or a single placeholder row when there are no comments. Rows are
 * CommentBean items told apart by getResType: 1 for the header, 0 or 2 for a comment, and 3 for
 * the placeholder, and each of three nested delegates claims one of these groups.
 * setAnswerDetailBean must run before the header is bound, because the header delegate reads the
 * stored question and answer beans rather than its own item. After that, clearEmptyType,
 * addComment and getCommentIndex edit mDatas around the header and refresh the whole list. Clicks
 * on the follow, like, reply and close controls are passed on to the listener held by each
 * ViewHolder.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.jaldalix.school.bean.AnswerDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.MineRewardActivity;
import com.jaldalix.school.ui.activity.OpenImgActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnswerDetailAdapter extends MultiItemTypeAdapter<CommentBean> {
    /**
     * Set together with questionDetailBean, and only by setAnswerDetailBean; both stay null until
     * then, and binding the header row dereferences them without checks.
     */
    private AnswerDetailBean answerDetailBean;
    private QuestionDetailBean questionDetailBean;

    /**
     * Registers the three row delegates; each claims rows through isForViewType by resType, so a
     * CommentBean whose resType is none of 0, 1, 2 or 3 matches none of them.
     */
    public AnswerDetailAdapter(Context context, List<CommentBean> datas) {
        super(context, datas);
        addItemViewDelegate(new AnswerDetailOneVH());
        addItemViewDelegate(new AnswerDetailTwoVH());
        addItemViewDelegate(new VideoDetailSixVH());
    }
    public AnswerDetailBean getAnswerDetailBean() {
        return answerDetailBean;
    }
    public QuestionDetailBean getQuestionDetailBean(){
        return questionDetailBean;
    }
    /**
     * Stores both beans, then appends a header row (resType 1) followed by either the answer's
     * comments or one placeholder (resType 3). It appends without clearing mDatas, so a second
     * call adds a second header and a second batch; getCommentList must not be null. For example,
     * an answer with two comments on an empty list gives [header, c1, c2], and one with no
     * comments gives [header, placeholder].
     */
    public void setAnswerDetailBean(QuestionDetailBean questionDetailBean,AnswerDetailBean answerDetailBean) {
        this.answerDetailBean = answerDetailBean;
        this.questionDetailBean=questionDetailBean;
        mDatas.add(new CommentBean(1));
        if (answerDetailBean.getCommentList().size()!=0){
            mDatas.addAll(answerDetailBean.getCommentList());
        }else {
            mDatas.add(new CommentBean(3));
        }
        notifyDataSetChanged();
    }
    /**
     * Removes every placeholder row (resType 3) through the iterator, which allows removal while
     * walking the list without a ConcurrentModificationException; a list with no placeholder is
     * left as it is but still fully refreshed.
     */
    public void clearEmptyType(){
        Iterator<CommentBean> it = mDatas .iterator();
        while (it.hasNext()){
            CommentBean bean = it.next();
            if (bean.getResType()==3){
                it.remove();
            }
        }
        notifyDataSetChanged();


    }
    // New comments go right after the header row (type 1).
    public void addComment(CommentBean commentBean){
        // Scans from the start for the first header. If none exists, index stays 0 and the comment
        // lands at position 1, and on an empty list that add throws IndexOutOfBoundsException.
        // With [header, c1, c2] the new comment goes to index 1, giving [header, new, c1, c2]. A
        // placeholder row is not removed here; clearEmptyType does that separately.
        int index=0;
        for (int i=0;i<mDatas.size();i++){
            if (mDatas.get(i).getResType() == 1){
                index = i;
                break;
            }
        }
        mDatas.add(index+1, commentBean);
        // notifyDataSetChanged rebinds every row, the header included, rather than reporting a
        // single insertion.
        notifyDataSetChanged();
    }
    /**
     * Returns the position just after the first header, the same slot addComment inserts into;
     * with the header at 0 this gives 1, and with no header it also gives 1.
     */
    public int getCommentIndex(){
        int index=0;
        for (int i=0;i<mDatas.size();i++){
            if (mDatas.get(i).getResType() == 1){
                index = i;
                break;
            }
        }
        return index+1;
    }
    /**
     * Binds the header row: the question title, text and images, then the answer's author, follow
     * state, text, view count, admirers and images. It ignores its own item and reads the
     * adapter's questionDetailBean and answerDetailBean instead.
     */
    public class AnswerDetailOneVH implements ItemViewDelegate<CommentBean> {
    /**
     * These fields are reassigned on every convert call, so they point at the views of the header
     * bound most recently; the two divider decorations are the exception, being created once and
     * reused across binds.
     */
    public  TextView attendTv;
        RecyclerView itemRec;
        MyQuesDividerDecoration dividerDecorationTwo;
        MyArticleDividerDecoration dividerDecoration;
        TagFlowLayout mIconlayout;
        RecyclerView mRec;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_answer_detail_more_one;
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
        public void convert(final ViewHolder holder, CommentBean item, int position) {
            // Stores the holder as the row view's tag, so code that has only the view can get its
            // ViewHolder back with getTag.
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemContent, questionDetailBean.getContent());
            holder.setText(R.id.itemQuestionTitle, questionDetailBean.getTitle());
            holder.setText(R.id.rewardTv, answerDetailBean.getAdmireInfo().size()+"");
            holder.setText(R.id.contentTv,answerDetailBean.getAnswerContent());
            holder.setText(R.id.itemBrow,answerDetailBean.getPageView()+"");
// The auth badge and the auth label are shown only when getIsAuth is exactly "1"; a null value
// hides both without throwing.
holder.setVisible(R.id.userIconAuth,answerDetailBean.getIsAuth()!=null&&answerDetailBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv,answerDetailBean.getIsAuth()!=null&&answerDetailBean.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv,answerDetailBean.getAuthInfo()!=null?answerDetailBean.getAuthInfo():"");
            holder.setText(R.id.userNameTv,answerDetailBean.getNickName());
            // Despite the view id, this shows the answer's creation time formatted by
            // DateTimeUtils.timeLogic, or an empty string when the time is null.
            holder.setText(R.id.userFansTv,answerDetailBean.getCreateTime()!=null?DateTimeUtils.timeLogic(answerDetailBean.getCreateTime()):"");

            ImgLoader.displayCircle(holder.getConvertView().getContext(), answerDetailBean.getUserImage(), (ImageView) holder.getView(R.id.userIcon));
    attendTv=holder.getConvertView().findViewById(R.id.attendTv);
if (answerDetailBean.getAnswerUid()==UserInfoBean.getUserId()){
    attendTv.setVisibility(View.GONE);
}else {
    attendTv.setVisibility(View.VISIBLE);

}
            // Tapping the avatar opens MineOtherActivity for the answer's author uid.
            holder. setOnClickListener(R.id.userIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineOtherActivity.forward( mContext, answerDetailBean.getAnswerUid());
                }
            });
            // The follow tap is not handled here; it is passed to the holder's listener, and
            // nothing happens when no listener is set.
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // getIsAttention equal to "0" marks the button selected, which picks the followed
            // label, an icon and 8dp of left padding; any other value clears the icon and padding
            // so a reused view does not keep them. getIsAttention must be non-null.
            attendTv.setSelected(answerDetailBean.getIsAttention().equals("0"));
            attendTv.setText(attendTv.isSelected() ? "已关注" : "关注");
            if (attendTv.isSelected()) {

                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                // A Drawable passed to setCompoundDrawables is drawn only within bounds set on it,
                // so they are set to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable, null, null, null);
                attendTv.setPadding(DpUtil.dp2px(8), 0, 0, 0);
            } else {
                attendTv.setCompoundDrawables(null, null, null, null);
                attendTv.setPadding(0, 0, 0, 0);
            }
            attendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // The reward button opens RewardActivity with the answer id, the author's uid, name
            // and avatar, the total reward and the admirer list.
            holder.setOnClickListener(R.id.itemExceptional, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardActivity.forward(holder.getConvertView().getContext(), answerDetailBean.getId(), 2, answerDetailBean.getAnswerUid(), answerDetailBean.getNickName(), answerDetailBean.getUserImage(), answerDetailBean.getTotalGiveReward(),answerDetailBean.getAdmireInfo());
                }
            });

            holder.setText(R.id.rewardTv, answerDetailBean.getTotalGiveReward() + "");
            // Fills the flow layout with one image view per entry of getAdmireInfo, each loaded
            // from that admirer's image url; an empty list leaves the layout empty.
            mIconlayout = (TagFlowLayout) holder.getView(R.id.mIconlayout);
            mIconlayout.setAdapter(new TagAdapter<GiveRewardUser>(answerDetailBean.getAdmireInfo()) {
                @Override
                public View getView(FlowLayout parent, int position, GiveRewardUser o) {
                    ImageView tv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_icon_item, mIconlayout, false);
                    ImgLoader.display(mContext, o.getImageUrl(), tv);

                    return tv;
                }
            });
            // Tapping any admirer avatar, whatever its position, opens MineRewardActivity for this
            // answer.
            mIconlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    MineRewardActivity.forward(view.getContext(), answerDetailBean.getId(), 2);
                    return false;
                }
            });

            // itemRec shows the question's images.
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            // Splits the comma-separated urls and keeps at most the first three. For example,
            // "a,b,c,d" keeps a, b and c and uses a three-column grid, while "a" uses one
            // full-width column. A string made only of commas, such as ",", splits to no entries
            // because Java drops trailing empty strings, so case 0 hides the list.
            if (questionDetailBean.getImageUrl()!=null&&!questionDetailBean.getImageUrl().equals("")){
                List<String> listData = Arrays.asList(questionDetailBean.getImageUrl().split(","));
                List<String> arrayListData = new ArrayList<>();
                if (listData.size() > 3) {
                    arrayListData.add(listData.get(0));
                    arrayListData.add(listData.get(1));
                    arrayListData.add(listData.get(2));
                } else {
                    arrayListData.addAll(listData);
                }

                // Each size gets its own layout manager and item delegate: one column with
                // ArticleMutiVHThree, a two-column grid with ArticleMutiVHTwo, or a three-column
                // grid with ArticleMutiVHOne. A fresh image adapter is built on every bind.
                switch (arrayListData.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter oneColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        oneColumnAdapter.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(oneColumnAdapter);
                        // Tapping an image opens OpenImgActivity with all shown urls, the tapped
                        // position and that image's view; child clicks do nothing and long clicks
                        // return false.
                        oneColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), oneColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        final ArticleCenterMutImgAdapter twoColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        twoColumnAdapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(twoColumnAdapter);
                        // The decoration is created once and kept in a field. Removing it before
                        // adding it again keeps at most one copy on this RecyclerView when the
                        // header is rebound, since adding the same instance twice would apply its
                        // spacing twice.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        twoColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), twoColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final ArticleCenterMutImgAdapter threeColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        threeColumnAdapter.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(threeColumnAdapter);
                        // The same once-only pattern for the three-column spacing, using the
                        // second decoration field.
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        threeColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), threeColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }else {
                // A null or empty url string hides the question's image list.
                itemRec.setVisibility(View.GONE);

            }
            // mRec shows the answer's own images under the same rules as the question images: at
            // most three urls, a layout chosen by their count, and hidden when none remain.
            mRec = (RecyclerView) holder.getView(R.id.mRec);

            if (answerDetailBean.getImageUrl()!=null&&!answerDetailBean.getImageUrl().equals("")){
                List<String> listData = Arrays.asList(answerDetailBean.getImageUrl().split(","));
                List<String> arrayListData = new ArrayList<>();
                if (listData.size() > 3) {
                    arrayListData.add(listData.get(0));
                    arrayListData.add(listData.get(1));
                    arrayListData.add(listData.get(2));
                } else {
                    arrayListData.addAll(listData);
                }

                switch (arrayListData.size()) {
                    case 0:
                        mRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        mRec.setVisibility(View.VISIBLE);
                        mRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter oneColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        oneColumnAdapter.addItemViewDelegate(new ArticleMutiVHThree());
                        mRec.setAdapter(oneColumnAdapter);
                        oneColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), oneColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    case 2:
                        mRec.setVisibility(View.VISIBLE);
                        mRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        final ArticleCenterMutImgAdapter twoColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        twoColumnAdapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        mRec.setAdapter(twoColumnAdapter);
                        // The decoration instances are shared with itemRec; the remove-then-add
                        // still leaves one copy on each RecyclerView, because removing a
                        // decoration that a RecyclerView does not hold changes nothing.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            mRec.addItemDecoration(dividerDecoration);
                        } else {
                            mRec.removeItemDecoration(dividerDecoration);
                            mRec.addItemDecoration(dividerDecoration);
                        }
                        twoColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), twoColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        break;
                    case 3:
                        mRec.setVisibility(View.VISIBLE);
                        mRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final ArticleCenterMutImgAdapter threeColumnAdapter = new ArticleCenterMutImgAdapter(mContext,
                                arrayListData);
                        threeColumnAdapter.addItemViewDelegate(new ArticleMutiVHOne());
                        mRec.setAdapter(threeColumnAdapter);
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            mRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            mRec.removeItemDecoration(dividerDecorationTwo);
                            mRec.addItemDecoration(dividerDecorationTwo);
                        }
                        threeColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), threeColumnAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }else {
                // Hidden when the answer has no image string.
                mRec.setVisibility(View.GONE);

            }




        }
    }

    /**
     * Binds one comment row from its own CommentBean: avatar, name, relative time, text, like
     * count and reply label.
     */
    public class AnswerDetailTwoVH implements ItemViewDelegate<CommentBean> {
        /**
         * Reassigned on each bind, so it points only at the like view of the comment row bound
         * most recently.
         */
        TextView itemLike;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_answer_detail_more_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            // resType 0 and 2 both land here, and either way the row reports item type 2.
            return item.getResType() == 2 || item.getResType() == 0 ;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean item, int position) {

            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            holder.setText(R.id.itemName, item.getNickName());
            holder.setText(R.id.itemTime, DateTimeUtils.timeLogic(item.getCreateTime()));
            holder.setText(R.id.itemContent, item.getCommentContent());
            holder.setText(R.id.itemLike, item.getTotalPraise() + "");
            // With three replies the label reads "3·回复"; with zero or fewer it is the bare "回复".
            holder.setText(R.id.itemReplay, item.getCommentReplyCount() > 0 ? item.getCommentReplyCount() + "·回复" : "回复");
itemLike=(TextView) holder. getView(R.id.itemLike);
    // getIsPraise equal to "0" selects the like view; setting it on every bind clears any state a
    // recycled row may carry. getIsPraise must be non-null.
    holder.setSelected(R.id.itemLike, item.getIsPraise().equals("0"));

            // Reply, like and close taps are all passed to the holder's listener with the tapped
            // view; nothing happens when no listener is set.
            holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
 holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });




        }
    }


    /**
     * Binds the empty-comments placeholder (resType 3); all its content comes from the layout, so
     * convert sets nothing.
     */
    public class VideoDetailSixVH implements ItemViewDelegate<CommentBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_six;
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
        public void convert(ViewHolder holder, CommentBean item, int position) {

        }
    }


}
