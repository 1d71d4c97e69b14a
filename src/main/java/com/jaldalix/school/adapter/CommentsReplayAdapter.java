/*
 * Renders a comment thread. TopVH draws a header row for the top comment (resType 1), and VH draws
 * reply rows (resType 0 or 2). A reply with a remark is shown as "@remark text" with the mention
 * coloured. The type field, set through setType, picks whether that text is the reply content
 * (type 0 or 1) or the comment content (type 2). Clicks on the like, reply and close views are
 * passed to the holder's listener when one is set.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;

import java.util.List;

public class CommentsReplayAdapter extends MultiItemTypeAdapter<CommentBean> {

    /**
     * VH reads this mode when it builds a mention. Any value other than 0, 1 or 2 leaves
     * itemContent unchanged for a reply that has a remark.
     */
    private int type;

    /**
     * notifyDataSetChanged rebinds every row, so visible mentions are rebuilt under the new mode.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public CommentsReplayAdapter(Context context, List<CommentBean> datas) {
        super(context, datas);

        addItemViewDelegate(new TopVH());
        addItemViewDelegate(new VH());
    }


    public class VH implements ItemViewDelegate<CommentBean> {
        TextView itemLike;

        @Override
        public boolean isForViewType(CommentBean bean, int pos) {
            // resType 0 and 2 share the reply layout.
            return bean.getResType() == 2 || bean.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean homeBean, int i) {
            holder.setText(R.id.itemName, homeBean.getNickName() != null ? homeBean.getNickName() : "");

            // With no remark, the text falls back in order: the reply content if it is non-empty,
            // then the comment content if it is non-empty, otherwise an empty string.
            if (homeBean.getRemark() == null || homeBean.getRemark().equals("")) {
                holder.setText(R.id.itemContent, homeBean.getRemark() != null && !homeBean.getRemark().equals("") ? "@" + homeBean.getRemark() + " " + homeBean.getReplyContent() : homeBean.getReplyContent() != null && !homeBean.getReplyContent().equals("") ? homeBean.getReplyContent() : homeBean.getCommentContent() != null && !homeBean.getCommentContent().equals("") ? homeBean.getCommentContent() : "");
            } else {
                // The span runs from 0 to remark length + 1, covering "@" plus the remark. For
                // remark "Ann" it colours "@Ann" (characters 0 to 3) and leaves the space and
                // content plain. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // uncoloured.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4659A7"));
                SpannableStringBuilder builder=new SpannableStringBuilder();
                TextView itemContent = (TextView) holder.getView(R.id.itemContent);
                switch (type){
                    case 0:
                    case 1:
                        builder = new SpannableStringBuilder("@"+homeBean.getRemark()+" "+homeBean.getReplyContent());
                        builder.setSpan(span, 0, homeBean.getRemark().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemContent.setText(builder);

                        break;
                    case 2:
                        builder = new SpannableStringBuilder("@"+homeBean.getRemark()+" "+homeBean.getCommentContent());
                        builder.setSpan(span, 0, homeBean.getRemark().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemContent.setText(builder);
                        break;
                }

                }


            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            holder.setText(R.id.itemLike, homeBean.getTotalPraise() + "");
            // The like view is selected when isPraise equals "0"; getIsPraise is dereferenced
            // directly, so it has to be non-null here.
            holder.setSelected(R.id.itemLike, homeBean.getIsPraise().equals("0"));
            // A count above zero gives, for example, "3·回复"; zero or less gives just "回复".
            holder.setText(R.id.itemReplay, homeBean.getCommentReplyCount() > 0 ? homeBean.getCommentReplyCount() + "·回复" : "回复");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));


                // This field holds the like view of the row bound most recently.
                itemLike = (TextView) holder.getView(R.id.itemLike);

                // Each handler checks holder.listener at click time, so a listener set after
                // binding is still reached.
                holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.listener != null) {
                            holder.listener.onClick(v);
                        }
                    }
                });

                    itemLike.setSelected(homeBean.getIsPraise().equals("0"));

                    holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.listener != null) {
                                holder.listener.onClick(v);
                            }
                        }
                    });

                holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.listener != null) {
                            holder.listener.onClick(v);
                        }
                    }
                });

            }


        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_five;
        }

        @Override
        public int getItemType() {
            return 2;
        }

    }


    public class TopVH implements ItemViewDelegate<CommentBean> {
        TextView itemLike;

        @Override
        public boolean isForViewType(CommentBean bean, int pos) {
            // Only resType 1 uses the header layout.
            return bean.getResType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean homeBean, int i) {
            holder.setText(R.id.itemName, homeBean.getNickName() != null ? homeBean.getNickName() : "");
            String s = "";
            if(homeBean.getCommentContent()!=null){
                s = homeBean.getCommentContent();
                Log.e("CommentsReplayAdapter", "content1="+"");
            }

            if(homeBean.getDiscussantContent()!=null){
                Log.e("CommentsReplayAdapter", "content 2= " + s);
                s = homeBean.getCommentContent();
            }

            Log.e("CommentsReplayAdapter", "content 3 = " + s);


            holder.setText(R.id.itemContent,  s);
            // This second setText decides what itemContent shows: the comment content, otherwise
            // the discussant content, otherwise an empty string.
            holder.setText(R.id.itemContent,   homeBean.getCommentContent() != null ? homeBean.getCommentContent() : homeBean.getDiscussantContent() != null ? homeBean.getDiscussantContent() : "");
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            holder.setText(R.id.itemLike, homeBean.getTotalPraise() + "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));


            itemLike = (TextView) holder.getView(R.id.itemLike);
            // As in VH, the like view is selected when isPraise equals "0".
            itemLike.setSelected(homeBean.getIsPraise().equals("0"));

            holder.setOnClickListener(R.id.itemLike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_comments_replay_header;
        }

        @Override
        public int getItemType() {
            return 1;
        }

    }


}
