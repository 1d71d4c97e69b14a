/*
 * Shows picked media as thumbnails with delete buttons, where a LocalMedia with no path is shown
 * as a placeholder cell. setMaxSelect stores the limit and rebinds all rows. Deleting an item
 * removes it, then appends an empty LocalMedia in two cases: when the list has emptied, or when it
 * is below the limit and holds no entry with a null path yet.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.util.Log;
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

public class SelectImageAdapter extends MultiItemTypeAdapter<LocalMedia> {

    private int maxSelect;

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
        notifyDataSetChanged();
    }

    public SelectImageAdapter(Context context, List<LocalMedia> mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new VHOne());//类型1
    }

    public class VHOne implements ItemViewDelegate<LocalMedia> {

        ImageView itemIcon, itemDel;
        TextView itemContent;
        public RelativeLayout userLayout;

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_select_img;
        }

        @Override
        public boolean isForViewType(LocalMedia item, int position) {
            // Every item, placeholder included, uses the one item_select_img layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, LocalMedia o, int position) {
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemDel = (ImageView) holder.getView(R.id.itemDel);
            itemContent = (TextView) holder.getView(R.id.itemContent);

            String localMedia = "";
            // On Android Q and later the path comes from getAndroidQToPath, otherwise from
            // getPath.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                localMedia = o.getAndroidQToPath();
            } else {
                localMedia = o.getPath();
            }

            // A null path marks the placeholder: only itemContent shows, and the thumbnail and
            // delete button are hidden.
            if (localMedia == null) {
                itemContent.setVisibility(View.VISIBLE);
                itemDel.setVisibility(View.GONE);
                itemIcon.setVisibility(View.GONE);
            } else {
                // A path containing the user id followed by "_android_" is prefixed with the
                // remote base URL stored in the user info, so the image loads from that address.
                if (localMedia.contains(UserInfoBean.getUserId() + "_android_")) {
                    localMedia = UserInfoBean.getUserInfoBean().getQiNiuUrl() + localMedia;
                }
                ImgLoader.displayLocationCenterCrop(holder.getConvertView().getContext(), localMedia, itemIcon);
                itemContent.setVisibility(View.GONE);
                itemDel.setVisibility(View.VISIBLE);
                itemIcon.setVisibility(View.VISIBLE);
            }

            holder.setOnClickListener(R.id.itemDel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was last bound.
                    removeData(position);
                    if(mDatas.size()==0){
                        //添加一个空的占位图片
                        Log.e("SelectImageAdapter","加了 11");
                        mDatas.add(new LocalMedia());
                        notifyItemRangeInserted(position, mDatas.size());
                    }
                    // Below maxSelect, a placeholder is appended only if no entry has a null path.
                    // With maxSelect 9 and nine images, deleting one leaves eight, so a
                    // placeholder becomes the ninth cell. After the empty-list branch above, the
                    // new placeholder fails this check, so no second one is added.
                    if(mDatas.size() >0 && mDatas.size() < maxSelect){
                        boolean check = true;
                        for(int i = 0; i< mDatas.size() ; i++){
                            if(mDatas.get(i).getPath() == null){
                                check = false;
                            }
                        }
                        Log.e("SelectImageAdapter","加了22");
                        if(check){
                            Log.e("SelectImageAdapter","加了33");
                            mDatas.add(new LocalMedia());
                            notifyItemInserted(mDatas.size() - 1);
                        }
                    }

                }
            });
        }
    }
}
