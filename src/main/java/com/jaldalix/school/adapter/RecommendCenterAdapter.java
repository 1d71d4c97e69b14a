/*
 * Lists recommended question titles with one delegate that accepts every item. Each bind sets the
 * title and marks it selected unless the item is one of the last two. After the title is laid out,
 * a posted task rebuilds its text line by line from the TextView's Layout and prints the result.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.RecommendQuestionBean;

import java.util.List;

public class RecommendCenterAdapter extends MultiItemTypeAdapter<RecommendQuestionBean> {
    public RecommendCenterAdapter(Context mContext, List<RecommendQuestionBean> datas) {
        super(mContext, datas);
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<RecommendQuestionBean> {

        TextView itemTitle;
        public VHOne() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_recommend_one_item;
        }

        @Override
        public boolean isForViewType(RecommendQuestionBean item, int position) {
            // Accepts every item, so this one layout is used for every position.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, RecommendQuestionBean item, int position) {
            itemTitle=(TextView)holder.getView(R.id.itemTitle);
                itemTitle.setText(item.getTitle());

            // Unselects the last two positions and selects all others. For a list of 5, positions
            // 3 and 4 pass 2 < position < 5 and are unselected. For a list of 1, position 0 passes
            // -2 < 0 < 1.
            if (position<getDatas().size()&&position>getDatas().size()-3){
                itemTitle.setSelected(false);
            }else itemTitle.setSelected(true);
            final TextView title = itemTitle;
            // getLayout() is only filled once the TextView has been measured and laid out, so the
            // line reading is posted to run after that pass.
            title.post(new Runnable() {

                @Override
                public void run() {
                    //current method have to be executed after tv inflated
                    Layout layout = title.getLayout();
                    int line = title.getLayout().getLineCount();
                    String text = layout.getText().toString();

                    int last_start_pos = 0, last_end_pos = 0;
                    String result = "";
                    for (int i = 0; i < line-1; i++) {
                        last_start_pos = layout.getLineStart(i);
                        last_end_pos = layout.getLineEnd(i);
                        String substring1 = text.substring(last_start_pos, last_end_pos);

                        // Adds a backslash followed by the letter n after every line except the
                        // last, not a real line break.
                        result = result + substring1 + "\\n";
                    }

                    // The last line is added without a separator. This needs at least one laid-out
                    // line, so line is at least 1.
                    String substring2 = text.substring(layout.getLineStart(line-1),
                            layout.getLineEnd((line-1)));

                    result = result + substring2;
                    // The joined text is only printed to standard output and is not shown
                    // anywhere.
                    System.out.println("result"+result);

                }
            });

        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
