/*
 * Shows the user's saved drafts, with three delegates selected by DraftBean.dataType: 1 draws an
 * article row with the first image, 2 a video row with cover and duration, and 3 a Q&A row without
 * an image. Each row shows the save time, the title and a type label that reads "被驳回" (rejected)
 * when isReject is "2". Each row also has a select icon that is visible only while the adapter is
 * in edit mode. setEdit switches that mode and rebinds every row. Tapping the icon flips the
 * bean's select flag and rebinds just that row, so the selection lives in the data list rather
 * than in the views.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;

import java.util.List;

public class MineDraftAdapter extends MultiItemTypeAdapter<DraftBean> {

    /**
     * Shared by all three delegates; controls whether the select icon appears on each row.
     */
    private boolean isEdit;

    public MineDraftAdapter(Context context, List<DraftBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
    }

    /**
     * Rebinding positions 0 to mDatas.size() makes every row re-read isEdit; with 5 drafts, rows 0
     * to 4 are redrawn.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyItemRangeChanged(0, mDatas.size());
    }

    /**
     * Lets callers check the current mode, for example before acting on the selected beans.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public class VHOne implements ItemViewDelegate<DraftBean> {
        private ImageView itemIconSelect;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_draft_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(DraftBean item, int position) {
            // dataType 1 is drawn as an article row.
            return 1 == item.getDataType();
        }

        @Override
        public void convert(ViewHolder holder, DraftBean homeBean, int position) {
            itemIconSelect = holder.getView(R.id.itemIconSelect);
            // GONE rather than INVISIBLE, so outside edit mode the icon takes no space in the row.
            itemIconSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            itemIconSelect.setSelected(true);

            // A null createTime gives an empty time label instead of the "保存时间：" prefix followed
            // by a formatted time.
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? "保存时间：" + DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            holder.setText(R.id.itemContent, homeBean.getTitle());
                // isReject is compared as the string "2"; any other value shows the category label
                // "文章" (article).
                holder.setText(R.id.itemType, homeBean.getIsReject().equals("2")?"被驳回":"文章");

            // imageUrl holds comma-separated URLs and only the first is shown; "a.jpg,b.jpg" loads
            // "a.jpg", and a value without commas is used whole.
            String[] strings = homeBean.getImageUrl().split(",");
            ImgLoader.displayCenterCrop(mContext, strings[0], ((ImageView) holder.getView(R.id.itemIcon)));

            itemIconSelect.setTag(position);
            // The icon's selected state is taken from the bean, so a recycled view shows this
            // draft's own selection.
            itemIconSelect.setSelected(homeBean.isSelect());
            itemIconSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag set at bind time rather than captured in
                    // the closure, so the refresh targets the row this view was last bound to.
                    int allRefreshPosition = (int) v.getTag();
                    // The toggle is stored on the bean, so the selection survives scrolling and
                    // rebinding; notifying a range of one redraws only this row.
                    homeBean.setSelect(!homeBean.isSelect());
                    notifyItemRangeChanged(allRefreshPosition, 1);
                }
            });
        }
    }
    public class VHTwo implements ItemViewDelegate<DraftBean> {
        private ImageView itemIconSelect;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_draft_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(DraftBean item, int position) {
            // dataType 2 is drawn as a video row with cover and duration.
            return 2 == item.getDataType();

        }
        @Override
        public void convert(ViewHolder holder, DraftBean homeBean, int position) {
            itemIconSelect = holder.getView(R.id.itemIconSelect);
            itemIconSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);

            // Unlike VHOne, this row always adds the "保存时间：" prefix and formats createTime
            // directly.
            holder.setText(R.id.itemTime, "保存时间：" + DateTimeUtils.timeLogic(homeBean.getCreateTime()));
            holder.setText(R.id.itemContent, homeBean.getTitle());
            // Duration is shown as the bean's own value, with no conversion here.
            holder.setText(R.id.itemVideoTime, homeBean.getDuration());
            holder.setText(R.id.itemType, homeBean.getIsReject().equals("2")?"被驳回":"视频");

            // Video rows load the separate cover field rather than splitting imageUrl.
            ImgLoader.displayCenterCrop(mContext, homeBean.getCover(), ((ImageView) holder.getView(R.id.itemIcon)));

            itemIconSelect.setTag(position);
            itemIconSelect.setSelected(homeBean.isSelect());
            itemIconSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int allRefreshPosition = (int) v.getTag();
                    // Same toggle-and-refresh as the article row: the bean's flag flips and only
                    // this row is rebound.
                    homeBean.setSelect(!homeBean.isSelect());
                    notifyItemRangeChanged(allRefreshPosition, 1);
                }
            });
        }
    }
    public class VHThree implements ItemViewDelegate<DraftBean> {
        private ImageView itemIconSelect;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_draft_three;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public boolean isForViewType(DraftBean item, int position) {
            // dataType 3 is drawn as a Q&A row, which has no image.
            return 3 == item.getDataType();
        }

        @Override
        public void convert(ViewHolder holder, DraftBean homeBean, int position) {
            itemIconSelect = holder.getView(R.id.itemIconSelect);
            itemIconSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            itemIconSelect.setSelected(true);
            holder.setText(R.id.itemTime, "保存时间：" + DateTimeUtils.timeLogic(homeBean.getCreateTime()));
            holder.setText(R.id.itemContent, homeBean.getTitle());
            // Rejected drafts show "被驳回"; others show "问答" (Q&A).
            holder.setText(R.id.itemType, homeBean.getIsReject().equals("2")?"被驳回":"问答");

            itemIconSelect.setTag(position);
            itemIconSelect.setSelected(homeBean.isSelect());
            itemIconSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tagged position again selects the single row to refresh after the bean's
                    // select flag flips.
                    int allRefreshPosition = (int) v.getTag();
                    homeBean.setSelect(!homeBean.isSelect());
                    notifyItemRangeChanged(allRefreshPosition, 1);
                }
            });
        }
    }
}
