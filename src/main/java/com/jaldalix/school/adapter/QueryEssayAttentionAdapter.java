/*
 * Binds the rows of a RecyclerView list of essays, each row shown by one of four row delegates
 * picked by the data type on the row's essay info. The constructor registers the delegates. Each
 * delegate fills the title, author, counts and authentication badge, and loads pictures through
 * ImgLoader. Taps on the close, follow and icon views are handed to the listener held by the row's
 * ViewHolder. The fourth delegate also builds a nested strip of up to three pictures, with a
 * layout chosen by how many there are, and keeps its view and decoration fields on the delegate
 * instance, so they are shared by every row it binds.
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
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.queryEssayAttentionBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryEssayAttentionAdapter extends MultiItemTypeAdapter<queryEssayAttentionBean> {
    /**
     * Each row's type is decided by the delegates' isForViewType checks against the row's bean.
     * Every check reads getSchoolEssayInfo without a null test, so each bean must carry non-null
     * essay info.
     */
    public QueryEssayAttentionAdapter(Context context, List<queryEssayAttentionBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFour());
    }



    /**
     * Row for data type 1: a single cover image cropped to fill, plus the author's round avatar.
     */
    public class VHOne implements ItemViewDelegate<queryEssayAttentionBean> {

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(queryEssayAttentionBean item, int position) {
            return  item.getSchoolEssayInfo().getDataType() == 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_one;
        }

        @Override
        public void convert(ViewHolder holder, final queryEssayAttentionBean bean, int position) {
            // A null title or nickname becomes an empty string, so a recycled row never keeps the
            // previous row's text.
            holder.setText(R.id.itemContent, bean.getSchoolEssayInfo().getTitle()!=null?bean.getSchoolEssayInfo().getTitle():"");
            holder.setText(R.id.itemUserName, bean.getNickName()!=null?bean.getNickName():"");
            // Page views and comment count are numbers turned into text by concatenation, with no
            // unit, unlike the fourth delegate, which adds a suffix.
            holder.setText(R.id.itemBrow, bean.getSchoolEssayInfo().getPageView() + "");
            holder.setText(R.id.itemComments,bean.getSchoolEssayInfo().getCommentCount() + "");
            // The badge icon and the authentication text are both shown only when isAuth is
            // exactly "1". Null or any other value hides both.
            holder.setVisible(R.id.userIconAuth
                    ,bean.getSchoolEssayInfo().getIsAuth()!=null &&bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setVisible(R.id.itemAuthTv
                    ,bean.getSchoolEssayInfo().getIsAuth()!=null && bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setText(R.id.itemAuthTv,
                    bean.getAuthInfo()!=null?bean.getAuthInfo():"");
            // The image URL field may hold several comma-separated URLs, and only the first is
            // shown. For "a.jpg,b.jpg", indexOf gives 5 and substring(0, 5) yields "a.jpg". With
            // no comma the whole string is used.
            if (bean.getSchoolEssayInfo().getImageUrl().indexOf(",") != -1) {
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(),
                        bean.getSchoolEssayInfo().getImageUrl().substring(0, bean.getSchoolEssayInfo().getImageUrl().indexOf(",")),
                        (ImageView) holder.getView(R.id.itemIcon));
            } else {
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(),
                        bean.getSchoolEssayInfo().getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            }

            ImgLoader.displayCircle(holder.getConvertView().getContext(),
                    bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            // The close button does nothing by itself. The click is passed on only when a listener
            // has been set on this ViewHolder.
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
     * Row for data type 2. It matches the first delegate except that the cover is drawn with
     * rounded corners and the first URL is taken through split.
     */
    public class VHTwo implements ItemViewDelegate<queryEssayAttentionBean> {

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(queryEssayAttentionBean item, int position) {
            return  item.getSchoolEssayInfo().getDataType() == 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_two;
        }

        @Override
        public void convert(ViewHolder holder, final queryEssayAttentionBean bean, int position) {
            holder.setText(R.id.itemContent, bean.getSchoolEssayInfo().getTitle()!=null?bean.getSchoolEssayInfo().getTitle():"");
            holder.setText(R.id.itemUserName, bean.getNickName()!=null?bean.getNickName():"");
            holder.setText(R.id.itemBrow, bean.getSchoolEssayInfo().getPageView() + "");
            holder.setText(R.id.itemComments,bean.getSchoolEssayInfo().getCommentCount() + "");
            holder.setVisible(R.id.userIconAuth
                    ,bean.getSchoolEssayInfo().getIsAuth()!=null &&bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setVisible(R.id.itemAuthTv
                    ,bean.getSchoolEssayInfo().getIsAuth()!=null &&bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setText(R.id.itemAuthTv,
                    bean.getAuthInfo()!=null?bean.getAuthInfo():"");

            // String.split drops trailing empty strings, so a value made only of commas, such as
            // ",,", gives an empty list. The size check below skips loading in that case. An empty
            // string gives one empty entry and still reaches the loader.
            List<String> pics = Arrays.asList(bean.getSchoolEssayInfo().getImageUrl().split(","));
            if (pics.size() > 0) {
                ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), pics.get(0),(ImageView) holder.getView(R.id.itemIcon));
            }
            // The avatar is loaded on every bind, whether or not a cover was shown.
            ImgLoader.displayCircle(holder.getConvertView().getContext(), bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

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
     * Row for data type 3, matched only when the essay info also carries a non-null seList.
     */
    public class VHThree implements ItemViewDelegate<queryEssayAttentionBean> {
        private RecyclerView mRecyclerView;
        private ArticleCenterAdapter adapter;

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public boolean isForViewType(queryEssayAttentionBean item, int position) {
            return item.getSchoolEssayInfo().getSeList() != null && item.getSchoolEssayInfo().getDataType() == 3 ;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_three;
        }

        @Override
        public void convert(ViewHolder holder, final queryEssayAttentionBean t,int position) {
        }



    }

    /**
     * Row with a title, author, time, follow button and a strip of up to three pictures. The view
     * fields below are reassigned on every convert call, so between calls they point at the views
     * of the row bound last.
     */
    public class VHFour implements ItemViewDelegate<queryEssayAttentionBean> {

        ImageView itemIcon;
        RecyclerView itemRec;
        public TextView attendTv;
        TagFlowLayout mflowlayout;
        /**
         * One decoration of each kind is created lazily for the whole delegate and shared by all
         * strips it binds. The two-picture grid uses the first and the three-picture grid the
         * second.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyArticleDividerDecorationTwo dividerDecorationTwo;

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public boolean isForViewType(queryEssayAttentionBean item, int position) {
            return  item.getSchoolEssayInfo().getDataType() >= 4 || item.getSchoolEssayInfo().getDataType() >= 0;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_four;
        }

        @Override
        public void convert(final ViewHolder holder, final queryEssayAttentionBean bean, int position) {

            // The views are looked up again on each bind because the delegate instance serves many
            // ViewHolders.
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            mflowlayout = (TagFlowLayout) holder.getView(R.id.mflowlayout);

            holder.setText(R.id.itemContent, bean.getSchoolEssayInfo().getTitle()!=null?bean.getSchoolEssayInfo().getTitle():"");
            // Unlike the other delegates, the author name here comes from the essay info rather
            // than from the bean itself.
            holder.setText(R.id.itemUserName, bean.getSchoolEssayInfo().getNickName()!=null? bean.getSchoolEssayInfo().getNickName():"");
            holder.setText(R.id.itemBrow, bean.getSchoolEssayInfo().getPageView() + "次");
            holder.setText(R.id.itemComments,bean.getSchoolEssayInfo().getCommentCount() + "次");
            // The creation time is formatted by DateTimeUtils.timeLogic. A missing time leaves the
            // field blank rather than keeping recycled text.
            holder.setText(R.id.itemTime,bean.getSchoolEssayInfo().getCreateTime()!=null?
                    DateTimeUtils.timeLogic(bean.getSchoolEssayInfo().getCreateTime()):"");

            holder.setVisible(R.id.userIconAuth,bean.getSchoolEssayInfo().getIsAuth()!=null &&
                    bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setVisible(R.id.itemAuthTv,bean.getSchoolEssayInfo().getIsAuth()!=null &&
                    bean.getSchoolEssayInfo().getIsAuth().equals("1")?true:false);
            holder.setText(R.id.itemAuthTv,
                    bean.getAuthInfo()!=null?bean.getAuthInfo():"");
            attendTv = (TextView) holder.getView(R.id.attendTv);
            // The follow button's selected state encodes whether the author is followed, and it is
            // true only when isAttention is exactly "0". The label below is chosen from that
            // state.
            attendTv.setSelected(bean.getIsAttention() != null && bean.getIsAttention().equals("0")?true:false);
            attendTv.setText(attendTv.isSelected() ? "已关注" : "关注");

            // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic
            // size is set first. The followed state shows a left icon with 8dp left padding.
            if (attendTv.isSelected()){
                Drawable drawable = null;
                drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable,null,null,null);
                attendTv.setPadding(DpUtil.dp2px(8),0,0,0);
            }else{
                // The unfollowed branch clears the icon and the padding, so a recycled row that
                // was in the followed state does not keep them.
                attendTv.setCompoundDrawables(null,null,null,null);
                attendTv.setPadding(0,0,0,0);
            }


            // The follow button, the icon layout and the close button all forward to the same
            // ViewHolder listener, which receives the clicked view and can tell them apart.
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

            holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // The avatar is loaded before the picture checks because the missing-image path
            // returns early and would otherwise skip it.
            ImgLoader.displayCircle(holder.getConvertView().getContext(),
                    bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            Arrays.asList(bean.getSchoolEssayInfo().getLname().split(","));

            List<String> pics;
            // With no image URL, the strip is hidden and binding stops here.
            if (bean.getSchoolEssayInfo().getImageUrl() ==
                    null || bean.getSchoolEssayInfo().getImageUrl().equals("")) {
                itemRec.setVisibility(View.GONE);
                return;
            }
            // As in the second delegate, split drops trailing empty entries. A value such as ",,"
            // yields zero pictures and reaches case 0 below.
            pics = Arrays.asList(bean.getSchoolEssayInfo().getImageUrl().split(","));
            // show at most the first three images
            List<String> list = new ArrayList<>();
            if (pics.size() > 3) {
                list.add(pics.get(0));
                list.add(pics.get(1));
                list.add(pics.get(2));
            } else {
                list.addAll(pics);
            }

            // The layout follows the picture count: 1 is a single column, 2 is a two-column grid,
            // and 3 is a three-column grid. Each count uses its own image delegate.
            // A recycled strip may still carry the decoration of another grid, so both are
            // removed before the current count adds its own.
            if (dividerDecoration != null) {
                itemRec.removeItemDecoration(dividerDecoration);
            }
            if (dividerDecorationTwo != null) {
                itemRec.removeItemDecoration(dividerDecorationTwo);
            }
            // A new nested adapter is built on every bind. One picture uses ArticleMutiVHThree,
            // two use ArticleMutiVHTwo and three use ArticleMutiVHOne. The list never holds more
            // than three, so the default case takes no action.
            switch (list.size()) {
                case 0:
                    itemRec.setVisibility(View.GONE);
                    break;
                // With one picture, a vertical linear layout holds a single item, so the image
                // spans the strip's width.
                case 1:
                    itemRec.setVisibility(View.VISIBLE);
                    itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                    ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, list);
                    adapterOne.addItemViewDelegate(new ArticleMutiVHThree());
                    // A tap on any picture in the strip is turned into a click on the row's icon
                    // layout. That runs the icon layout's listener above, so a picture tap reaches
                    // the ViewHolder listener the same way a tap on the icon does.
                    adapterOne.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ViewHolder itemHolder, int position) {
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
                    itemRec.setAdapter(adapterOne);
                    break;
                // For two pictures, for example "a.jpg,b.jpg", the grid gets two columns with one
                // picture in each.
                case 2:
                    itemRec.setVisibility(View.VISIBLE);
                    itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                    ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, list);
                    adapterTwo.addItemViewDelegate(new ArticleMutiVHTwo());
                    itemRec.setAdapter(adapterTwo);
                    // Both branches leave the strip with exactly one copy of the shared
                    // decoration. The else branch removes it again before adding, so that a
                    // repeated bind cannot stack it twice.
                    if (null == dividerDecoration) {
                        dividerDecoration = new MyArticleDividerDecoration(mContext);
                        itemRec.addItemDecoration(dividerDecoration);
                    } else {
                        itemRec.removeItemDecoration(dividerDecoration);
                        itemRec.addItemDecoration(dividerDecoration);
                    }
                    adapterTwo.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ViewHolder itemHolder, int position) {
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
                // Three pictures, or the first three of a longer list, fill a single row of a
                // three-column grid.
                case 3:
                    itemRec.setVisibility(View.VISIBLE);
                    itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                    ArticleCenterMutImgAdapter adapterThree = new ArticleCenterMutImgAdapter(mContext, list);
                    adapterThree.addItemViewDelegate(new ArticleMutiVHOne());
                    itemRec.setAdapter(adapterThree);
                    // Same single-attachment rule as the two-picture case, applied to the second
                    // shared decoration.
                    if (null == dividerDecorationTwo) {
                        dividerDecorationTwo = new MyArticleDividerDecorationTwo(mContext);
                        itemRec.addItemDecoration(dividerDecorationTwo);
                    } else {
                        itemRec.removeItemDecoration(dividerDecorationTwo);
                        itemRec.addItemDecoration(dividerDecorationTwo);
                    }
                    // Same forwarding as in the other cases: a picture tap triggers the icon
                    // layout's click.
                    adapterThree.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ViewHolder itemHolder, int position) {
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
                // Only counts from zero to three can reach the switch, because the list is cut to
                // three entries above.
                default:
                    break;
            }

        }


    }

}
