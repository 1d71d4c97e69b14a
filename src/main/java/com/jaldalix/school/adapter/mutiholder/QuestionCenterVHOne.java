package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;

/**
 * Card of a recommended user in the question feed strip: avatar, name, answer and like counts
 * and the auth badge. The strip has no follow action, so the follow button is hidden; the avatar
 * opens the user's ask-him page.
 */
public class QuestionCenterVHOne implements ItemViewDelegate<RecomUserBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_attend_one_item;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean isForViewType(RecomUserBean item, int position) {
        // This accepts every item, so it is the only delegate the strip needs.
        return true;
    }

    @Override
    public void convert(final ViewHolder holder, final RecomUserBean item, int position) {
        holder.setText(R.id.itemUserName, item.getNickname() != null ? item.getNickname() : "");
        // A null answer count shows nothing rather than the suffix alone.
        holder.setText(R.id.itemQues, item.getAnswerCount() != null ? item.getAnswerCount() + "次回答" : "");
        holder.setText(R.id.itemLike, item.getSumPraise() + "次获赞");
        // The badge shows only for isAuth "1"; any other value, or null, hides it.
        holder.setVisible(R.id.userIconAuth, "1".equals(item.getIsAuth()));
        holder.setVisible(R.id.itemAttend, false);
        ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
        holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This captures the item of the latest bind, since convert replaces the listener
                // each time the holder is rebound.
                AskHimDetailActivity.forward(v.getContext(), item.getId());
            }
        });
    }
}
