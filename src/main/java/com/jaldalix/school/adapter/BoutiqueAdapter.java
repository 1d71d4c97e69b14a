/*
 * Drives a multi-row boutique home list: setDetailData stores a BoutiqueHomeBean, rebuilds the row
 * list as header rows of types 1 to 4 followed by the bean's column courses, and refreshes. Each
 * inner delegate claims rows by type. VHOne to VHFour read their data from the shared
 * boutiqueHomeBean, not from the row item, while VHFive shows the row item itself. Row 1 holds an
 * image banner and a paged icon grid, rows 2 and 3 hold nested BoutiqueCenterAdapter lists, and
 * row 4 holds only a more link. Clicks open activities, passing ids taken from the bean.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.BoutiqueCenterVHOne;
import com.jaldalix.school.adapter.mutiholder.BoutiqueCenterVHTwo;
import com.jaldalix.school.bean.BoutiqueHomeBean;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.bean.IconList;
import com.jaldalix.school.bean.SlideshowBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.labelBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.BoutiqueColumnActivity;
import com.jaldalix.school.ui.activity.BoutiqueHotListActivity;
import com.jaldalix.school.ui.activity.BoutiqueLabelActivity;
import com.jaldalix.school.ui.activity.BoutiqueTeacherColumnActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueAdapter extends MultiItemTypeAdapter<ColumnCourseBean> {


    /**
     * Shared source for rows 1 to 4, set only by setDetailData and null until then, so those
     * header rows must not bind before it is called.
     */
    private BoutiqueHomeBean boutiqueHomeBean;

    /**
     * One delegate is registered per row style. setFullSpan is called for types 1 to 4 but not for
     * type 5, so course rows are the only type left out of it.
     */
    public BoutiqueAdapter(Context context, List<ColumnCourseBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHThree());
        addItemViewDelegate(new VHFour());
        addItemViewDelegate(new VHFive());
        setFullSpan(1);
        setFullSpan(2);
        setFullSpan(3);
        setFullSpan(4);
    }


    /**
     * Binds the top row: a banner of slideshow images, and a second banner whose pages are
     * 5-column grids of up to ten icons each.
     */
    public class VHOne implements ItemViewDelegate<ColumnCourseBean> {

        /**
         * These view fields hold only the views from the latest bind, because each convert call
         * overwrites them.
         */
        public Banner mBanner; //导航
        public Banner mViewPager;
        public CircleIndicator indicator;

        ArrayList<RecyclerView> mList = new ArrayList<>();

        @Override
        public boolean isForViewType(ColumnCourseBean item, int position) {
            return item.getType() == 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public void convert(ViewHolder holder, final ColumnCourseBean item, int position) {
            // Stores the holder as the row view's tag, so code holding only the view can get the
            // holder back.
            holder.getConvertView().setTag(holder);
            mBanner = holder.getView(R.id.mBanner);
            mViewPager = holder.getView(R.id.mViewPager);
            indicator = (CircleIndicator) holder.getView(R.id.indicator);

            mBanner.setAdapter(new BannerImageAdapter<SlideshowBean>(boutiqueHomeBean.getSlideshow()) {
                @Override
                public void onBindView(BannerImageHolder holder, SlideshowBean data, int position, int size) {
                    String url = data.getFileUrl();
                    if (url != null) {
                        String urlHead = "";
                        if (UserInfoBean.getUserInfoBean() != null) {
                            if (UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                                urlHead = UserInfoBean.getUserInfoBean().getQiNiuUrl();
                            }
                        }

                        // Only relative paths get the prefix. A URL containing "http" or "storage"
                        // is loaded as given. With no user info, or a null getQiNiuUrl, the prefix
                        // is empty and the path stays unchanged.
                        if (!url.contains("http")) {
                            if (!url.contains("storage")) {
                                url = urlHead + url;
                            }
                        }
                    }

                    // A null file URL skips the Glide request, so nothing is loaded for that
                    // slide.
                    if (url != null) {

                        Glide.with(holder.itemView)
                                .load(url)
                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                                .into(holder.imageView);
                    }
                }
            }).setIndicator(new CircleIndicator(mContext));

            mBanner.setOnBannerListener(new OnBannerListener<SlideshowBean>() {
                @Override
                public void OnBannerClick(SlideshowBean data, int position) {
                    // Data type 9 opens the slide's share URL in the web view. Every other type
                    // opens the label page with the slide's file name and id.
                    if (data.getDataType() == 9) {
                        WebViewX5Activity.forward(mContext, data.getShareUrl());
                    } else {
                        BoutiqueLabelActivity.forward(mContext, data.getFileName(), data.getId());
                    }

                }
            });


            mList.clear();

            //数据量
            /** 集成BannerViewPager **/
            int line = 0;
            // Pages hold ten icons each, rounded up. For example, 23 icons give 23/10 = 2, plus 1
            // for the remainder of 3, so 3 pages. From 1 to 9 icons take the else branch for one
            // page, and an empty list gives 0. A null list also leaves line at 0, so the loop
            // below never reads it.
            if (boutiqueHomeBean.getIconList() != null) {

                if (boutiqueHomeBean.getIconList().size() >= 10 || boutiqueHomeBean.getIconList().size() <= 0) {
                    line = boutiqueHomeBean.getIconList().size() / 10;
                    if ((boutiqueHomeBean.getIconList().size() % 10) > 0) {
                        line += 1;
                    }
                } else {
                    line = 1;
                }
            }
            Log.e("BoutiqueAdapter", "line=" + line);

            List<List<IconList>> list = new ArrayList<>();
            // Icons are split by index i*10+j, and the bound check keeps the last page short. For
            // example, the third page of 23 icons holds indices 20 to 22.
            for (int i = 0; i < line; i++) {
                List<IconList> one = new ArrayList<>();
                for (int j = 0; j < 10; j++) {
                    if (i * 10 + j < boutiqueHomeBean.getIconList().size()) {
                        one.add(boutiqueHomeBean.getIconList().get(i * 10 + j));
                    }
                }
                list.add(one);
            }


            // Each page binds a fresh 5-column grid, so a full page of ten icons lays out as two
            // rows of five.
            mViewPager.setAdapter(new BannerViewPager<List<IconList>>(list) {
                @Override
                public void onBindView(BannerViewPager.BannerHolder holder, List<IconList> data, int position, int size) {

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                    holder.recyclerView.setLayoutManager(gridLayoutManager);
                    BoutiqueMemuAdapter boutiqueMemuAdapter = new BoutiqueMemuAdapter(mContext, data);
                    holder.recyclerView.setAdapter(boutiqueMemuAdapter);

                }
            }).setIndicator(indicator, false);

        }

    }


    /**
     * Binds the hot row: a horizontal list of getHotList items, plus a more link that opens the
     * full hot list.
     */
    public class VHTwo implements ItemViewDelegate<ColumnCourseBean> {

        private RecyclerView mRecyclerView;
        private BoutiqueCenterAdapter adapter;

        @Override
        public boolean isForViewType(ColumnCourseBean item, int position) {
            return item.getType() == 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }


        @Override
        public void convert(final ViewHolder holder, ColumnCourseBean item, int position) {
            mRecyclerView = (holder).getView(R.id.mRec);
            LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            // A new nested adapter is built on every bind, with BoutiqueCenterVHOne as its only
            // delegate.
            adapter = new BoutiqueCenterAdapter(holder.getConvertView().getContext(), boutiqueHomeBean.getHotList());
            adapter.addItemViewDelegate(new BoutiqueCenterVHOne());
            mRecyclerView.setAdapter(adapter);


            // The root gets an empty click listener, so taps on the row background do nothing.
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoutiqueHotListActivity.forward(mContext);
                }
            });

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, ViewHolder holder, int pos) {

                    // Only a btype of "1" opens the article page. A null or any other btype opens
                    // the video page with the same id.
                    if (boutiqueHomeBean.getHotList().get(pos).getBtype() != null && boutiqueHomeBean.getHotList().get(pos).getBtype().equals("1")) {
                        //btype  1文章
                        ArticleDetailActivity.forward(mContext, boutiqueHomeBean.getHotList().get(pos).getId());
                    } else {
                        VideoDetailActivity.forward(mContext, boutiqueHomeBean.getHotList().get(pos).getId());

                    }

                }

                @Override
                public void onItemChildClick(View view, ViewHolder holder1, int pos) {
                    // Child clicks are passed on to the outer row holder's listener when one is
                    // set, rather than handled per item.
                    if (holder.listener != null) {
                        holder.listener.onClick(view);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, int pos) {
                    return false;
                }
            });
        }


    }


    //精品明师
    public class VHThree implements ItemViewDelegate<ColumnCourseBean> {

        private RecyclerView mRecyclerView;
        private BoutiqueCenterAdapter adapter;
        private List<HomeBean> mList = new ArrayList<>();

        @Override
        public boolean isForViewType(ColumnCourseBean item, int position) {
            return item.getType() == 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_three;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        /**
         * Binds the famous-teacher row as a vertical list drawn by BoutiqueCenterVHTwo, again with
         * a new adapter on each bind.
         */
        @Override
        public void convert(final ViewHolder holder, ColumnCourseBean item, int position) {
            mRecyclerView = (holder).getView(R.id.mRec);
            LinearLayoutManager manager = new LinearLayoutManager(holder.getConvertView().getContext());
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            adapter = new BoutiqueCenterAdapter(holder.getConvertView().getContext(), boutiqueHomeBean.getFamousTeacher());
            adapter.addItemViewDelegate(new BoutiqueCenterVHTwo());
            mRecyclerView.setAdapter(adapter);

            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = 0;
                    // The more link sends the id of the first label, or 0 when the label list is
                    // null, empty or starts with null.
                    if (boutiqueHomeBean.getLabel() != null && !boutiqueHomeBean.getLabel().isEmpty() && boutiqueHomeBean.getLabel().get(0) != null) {
                        id = boutiqueHomeBean.getLabel().get(0).getId();
                    }
                    BoutiqueTeacherColumnActivity.forward(mContext, id);
                }
            });

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, ViewHolder holder, int pos) {
                    // Tapping a teacher opens the ask detail page with the teacher id and false.
                    if (boutiqueHomeBean.getFamousTeacher() != null && boutiqueHomeBean.getFamousTeacher().get(pos) != null) {
                        AskHimDetailActivity.forward(holder.getConvertView().getContext(), boutiqueHomeBean.getFamousTeacher().get(pos).getId(), false);
                    }
                }

                @Override
                public void onItemChildClick(View view, ViewHolder holder, int pos) {
                    Log.e("BoutiqueAdapter", "onItemChildClick=" + pos);
                    // Tapping a child view inside a teacher item opens that user's profile page
                    // instead of the ask detail.
                    if (boutiqueHomeBean.getFamousTeacher() != null && boutiqueHomeBean.getFamousTeacher().get(pos) != null) {
                        MineOtherActivity.forward(holder.getConvertView().getContext(), boutiqueHomeBean.getFamousTeacher().get(pos).getId());
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, int pos) {
                    return false;
                }
            });
        }


    }

    //标签views类
    public class VHFour implements ItemViewDelegate<ColumnCourseBean> {

        @Override
        public boolean isForViewType(ColumnCourseBean item, int position) {
            return item.getType() == 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_four;
        }

        @Override
        public int getItemType() {
            return 4;
        }

        /**
         * Row 4 binds no data. It only wires the more link and an empty root click.
         */
        @Override
        public void convert(final ViewHolder holder, ColumnCourseBean item, int position) {

            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = 0;
                    // Sends the second label's id, which needs at least two labels. Otherwise 0 is
                    // sent.
                    if (boutiqueHomeBean.getLabel() != null && boutiqueHomeBean.getLabel().size() > 1 && boutiqueHomeBean.getLabel().get(1) != null) {
                        id = boutiqueHomeBean.getLabel().get(1).getId();
                    }
                    BoutiqueColumnActivity.forward(mContext, id);
                }
            });

            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    //标签 2 views类
    public class VHFive implements ItemViewDelegate<ColumnCourseBean> {

        TextView itemTime;

        @Override
        public boolean isForViewType(ColumnCourseBean item, int position) {
            // Claims both type 5 and type 0, so column courses whose type is 0 also render here,
            // while getItemType reports 5 for both.
            return item.getType() == 5 || item.getType() == 0;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_boutique_five;
        }

        @Override
        public int getItemType() {
            return 5;
        }


        @Override
        public void convert(ViewHolder holder, ColumnCourseBean item, int position) {
            String title = "";
            if (item.getTitle() != null) {
                title = item.getTitle();
            }
            //标题
            holder.setText(R.id.itemContent, item.getTitle() != null ? item.getTitle() : "");
            //点击量
            String browStr = "0";
            // A page view count of 0 shows "0". Any other count shows as its decimal string, so
            // 1520 shows "1520".
            if (item.getPageView() != 0) {
                browStr = item.getPageView() + "";
            }
            holder.setText(R.id.itemBrow, browStr);
            //老师信息
            holder.setText(R.id.itemName, item.getNickName() != null ? item.getNickName() : "");
            //评论数量
            holder.setText(R.id.itemComments, item.getCommentCount() != null ? item.getCommentCount() : "");
            // itemTime is fetched again on every call, so the field refers only to the last bound
            // row.
            itemTime = holder.getView(R.id.itemTime);
            // Articles (btype "1") show getImageUrl and hide the duration. Everything else is
            // treated as video and shows getCover and the duration, or an empty string when the
            // duration is null. Visibility is set in both branches because recycled views keep
            // their earlier state.
            if (item.getBtype() != null && item.getBtype().equals("1")) {
                //btype  1文章
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), item.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
                itemTime.setVisibility(View.GONE);
            } else {
                //视频
                itemTime.setVisibility(View.VISIBLE);
                itemTime.setText(item.getDuration() != null ? item.getDuration() : "");
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), item.getCover(), (ImageView) holder.getView(R.id.itemIcon));
            }
            // The author avatar is drawn as a circle for both articles and videos.
            ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        }

    }


    /**
     * Rebuilds the row list. Rows 1 to 3 are added only when the slideshow, hot list or
     * famous-teacher list is non-empty. Row 4 always follows, then all column courses in their
     * given order. With an empty hot list, for example, the rows are 1, 3, 4, then the courses.
     * The bean and these lists must be non-null, because their sizes are read without checks.
     */
    public void setDetailData(BoutiqueHomeBean bean) {
        // Clearing first keeps repeated calls from stacking duplicate header rows.
        mDatas.clear();//一次性 增加以下几个类型
        boutiqueHomeBean = bean;
        if (boutiqueHomeBean.getSlideshow().size() != 0)
            mDatas.add(new ColumnCourseBean(1));
        if (boutiqueHomeBean.getHotList().size() != 0)
            mDatas.add(new ColumnCourseBean(2));
        if (boutiqueHomeBean.getFamousTeacher().size() != 0)
            mDatas.add(new ColumnCourseBean(3));
        if (boutiqueHomeBean != null) {
            mDatas.add(new ColumnCourseBean(4));
        }
        mDatas.addAll(bean.getColumnCourse());
        // notifyDataSetChanged rebinds the rows, so each header row builds its banner or nested
        // adapter again.
        notifyDataSetChanged();
    }




    /**
     * Returns the bean last passed to setDetailData, or null before the first call.
     */
    public BoutiqueHomeBean getBoutiqueHomeBean() {
        return boutiqueHomeBean;
    }

}
