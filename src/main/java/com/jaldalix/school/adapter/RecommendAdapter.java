/*
 * Shows a feed of recommended questions in one RecyclerView, picking a row layout from each item's
 * resType. setDetailData stores a second list in RecomList and puts one placeholder item of
 * resType 1 at the top. VHOne draws that placeholder as a nested two-column grid built from
 * RecomList; tapping a cell opens QuestionDetailActivity. VHTwo binds a question card with author,
 * counts, follow and like state, and up to three images. Taps on the card, follow and like views
 * go to the ViewHolder's listener; resType 3 and 4 rows are inflated without binding.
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
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.RecommendDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendAdapter extends MultiItemTypeAdapter<RecommendQuestionBean> {
    /**
     * The four delegates split rows by resType: 1 goes to VHOne, 0 and 2 to VHTwo, 3 to VHThree
     * and 4 to VHFour.
     */
    public RecommendAdapter(Context mContext, List<RecommendQuestionBean> datas) {
        super(mContext, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFour());

    }
    /**
     * The list shown in the nested grid of the resType 1 row; it stays null until setDetailData
     * gets a non-null list.
     */
    List<RecommendQuestionBean> RecomList;
    /**
     * Saves DetailList for the nested grid and makes sure a resType 1 placeholder sits at index 0
     * of mDatas. A null list before any list is stored adds nothing. A null list after one is
     * stored is ignored, and the old list stays. For example, setDetailData(null) and then
     * setDetailData(list) both take the first branch, and the second call adds the placeholder.
     */
    public void setDetailData(List<RecommendQuestionBean> DetailList) {
        if (RecomList == null) {
            if (DetailList != null) {
                RecommendQuestionBean questionBean=new RecommendQuestionBean(1);
                mDatas.add(0,questionBean);
                notifyDataSetChanged();

            }
            // Runs even when DetailList is null, so RecomList stays null and the next call takes
            // this branch again.
            RecomList=DetailList;
        } else {
            if (DetailList != null){
                RecomList=DetailList;
                boolean isAdd=false;
                // Looks for a placeholder already in mDatas, so a new list only redraws the
                // existing grid row instead of adding a second header.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getResType()==1)
                        isAdd=true;
                }
                if (!isAdd){
                    RecommendQuestionBean questionBean=new RecommendQuestionBean(1);
                    mDatas.add(0,questionBean);
                    notifyDataSetChanged();

                }else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Draws the resType 1 placeholder row as a two-column grid of RecomList questions. Its fields
     * are overwritten on every bind.
     */
    public class VHOne implements ItemViewDelegate<RecommendQuestionBean> {
        private RecyclerView mRecyclerView;
        private RecommendCenterAdapter adapter;
        public VHOne() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_recommend_one;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean item, int position) {

            mRecyclerView = (RecyclerView) holder.getView(R.id.mRec);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(holder.getConvertView().getContext(), 2);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            // Builds a new inner adapter on each bind, so the grid shows whatever RecomList holds
            // at that moment.
            adapter=new RecommendCenterAdapter(holder.getConvertView().getContext(),RecomList);
            // The decoration is created and added only on the first bind of this delegate, so
            // later binds don't stack extra spacing on the grid.
            if (dividerDecoration==null){
                dividerDecoration=new RecommendDividerDecoration(mContext);
                mRecyclerView.addItemDecoration(dividerDecoration);

            }
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, ViewHolder holder, int currPosition) {
                    // Reads the RecomList field when the cell is tapped, not the list the adapter
                    // was built with, and passes the question id to the detail screen.
                    QuestionDetailActivity.forward(mContext, RecomList.get(currPosition).getId());
                }

                @Override
                public void onItemChildClick(View view, ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                    return false;
                }
            });



        }

        @Override
        public int getItemType() {
            return 1;
        }

        RecommendDividerDecoration dividerDecoration;
    }

    /**
     * Binds a question card for resType 0 or 2 rows. attendTv and itemRec are reassigned on every
     * bind and are only used inside convert.
     */
    public class VHTwo implements ItemViewDelegate<RecommendQuestionBean> {
        RecyclerView itemRec;
        TextView attendTv;
        public VHTwo() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_recommend_two;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 2 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean item, int position) {
            holder.setText(R.id.itemUserName, item.getNickName()!=null?item.getNickName():"");
            holder.setText(R.id.itemFans, item.getSumQuiz()+" 次提问");
            // A zero answer count leaves the text blank instead of showing "0次回答".
            holder.setText(R.id.itemAnswer, item.getAnswerCount()!=0?item.getAnswerCount()+"次回答":"");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            holder.setText(R.id.itemContent, item.getContent()!=null?item.getContent():"");
            holder.setText(R.id.itemQuestionTitle, item.getTitle()!=null?item.getTitle():"");
            // The badge icon and the auth text show only when isAuth equals "1". A null or any
            // other value hides both.
            holder.setVisible(R.id.userIconAuth, item.getIsAuth() != null && item.getIsAuth().equals("1"));
            holder.setVisible(R.id.itemAuthTv, item.getIsAuth() != null && item.getIsAuth().equals("1"));
            holder.setText(R.id.itemAuthTv, item.getAuthInfo() != null ? item.getAuthInfo() : "");
            holder.setText(R.id.itemComments, item.getPageView() + "人围观");
            holder.setText(R.id.itemTime, item.getCreateTime() != null ? DateTimeUtils.timeLogic(item.getCreateTime()) : "");
            attendTv=(TextView) holder.getView(R.id.attendTv);
            // isAttention is compared without a null check, so it must be non-null here. "0" marks
            // the follow button selected, and the selected state then picks the label and icon
            // below.
            attendTv.setSelected(item.getIsAttention().equals("0"));
            attendTv.setText(attendTv.isSelected()?"已关注":"关注");
            // The card, follow and like taps only pass the clicked view on to holder.listener when
            // one is set. The receiver tells them apart by the view's id.
            holder.setOnClickListener(R.id.iconlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener!=null)
                    holder.listener.onClick(v);
                }
            });
            // A followed button gets the attention icon at its left with 8dp of left padding.
            // Otherwise the icon and padding are cleared, so a recycled row does not keep the
            // previous card's icon.
            if (attendTv.isSelected()){
                Drawable drawable= holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable,null,null,null);
                attendTv.setPadding(DpUtil.dp2px(8),0,0,0);
            }else {
                attendTv.setCompoundDrawables(null,null,null,null);
                attendTv.setPadding(0,0,0,0);
            }
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener!=null)
                        holder.listener.onClick(v);
                }
            });
            // Selected while liked (isPraise "0"), as the other like views show it.
            holder.getView(R.id.itemLike).setSelected("0".equals(item.getIsPraise()));
            holder.setText(R.id.itemLike, item.getTotalPraise() + "");
            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener!=null)
                        holder.listener.onClick(v);
                }
            });
            itemRec=(RecyclerView)holder.getView(R.id.itemRec);
            // imageUrl is a comma-separated list of URLs. A null or empty string hides the image
            // strip.
            if (item.getImageUrl()!=null&&!item.getImageUrl().equals("")){
                List<String> strList=Arrays.asList(item.getImageUrl().split(","));
                List<String> list=new ArrayList<>();
                // Keeps at most the first three URLs. For example, "a,b,c,d" gives [a, b, c] and
                // takes the three-column case.
                if (strList.size()>3){
                    list.add(strList.get(0));
                    list.add(strList.get(1));
                    list.add(strList.get(2));
                }else list.addAll(strList);

                // A recycled row may still carry either decoration from the card it showed before,
                // so both are removed before the case for this image count adds the one it needs.
                if (dividerDecoration!=null){
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo!=null){
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                switch (list.size()){
                    // Reached when the split yields no parts, as for the string ",", whose split
                    // drops every trailing empty part.
                    case 0:
                        itemRec.setVisibility(View.GONE);

                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);

                        // A single image uses a vertical list with the ArticleMutiVHThree layout
                        // and no divider.
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapter1 = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter1.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapter1);
                        adapter1.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int position) {
                                // an image tap acts like a tap on the whole item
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
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);

                        // Two images use a two-column grid with the ArticleMutiVHTwo layout and
                        // the article divider.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapter2 = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter2.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter2);
                        // The divider was already removed above, so either branch ends with it
                        // attached exactly once.
                        if (dividerDecoration==null){
                            dividerDecoration=new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        }else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapter2.setOnItemClickListener(new OnItemClickListener() {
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
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);

                        // Three images use a three-column grid with the ArticleMutiVHOne layout
                        // and the question divider, re-added after the removal above.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapter3 = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter3.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter3);
                        if (dividerDecorationTwo==null){
                            dividerDecorationTwo=new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                            adapter3.setOnItemClickListener(new OnItemClickListener() {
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
                }
            }else {
                itemRec.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemType() {
            return 2;
        }

        /**
         * Created lazily on first use and shared by every card this delegate binds, moving from
         * row to row as each one is bound.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;
    }

    /**
     * resType 3 rows inflate item_recommend_three and bind no data.
     */
    public class VHThree implements ItemViewDelegate<RecommendQuestionBean> {

        public VHThree() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_recommend_three;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean item, int position) {

        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * resType 4 rows inflate item_recommend_four and bind no data.
     */
    public class VHFour implements ItemViewDelegate<RecommendQuestionBean> {

        public VHFour() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_recommend_four;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            return item.getResType() == 4;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean item, int position) {

        }

        @Override
        public int getItemType() {
            return 4;
        }
    }
}
