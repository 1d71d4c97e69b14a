/*
 * Shows IconList entries, each with a title and an image. Clicking a row's root view opens
 * BoutiqueLabelMenuActivity with that entry's title and label id. A single delegate accepts every
 * item.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.IconList;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.BoutiqueLabelMenuActivity;

import java.util.List;

public class BoutiqueMemuAdapter extends MultiItemTypeAdapter<IconList> {


    public BoutiqueMemuAdapter(Context context, List<IconList> datas) {
        super(context, datas);

        addItemViewDelegate(new VHOne());
    }


    public class VHOne implements ItemViewDelegate<IconList> {
        @Override
        public boolean isForViewType(IconList bean, int pos) {
            // Returning true for every bean means all entries share the item_boutique_memu layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, IconList homeBean, int i) {
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemName, homeBean.getTitle());
            ImgLoader.display(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));

            // The listener captures homeBean from this bind, so a click forwards the title and
            // label id of the entry bound to the row at that moment.
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoutiqueLabelMenuActivity.forward(mContext,homeBean.getTitle(),homeBean.getLabelId());
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_memu;
        }

        @Override
        public int getItemType() {
            return 1;
        }


    }


}
