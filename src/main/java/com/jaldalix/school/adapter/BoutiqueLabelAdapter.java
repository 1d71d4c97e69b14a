/*
 * Binds BoutiqueLabelBean rows in a multi-type list through item delegates, each of which uses
 * isForViewType to claim a bean and convert to fill its own layout. The constructor registers Vh
 * for video rows whose data type is "0" and VhTwo for article rows whose data type is "1". VhThree
 * renders an article with up to three images in a nested grid and keeps its divider decorations in
 * fields between bindings. Image URLs arrive as one comma-separated string, which each delegate
 * splits when it needs it.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoutiqueLabelAdapter extends MultiItemTypeAdapter<BoutiqueLabelBean> {

    /**
     * Vh is added first, then VhTwo; between them they match only the data types "0" and "1".
     */
    public BoutiqueLabelAdapter(Context context, List<BoutiqueLabelBean> datas) {
        super(context, datas);

        addItemViewDelegate(new Vh());
        addItemViewDelegate(new VhTwo());

    }


    public class Vh implements ItemViewDelegate<BoutiqueLabelBean> {
        @Override
        public boolean isForViewType(BoutiqueLabelBean bean, int pos) {
            // The null check comes first, so a bean without a data type is not matched instead of
            // throwing.
            return bean.getDataType() != null && bean.getDataType().equals("0");
        }

        @Override
        public void convert(ViewHolder holder, BoutiqueLabelBean bean, int i) {
            // The row view's tag points back to its holder, so the holder can be fetched from the
            // view with getTag.
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemContent, bean.getTitle());
            // Page views get the "次" suffix, e.g. 120 is shown as "120次".
            holder.setText(R.id.itemBrow, bean.getPageView()+"次");
            // A null duration becomes an empty string, which clears any text a recycled row kept
            // from an earlier bean.
            holder.setText(R.id.itemTime, bean.getDuration() != null ? bean.getDuration() : "");
            ImgLoader.displayCenterCrop(mContext, bean.getCover(), (ImageView) holder.getView(R.id.itemIcon));
            holder.setText(R.id.itemName, bean.getNickName());
            ImgLoader.displayCircle(mContext, bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // Concatenating with an empty string turns the numeric count into text.
            holder.setText(R.id.itemComments, "" + bean.getCommentCount());

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_bou_video;
        }


        @Override
        public int getItemType() {
            // Each delegate in this adapter returns its own type id: 1, 2 or 3.
            return 1;
        }
    }


    public class VhTwo implements ItemViewDelegate<BoutiqueLabelBean> {
        @Override
        public boolean isForViewType(BoutiqueLabelBean bean, int pos) {
            int size = 0;
            if (bean.getImageUrl() != null && !bean.getImageUrl().equals("")) {
                String[] split = bean.getImageUrl().split(",");
                size = Arrays.asList(split).size();
            }
            return bean.getDataType().equals("1");
        }

        @Override
        public void convert(ViewHolder holder, BoutiqueLabelBean bean, int i) {
            holder.setText(R.id.itemContent, bean.getTitle() != null ? bean.getTitle() : "");
            // Unlike Vh, the page-view count is shown without a suffix.
            holder.setText(R.id.itemBrow, "" + bean.getPageView());
            holder.setText(R.id.itemComments, "" + bean.getCommentCount());
            holder.setText(R.id.itemLike, "" + bean.getTotalPraise());
            // Only the first URL is used as the cover, e.g. "a.jpg,b.jpg" shows a.jpg. Both
            // branches set visibility because a recycled row keeps whatever visibility an earlier
            // bean left on it.
            if (bean.getImageUrl() != null && !bean.getImageUrl().equals("")) {
                String[] split = bean.getImageUrl().split(",");
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), split[0], (ImageView) holder.getView(R.id.itemIcon));
                holder.getView(R.id.itemIcon).setVisibility(View.VISIBLE);
                holder.getView(R.id.itemBrow).setVisibility(View.VISIBLE);
            } else {
                // With no image string, the cover and the view count are hidden together.
                holder.getView(R.id.itemIcon).setVisibility(View.GONE);
                holder.getView(R.id.itemBrow).setVisibility(View.GONE);
            }

            holder.setText(R.id.itemName, bean.getNickName() != null ? bean.getNickName() : "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_bou_article;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }


    public class VhThree implements ItemViewDelegate<BoutiqueLabelBean> {


        /**
         * These decorations are fields of the delegate, so the same instances persist across
         * convert calls and can be removed from the nested list before they are added again.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyArticleDividerDecorationTwo dividerDecorationTwo;

        /**
         * Reassigned on every convert, so this field refers only to the nested list of the row
         * bound most recently.
         */
        RecyclerView itemRec;

        @Override
        public boolean isForViewType(BoutiqueLabelBean bean, int pos) {
            int size = 0;
            if (bean.getImageUrl() != null && !bean.getImageUrl().equals("")) {
                String[] split = bean.getImageUrl().split(",");
                size = Arrays.asList(split).size();
            }
            // Matches articles whose image string splits into 0, 2 or 3 entries. For example,
            // "a,b" gives 2 and matches, while a single "a" gives 1 and does not. size stays 0
            // when the string is null or empty.
            return bean.getDataType() != null && bean.getDataType().equals("1") && (size == 0 || size ==2 || size ==3 );
        }

        @Override
        public void convert(ViewHolder holder, BoutiqueLabelBean bean, int i) {
            //标题
            holder.setText(R.id.itemContent, bean.getTitle() != null ? bean.getTitle() : "");
            //浏览量
            holder.setText(R.id.itemBrow,  bean.getPageView()+"次");
            //评论量
            holder.setText(R.id.itemComments,  bean.getCommentCount()+"次");
            //发表时间
            holder.setText(R.id.itemTime, bean.getCreateTime() != null ? DateTimeUtils.timeLogic(bean.getCreateTime()) : "");
            //用户昵称
            holder.setText(R.id.itemUserName, bean.getNickName() != null ? bean.getNickName() : "");
            //用户粉丝
            holder.setText(R.id.itemUserFans, bean.getUserFollowers() != null ? bean.getUserFollowers()+" 粉丝" : "");
            //用户头像
            ImgLoader.displayCircle(holder.getConvertView().getContext(), bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));


            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            if (bean.getImageUrl() != null && !bean.getImageUrl().equals("")) {
                String[] split = bean.getImageUrl().split(",");
                List<String> lists = Arrays.asList(split);
                List<String> newLists = new ArrayList<>();

                // The list is capped at the first three images, so five URLs produce three.
                if (lists.size() > 3) {
                    newLists.add(lists.get(0));
                    newLists.add(lists.get(1));
                    newLists.add(lists.get(2));
                } else {
                    newLists.addAll(lists);
                }

                // Both decorations are removed first, because a recycled nested list may still
                // carry one from a bean with a different image count.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                // The capped count picks the layout. With 0 or 1 images the grid is hidden; 2
                // gives a two-column grid using ArticleMutiVHTwo, and 3 gives a three-column grid
                // using ArticleMutiVHOne.
                switch (newLists.size()) {
                    case 0:
                    case 1:
                        itemRec.setVisibility(View.GONE);
                        break;
                    //两张调用2条
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are built on every bind, so the nested
                        // list always shows the current bean's images.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapter2 = new ArticleCenterMutImgAdapter(mContext, newLists);
                        adapter2.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter2);

                        // The decoration is created on first use. Later binds remove it and then
                        // add it, so it is attached once.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }

                        break;
                    //三张调用3条
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapter3 = new ArticleCenterMutImgAdapter(mContext, newLists);
                        adapter3.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter3);

                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyArticleDividerDecorationTwo(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }

                        break;

                }

            } else {
                // Without an image string the grid is hidden, which also resets any row recycled
                // from a bean that had images.
                itemRec.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_bou_article_two;
        }
    }


}
