/*
 * Lists transactions from OrderBean records in a compact form. resType 0 and 1 give a row with
 * title, time and amount, and resType 2 gives a placeholder row with a fixed hint. It uses the
 * same data type, empty layout and type rules as the detail list, but shows fewer fields.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.OrderBean;

import java.util.List;

public class MineTradingListAdapter extends MultiItemTypeAdapter<OrderBean> {

    public MineTradingListAdapter(Context context, List<OrderBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHOne implements ItemViewDelegate<OrderBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_trading;
        }

        @Override
        public boolean isForViewType(OrderBean item, int position) {
            return 1 == item.getResType() || item.getResType()==0;
        }

        @Override
        public void convert(ViewHolder holder, OrderBean bean, int position) {
            // The title is the order-type label followed directly by the pay-method label, with no
            // separator. Order type "0" gives the membership label and anything else the reward
            // label; pay type "0" gives the WeChat label and anything else Alipay.
            StringBuffer stringBuffer=new StringBuffer();
            if(bean.getOrderType().equals("0")){
                stringBuffer.append("开通会员");
            }else{
                stringBuffer.append("赞赏");
            }
            if(bean.getPayType().equals("0")){
                stringBuffer.append("微信");
            }else{
                stringBuffer.append("支付宝");
            }
            holder.setText(R.id.itemTitle, stringBuffer.toString());
            holder.setText(R.id.itemTime, bean.getTransactionTime());
            // The amount is always shown as an outgoing value by putting a minus sign in front;
            // for example, 9.9 becomes "-9.9".
            holder.setText(R.id.itemPrice, "-" + bean.getTransactionMoney());
        }
    }

    public class VHEmpty implements ItemViewDelegate<OrderBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_attend_empty;
        }

        @Override
        public boolean isForViewType(OrderBean item, int position) {
            // resType 2 marks the placeholder row, and VHOne claims only 0 and 1, so the two
            // delegates never both claim an item.
            return 2 == item.getResType();

        }

        @Override
        public void convert(ViewHolder holder, OrderBean bean, int position) {
            holder.setText(R.id.hintTv, "~暂无消息~");
        }
    }
}
