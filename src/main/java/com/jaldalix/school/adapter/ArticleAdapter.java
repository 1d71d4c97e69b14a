/*
 * Binds ArticleBean rows into four layouts, one per delegate; each delegate gives a type code, a
 * layout and a test on the item's data type, then fills the row's views in convert. Missing text
 * is shown as empty and missing counts as 0. Taps on clickable children go to the ViewHolder's
 * listener field when one is set. The third delegate nests a horizontal sub-article list, and the
 * fourth lays out up to three images in a one-, two- or three-column nested list whose decorations
 * live in delegate fields shared by every row it binds.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.jaldalix.school.adapter.mutiholder.ArticleCenterVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleAdapter extends MultiItemTypeAdapter<ArticleBean> {

    /**
     * Delegates are registered in this order; how MultiItemTypeAdapter chooses among them when
     * more than one test accepts an item is decided by that class.
     */
    public ArticleAdapter(Context context, List<ArticleBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFour());
    }

    /**
     * Row for data type 1: title, author, counts, auth badge and one center-cropped cover image.
     */
    public class VHOne implements ItemViewDelegate<ArticleBean> {
        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_one;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            return item.getDataType() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, ArticleBean articleBean, int position) {
            // Null text fields become empty strings and null counts become "0", so a recycled row
            // does not keep the previous item's values for these views.
            holder.setText(R.id.itemContent, articleBean.getTitle() != null ? articleBean.getTitle() : "");
            holder.setText(R.id.itemUserName, articleBean.getNickName() != null ? articleBean.getNickName() : "");
            holder.setText(R.id.itemBrow, articleBean.getPageView() != null ? "" + articleBean.getPageView() : "0");
            holder.setText(R.id.itemComments, articleBean.getCommentCount() != null ? "" + articleBean.getCommentCount() : "0");
            // The badge icon and auth text are shown only when the auth flag is exactly the string
            // "1"; any other value, null included, hides both.
            holder.setVisible(R.id.userIconAuth, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv, articleBean.getAuthInfo() != null ? articleBean.getAuthInfo() : "");

            // For a comma-separated value only the part before the first comma is loaded, e.g.
            // "a.jpg,b.jpg" loads "a.jpg"; without a comma the whole value, null included, is
            // passed to ImgLoader.
            if (articleBean.getImageUrl() != null && articleBean.getImageUrl().indexOf(",") != -1) {
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), articleBean.getImageUrl().substring(0, articleBean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemIcon));
            } else {
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), articleBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            }

            ImgLoader.displayCircle(holder.getConvertView().getContext(), articleBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // The close button forwards its click to the holder's listener field, read at click
            // time rather than at bind time; when that field is null the tap is ignored.
            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null)
                        holder.listener.onClick(view);
                }
            });
        }
    }

    /**
     * Row for data type 2: the same text fields as type 1, with the first image drawn with rounded
     * corners.
     */
    public class VHTwo implements ItemViewDelegate<ArticleBean> {
        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_two;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            return item.getDataType() == 2;
        }

        @Override
        public void convert(final ViewHolder holder, ArticleBean articleBean, int position) {
            holder.setText(R.id.itemContent, articleBean.getTitle() != null ? articleBean.getTitle() : "");
            holder.setText(R.id.itemUserName, articleBean.getNickName() != null ? articleBean.getNickName() : "");
            holder.setText(R.id.itemBrow, articleBean.getPageView() != null ? "" + articleBean.getPageView() : "0");
            holder.setText(R.id.itemComments, articleBean.getCommentCount() != null ? "" + articleBean.getCommentCount() : "0");
            holder.setVisible(R.id.userIconAuth, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv, articleBean.getAuthInfo() != null ? articleBean.getAuthInfo() : "");

            // A null URL becomes "", and "".split(",") yields one empty element, so the size check
            // passes and "" is sent to the loader; only a value made of commas alone, such as ",",
            // splits to an empty list and skips the load.
            List<String> stringList = Arrays.asList((articleBean.getImageUrl() != null ? articleBean.getImageUrl() : "").split(","));
            if (stringList.size() > 0)
                ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), stringList.get(0), (ImageView) holder.getView(R.id.itemIcon));
            ImgLoader.displayCircle(holder.getConvertView().getContext(), articleBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null)
                        holder.listener.onClick(view);
                }
            });
        }
    }


    /**
     * Row for data type 3 that has a non-empty sub-article list, shown as a horizontal nested
     * list.
     */
    public class VHThree implements ItemViewDelegate<ArticleBean> {
        /**
         * Overwritten on each convert, so these hold only the views of the row bound last and are
         * shared by all rows of this type.
         */
        private RecyclerView mRecyclerView;
        private ArticleCenterAdapter adapter;

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_three;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            // The list is checked before the data type, so a type 3 item with a null or empty list
            // is refused by this delegate.
            return item.getSeList() != null && item.getSeList().size() > 0 && item.getDataType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, ArticleBean articleBean, int position) {
            mRecyclerView = (RecyclerView) holder.getView(R.id.mRec);
            // The layout manager is rebuilt as horizontal on every bind, replacing whatever a
            // recycled row had.
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getConvertView().getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            //设置固定大小
            mRecyclerView.setHasFixedSize(true);
            // A new nested adapter with its own delegate is built on every bind, wrapping the
            // item's sub-article list as given.
            adapter = new ArticleCenterAdapter(holder.getConvertView().getContext(), articleBean.getSeList());
            adapter.addItemViewDelegate(new ArticleCenterVHOne());
            mRecyclerView.setAdapter(adapter);
            //条目点击事件
            holder.setOnClickListener(R.id.root, null);
        }
    }

    /**
     * Row with author info, follow button, time label and up to three images in a nested grid.
     */
    public class VHFour implements ItemViewDelegate<ArticleBean> {
        /**
         * View fields are reassigned on every convert and so point at the row bound last; the two
         * decorations are created once and then reused by every row this delegate binds.
         */
        ImageView itemIcon;
        RecyclerView itemRec;
        TagFlowLayout mflowlayout;
        public TextView attendTv;
        MyArticleDividerDecoration dividerDecoration;
        MyArticleDividerDecorationTwo dividerDecorationTwo;

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_four;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            return item.getDataType() >= 4 || item.getDataType() >= 0;
        }

        @Override
        public void convert(final ViewHolder holder, ArticleBean articleBean, int position) {
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            mflowlayout = (TagFlowLayout) holder.getView(R.id.mflowlayout);
            holder.setText(R.id.itemContent, articleBean.getTitle() != null ? articleBean.getTitle() : "");
            holder.setText(R.id.itemUserName, articleBean.getNickName() != null ? articleBean.getNickName() : "");
            // This layout appends the unit 次 to the view count, so a null count shows "0次".
            holder.setText(R.id.itemBrow, articleBean.getPageView() != null ? "" + articleBean.getPageView() + "次" : "0次");
            holder.setText(R.id.itemComments, articleBean.getCommentCount() != null ? "" + articleBean.getCommentCount() + "次" : "0");
            // Create time is formatted through DateTimeUtils.timeLogic; a null time shows empty.
            holder.setText(R.id.itemTime, articleBean.getCreateTime() != null ? DateTimeUtils.timeLogic(articleBean.getCreateTime()) : "");
            holder.setVisible(R.id.userIconAuth, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv, articleBean.getIsAuth() != null && articleBean.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv, articleBean.getAuthInfo() != null ? articleBean.getAuthInfo() : "");

            attendTv = (TextView) holder.getView(R.id.attendTv);
            // The follow button is selected when the attention flag equals "0"; its text, left
            // icon and padding all follow that selected state.
            attendTv.setSelected(articleBean.getIsAttention() != null && articleBean.getIsAttention().equals("0"));
            attendTv.setText(attendTv.isSelected() ? "已关注" : "关注");
            if (attendTv.isSelected()) {
                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
                // The 8 dp left padding goes with the icon; the else branch clears both because a
                // recycled view may still carry them from a followed item.
                attendTv.setPadding(DpUtil.dp2px(8), 0, 0, 0);
            } else {
                attendTv.setCompoundDrawables(null, null, null, null); //设置左图标
                attendTv.setPadding(0, 0, 0, 0);
            }
            // Follow, icon area and close taps all go to the same holder listener, each passing
            // the tapped view.
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null)
                        holder.listener.onClick(view);
                }
            });
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null)
                        holder.listener.onClick(view);
                }
            });
            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.listener != null)
                        holder.listener.onClick(view);
                }
            });

            ImgLoader.displayCircle(holder.getConvertView().getContext(), articleBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            //标签
            Arrays.asList(articleBean.getLname().split(","));
            // A null or empty image string skips the grid setup and hides it in the else branch.
            if (articleBean.getImageUrl() != null && !articleBean.getImageUrl().equals("")) {
                List<String> imageUrls = Arrays.asList(articleBean.getImageUrl().split(","));
                List<String> shownUrls = new ArrayList<>();
                // Only the first three URLs are kept: "a,b,c,d" shows a, b and c in three columns,
                // "a,b" uses two columns, "a" one.
                if (imageUrls.size() > 3) {
                    shownUrls.add(imageUrls.get(0));
                    shownUrls.add(imageUrls.get(1));
                    shownUrls.add(imageUrls.get(2));
                } else
                    shownUrls.addAll(imageUrls);
                // Both shared decorations are detached from this RecyclerView first, since a
                // recycled row may still carry one from a different image count and adding again
                // would stack the spacing.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (shownUrls.size()) {
                    // Reached when the string splits to nothing, e.g. "," or ",,", because split
                    // drops trailing empty strings.
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        // mContext is the enclosing adapter's context, reachable because this
                        // delegate is an inner class.
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, shownUrls);
                        adapter.addItemViewDelegate(new ArticleMutiVHThree());
                        // Tapping an image performs a click on the icon area, so it reaches the
                        // holder listener the same way a tap on iconlayout does.
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder itemHolder, int itemPosition) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder itemHolder, int itemPosition) {

                            }
                        });
                        itemRec.setAdapter(adapter);
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapter2 = new ArticleCenterMutImgAdapter(mContext, shownUrls);
                        adapter2.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter2);
                        // The two-column decoration is created on first use and reused afterwards;
                        // removing before adding keeps a single copy on this RecyclerView.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }

                        adapter2.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder itemHolder, int itemPosition) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder itemHolder, int itemPosition) {

                            }
                        });
                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        // Three images use a three-column grid with its own spacing decoration,
                        // handled like the two-column case.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapter3 = new ArticleCenterMutImgAdapter(mContext, shownUrls);
                        adapter3.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter3);
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyArticleDividerDecorationTwo(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapter3.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                holder.getView(R.id.iconlayout).performClick();
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder itemHolder, int itemPosition) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder itemHolder, int itemPosition) {

                            }
                        });
                        break;
                }
            } else {
                // With no image string the grid is only hidden; its adapter and decorations stay
                // as they were.
                itemRec.setVisibility(View.GONE);
            }
        }
    }

}
