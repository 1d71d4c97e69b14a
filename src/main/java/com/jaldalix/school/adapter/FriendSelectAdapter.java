/*
 * Lists AttendBean entries as rows with an avatar and a name, plus an optional selection mark on
 * each row. setMut shows or hides the marks on all rows. Tapping a mark flips the select flag on
 * that row's bean and rebinds the list.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class FriendSelectAdapter extends MultiItemTypeAdapter<AttendBean> {

    public FriendSelectAdapter(Context context, List<AttendBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VH());
    }

    private boolean isMut;

    public void setMut(boolean mut) {
        isMut = mut;
        notifyDataSetChanged();
    }

    public boolean isMut() {
        return isMut;
    }

    /**
     * Reassigned on every bind, so it refers only to the mark of the row bound last. The click
     * handler below works on the captured bean, not on this field.
     */
    ImageView itemSelect;

    public class VH implements ItemViewDelegate<AttendBean> {

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_friend_select;
        }

        @Override
        public boolean isForViewType(AttendBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final AttendBean homeBean, int position) {
            holder.getConvertView().setTag(holder);
            // When the entry's user id equals the id held by UserInfoBean, the ad-prefixed name
            // and image are shown instead of the plain ones. A null image URL is replaced by an
            // empty string before loading.
            if(homeBean.getUserId()==UserInfoBean.getUserId()){
                holder.setText(R.id.itemTitle,homeBean.getAdNickName());
                ImgLoader.displayCircle(holder.getConvertView().getContext(),homeBean.getAdUserImage()!=null?homeBean.getAdUserImage():"",(ImageView) holder.getView(R.id.itemIcon));
            }else{
                holder.setText(R.id.itemTitle,homeBean.getNickName());
                ImgLoader.displayCircle(holder.getConvertView().getContext(),homeBean.getUserImage()!=null?homeBean.getUserImage():"",(ImageView) holder.getView(R.id.itemIcon));
            }

            itemSelect= (ImageView) holder.getView(R.id.itemSelect);
            itemSelect.setVisibility(isMut ? View.VISIBLE : View.GONE);
            itemSelect.setSelected(homeBean.isSelect());


            itemSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the bean, so it survives row recycling. The full rebind
                    // then redraws the mark through setSelected.
                    homeBean.setSelect(!homeBean.isSelect());
                    notifyDataSetChanged();

                }
            });


        }
    }
}
