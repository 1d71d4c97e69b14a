/*
 * Binds recommended-user rows for a RecyclerView through delegates added to a
 * MultiItemTypeAdapter. The constructor registers only VHOne, and its isForViewType accepts every
 * item, so each RecomUserBean row uses item_question_ask_item. The other delegate classes take
 * RecommendQuestionBean and pick their row by getResType, and VHFour builds a nested image list
 * inside each row. The userInfo set through setUserInfo is the adapter state that VHTwo reads when
 * it binds, and mContext is the context the nested adapters receive.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AskHimAdapter extends MultiItemTypeAdapter<RecomUserBean> {

    /**
     * Stores the user whose attention count VHTwo shows, then calls notifyDataSetChanged so bound
     * rows are redrawn with it; passing null makes VHTwo fall back to "(0)".
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    private UserInfo userInfo;
    private boolean isEmpty;
    private List<RecomUserBean> mList=new ArrayList<>();

    public List<RecomUserBean> getmList() {
        return mList;
    }

    /**
     * Only VHOne is registered here, and it returns true for every item, so every row is bound
     * with its layout.
     */
    public AskHimAdapter(Context context, List<RecomUserBean> datas) {
        super(context, datas);

        //添加之后可以设置数据
        addItemViewDelegate(new VHOne());
    }

    public void setTopData(List<RecomUserBean> data) {
    }

    public void setTopTwoData(List<RecomUserBean> data) {
    }

    /**
     * Delegate for RecomUserBean rows, view type 1.
     */
    public class VHOne implements ItemViewDelegate<RecomUserBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_ask_item;
        }

        @Override
        public boolean isForViewType(RecomUserBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final RecomUserBean t, int position) {
            holder.setText(R.id.itemContent, t.getSignature());
            holder.setText(R.id.itemUserName, t.getNickname());
            holder.setText(R.id.itemQuse, t.getAskCount());
            holder.setText(R.id.itemAnswer, t.getAnswerCount());
            // The auth flag passed to setInVisible is true only when getIsAuth is exactly "1";
            // null or any other value gives false.
            holder.setInVisible(R.id.userAuthLayout, t.getIsAuth() != null && t.getIsAuth().equals("1"));
            // Null auth text becomes an empty string, so a recycled row is overwritten rather than
            // keeping the previous user's text.
            holder.setText(R.id.userAuthTv, t.getAuthInfo() != null?t.getAuthInfo():"");
            // The avatar is loaded as a circle using the row view's own context.
            ImgLoader.displayCircle(holder.getConvertView().getContext(), t.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Delegate for resType 2; it reads the adapter-level userInfo, not the bound bean.
     */
    public class VHTwo implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_two;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean t, int position) {
            // Example: an attention count of 12 gives "(12)"; with no userInfo the text is "(0)".
            holder.setText(R.id.itemCount, userInfo!=null ? "(" + userInfo.getAttentionCount() + ")" : "(0)");
            // Clears the root's click listener so only the count text reacts, and tapping it opens
            // MineAttendActivity with the adapter's context.
            holder.setOnClickListener(R.id.root, null);
            holder.setOnClickListener(R.id.itemCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注
                    MineAttendActivity.forward(mContext);
                }
            });

        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * resType 3 rows inflate item_attend_three; convert binds nothing, so the layout shows as
     * inflated.
     */
    public class VHThree implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_three;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean t, int position) {

        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * Both resType 4 and resType 0 map to this delegate.
     */
    public class VHFour implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_four;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 4 || item.getResType() == 0;
        }

        /**
         * These fields live on the delegate, not the row. One instance of each decoration is
         * reused by every row this delegate binds, and itemRec points at the list of whichever row
         * was bound most recently.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;
        RecyclerView itemRec;

        @Override
        public void convert(final ViewHolder holder, RecommendQuestionBean t, int position) {
            holder.setText(R.id.itemUserName, t.getNickName() != null?t.getNickName():"");
            // A fan count of 0 leaves the label empty; 25 gives "25 粉丝".
            holder.setText(R.id.itemFans, t.getFansCount() == 0 ? "" : t.getFansCount() + " 粉丝");
            holder.setText(R.id.itemAnswer, t.getAnswerCount() + "次 回答");
            holder.setText(R.id.itemContent, t.getContent() !=null ? t.getContent() : "");
            holder.setText(R.id.itemQuestionTitle, t.getTitle()!=null ? t.getTitle() : "");
            // Creation time is formatted by DateTimeUtils.timeLogic only when it is present;
            // otherwise the text is empty.
            holder.setText(R.id.itemTime, t.getCreateTime() != null ? DateTimeUtils.timeLogic(t.getCreateTime()) : "");
            // The like button is selected only when getIsPraise is exactly "0".
            holder.setSelected(R.id.itemLike, t.getIsPraise() != null && t.getIsPraise().equals("0"));
            // The comment counter shows getAnswerCount, the same value as the answer label above.
            holder.setText(R.id.itemComments, "" + t.getAnswerCount());
            holder.setText(R.id.itemLike, "" + t.getTotalPraise());
            ImgLoader.displayCircle(holder.getConvertView().getContext(), t.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // The like button and the icon area both forward to the holder's listener field if one
            // is set, so the receiver tells them apart by the clicked view.
            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null)
                        holder.listener.onClick(v);
                }
            });
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null)
                        holder.listener.onClick(v);
                }
            });
            itemRec = holder.getView(R.id.itemRec);

            // Image URLs arrive as one comma-separated string; a null or empty value hides the
            // nested list.
            if (t.getImageUrl() != null && !t.getImageUrl().equals("")) {
                List<String> lists = Arrays.asList(t.getImageUrl().split(","));
                List<String> list = new ArrayList<>();
                // Only the first three URLs are kept. Example: "a,b,c,d" splits into 4, so list
                // holds a, b and c and the three-column case is chosen; "a,b" keeps both and gives
                // the two-column case.
                if (lists.size() > 3) {
                    list.add(lists.get(0));
                    list.add(lists.get(1));
                    list.add(lists.get(2));
                } else {
                    list.addAll(lists);
                }
                Log.e("lists", "lists=" + lists.size());
                Log.e("lists", "list=" + list.get(0));
                // The recycled itemRec may still carry a decoration from an earlier binding, so
                // both are removed first; without this, spacing would stack up each time a row is
                // rebound.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (list.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    // One image: a vertical linear list with the ArticleMutiVHThree cell.
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapter);
                        // Tapping any image cell performs a click on the icon area, so it reaches
                        // the same holder listener as a tap on the icon.
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder viewHolder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder viewHolder, int position) {
                                return false;
                            }
                        });
                        break;
                    // Two images: a two-column grid with ArticleMutiVHTwo cells and the article
                    // divider.
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapter1 = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter1.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter1);
                        // The divider is created once and then reused; removing it before adding
                        // keeps exactly one copy on this list.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder viewHolder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder viewHolder, int position) {
                                return false;
                            }
                        });
                        break;
                    // Three images: a three-column grid with ArticleMutiVHOne cells and the
                    // question divider, reused in the same way.
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapter2 = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter2.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter2);
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder viewHolder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder viewHolder, int position) {
                                return false;
                            }
                        });
                        break;
                }
            } else {
                itemRec.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemType() {
            return 4;
        }
    }

    /**
     * resType 5 rows inflate item_attend_five and bind nothing.
     */
    public class VHFive implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_five;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 5;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean t, int position) {

        }

        @Override
        public int getItemType() {
            return 5;
        }
    }

    /**
     * resType 6 rows inflate item_attend_six and bind nothing.
     */
    public class VHSix implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_six;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 6;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean t, int position) {
        }

        @Override
        public int getItemType() {
            return 6;
        }
    }

    /**
     * resType 7 rows inflate the empty-state layout item_attend_empty and bind nothing.
     */
    public class VHSeven implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_empty;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 7;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean t, int position) {

        }

        @Override
        public int getItemType() {
            return 7;
        }
    }
}
