/*
 * Binds a list of question beans into rows of four kinds. Each kind has its own item delegate,
 * registered in the constructor. A delegate claims a row when the bean's dataKey matches its
 * value, and it reports a distinct item type and a layout to inflate. Only the delegate for
 * dataKey 1 fills its layout from the bean: title, view and answer counts, either a text preview
 * or the first image, and a click relay on the more button.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineWorksQuestionAdapter extends MultiItemTypeAdapter<QuestionBean> {
    public MineWorksQuestionAdapter(Context context, List<QuestionBean> mDatas) {
        super(context, mDatas);
        // The dataKey a delegate claims differs from the type number it reports. Key 0 gives type
        // 1, key 2 gives type 2, key 3 gives type 3 and key 1 gives type 4 (VHFour), so read
        // isForViewType, not getItemType, when mapping beans to rows.
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHFour());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHOne implements ItemViewDelegate<QuestionBean> {
        private List<HomeBean> mList;
        private QuestionCenterAdapter adapter;
        private RecyclerView mRecyclerView;

        public VHOne() {
            mList = new ArrayList<>();
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_ques_one;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 0;
        }

        /**
         * Nothing from the bean is bound here, so rows with dataKey 0 show the
         * item_mine_works_ques_one layout as inflated.
         */
        @Override
        public void convert(ViewHolder holder, QuestionBean data, int position) {
        }
    }

    public class VHTwo implements ItemViewDelegate<QuestionBean> {
        public VHTwo() {
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            // Shares this layout with VHFour, but its convert sets nothing, so none of the bean's
            // title, counts or image reach these rows.
            return R.layout.item_mine_works_three;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 2;
        }

        @Override
        public void convert(ViewHolder holder, QuestionBean data, int position) {
        }
    }

    public class VHEmpty implements ItemViewDelegate<QuestionBean> {
        public VHEmpty() {
        }

        @Override
        public int getItemType() {
            return 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_empty;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 3;
        }

        @Override
        public void convert(ViewHolder holder, QuestionBean data, int position) {
        }
    }

    public class VHFour implements ItemViewDelegate<QuestionBean> {


        public VHFour() {
        }

        @Override
        public int getItemType() {
            return 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_three;
        }

        @Override
        public boolean isForViewType(QuestionBean item, int position) {
            return item.getDataKey() == 1;
        }

        @Override
        public void convert(ViewHolder holder, QuestionBean data, int position) {
            holder.setText(R.id.itemTitle, data.getTitle());
            // Counts are shown as the number plus a fixed suffix; for example, 12 page views
            // display as "12人浏览".
            holder.setText(R.id.itemBrow, data.getPageView() + "人浏览");
            holder.setText(R.id.itemAnswer, data.getAnswerCount() + "人回答");
            // Only the first comma-separated URL is used, so "a.jpg,b.jpg" gives "a.jpg". An empty
            // string splits into one empty element, and "," splits into none, which the size check
            // guards against; both cases leave url as "" and take the text branch.
            List<String> list = Arrays.asList(data.getImageUrl().split(","));
            String url = "";
            if (list.size() > 0) {
                url = list.get(0);
            }
            if (TextUtils.isEmpty(url)) {//没图片
                // Each branch sets both visibilities because the holder may be reused from a row
                // that took the other branch.
                holder.setVisible(R.id.itemContent, true);
                holder.setVisible(R.id.itemIcon, false);
                holder.setText(R.id.itemContent, data.getContent());
            } else {
                holder.setVisible(R.id.itemContent, false);
                holder.setVisible(R.id.itemIcon, true);
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), url, (ImageView) holder.getView(R.id.itemIcon));
            }
            //item点击
            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relays the click, with the tapped view, to the listener held on the view
                    // holder; nothing happens if none was set.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }
    }
}
