/*
 * Binds a mixed feed of QuestionBean rows, picking a layout by each bean's data key. Keys 0 and 1
 * give a question card with up to three thumbnails, 2 gives a horizontal strip of RecomUserBean
 * entries, 3 gives a titled item that opens a web page, and 4 gives a layout with no bound data.
 * The constructor registers the delegates, and the parent adapter asks each one's isForViewType
 * which layout to use. The delegates are inner classes, so they read the outer adapter's mContext
 * and speciaBeanList. VHTwo binds whatever list setDetailData last stored, which is null until
 * that method runs.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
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
import com.jaldalix.school.adapter.mutiholder.QuestionCenterVHOne;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionAdapter extends MultiItemTypeAdapter<QuestionBean> {


    /**
     * Four delegates are registered here, so only these four take part in layout selection.
     */
    public QuestionAdapter(Context context, List<QuestionBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFive());
    }

    /**
     * Read by VHTwo each time it binds, so replacing this list only shows after a rebind.
     */
    List<RecomUserBean> speciaBeanList;


    /**
     * Stores the user list and inserts one bean built with 2, the key VHTwo matches. It goes at
     * index 3 when there are at least three rows (for example, after rows 0 to 4 it becomes the
     * fourth row) and is appended otherwise. Each call inserts another such row, because nothing
     * removes an earlier one.
     */
    public void setDetailData(List<RecomUserBean> lists) {
        this.speciaBeanList = lists;
        if (mDatas.size() >= 3) {
            mDatas.add(3, new QuestionBean(2));
        } else {
            mDatas.add(new QuestionBean(2));
        }
        notifyDataSetChanged();
    }


    /**
     * Question card for data keys 0 and 1: text, counters, author line, avatar, and a thumbnail
     * grid sized by the image count.
     */
    public class VHOne implements ItemViewDelegate<QuestionBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 0 || item.getDataKey() == 1;
        }

        /**
         * These fields belong to the delegate, not to a row. Every card bound by this delegate
         * shares the same two decoration instances, and itemRec only points at the most recently
         * bound card's list.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;
        RecyclerView itemRec;

        @Override
        public void convert(final ViewHolder holder, final QuestionBean homeBean, int position) {
            // Content is hidden when null or empty, so a title-only question takes no extra space.
            if (homeBean.getContent() == null || homeBean.getContent().equals("")){
                holder.getView(R.id.itemContent).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.itemContent).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.itemContent, homeBean.getContent());
            holder.setText(R.id.itemQuestionTitle, homeBean.getTitle());
            holder.setText(R.id.itemUserName, homeBean.getNickName());
            holder.setText(R.id.itemBrow, homeBean.getPageView() + "人围观");
            holder.setText(R.id.itemQues, homeBean.getAnswerCount() + "人回答");

            // The badge shows only when the auth flag is exactly the string "1".
            holder.setVisible(R.id.userIconAuth, homeBean.getIsAuth() != null && homeBean.getIsAuth().equals("1"));
            String autInfo = "";
            // With author info "Teacher", the HTML becomes "Teacher", two non-breaking-space
            // entities, then the relative time. Without it, only the relative time is shown. A
            // null create time adds an empty string.
            if (homeBean.getAuthInfo() != null && !homeBean.getAuthInfo().equals("")) {
                autInfo = homeBean.getAuthInfo() +
                        "&nbsp;&nbsp " + (homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            } else {
                autInfo += homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "";
            }
            holder.setHtmlText(R.id.itemAuthTv, autInfo);


            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // Both taps forward to the holder's listener, if one is set, so the owner of the
            // holder decides what an avatar-area tap or a close tap does.
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null) {
                        holder.listener.onClick(view);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null) {
                        holder.listener.onClick(view);
                    }
                }
            });
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            // A null or empty URL string hides the thumbnails. The card's visibility is set again
            // on every bind, because a recycled view may carry an earlier state.
            if (homeBean.getImageUrl() == null || homeBean.getImageUrl().equals("")) {
                itemRec.setVisibility(View.GONE);
            } else {
                // Splits the comma-separated URLs and keeps at most the first three. For example,
                // "a,b,c,d" keeps a, b and c. A string of only commas, such as ",,", splits to no
                // entries and falls into case 0.
                final List<String> list = Arrays.asList(homeBean.getImageUrl().split(","));
                List<String> data = new ArrayList<>();
                if (list.size() > 3) {
                    data.add(list.get(0));
                    data.add(list.get(1));
                    data.add(list.get(2));
                } else {
                    data.addAll(list);
                }
                // Removes both shared decorations before re-adding the right one, so a recycled
                // list that last showed a different image count does not keep the old spacing.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                // One image uses a vertical linear list. Two or three images use a grid with that
                // many columns. Each case uses its own holder delegate and decoration.
                switch (data.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, data);
                        adapterThree.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapterThree);
                        adapterThree.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                // A tap on a thumbnail clicks the icon layout, so it triggers the
                                // same forwarded listener as a tap on the author area.
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, data);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapterTwo);
                        // The decoration is created once, on the first two-image bind, and the
                        // same instance is reused on later binds.
                        if (null == dividerDecoration) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapterTwo.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });

                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, data);
                        adapterOne.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapterOne);
                        // Same lazy creation for the three-column spacing. Removing first keeps a
                        // single copy on this list.
                        if (null == dividerDecorationTwo) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapterOne.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });

                        break;

                }
            }
        }
    }

    /**
     * Recommended-user row for data key 2, shown as a horizontal list of speciaBeanList.
     */
    public class VHTwo implements ItemViewDelegate<QuestionBean> {
        private RecyclerView mRecyclerView;
        private QuestionCenterAdapter adapter;

        public VHTwo() {

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 2;
        }

        @Override
        public void convert(ViewHolder holder, final QuestionBean homeBean, int position) {
            // A new layout manager and a new adapter are built on every bind, so the strip always
            // reflects the current speciaBeanList.
            mRecyclerView = (RecyclerView) holder.getView(R.id.mRec);
            LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            // The fixed-size flag tells the RecyclerView that adapter changes do not change its
            // own size, so it skips relayout of itself on item updates.
            mRecyclerView.setHasFixedSize(true);
            adapter = new QuestionCenterAdapter(holder.getConvertView().getContext(), speciaBeanList);
            adapter.addItemViewDelegate(new QuestionCenterVHOne());
            // The item-click callbacks are all no-ops, so tapping a user entry does nothing
            // through this listener.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, ViewHolder holder, int position) {
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                    return false;
                }

                @Override
                public void onItemChildClick(View view, ViewHolder holder, int position) {

                }
            });
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Data key 4 maps to this layout. convert binds nothing, so the row shows only what the layout
     * itself holds.
     */
    public class VHThree implements ItemViewDelegate<QuestionBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_three;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 4;
        }

        @Override
        public void convert(final ViewHolder holder, final QuestionBean homeBean, int position) {


        }

    }

    /**
     * Cover-style question layout keyed to data key 1. It shows the first comma-separated image
     * plus counters and author.
     */
    public class VHFour implements ItemViewDelegate<QuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_four;
        }

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, final QuestionBean homeBean, int position) {
            holder.setText(R.id.itemContent, homeBean.getContent());
            holder.setText(R.id.itemBrow, homeBean.getPageView() + "人浏览");
            holder.setText(R.id.itemAnswer, homeBean.getAnswerCount() + "人回答");
            final List<String> list = Arrays.asList(homeBean.getImageUrl().split(","));
            ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), list.get(0), (ImageView) holder.getView(R.id.itemIcon));
            holder.setText(R.id.itemUserName, homeBean.getNickName());
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));



        }
    }

    /**
     * Data key 3: a title, a relative time and one image. Here the whole image URL string is
     * loaded as a single address.
     */
    public class VHFive implements ItemViewDelegate<QuestionBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_five;
        }

        @Override
        public int getItemType() {
            return 5;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 3;
        }

        @Override
        public void convert(final ViewHolder holder, final QuestionBean homeBean, int position) {
            holder.setText(R.id.itemTitle, homeBean.getTitle());
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            ImgLoader.displayRoundedCorners(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));

            // Tapping the row root opens the bean's share URL in the web-view activity, using the
            // tapped view's context.
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewX5Activity.forward(view.getContext(), homeBean.getShareUrl());
                }
            });

        }
    }
}
