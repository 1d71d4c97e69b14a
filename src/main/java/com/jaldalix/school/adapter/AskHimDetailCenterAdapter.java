/*
 * Binds answer rows in a list. A single delegate accepts every SchoolAnswerBean and fills in the
 * author name, time, praise count, answer text and round avatar. Tapping a row's reply view opens
 * AskHimMoreCommendsActivity with only the context, so every row leads to the same screen.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.AskHimMoreCommendsActivity;

import java.util.List;

public class AskHimDetailCenterAdapter extends MultiItemTypeAdapter<SchoolAnswerBean> {
    public AskHimDetailCenterAdapter(Context context, List<SchoolAnswerBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
    }

    /**
     * 互动列表
     */
    public class VHOne implements ItemViewDelegate<SchoolAnswerBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_two_item;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(SchoolAnswerBean item, int position) {
            // Accepting every item makes this the only delegate, so every row uses the same
            // layout.
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, SchoolAnswerBean item, int position) {
            holder.setText(R.id.itemName, item.getNickname());
            // The creation time is shown as received, with no formatting.
            holder.setText(R.id.itemTime, item.getCreateTime());
            holder.setText(R.id.itemLike, item.getTotalPraise() + "");
            holder.setText(R.id.itemLike, item.getTotalPraise() + "");
            holder.setText(R.id.itemContent, item.getAnswerContent());
            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // The listener is set on the view directly rather than through the holder, and it
            // passes no data from this row.
            holder.getView(R.id.itemReplay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AskHimMoreCommendsActivity.forward(mContext);
                }
            });

        }
    }

}
