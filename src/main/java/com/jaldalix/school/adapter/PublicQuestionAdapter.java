/*
 * Shows the images picked for a question, one cell per LocalMedia, through a single delegate that
 * accepts every item. A cell whose resolved path is null becomes a placeholder that shows only the
 * content text. Any other path shows the image and a delete button. Deleting removes that entry,
 * and if the list is left empty, a new LocalMedia is added so the list keeps one row.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class PublicQuestionAdapter extends MultiItemTypeAdapter<LocalMedia> {

    private boolean isEdit;

    public PublicQuestionAdapter(Context context, List<LocalMedia> mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new VHOne());
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public class VHOne implements ItemViewDelegate<LocalMedia> {
        public RelativeLayout userLayout;
        ImageView itemIcon;
        ImageView itemDel;
        TextView itemContent;

        public VHOne() {
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_public_question_img;
        }

        @Override
        public boolean isForViewType(LocalMedia item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, LocalMedia data, final int position) {
            // These fields are reassigned to the current row's views on every call, so they refer
            // to the row being bound only while convert runs.
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemDel = (ImageView) holder.getView(R.id.itemDel);
            itemContent = (TextView) holder.getView(R.id.itemContent);

            String path;
            if (SdkVersionUtils.checkedAndroid_Q()) {
                path = data.getAndroidQToPath();
            } else {
                path = data.getPath();
            }
            if (path == null) {
                itemContent.setVisibility(View.VISIBLE);
                itemDel.setVisibility(View.GONE);
                itemIcon.setVisibility(View.GONE);
            } else {
                // Paths containing the current user id followed by "_android_" go through
                // displayCenterCrop, and all other paths go through displayLocationCenterCrop.
                // With a user id of 42, the marker is "42_android_".
                if (path.contains(UserInfoBean.getUserId() + "_android_")) {
                    ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), path, itemIcon);
                } else {
                    ImgLoader.displayLocationCenterCrop(holder.getConvertView().getContext(), path, itemIcon);
                }
                itemContent.setVisibility(View.GONE);
                itemDel.setVisibility(View.VISIBLE);
                itemIcon.setVisibility(View.VISIBLE);
            }
            //点击
            holder.setOnClickListener(R.id.itemDel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row at the position captured when this cell was bound. If that
                    // empties the list, for example after deleting the only picture at position 0,
                    // one new LocalMedia is added and notifyItemRangeInserted(0, 1) reports it.
                    removeData(position);
                    if (mDatas.size() == 0) {
                        mDatas.add(new LocalMedia());
                        notifyItemRangeInserted(position, mDatas.size());
                    }
                }
            });
        }


    }
}
