/*
 * Shows an article's detail screen as one list of CommentBean rows, where each row's resType picks
 * one of five registered delegates. setDetailData rebuilds the list as a header row (type 1), an
 * optional related-articles row (type 2), then either the comments or a single placeholder row
 * (type 6). The header and related rows carry no data of their own: their delegates read the
 * shared articleDetailBean field, so setDetailData must run before those rows are bound.
 * addComment and getCommentIndex place new comments right after the related row, or after the
 * header when there is none. Taps on follow, avatar, name, like and reply controls are passed to
 * holder.listener, while reward and image taps open activities directly.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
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
import com.jaldalix.school.adapter.mutiholder.ArticleDetailVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleDetailVHTwo;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.ArticleDetailBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.ui.activity.MineRewardActivity;
import com.jaldalix.school.ui.activity.OpenImgActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;
import com.jaldalix.school.widget.webview.WebViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ArticleDetailAdapter extends MultiItemTypeAdapter<CommentBean> {


    /**
     * Created on the first rich-text bind and again whenever a different WebView is bound, so it
     * stays tied to the WebView currently showing the header.
     */
    private WebViewUtils webViewUtils;
    /**
     * The WebView that the current webViewUtils was built for; initWebData compares it by
     * reference to decide whether the helper can be reused.
     */
    private WebView webViewUtilsView;

    /**
     * VideoDetailFiveVH matches both resType 5 and resType 0, so comment beans of either type are
     * drawn as comment rows.
     */
    public ArticleDetailAdapter(Context context, List<CommentBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VideoDetailFourVH());
        addItemViewDelegate(new VideoDetailFiveVH());
        addItemViewDelegate(new VideoDetailSixVH());

    }

    /**
     * Read by VHOne and VHTwo on every bind; it is null until setDetailData runs, and binding a
     * header or related row before then throws a NullPointerException on getSchoolEssay or
     * getCorrelationEssay.
     */
    private ArticleDetailBean articleDetailBean;

    /**
     * Replaces all rows. For example, three related essays and no comments give types [1, 2, 6],
     * while no related essays and two comments give [1, c1, c2]. getCommentAndReply must not be
     * null, because its size is read directly.
     */
    public void setDetailData(ArticleDetailBean videoDetailBean) {
        this.articleDetailBean = videoDetailBean;
        mDatas.clear();
        mDatas.add(new CommentBean(1));

        // The related row is added only when the list is non-null and non-empty, so VHTwo never
        // binds a null list from this path.
        if (videoDetailBean.getCorrelationEssay() != null && videoDetailBean.getCorrelationEssay().size() > 0) {
            mDatas.add(new CommentBean(2));
        }

        if (videoDetailBean.getCommentAndReply().size() > 0) {

            mDatas.addAll(videoDetailBean.getCommentAndReply());
        } else
            mDatas.add(new CommentBean(6));
        // A full rebind is needed because both the row count and the header content may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Removes every placeholder row (resType 6) wherever it sits, then rebinds the whole list;
     * with no placeholder present, only the rebind happens.
     */
    public void clearEmptyType() {
        Iterator<CommentBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            final CommentBean bean = iterator.next();
            if (bean.getResType() == 6) {

                // The iterator's own remove is required here; removing through the list inside
                // this loop would throw ConcurrentModificationException.
                iterator.remove();
            }


        }
        notifyDataSetChanged();

    }

    /**
     * Inserts just after the first related row. If there is none, index stays 0 and the comment
     * lands at position 1, right after the header. For example, [1, 2, c1] becomes [1, 2, new,
     * c1]. Any placeholder row is left in place.
     */
    public void addComment(CommentBean commentBean) {
        int index = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getResType() == 2) {
                index = i;
                break;
            }
        }
        mDatas.add(index + 1, commentBean);
        notifyDataSetChanged();
    }


    public ArticleDetailBean getArticleDetailBean() {
        return articleDetailBean;
    }

    /**
     * Uses the same search as addComment and returns the position where addComment would insert: 2
     * when the related row sits at position 1, and 1 when there is no related row.
     */
    public int getCommentIndex() {
        int index = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getResType() == 2) {
                index = i;
                break;
            }
        }
        return index + 1;

    }

    /**
     * Keeps one WebViewUtils per WebView instance. A recycled header bound to a different WebView
     * gets a new helper, while a rebind of the same WebView reuses the existing one and only
     * reloads the content.
     */
    private void initWebData(WebView mWebView, String content) {

        if (webViewUtils == null || webViewUtilsView != mWebView) {
            webViewUtils = new WebViewUtils(mContext, mWebView);
            webViewUtilsView = mWebView;
        }

        webViewUtils.loadData(content);


    }


    /**
     * Binds the article header. Because one delegate instance serves every header row, its view
     * fields always point at the views of the most recently bound holder, and the divider
     * decorations persist across binds.
     */
    public class VHOne implements ItemViewDelegate<CommentBean> {

        public TextView itemAttend;
        public RecyclerView itemRec;
        public RelativeLayout userLayout;
        TextView itemExceptional;
        TagFlowLayout mflowlayout;
        TagFlowLayout mIconlayout;
        MyArticleDividerDecoration dividerDecoration;
        MyArticleDividerDecorationTwo dividerDecorationTwo;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_detail_one;
        }


        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, CommentBean item, final int position) {

            // Tagging the row view with this delegate lets code that holds the view reach the
            // delegate and its view fields through getTag.
            holder.getConvertView().setTag(this);

            holder.setText(R.id.itemTitle, articleDetailBean.getSchoolEssay().getTitle() == null ? "" : articleDetailBean.getSchoolEssay().getTitle());
            // The original-work label and its visibility both depend on isOriginal being nonzero.
            holder.setText(R.id.userOwnTv, articleDetailBean.getSchoolEssay().getIsOriginal() == 0 ? "" : "原创");
            holder.setVisible(R.id.userOwnTv, articleDetailBean.getSchoolEssay().getIsOriginal() == 0 ? false : true);
            // The verification badge and icon are shown only when isAuth is exactly "1"; a null or
            // empty value hides them.
            holder.setVisible(R.id.userAuthTv, StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getIsAuth()) ? false : articleDetailBean.getSchoolEssay().getIsAuth().equals("1") ? true : false);
            holder.setVisible(R.id.userIconAuth, StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getIsAuth()) ? false : articleDetailBean.getSchoolEssay().getIsAuth().equals("1") ? true : false);
            holder.setText(R.id.userAuthTv, StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getAuthInfo()) ? "" : articleDetailBean.getSchoolEssay().getAuthInfo());
            holder.setText(R.id.userNameTv, articleDetailBean.getSchoolEssay().getNickName() == null ? "" : articleDetailBean.getSchoolEssay().getNickName());
            holder.setText(R.id.timeTv, articleDetailBean.getSchoolEssay().getCreateTime() == null ? "" : DateTimeUtils.timeLogic(articleDetailBean.getSchoolEssay().getCreateTime()));
            // A follower count of 0 leaves the field blank instead of showing "0 粉丝".
            holder.setText(R.id.userFansTv, articleDetailBean.getSchoolEssay().getUserFollowers() == 0 ? "" : articleDetailBean.getSchoolEssay().getUserFollowers() + " 粉丝");

            ImgLoader.displayCircle(holder.getConvertView().getContext(), articleDetailBean.getSchoolEssay().getUserImage(), (ImageView) holder.getView(R.id.userIcon));

            // The follow button counts as selected when isAttention equals "0"; isAttention must
            // not be null.
            holder.getView(R.id.itemAttend).setSelected(articleDetailBean.getSchoolEssay().getIsAttention().equals("0"));

            holder.setText(R.id.itemBrow, articleDetailBean.getSchoolEssay().getPageView() + "次");
            holder.setText(R.id.rewardTv, articleDetailBean.getSchoolEssay().getTotalGiveReward() + "");


            // When textType is "1", the content is rich text loaded into the WebView and the plain
            // TextView is hidden; any other value shows the raw content as text. textType must not
            // be null.
            if (articleDetailBean.getSchoolEssay().getTextType().equals("1")) {//1  为富文本
                holder.getView(R.id.itemContent).setVisibility(View.GONE);
                holder.getView(R.id.mWebView).setVisibility(View.VISIBLE);
                initWebData((WebView) holder.getView(R.id.mWebView), articleDetailBean.getSchoolEssay().getContent());
            } else {
                holder.getView(R.id.itemContent).setVisibility(View.VISIBLE);
                holder.getView(R.id.mWebView).setVisibility(View.GONE);
                holder.setText(R.id.itemContent, articleDetailBean.getSchoolEssay().getContent() == null ? "" : articleDetailBean.getSchoolEssay().getContent());
            }


            // These fields are refreshed from the current holder on every bind, so they never keep
            // views from an earlier row.
            itemExceptional = (TextView) holder.getView(R.id.itemExceptional);
            userLayout = (RelativeLayout) holder.getView(R.id.userLayout);
            mflowlayout = (TagFlowLayout) holder.getView(R.id.mflowlayout);
            mIconlayout = (TagFlowLayout) holder.getView(R.id.mIconlayout);
            itemAttend = (TextView) holder.getView(R.id.itemAttend);

            itemAttend.setSelected(articleDetailBean.getSchoolEssay().getIsAttention().equals("0"));
            // The selected state picks the label "已关注" over "关注", and only the selected state gets
            // the leading icon and 8dp left padding. The else branch clears both, so a recycled
            // view does not keep them.
            itemAttend.setText(itemAttend.isSelected() ? "已关注" : "关注");
            if (itemAttend.isSelected()) {
                Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_video_detail_attention_s);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds must
                // be set to its intrinsic size first or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                itemAttend.setCompoundDrawables(drawable, null, null, null);
                itemAttend.setPadding(DpUtil.dp2px(8), 0, 0, 0);

            } else {
                itemAttend.setCompoundDrawables(null, null, null, null);
                itemAttend.setPadding(0, 0, 0, 0);
            }

            // Follow, avatar and name taps do nothing unless a listener has been set on the
            // holder.
            holder.setOnClickListener(R.id.itemAttend, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // The reward screen gets the article id, the type 1, the issuer and their name and
            // avatar, the reward total, and the full admirer list.
            itemExceptional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardActivity.forward(mContext,
                            articleDetailBean.getSchoolEssay().getId(),
                            1,
                            articleDetailBean.getSchoolEssay().getIssuerId(),

                            articleDetailBean.getSchoolEssay().getNickName(),
                            articleDetailBean.getSchoolEssay().getUserImage(),
                            articleDetailBean.getSchoolEssay().getTotalGiveReward(),
                            articleDetailBean.getAdmireInfo());

                }
            });

            holder.setOnClickListener(R.id.userIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.userNameTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });


            // The lname value is split on commas and each piece becomes a tag chip; for example
            // "math,art" gives two chips. String.split drops trailing empty pieces, so "math,art,"
            // also gives two. A null or empty value hides the tag row.
            if ((articleDetailBean.getSchoolEssay().getLname() != null && !articleDetailBean.getSchoolEssay().getLname().equals(""))) {
                mflowlayout.setVisibility(View.VISIBLE);
                final String s = articleDetailBean.getSchoolEssay().getLname();
                final String[] split = s.split(",");
                mflowlayout.setAdapter(new TagAdapter<String>(split) {
                    @Override
                    public View getView(FlowLayout parent, int position, String label) {

                        TextView tx = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_item, mflowlayout, false);
                        tx.setText(label);
                        return tx;
                    }
                });

            } else {
                mflowlayout.setVisibility(View.GONE);
            }

            // At most the first eight reward avatars are shown; twelve admirers give eight icons.
            // getAdmireInfo must not be null. subList is only a view, so its items are copied into
            // a new list.
            List<GiveRewardUser> rewardUsers = new ArrayList<>();
            if (articleDetailBean.getAdmireInfo().size() > 8) {
                rewardUsers.addAll(articleDetailBean.getAdmireInfo().subList(0, 8));
            } else {
                rewardUsers.addAll(articleDetailBean.getAdmireInfo());
            }
            mIconlayout.setAdapter(new TagAdapter<GiveRewardUser>(rewardUsers) {
                @Override
                public View getView(FlowLayout parent, int position, GiveRewardUser rewardUser) {

                    ImageView tx = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_icon_item, mIconlayout, false);
                    ImgLoader.display(mContext, rewardUser.getImageUrl(), tx);
                    return tx;

                }
            });
            // Tapping any avatar opens the article's reward list whatever its position; returning
            // false reports the tap as not consumed.
            mIconlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    MineRewardActivity.forward(view.getContext(),
                            articleDetailBean.getSchoolEssay().getId(),
                            1);
                    return false;
                }
            });

            itemRec = (RecyclerView) holder.getView(R.id.itemRec);

            // The image strip appears only for plain-text articles with a non-empty imageUrl;
            // rich-text articles always hide it.
            if (!articleDetailBean.getSchoolEssay().getTextType().equals("1") && (articleDetailBean.getSchoolEssay().getImageUrl() != null && !articleDetailBean.getSchoolEssay().getImageUrl().equals(""))) {
                // Only the first three URLs are used. For example, "a,b,c,d,e" gives [a, b, c].
                // The count then chooses the layout: one image uses a single-column list, two a
                // 2-column grid and three a 3-column grid, each with its own delegate.
                List<String> arrayList = Arrays.asList(articleDetailBean.getSchoolEssay().getImageUrl().split(","));
                List<String> data = new ArrayList<>();
                if (arrayList.size() > 3) {
                    data.add(arrayList.get(0));
                    data.add(arrayList.get(1));
                    data.add(arrayList.get(2));
                } else data.addAll(arrayList);
                switch (data.size()) {
                    // This case is reachable: an imageUrl made only of commas, such as ",", splits
                    // into an empty array.
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        final ArticleCenterMutImgAdapter linearAdapter = new ArticleCenterMutImgAdapter(mContext, data);
                        linearAdapter.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(linearAdapter);
                        linearAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                // Opens the image viewer on the shown URLs at the tapped position,
                                // with the tapped itemIcon as the source view.
                                OpenImgActivity.forward(holder.getConvertView().getContext(), linearAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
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
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));

                        final ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, data);

                        adapter.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapter);

                        // The decoration is created once and kept. On later binds it is removed
                        // and then added back, so rebinding the same RecyclerView does not stack
                        // the same spacing twice.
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
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));

                        final ArticleCenterMutImgAdapter gridAdapter = new ArticleCenterMutImgAdapter(mContext, data);

                        gridAdapter.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(gridAdapter);


                        // Works like the two-image decoration, but uses a separate instance for
                        // the three-column grid.
                        if (dividerDecorationTwo == null) {
                            dividerDecorationTwo = new MyArticleDividerDecorationTwo(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        } else {

                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);

                        }
                        gridAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder holder, int position) {
                                OpenImgActivity.forward(holder.getConvertView().getContext(), gridAdapter.getDatas(), position, holder.getView(R.id.itemIcon));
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
            } else
                itemRec.setVisibility(View.GONE);
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Binds the related-essays row. Each bind builds a new nested adapter with two delegates over
     * articleDetailBean's correlationEssay list, and the fields keep the most recent one.
     */
    public class VHTwo implements ItemViewDelegate<CommentBean> {

        private RecyclerView mRecyclerView;
        private List<HomeBean> mList = new ArrayList<>();
        private ArticleDetailCenterAdapter adapter;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_article_detail_two;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean item, int position) {

            mRecyclerView = (RecyclerView) holder.getView(R.id.mRec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getConvertView().getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // Declares that the nested list's own size does not depend on its adapter contents.
            mRecyclerView.setHasFixedSize(true);
            adapter = new ArticleDetailCenterAdapter(holder.getConvertView().getContext(), articleDetailBean.getCorrelationEssay());
            adapter.addItemViewDelegate(new ArticleDetailVHOne());
            adapter.addItemViewDelegate(new ArticleDetailVHTwo());
            mRecyclerView.setAdapter(adapter);


        }


        @Override
        public int getItemType() {
            return 2;
        }
    }


    /**
     * Matches resType 4 and inflates its layout with no binding. setDetailData never adds type 4
     * rows, so these appear only if inserted by other means.
     */
    public class VideoDetailFourVH implements ItemViewDelegate<CommentBean> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_four;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 4;
        }

        @Override
        public void convert(ViewHolder holder, CommentBean item, int position) {


        }


        @Override
        public int getItemType() {
            return 4;
        }
    }

    /**
     * Binds one comment row for resType 5 or 0. itemLike keeps the like view of the most recently
     * bound comment.
     */
    public class VideoDetailFiveVH implements ItemViewDelegate<CommentBean> {

        TextView itemLike;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_five;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 5 || item.getResType() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, CommentBean item, int position) {

            // Null name, content and time fall back to empty strings, so a partly filled comment
            // still binds.
            holder.setText(R.id.itemName, item.getNickName() == null ? "" : item.getNickName());

            holder.setText(R.id.itemContent, item.getDiscussantContent() == null ? "" : item.getDiscussantContent());

            holder.setText(R.id.itemTime, item.getCreateTime() == null ? "" : DateTimeUtils.timeLogic(item.getCreateTime()));
            holder.setText(R.id.itemLike, item.getTotalPraise() + "");
            // A positive reply count is prefixed to the label; for example, 3 gives "3·回复", while
            // 0 gives just "回复".
            holder.setText(R.id.itemReplay, item.getReplyCount() > 0 ? item.getReplyCount() + "·回复" : "回复");

            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));

            // The like button counts as selected when isPraise equals "0"; isPraise must not be
            // null.
            holder.setSelected(R.id.itemLike, item.getIsPraise().equals("0"));

            itemLike = (TextView) holder.getView(R.id.itemLike);
            // Avatar, reply, like and close taps are all passed to holder.listener and ignored
            // when none is set.
            holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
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
        public int getItemType() {
            return 5;
        }
    }

    /**
     * Placeholder row for resType 6, added by setDetailData when there are no comments. Its layout
     * is static, so convert binds nothing.
     */
    public class VideoDetailSixVH implements ItemViewDelegate<CommentBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.video_detail_top_six;
        }

        @Override
        public boolean isForViewType(CommentBean item, int position) {
            return item.getResType() == 6;
        }

        @Override
        public void convert(final ViewHolder holder, CommentBean item, int position) {


        }


        @Override
        public int getItemType() {
            return 6;
        }
    }

}
