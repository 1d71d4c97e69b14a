/*
 * Feeds a banner of guide pages, one image URL per page, and loads each into the page's icon with
 * Glide. The title button is shown only at the final adapter position and relays its click to the
 * listener set through setListener; every other page hides it.
 */
package com.jaldalix.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldalix.school.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyGuideAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
    public onItemClickListener listener;

    public MyGuideAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, leaving the banner's list to add the view
        // itself.
        return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_item, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        final Vh vh = (Vh) holder;
        Glide.with(holder.itemView)
                .load(data)
                .into(vh.itemIcon);
        // The else branch hides the title again because holders are reused across pages; without
        // it, a holder that last showed the final page would keep its title visible on other
        // pages.
        if (position == getItemCount() - 1) {
            vh.itemTitle.setVisibility(View.VISIBLE);
            vh.itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the title does nothing until a listener has been set.
                    if (listener != null) {
                        listener.onItemClick(v);
                    }
                }
            });
        } else {
            vh.itemTitle.setVisibility(View.GONE);
        }

    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片布局加载
     */
    class Vh extends RecyclerView.ViewHolder {
        public ImageView itemIcon;
        public TextView itemTitle;

        public Vh(View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.itemIcon);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View v);
    }
}
