/*
 * Shows transaction details for OrderBean records. resType 0 and 1 give a detail row, and resType
 * 2 gives a placeholder row with a fixed hint text. The detail row builds its title from two
 * string codes, the order type and the pay type, each compared against "0". It also shows the
 * time, the amount twice, the pay method and the order number.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.OrderBean;

import java.util.List;

public class MineTradingDetailAdapter extends MultiItemTypeAdapter<OrderBean> {

    public MineTradingDetailAdapter(Context context, List<OrderBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHOne implements ItemViewDelegate<OrderBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_trading_detail;
        }

        @Override
        public boolean isForViewType(OrderBean item, int position) {
            return 1 == item.getResType() || item.getResType()==0;
        }

        @Override
        public void convert(ViewHolder holder, OrderBean bean, int position) {
            // Each code is checked only against "0". Order type "0" gives the membership label and
            // anything else the reward label. Pay type "0" gives the WeChat label and anything
            // else the Alipay label, appended after a hyphen.
            StringBuffer stringBuffer=new StringBuffer();
            if(bean.getOrderType().equals("0")){
                stringBuffer.append("开通会员");
            }else{
                stringBuffer.append("赞赏");
            }
            if(bean.getPayType().equals("0")){
                stringBuffer.append("-微信");
            }else{
                stringBuffer.append("-支付宝");
            }
            holder.setText(R.id.itemTitle, stringBuffer.toString());
            holder.setText(R.id.itemTime, bean.getTransactionTime());
            // The amount is shown twice: in itemPrice with a minus sign in front, so 9.9 becomes
            // "-9.9", and as plain text in itemPrice2.
            holder.setText(R.id.itemPrice, "-" + bean.getTransactionMoney());
             holder.setText(R.id.itemPrice2, bean.getTransactionMoney()+"");
            // Uses the same "0" test as the title, so the pay method field and the title always
            // name the same method.
            holder.setText(R.id.itemType,bean.getPayType().equals("0")?"微信":"支付宝");
            holder.setText(R.id.itemOrder,bean.getOrderNo());
        }
    }

    public class VHEmpty implements ItemViewDelegate<OrderBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_attend_empty;
        }

        @Override
        public boolean isForViewType(OrderBean item, int position) {
            // Only resType 2 reaches this layout, and its convert reads none of the bean's fields.
            return 2 == item.getResType();

        }

        @Override
        public void convert(ViewHolder holder, OrderBean bean, int position) {
            holder.setText(R.id.hintTv, "~暂无消息~");
        }
    }
}
