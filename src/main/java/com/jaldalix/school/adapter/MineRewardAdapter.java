/*
 * Shows a ranked list of users who gave a reward, one row per GiveRewardUser, with a single
 * delegate claiming all items. Each row shows a 1-based rank, a nickname and an avatar. The avatar
 * opens MineOtherActivity and the nickname opens AskHimDetailActivity, both for the record's user
 * id, so navigation is decided here rather than through the holder's listener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;

import java.util.List;

public class MineRewardAdapter extends MultiItemTypeAdapter<GiveRewardUser> {

    public MineRewardAdapter(Context context, List<GiveRewardUser> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<GiveRewardUser> {
        TextView itemInvite;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_reward;
        }

        @Override
        public boolean isForViewType(GiveRewardUser item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final GiveRewardUser homeBean, final int position) {
            holder.setText(R.id.itemTitle, homeBean.getNickName());
            // highlight the current user's own entry in red
            if (homeBean.getRecordUid() == UserInfoBean.getUserId()) {
                // Colors are passed as ARGB ints: opaque red for the current user and dark grey
                // otherwise. Both branches set a color, so a recycled row never keeps the
                // highlight of the row it showed before.
                holder.setTextColorRes(R.id.itemNo, 0xffff0000);
            } else {
                holder.setTextColorRes(R.id.itemNo, Color.parseColor("#333333"));
            }
            // The rank comes from the adapter position, not from the bean, so the list order
            // decides it; position 0 shows "NO.1".
            holder.setText(R.id.itemNo, "NO." + (position + 1));
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));

            // The final homeBean parameter is captured, so each listener opens the user shown in
            // its own row.
            holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineOtherActivity.forward(mContext, homeBean.getRecordUid());
                }
            });
             holder.setOnClickListener(R.id.itemTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AskHimDetailActivity.forward(mContext, homeBean.getRecordUid());
                }
            });
        }
    }

}
