/*
 * Binds a recommended user into a row with name, answer count, praise and fan counts, verification
 * icon, avatar, and a follow button whose look follows the isAttention flag. Tapping the follow
 * button hands the click to the ViewHolder's listener with the row position stored in the button's
 * tag. Tapping the avatar opens MineOtherActivity for the user's id. The button listener reads the
 * position from the convert view's tag, which convert sets before any click can happen.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.utils.DpUtil;

public class AttendCenterVHOne implements ItemViewDelegate<RecomUserBean> {

    /**
     * Holds the follow button of the row bound most recently; each convert call overwrites it.
     */
    public TextView itemAttend;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_attend_one_item;
    }

    @Override
    public boolean isForViewType(RecomUserBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final RecomUserBean homeBean, int position) {
        holder.setText(R.id.itemUserName, (homeBean.getNickname() != null ? homeBean.getNickname() : ""));
        holder.setText(R.id.itemQues, (homeBean.getAnswerCount() != null ? homeBean.getAnswerCount() + "次回答" : ""));
        // With zero fans only the praise count is shown, e.g. "12次获赞"; otherwise fans are
        // appended, e.g. "12次获赞/3粉丝".
        if (homeBean.getFansCount() == 0) {
            holder.setText(R.id.itemLike, (homeBean.getSumPraise() + "次获赞"));
        } else {
            holder.setText(R.id.itemLike, (homeBean.getSumPraise() + "次获赞/" + homeBean.getFansCount() + "粉丝"));
        }
        holder.setVisible(R.id.userIconAuth, (homeBean.getIsAuth() != null && homeBean.getIsAuth().equals("1")));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
        itemAttend = (TextView) holder.getView(R.id.itemAttend);
        // The button is selected when isAttention equals "0"; a null flag counts as not selected.
        itemAttend.setSelected((homeBean.getIsAttention() != null ? homeBean.getIsAttention().equals("0") : false));
        if (itemAttend.isSelected()) {
            Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
            // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds
            // are set to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            itemAttend.setCompoundDrawables(drawable, null, null, null);
            itemAttend.setPadding(DpUtil.dp2px(8), 0, 0, 0);
            itemAttend.setText("已关注");
        } else {
            itemAttend.setCompoundDrawables(null, null, null, null);
            itemAttend.setPadding(0, 0, 0, 0);
            itemAttend.setText("关注");
        }
        holder.getConvertView().setTag(position);
        itemAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the position stored on the convert view back into an Integer and puts it
                // on the tapped button, so the shared listener can tell which row was tapped.
                v.setTag(Integer.valueOf(holder.getConvertView().getTag().toString()));
                if (holder.listener != null) {
                    holder.listener.onClick(v);
                }
            }
        });
        holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineOtherActivity.forward(holder.getConvertView().getContext(), homeBean.getId());
            }
        });
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
