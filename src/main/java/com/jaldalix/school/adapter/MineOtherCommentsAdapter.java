/*
 * Shows the comments left on a user's space, one item_leave_msg row per LeaveMsgBean, with VH
 * claiming every item. Replies are not handled here: the reply button forwards its click to the
 * holder's listener. addComment puts a newly posted comment at the top of the list.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineOtherCommentsAdapter extends MultiItemTypeAdapter<LeaveMsgBean> {

    private int type;

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public MineOtherCommentsAdapter(Context context, List<LeaveMsgBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VH());
    }

    public class VH implements ItemViewDelegate<LeaveMsgBean> {

        TextView itemLike;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_leave_msg;
        }

        @Override
        public boolean isForViewType(LeaveMsgBean item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, LeaveMsgBean commentBean, int position) {

            // A null nickname or creation time is shown as empty text; the content is passed on
            // unchecked.
            holder.setText(R.id.itemName, commentBean.getNickName() != null ? commentBean.getNickName() : "");

            ImgLoader.displayCircle(holder.getConvertView().getContext(), commentBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            holder.setText(R.id.itemTime, commentBean.getCreateTime()!=null? commentBean.getCreateTime():"");
            holder.setText(R.id.itemContent, commentBean.getContent());
            // A reply count of 0 shows the bare reply label; any other count is put in front of
            // it, so 5 shows "5·回复".
            holder.setText(R.id.itemReplay, commentBean.getReplyCount() != 0 ? commentBean.getReplyCount() + "·回复" : "回复");

            holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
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
     * Inserting at index 0 shifts every existing item down by one position. The full refresh then
     * rebinds all rows, so the new comment appears first.
     */
    public void addComment(LeaveMsgBean bean) {
        mDatas.add(0, bean);
        notifyDataSetChanged();
    }

}
