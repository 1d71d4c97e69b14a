/*
 * Shows one question's detail followed by its answers in a single RecyclerView. setDetailData
 * rebuilds the shared row list as a header marker bean with resType 1, followed by the question's
 * answer beans. The base adapter picks VHOne for resType 1 and VHTwo for resType 2 or 0. VHOne
 * fills the header from detailData, not from the row bean; VHTwo fills each answer from its own
 * bean. Both split a comma-separated image string, keep at most three URLs, and pick a nested
 * layout by count. Collect, like, follow, avatar and video taps go to holder.listener; invite,
 * answer and detail taps open activities directly.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.AnswerDetailActivity;
import com.jaldalix.school.ui.activity.OpenImgActivity;
import com.jaldalix.school.ui.activity.PublicAnswerActivity;
import com.jaldalix.school.ui.activity.PublicQuestionInviteActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyQuesDividerDecoration;
import com.jaldalix.school.widget.EllipsizeText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionDetailAdapter extends MultiItemTypeAdapter<SchoolAnswerBean> {
    /**
     * The header reads this on every bind, so a header row must only exist after setDetailData was
     * given a non-null bean; setDetailData keeps that order by adding the header only in that
     * case.
     */
    public QuestionDetailBean detailData;

    /**
     * Both delegates are registered here; a row whose resType matches neither (for example 3) has
     * no delegate to draw it.
     */
    public QuestionDetailAdapter(Context context, List<SchoolAnswerBean> list) {
        super(context, list);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
    }

    /**
     * Replaces the whole list rather than appending. With two answers a and b the rows become
     * [header, a, b], three rows in all; with null they become empty. getSchoolAnswerList must not
     * return null, because addAll throws on a null collection.
     */
    public void setDetailData(QuestionDetailBean detailData) {
        this.detailData = detailData;
        mDatas.clear();
        if (detailData != null) {
            //问题详情头部（类型1），后面跟回答列表
            mDatas.add(new SchoolAnswerBean(1));
            mDatas.addAll(detailData.getSchoolAnswerList());
        }
        // A full refresh is used because both the row count and every position may change.
        notifyDataSetChanged();
    }

    public QuestionDetailBean getDetailData() {
        return detailData;
    }

    /**
     * Binds the question header: text, counts, collect state, video thumb and up to three question
     * images. Its fields keep views from the most recently bound header.
     */
    public class VHOne implements ItemViewDelegate<SchoolAnswerBean> {
        public MyPrepareView mPrepareView;
        public RelativeLayout userLayout;
        public FrameLayout mPlayerContainer;
        private RecyclerView itemRec;
        /**
         * Both decorations are created lazily and then reused, so one instance can be removed and
         * re-added instead of stacking new ones on each bind.
         */
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;


        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_answer_detail_one;
        }

        @Override
        public boolean isForViewType(SchoolAnswerBean item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, SchoolAnswerBean bean, int i) {
            // Stores the holder as the root view's tag, so code that only has the root view can
            // get the holder back.
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemContent, detailData.getContent() != null ? detailData.getContent() : "");
            holder.setText(R.id.itemQuestionTitle, detailData.getTitle() != null ? detailData.getTitle() : "");
            // Counts are shown with fixed Chinese suffixes; they are plain numbers joined to text,
            // with no formatting.
            holder.setText(R.id.itemBrow, detailData.getPageView() + "人围观");
            holder.setText(R.id.itemAnsw, detailData.getAnswerCount() + "人回答");
            holder.setText(R.id.itemCollect, "收藏问题");
            // The collect button is selected when isCollect is "0"; a null value counts as not
            // collected.
            holder.setSelected(R.id.itemCollect, detailData.getIsCollect() != null ? detailData.getIsCollect().equals("0") : false);//收藏
            mPrepareView = (MyPrepareView) holder.getView(R.id.prepare_view);
            //邀请
            holder.setOnClickListener(R.id.inviteTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite screen gets the whole detail bean, not just its id.
                    PublicQuestionInviteActivity.forward(mContext, detailData);
                }
            });
            //收藏
            holder.setOnClickListener(R.id.itemCollect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collect taps are handled by the host through holder.listener; with no
                    // listener set the tap does nothing.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            //回答
            holder.setOnClickListener(R.id.answerTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument is fixed at 0 for answering from this header; the
                    // question title, id and issuer id come from detailData.
                    PublicAnswerActivity.forward(mContext, detailData.getTitle(), detailData.getId()
                            , 0, detailData.getIssuerId());
                }
            });

            itemRec = (RecyclerView) holder.getView(R.id.itemRec);

            // Video container taps are also handed to holder.listener, so the host decides how
            // playback starts.
            holder.setOnClickListener(R.id.player_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // Only the thumbnail is set here, from the video URL with an empty second argument.
            mPrepareView.setThumb(detailData.getVideoUrl(), "");
            //多张图片
            String imgs = detailData.getImageUrl();
            // Null or empty image strings hide the nested list entirely.
            if (imgs == null || imgs.equals("")) {
                itemRec.setVisibility(View.GONE);
            } else {
                // Splitting drops trailing empty strings: "a.jpg,b.jpg" gives 2 URLs, while ","
                // gives none and ends in case 0 below.
                final List<String> lists = Arrays.asList(detailData.getImageUrl().split(","));

                List<String> list = new ArrayList<>();
                // At most three images are shown: five URLs become the first three.
                if (lists.size() > 3) {
                    list.add(lists.get(0));
                    list.add(lists.get(1));
                    list.add(lists.get(2));
                } else {
                    list.addAll(lists);
                }
                // The size here is always 0 to 3 after the cap above, so these cases cover every
                // value.
                switch (list.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1: {
                        itemRec.setVisibility(View.VISIBLE);
                        // A single image is laid out as a one-column vertical list.
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        final ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                // The viewer gets the nested adapter's URLs (at most three, not
                                // the full split list), the tapped index and that item's icon
                                // view. This holder is the nested row's holder, not the header's.
                                OpenImgActivity.forward(holder.getConvertView().getContext(), adapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    }
                    case 2: {
                        itemRec.setVisibility(View.VISIBLE);
                        // Two images go into a two-column grid.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        final ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter);
                        // On the first bind the decoration is added; on later binds it is removed
                        // and added again so the same instance is never attached twice.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), adapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    }
                    case 3: {
                        itemRec.setVisibility(View.VISIBLE);
                        // Three images go into a three-column grid with the second decoration
                        // type.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter);
                        // Same reuse pattern as the two-image case, using the second decoration
                        // instance.
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), adapter.getDatas(), position, holder.getView(R.id.itemIcon));
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Binds one answer row: author, auth badge, time, counts, like and follow state, a collapsible
     * text and up to three images.
     */
    public class VHTwo implements ItemViewDelegate<SchoolAnswerBean> {
        private TextView attendTv;
        private EllipsizeText itemContent;
        private RecyclerView itemRec;
        MyArticleDividerDecoration dividerDecoration;
        MyQuesDividerDecoration dividerDecorationTwo;

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_answer_detail_two;
        }

        @Override
        public boolean isForViewType(SchoolAnswerBean item, int position) {
            // Beans with type 0 render here as well as type 2, so answer beans added by
            // setDetailData show as answers whichever of the two types they carry.
            return item.getResType() == 2 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, SchoolAnswerBean bean, final int position) {
            itemRec = (RecyclerView) holder.getView(R.id.itemRec);
            itemContent = (EllipsizeText) holder.getView(R.id.itemContent);
            // The text collapses after five lines; its own text click and the view click below
            // both open the answer detail.
            itemContent.setMaxLines(5);
            itemContent.setText(bean.getAnswerContent());

            // The badge icon and auth text are shown only when isAuth is exactly "1"; null hides
            // both.
            holder.setVisible(R.id.userIconAuth, bean.getIsAuth() != null ? bean.getIsAuth().equals("1") : false);
            holder.setVisible(R.id.itemAuthTv, bean.getIsAuth() != null ? bean.getIsAuth().equals("1") : false);
            holder.setText(R.id.itemAuthTv, bean.getAuthInfo() != null ? bean.getAuthInfo() : "");
            itemContent.setClick(new EllipsizeText.textClick() {
                @Override
                public void onClick(View v) {
                    Log.e("QuestionDetailAdapter", "点击了全文");
                    // Looks up the answer by the position captured at bind time.
                    AnswerDetailActivity.forward(mContext, mDatas.get(position).getId());
                }
            });
            itemContent.setOnClickListener(new View.OnClickListener() {//详情
                @Override
                public void onClick(View v) {
                    AnswerDetailActivity.forward(mContext, mDatas.get(position).getId());
                }
            });
            // The position is also kept as the root's tag, and the root listener reads it back
            // from the view when tapped.
            holder.setTag(R.id.root, position);
            holder.setOnClickListener(R.id.itemUserIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local position shadows the captured parameter; it comes from the tag
                    // set above.
                    int position = (int) view.getTag();
                    AnswerDetailActivity.forward(mContext, mDatas.get(position).getId());
                }
            });
            holder.setText(R.id.itemUserName, bean.getNickName() != null ? bean.getNickName() : "");//用户名
            // The time text is built by DateTimeUtils.timeLogic only when createTime is present;
            // otherwise it is empty.
            holder.setText(R.id.itemTime, bean.getCreateTime() != null ? DateTimeUtils.timeLogic(bean.getCreateTime()) : "");//时间
            holder.setText(R.id.itemBrow, bean.getPageView() + "");//围观
            holder.setText(R.id.itemComments, bean.getCommentCount() + "");//评论
            holder.setText(R.id.itemLikes, bean.getTotalPraise() + "");//点赞
            // Liked when isPraise is "0". isPraise, and isAttention below, are compared without a
            // null check, so each answer bean must carry them.
            holder.setSelected(R.id.itemLikes, bean.getIsPraise().equals("0"));//点赞
            ImgLoader.displayCircle(holder.getConvertView().getContext(), bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));

            attendTv = (TextView) holder.getView(R.id.attendTv);
            // Follow state uses the same rule: "0" means followed, and the label follows the
            // selected state.
            attendTv.setSelected(bean.getIsAttention().equals("0"));
            attendTv.setText(attendTv.isSelected() ? "已关注" : "关注");
            if (attendTv.isSelected()) {
                // The followed state shows a leading icon with 8dp left padding.
                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // intrinsic size first; without bounds the icon would draw with no size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                attendTv.setCompoundDrawables(drawable, null, null, null);
                attendTv.setPadding(DpUtil.dp2px(8), 0, 0, 0);
            } else {
                // Recycled rows may still carry the icon and padding from a followed answer, so
                // both are cleared explicitly.
                attendTv.setCompoundDrawables(null, null, null, null);
                attendTv.setPadding(0, 0, 0, 0);
            }
            // Follow and like taps are left to the host through holder.listener, which can read
            // the row position from the root's tag.
            holder.setOnClickListener(R.id.attendTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemLikes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            //多张图片
            String imgs = bean.getImageUrl();
            // Same image parsing as the header: null or empty hides the list, and at most three
            // URLs are kept.
            if (imgs == null || imgs.equals("")) {
                itemRec.setVisibility(View.GONE);
            } else {
                final List<String> lists = Arrays.asList(bean.getImageUrl().split(","));
                for (int i = 0; i < lists.size(); i++) {
                    Log.e("QuestionDetailAdapter", "lists=" + lists.get(i));
                }
                List<String> list = new ArrayList<>();
                if (lists.size() > 3) {
                    list.add(lists.get(0));
                    list.add(lists.get(1));
                    list.add(lists.get(2));
                } else {
                    list.addAll(lists);
                }
                Log.e("QuestionDetailAdapter", "list=" + list.size());
                // Taps on the image list itself, outside any image, open the answer detail for the
                // position stored in its tag.
                itemRec.setTag(position);
                itemRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        AnswerDetailActivity.forward(mContext, mDatas.get(position).getId());
                    }
                });
                ArticleCenterMutImgAdapter adapter;
                // Both decorations are removed up front so a recycled row that switches image
                // count does not keep the other grid's spacing; the one-image case adds none back.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                // The size is 0 to 3 here, so every value has a case; case 0 is reached for
                // strings such as ",".
                switch (list.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position1) {
                                // Image taps in an answer go to the outer answer holder's listener
                                // with the tapped view, not to the image viewer. holder1 and
                                // position1 are named so they do not hide the outer holder.
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        // Two images use a two-column grid.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter);
                        // The remove in the else branch is redundant after the removal above but
                        // leaves exactly one attached instance either way.
                        if (dividerDecoration == null) {
                            dividerDecoration = new MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        } else {
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position1) {
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        // Three images use a three-column grid with the second decoration.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        adapter = new ArticleCenterMutImgAdapter(mContext, list);
                        adapter.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter);
                        // Created on first use and re-added on later binds, as with the two-image
                        // decoration.
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyQuesDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder1, int position1) {
                                // As in the other cases, the tap is delegated to the host rather
                                // than opening images here.
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }
                        });
                        break;
                }
            }
        }
    }

}
