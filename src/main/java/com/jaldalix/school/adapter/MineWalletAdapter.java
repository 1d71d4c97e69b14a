/*
 * Binds WalletBean records into transaction rows. The order type string picks a fixed title, the
 * anonymity flag and the order type choose the name and icon, and the order type also sets the
 * sign of the amount. The single delegate VH accepts every item and sets the row's name, icon,
 * amount and click handlers on each convert, so recycled rows take the new bean's values for
 * these. Taps on the icon or the name reach the holder's listener only under the rules in the
 * click handlers.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.WalletBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineWalletAdapter extends MultiItemTypeAdapter<WalletBean> {

    public MineWalletAdapter(Context mContext, List<WalletBean> mDatas) {
        super(mContext, mDatas);
        addItemViewDelegate(new VH());
    }


    public class VH implements ItemViewDelegate<WalletBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_walllet;
        }

        @Override
        public boolean isForViewType(WalletBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, WalletBean homeBean, int position) {
            holder.getConvertView().setTag(holder);
            // Order types "0" to "3" each map to one title; any other value sets no title here.
            switch (homeBean.getOrderType()) {
                case  "0":
                    holder.setText(R.id.itemTitle, "会员支出");
                    break;
                case  "1":
                    holder.setText(R.id.itemTitle, "赞赏支出");
                    break;
                case  "2":
                    holder.setText(R.id.itemTitle, "提现支出");
                    break;
                case  "3":
                    holder.setText(R.id.itemTitle, "赞赏收入");
                    break;
            }
            holder.setText(R.id.itemTime, homeBean.getCreateTime());
            // An anonymous record (flag "1") always gets the fixed anonymous name and icon,
            // whatever its order type. Otherwise type "0" gets a fixed label and icon, and every
            // other type shows the counterpart's nickname and a circular avatar.
            if (homeBean.getIsAnonymity().equals("1")) {
                holder.setText(R.id.itemName, "匿名赞赏");
                ImgLoader.display(holder.getConvertView().getContext(),R.mipmap.ic_mine_wallet_isanonymity, (ImageView) holder.getView(R.id.itemUserIcon));
            } else {
                if (homeBean.getOrderType().equals("0")){
                    holder.setText(R.id.itemName, "开通会员");
                    ImgLoader.display(holder.getConvertView().getContext(),R.mipmap.ic_authentication_exclusive, (ImageView) holder.getView(R.id.itemUserIcon));
                }else {
                    holder.setText(R.id.itemName, homeBean.getNickName());
                    ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
                }
            }
            // Only type "3" counts as income: a money value of 10 shows as "+10" for type "3" and
            // as "-10" for types "0", "1" and "2".
            if (homeBean.getOrderType().equals("3")) {
                holder.setText(R.id.itemPrice, "+" + homeBean.getMoney());
            } else {
                holder.setText(R.id.itemPrice, "-" + homeBean.getMoney());
            }
            holder.setOnClickListener(R.id.itemUserIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" forwards the tap even when anonymous, while any other type forwards
                    // it only when the record is not anonymous, so an anonymous type "3" row
                    // ignores taps. Nothing happens when no listener is set.
                    if (holder.listener != null) {
                        if (homeBean.getOrderType().equals("1")){
                            holder.listener.onClick(v);
                        }else {
                            if (!homeBean.getIsAnonymity().equals("1")) {
                                holder.listener.onClick(v);
                            }
                        }
                    }
                }
            });
            // Same forwarding rule as the icon, so the name and the icon react to taps alike.
            holder.setOnClickListener(R.id.itemName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        if (homeBean.getOrderType().equals("1")){
                            holder.listener.onClick(v);
                        }else {
                            if (!homeBean.getIsAnonymity().equals("1")) {
                                holder.listener.onClick(v);
                            }
                        }
                    }
                }
            });

        }


        @Override
        public int getItemType() {
            return 1;
        }
    }

}
