/*
 * Binds mixed search results in one list, giving each SearchBean to one of three row delegates by
 * its data type: types 0 and 1 become article rows, 2 becomes a video row and 3 becomes a question
 * row. Each delegate is created once in the constructor and serves every row of its type. Its view
 * and decoration fields therefore hold whatever the latest convert call stored. Article and
 * question rows show up to three images in a nested RecyclerView, whose layout manager and divider
 * depend on the image count. Taps on those images become clicks on the row's iconlayout, so row
 * clicks reach the holder's listener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each delegate claims items through isForViewType. A data type outside 0 to 3 matches none of
 * them.
 */
public class SearchAdapter extends MultiItemTypeAdapter<SearchBean> {
    public SearchAdapter(Context context, List<SearchBean> mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new VHOne());//类型1
        addItemViewDelegate(new VHTwo());//类型2
        addItemViewDelegate(new VHThree());//类型3
    }
    /**
     * 文章
     */
    public class VHOne implements ItemViewDelegate<SearchBean> {

        /**
         * These fields are set on every convert call. Because one VHOne instance binds all article
         * rows, they point at the views of the row bound last.
         */
        ImageView itemIcon;
        TagFlowLayout mflowlayout;
        RecyclerView itemRec;

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_one;
        }

        @Override
        public boolean isForViewType(SearchBean item, int position) {
            // Data type 0 is claimed as well as 1, so both render as article rows.
            return item.getDataType() == 1 || item.getDataType() == 0;
        }

        public TextView attendTv;
        /**
         * One decoration of each kind is shared by the nested RecyclerViews of all article rows.
         * Each is created the first time a row with two or three images is bound.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyArticleDividerDecorationTwo dividerDecorationTwo;

        @Override
        public void convert(ViewHolder holder, SearchBean o, int position) {
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            mflowlayout = (TagFlowLayout) holder.getView(R.id.mflowlayout);

            holder.setText(R.id.itemContent, o.getTitle() != null ? o.getTitle() : "");
            holder.setText(R.id.itemUserName, o.getNickName() != null ? o.getNickName() : "");
            // A null page view count shows "0次" instead of a number.
            holder.setText(R.id.itemBrow, o.getPageView() != null ? o.getPageView() + "次" : "0次");
            holder.setText(R.id.itemComments, o.getCommentList() != null ? o.getCommentCount() + "次" : "0");
            holder.setText(R.id.itemTime, o.getCreateTime() != null ? DateTimeUtils.timeLogic(o.getCreateTime()) : "");

            attendTv = (TextView) holder.getView(R.id.attendTv);
            // The follow button is selected only when isAttention is exactly "0". Null or any
            // other value shows the unfollowed state.
            attendTv.setSelected(o.getIsAttention() != null && o.getIsAttention().equals("0"));
            attendTv.setText(attendTv.isSelected() ? "已关注" : "关注");
            // Both branches set the drawable and padding, because a recycled row would otherwise
            // keep the icon of an earlier item. setCompoundDrawables draws only a drawable with
            // bounds, hence the intrinsic-size bounds. The 8dp left padding applies only while the
            // icon shows.
            if (attendTv.isSelected()) {
                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable, null, null, null);
                attendTv.setPadding(DpUtil.dp2px(8), 0, 0, 0);
            } else {
                attendTv.setCompoundDrawables(null, null, null, null);
                attendTv.setPadding(0, 0, 0, 0);
            }

            // The follow button and the row area both pass the clicked view to the holder's
            // listener. Nothing happens while no listener is set.
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            ImgLoader.displayCircle(holder.getConvertView().getContext(), o.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            // A null getLname shows no tags. An empty string
            // still yields one empty tag, because split returns a single empty element.
            List<String> labels = o.getLname() != null ? Arrays.asList(o.getLname().split(",")) : new ArrayList<String>();
            // A new TagAdapter replaces the old one on each bind. Each tag is inflated with the
            // flow layout as parent only for layout params; attachToRoot false leaves adding it to
            // the flow layout itself.
            mflowlayout.setAdapter(new TagAdapter<String>(labels) {
                @Override
                public View getView(FlowLayout parent, int position, String label) {
                    TextView view = (TextView) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_flow_item, mflowlayout, false);
                    view.setText(label);
                    return view;
                }
            });

            // Images arrive as one comma-separated string, and at most the first three are shown.
            // For "a,b,c,d,e", split gives five entries and mutiListFive keeps a, b and c. A
            // string of only commas such as ",," splits to zero entries, because split drops
            // trailing empty strings; that is how case 0 is reached.
            if (o.getImageUrl() != null && !o.getImageUrl().equals("")) {
                List<String> mutilist = Arrays.asList(o.getImageUrl().split(","));
                List<String> mutiListFive = new ArrayList<>();
                if (mutilist.size() > 3) {
                    mutiListFive.add(mutilist.get(0));
                    mutiListFive.add(mutilist.get(1));
                    mutiListFive.add(mutilist.get(2));
                } else {
                    mutiListFive.addAll(mutilist);
                }
                // Both shared decorations come off first, so every case starts from a bare
                // RecyclerView. The one-image case adds none back.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (mutiListFive.size()) {
                    case 0://无图
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1://一张图
                        itemRec.setVisibility(View.VISIBLE);
                        // A single image spans the row in a vertical list with no divider.
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterOne.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapterOne);

                        // A tap on an image becomes a click on iconlayout, so it reaches the
                        // holder's listener the same way a row tap does. Child clicks and long
                        // clicks are ignored.
                        adapterOne.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                    case 2://两张图
                        itemRec.setVisibility(View.VISIBLE);
                        // Two images sit side by side in a two-column grid with the first divider
                        // type.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapterTwo);
                        // Removing and then re-adding the decoration keeps the recycled
                        // RecyclerView from stacking copies of it. A decoration added in another
                        // row is removed before the switch as well.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }

                        adapterTwo.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                    case 3://三张图
                        itemRec.setVisibility(View.VISIBLE);
                        // Three images fill a three-column grid with the second divider type. No
                        // default branch is needed, since the list is capped at three and the
                        // other sizes have their own cases.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterThree.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapterThree);
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyArticleDividerDecorationTwo(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }

                        adapterThree.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                }
            } else {
                // A null or empty image string hides the image area.
                itemRec.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 视频
     */
    public class VHTwo implements ItemViewDelegate<SearchBean> {
        /**
         * These views are refreshed on each convert call, so with one shared VHTwo they refer to
         * the row bound last.
         */
        public FrameLayout mPlayerContainer;
        public MyPrepareView mPrepareView;
        public ImageView itemIcon, itemMore, itemUserIcon;
        public ImageButton itemPlay;
        public TextView itemTitle, itemName, itemTime, itemBrow;

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_one;
        }

        @Override
        public boolean isForViewType(SearchBean item, int position) {
            // Only data type 2 renders as a video row, in the item_mine_works_one layout.
            return item.getDataType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, SearchBean o, int position) {

            mPlayerContainer = (FrameLayout) holder.getView(R.id.player_container);
            mPrepareView = (MyPrepareView) holder.getView(R.id.prepare_view);
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemTitle = (TextView) holder.getView(R.id.itemTitle);
            itemName = (TextView) holder.getView(R.id.itemName);
            itemUserIcon = (ImageView) holder.getView(R.id.itemUserIcon);

            // Storing the holder as the row view's tag lets code that has only the row view look
            // up its ViewHolder.
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemTitle, o.getTitle());
            holder.setText(R.id.itemName, o.getNickName());
            ImgLoader.displayCircle(mContext, o.getUserImage(), itemUserIcon);
            holder.setText(R.id.itemTime, o.getCreateTime() != null ? DateTimeUtils.timeLogic(o.getCreateTime()) : "");
            // The cover, the view count with the "次" suffix and the duration are handed to the
            // prepare view.
            mPrepareView.setThumb(o.getCover(), o.getPageView() + "次", o.getDuration());
            // Taps on the player area go straight to the holder's listener, with the container as
            // the clicked view.
            mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.listener.onClick(v);
                }
            });
        }
    }

    /**
     * 提问
     */
    public class VHThree implements ItemViewDelegate<SearchBean> {

        /**
         * This field is reassigned on every bind, so it points at the nested RecyclerView of the
         * row bound last.
         */
        RecyclerView itemRec;

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_question_one;
        }

        @Override
        public boolean isForViewType(SearchBean item, int position) {
            // Only data type 3 renders as a question row.
            return item.getDataType() == 3;
        }

        /**
         * These decorations are shared by the image grids of every question row. The three-image
         * case uses the question divider type instead of the article one.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;

        @Override
        public void convert(ViewHolder holder, SearchBean o, int position) {
            holder.setText(R.id.itemContent, o.getContent());
            holder.setText(R.id.itemQuestionTitle, o.getTitle());
            holder.setText(R.id.itemUserName, o.getNickName());
            // Browse and answer counts are shown with a people suffix appended to the number.
            holder.setText(R.id.itemBrow, o.getPageView() + "人浏览");
            holder.setText(R.id.itemQues, o.getAnswerCount() + "人回答");
            // The creation time is shown as received, without the relative formatting that the
            // other rows apply through DateTimeUtils.
            holder.setText(R.id.itemAuthTv, o.getCreateTime());

            ImgLoader.displayCircle(holder.getConvertView().getContext(), o.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            // Only iconlayout gets a click listener here. Image taps below are forwarded to it so
            // they reach the same listener.
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            // The same cap at three applies as in the article row: "a,b,c,d" keeps a, b and c, and
            // a string of only commas yields no images.
            if (o.getImageUrl() != null && !o.getImageUrl().equals("")) {
                List<String> mutilist = Arrays.asList(o.getImageUrl().split(","));
                List<String> mutiListFive = new ArrayList<>();

                if (mutilist.size() > 3) {
                    mutiListFive.add(mutilist.get(0));
                    mutiListFive.add(mutilist.get(1));
                    mutiListFive.add(mutilist.get(2));
                } else {
                    mutiListFive.addAll(mutilist);
                }
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (mutiListFive.size()) {
                    case 0://无图
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1://一张图
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterOne.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapterOne);

                        adapterOne.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                    case 2://两张图
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapterTwo);
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }

                        adapterTwo.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                    // This branch is reached only with exactly three images, because the list is
                    // capped at three and sizes zero to two have their own cases.
                    default://三张图
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, mutiListFive);
                        adapterThree.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapterThree);
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }

                        adapterThree.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position) {
                                holder.getView(R.id.iconlayout).performClick();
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
                }
            } else {
                itemRec.setVisibility(View.GONE);
            }
        }
    }
}
