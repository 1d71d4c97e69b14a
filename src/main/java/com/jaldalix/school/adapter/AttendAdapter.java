/*
 * Builds a mixed-row list of RecommendQuestionBean items, where each row's resType picks one of
 * the registered delegates and its layout. A type 1 header row nests a list of the RecomUserBean
 * entries held in mList, shown either as a horizontal strip or as a two-column grid. A type 7 row
 * shows an empty-state layout. setTopData and setTopTwoData insert these header rows into mDatas
 * and set the isEmpty flag that VHOne reads at bind time. Question rows (type 4 or 0) show text,
 * author details and up to three images in a nested grid, and clicks inside rows are handed to the
 * row holder's listener.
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
import com.jaldalix.school.adapter.mutiholder.AttendCenterVHOne;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyAttendUserDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关注
 */
public class AttendAdapter extends MultiItemTypeAdapter<RecommendQuestionBean> {
    /**
     * Users for the nested header list, replaced wholesale by setTopData or setTopTwoData and
     * handed directly to a new nested adapter each time VHOne binds.
     */
    private List<RecomUserBean> mList = new ArrayList<>();
    /**
     * Source of the count shown by VHTwo; while it is null the count reads as zero.
     */
    private UserInfo userInfo;
    /**
     * Read by VHOne at bind time: true after setTopTwoData gives a two-column grid, false after
     * setTopData gives a horizontal strip. It is one flag for the whole adapter, so whichever of
     * the two was called last decides the layout of every type 1 row.
     */
    private boolean isEmpty;

    /**
     * Registers delegates for resType values 1, 3, 4, 0, 5, 6 and 7; each delegate claims rows
     * through its own isForViewType check.
     */
    public AttendAdapter(Context context, List<RecommendQuestionBean> datas) {
        super(context, datas);

        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFour());
        addItemViewDelegate(new VHFive());
        addItemViewDelegate(new VHSix());
        addItemViewDelegate(new VHSeven());
    }

    /**
     * Stores the user and rebinds every row so a row showing the attention count picks up the new
     * value.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * Puts one header row at index 0: type 7 (empty layout) when the list is null or empty, type 1
     * (user list) otherwise, and switches type 1 rows to the horizontal strip. Example: three
     * users insert a type 1 row that shows the three entries side by side; an empty list inserts a
     * type 7 row instead. Each call inserts one more row at index 0.
     */
    public void setTopData(List<RecomUserBean> mList) {
        isEmpty = false;
        if (mList == null || mList.size() == 0) {
            mDatas.add(0, new RecommendQuestionBean(7));
        } else {
            mDatas.add(0, new RecommendQuestionBean(1));
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Returns the list last stored by setTopData or setTopTwoData, the same object the nested
     * adapter was built on.
     */
    public List<RecomUserBean> getmList() {
        return mList;
    }

    /**
     * Switches type 1 rows to the two-column grid and, only when the list is non-empty, appends a
     * type 7 row and then a type 1 row at the end of mDatas, so the empty layout sits directly
     * above the user grid. The list must not be null, since its size is read before any check.
     */
    public void setTopTwoData(List<RecomUserBean> mList) {
        isEmpty = true;
        if (mList.size() != 0) {
            mDatas.add(new RecommendQuestionBean(7));
            mDatas.add(new RecommendQuestionBean(1));
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Binds type 1 rows by rebuilding the nested user list on every bind. Its fields belong to the
     * single delegate instance, so they hold whatever row was bound last rather than per-row
     * state.
     */
    public class VHOne implements ItemViewDelegate<RecommendQuestionBean> {

        private RecyclerView mRecyclerView;
        private QuestionCenterAdapter adapter;
        private MyAttendUserDecoration decoration;

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_one;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {

            // The layout manager is replaced on each bind because a recycled view may last have
            // been bound under the other value of isEmpty.
            mRecyclerView = (RecyclerView) holder.getView(R.id.mRec);
            if (isEmpty) {

                GridLayoutManager manager = new GridLayoutManager(holder.getConvertView().getContext(), 2);
                mRecyclerView.setLayoutManager(manager);
                // The grid spacing decoration is created once per delegate and added only while it
                // is still null, so only the first grid bind adds it.
                if (decoration == null) {

                    decoration = new MyAttendUserDecoration(holder.getConvertView().getContext());
                    mRecyclerView.addItemDecoration(decoration);
                }
            } else {

                LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(manager);
                // The horizontal strip uses no spacing, so a decoration added during an earlier
                // grid bind is taken off this view.
                if (decoration != null) {

                    mRecyclerView.removeItemDecoration(decoration);
                }
            }
            mRecyclerView.setHasFixedSize(true);

            // A fresh nested adapter is built on every bind, wrapping mList directly, so changes
            // to mList show at the next outer bind.
            adapter = new QuestionCenterAdapter(holder.getConvertView().getContext(), mList);
            adapter.addItemViewDelegate(new AttendCenterVHOne());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                    return false;
                }

                // Here holder is the outer row holder, since this method's own parameter is named
                // childHolder; the clicked inner view is handed over as it is.
                @Override
                public void onItemChildClick(View view, ViewHolder childHolder, int childPosition) {
                    // forward child clicks to the outer row's listener
                    if (null != holder.listener) {

                        holder.listener.onClick(view);
                    }
                }
            });

            mRecyclerView.setAdapter(adapter);

            // Root clicks get an empty listener, so they run no action here.
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class VHTwo implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_two;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
            // Example: an attention count of 12 shows "(12)"; with no user set it shows "(0)".
            holder.setText(R.id.itemCount, userInfo != null ? "(" + userInfo.getAttentionCount() + ")" : "(0)");
            // The root listener is cleared so that only the count text opens MineAttendActivity.
            holder.setOnClickListener(R.id.root, null);
            holder.setOnClickListener(R.id.itemCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //我的关注
                    MineAttendActivity.forward(mContext);
                }
            });
        }
    }

    /**
     * Types 3, 5, 6 and 7 bind no data; their layouts are shown as inflated.
     */
    public class VHThree implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_three;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
        }
    }

    /**
     * Binds question rows, claimed for resType 4 and also 0. The RecyclerView and both decoration
     * fields are shared by every row this delegate binds, so each bind clears the decorations from
     * the current image list before setting it up.
     */
    public class VHFour implements ItemViewDelegate<RecommendQuestionBean> {

        RecyclerView itemRec;
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_four;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 4 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
            // Content text is hidden when it is null or empty, so rows without body text leave no
            // blank gap.
            if (recommendQuestionBean.getContent() != null && !recommendQuestionBean.getContent().equals("")) {
                holder.getView(R.id.itemContent).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.itemContent).setVisibility(View.GONE);
            }

            holder.setText(R.id.itemContent, recommendQuestionBean.getContent());
            holder.setText(R.id.itemQuestionTitle, recommendQuestionBean.getTitle());
            holder.setText(R.id.itemUserName, recommendQuestionBean.getNickName());
            // Both counts are shown as the number followed by a fixed text suffix.
            holder.setText(R.id.itemBrow, recommendQuestionBean.getPageView() + "人围观");
            holder.setText(R.id.itemQues, recommendQuestionBean.getAnswerCount() + "人回答");

            // The badge and the auth text show only when isAuth is exactly the string "1"; any
            // other value, including null, hides them.
            holder.setVisible(R.id.userIconAuth, recommendQuestionBean.getIsAuth() != null && recommendQuestionBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv, recommendQuestionBean.getIsAuth() != null && recommendQuestionBean.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv, recommendQuestionBean.getAuthInfo() != null ? recommendQuestionBean.getAuthInfo() : "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), recommendQuestionBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // Clicks on the icon area and the close view are passed to the row holder's listener
            // together with the clicked view.
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != holder.listener) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != holder.listener) {
                        holder.listener.onClick(v);
                    }
                }
            });

            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            // The comma-separated URL string is cut to its first three entries. Example: "a,b,c,d"
            // gives [a,b,c] and a three-column grid, while "a,b" gives a two-column grid. A string
            // of only commas such as ",," splits to no entries, because Java's split drops
            // trailing empty strings, and so reaches case 0.
            if (recommendQuestionBean.getImageUrl() != null && !recommendQuestionBean.getImageUrl().equals("")) {
                List<String> split = Arrays.asList(recommendQuestionBean.getImageUrl().split(","));
                List<String> finalList = new ArrayList<>();
                if (split.size() > 3) {
                    finalList.add(split.get(0));
                    finalList.add(split.get(1));
                    finalList.add(split.get(2));
                } else {
                    finalList.addAll(split);
                }

                // Both decorations are removed first because a recycled view may still carry one
                // added for a different image count.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (finalList.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    // A single image goes in a vertical list with no spacing decoration.
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        final ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, finalList);
                        adapterThree.addItemViewDelegate(new ArticleMutiVHThree());

                        itemRec.setAdapter(adapterThree);
                        adapterThree.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder imgHolder, int imgPosition) {
                                // Tapping an image performs a click on the icon area, so it
                                // reaches the same outer listener as an icon-area click.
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
                        final ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, finalList);
                        adapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter);
                        // The decoration is removed before it is added again, so a recycled view
                        // never stacks the same spacing twice. The 1-image case adds none, and any
                        // decoration left over from earlier binds is removed before the switch.
                        if (dividerDecoration == null) {

                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }


                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder imgHolder, int imgPosition) {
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
                        final ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, finalList);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapterTwo);

                        // This is the same remove-then-add step as the two-image case, using the
                        // three-column spacing.
                        if (dividerDecorationTwo == null) {

                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapterTwo.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder imgHolder, int imgPosition) {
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
            } else {
                // With no URL string at all, the image list is hidden.
                itemRec.setVisibility(View.GONE);
            }
        }
    }

    public class VHFive implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemType() {
            return 5;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_five;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 5;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
        }
    }

    public class VHSix implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemType() {
            return 6;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_six;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 6;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
        }
    }


    public class VHSeven implements ItemViewDelegate<RecommendQuestionBean> {

        @Override
        public int getItemType() {
            return 7;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_attend_empty;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 7;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean recommendQuestionBean, int position) {
        }
    }
}
