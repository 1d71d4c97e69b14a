/*
 * Robolectric tests for the home video channels of MainActivity, the channel-order dialog, the
 * video detail screens and the per-row "more" sheet. Each test logs in, posts videos to
 * saveSchoolVideo and builds MainActivity. It then checks both the screen and the backend tables
 * track, videoComment, labelSort, praise, collect and attention. Channel pages are
 * HomeChildFragments found by their "position" argument, which holds the label id. The helpers
 * channels, page, feed, byId and more poll with idleUntil and look the page up again on every
 * call. Titles carry a per-test prefix so the filters can tell this test's videos apart.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.jaldalix.school.adapter.ViewPagerArticleAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.help.ItemDragHelperCallback;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity2;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.ui.fragment.ArticleFragment;
import com.jaldalix.school.ui.fragment.HomeChildFragment;
import com.jaldalix.school.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Home video feed by channel, channel order, video detail, acting on a video from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void homeFeedListsVideosByChannelAndPlaysInline() {
        UserInfoBean me = AppTestSupport.login("13912000001");
        // video returns the highest id among rows with this title; lid picks the channel label.
        int a = video(1, "J12 feed 学习方法一", "3");
        video(2, "J12 feed 学习方法二", "3");
        video(1, "J12 feed 升学考试", "4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = channels(main);
        // The channel pager opens on item 1.
        assertEquals(1, pager.getCurrentItem());

        // "推荐" lists every video, "学习方法" only its own
        assertEquals(3, mine(feed(main, 2)).size());
        // Pager item 2 holds the label 3 page in the default order.
        pager.setCurrentItem(2, false);
        List<VideoBean> channel = mine(feed(main, 3));
        assertEquals(2, channel.size());
        // Of the two label 3 videos, the one posted later is listed first.
        assertEquals("J12 feed 学习方法二", channel.get(0).getTitle());

        // tapping the player plays the row inline and the server keeps the view
        RecyclerView rv = page(main, 3).findViewById(R.id.recyclerView);
        // The row index comes from the bean found by id, because feed order does not match posting
        // order.
        int at = feed(main, 3).indexOf(byId(main, 3, a));
        ViewGroup player = row(rv, at).findViewById(R.id.player_container);
        player.performClick();
        // After the click, the container's first child is the VideoView that plays inline.
        VideoView video = (VideoView) player.getChildAt(0);
        idleUntil(video::isPlaying);
        // Playing inline records a track row linking the current user to the video id in detailId.
        idleUntil(() -> table("track").stream()
                .anyMatch(t -> num(t, "uid") == me.getUserInfo().getId() && num(t, "detailId") == a));

        // tapping the playing row opens its detail, which goes on playing and loads the video
        row(rv, at).performClick();
        VideoDetailActivity2 detail = AppTestSupport.follow(main, VideoDetailActivity2.class);
        // The feed opens VideoDetailActivity2 with seamlessPlay set. The same VideoView is still
        // playing after the switch.
        assertTrue(detail.getIntent().getBooleanExtra("seamlessPlay", false));
        assertEquals(a, detail.getIntent().getIntExtra("id", 0));
        RecyclerView detailList = detail.findViewById(R.id.recyclerView);
        // More than one row means the detail page has loaded its content beyond the first row.
        idleUntil(() -> detailList.getAdapter().getItemCount() > 1);
        assertTrue(video.isPlaying());
        // the feed's detail takes a comment and a like as well
        detail.findViewById(R.id.inputTv).performClick();
        ((EditText) detail.findViewById(R.id.inputEt)).setText("边看边学");
        detail.findViewById(R.id.sendTv).performClick();
        TextView like = detail.findViewById(R.id.likeTv);
        // The comment count reaching 1 shows the comment was sent before the like is tapped.
        idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.commentsTv)).getText().toString()));
        like.performClick();
        idleUntil(() -> "1".equals(like.getText().toString()));
        assertTrue(table("videoComment").stream().anyMatch(c -> "边看边学".equals(c.get("commentContent"))
                && num(c, "vid") == a));
    }

    @Test
    public void channelsReorderedInTheDialogStayInTheNewOrder() {
        UserInfoBean me = AppTestSupport.login("13912000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = channels(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        View article = fragment(main, f -> f instanceof ArticleFragment).getView();
        View articleTabs = article.findViewById(R.id.mMagicIndicator);
        idleUntil(() -> AppTestSupport.texts(articleTabs).size() == 6);
        // moreIv on the home tab opens the channel dialog, taken from ShadowDialog as the latest
        // dialog.
        fragment(main, f -> f instanceof HomeFragment).getView().findViewById(R.id.moreIv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.mRec);
        idleUntil(() -> grid.findViewHolderForAdapterPosition(5) != null);

        // drag "职业规划" (5) onto "学习方法" (2), as the touch helper does
        ItemDragHelperCallback drag = new ItemDragHelperCallback();
        RecyclerView.ViewHolder moved = grid.findViewHolderForAdapterPosition(5);
        drag.onMove(grid, moved, grid.findViewHolderForAdapterPosition(2));
        drag.clearView(grid, moved);
        assertEquals("职业规划", pager.getAdapter().getPageTitle(2));
        dialog.findViewById(R.id.backBtn).performClick();
        // The saved order "1,2,6,3,4,5" puts label 6 third and moves labels 3 to 5 one place
        // later.
        idleUntil(() -> table("labelSort").stream()
                .anyMatch(r -> num(r, "uid") == me.getUserInfo().getId() && "1,2,6,3,4,5".equals(r.get("labelId"))));
        // the article tab takes the new order at once
        idleUntil(() -> AppTestSupport.texts(articleTabs).indexOf("职业规划") == 2);
        // and the page under a moved title is that label's page (职业规划 is label 6)
        ViewPager articlePages = article.findViewById(R.id.mViewPager);
        articlePages.setCurrentItem(2, false);
        // The fragment shown at index 2 carries position 6, so each page moved together with its
        // title.
        assertEquals(6, ((ViewPagerArticleAdapter) articlePages.getAdapter()).getCurrentFragmentItem()
                .getArguments().getInt("position"));

        // A fresh MainActivity shows the saved order, with 职业规划 at index 2 and 学习方法 pushed to 3.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager next = channels(again);
        assertEquals("职业规划", next.getAdapter().getPageTitle(2));
        assertEquals("学习方法", next.getAdapter().getPageTitle(3));
    }

    @Test
    public void videoDetailTakesCommentLikeCollectFollowShareReportAndStopsAfterTheFreePreview() {
        UserInfoBean me = AppTestSupport.login("13912000003");
        int uid = me.getUserInfo().getId();
        int vid = video(2, "J12 detail 英语听力", "3");
        int sameAuthor = video(2, "J12 detail 口语练习", "3");
        AppTestSupport.post("/api/videoComment/saveVideoComment", "{\"commentUid\":1,\"commentContent\":\"讲得清楚\",\"issuerId\":2,\"vid\":" + vid + "}", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits until MainActivity has stored a non-empty VideoDurationBean preference
        // before opening the detail screen.
        idleUntil(() -> !"".equals(SPUtil.get(MyAppContext.instance(), "VideoDurationBean", "")));
        VideoDetailActivity.forward(main, vid);
        VideoDetailActivity detail = AppTestSupport.follow(main, VideoDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        int rows = rv.getAdapter().getItemCount();
        // Row 0 is the header holding the title, the author and the player.
        View header = row(rv, 0);
        assertEquals("J12 detail 英语听力", ((TextView) header.findViewById(R.id.videoTitleTv)).getText().toString());
        assertEquals("周老师", ((TextView) header.findViewById(R.id.userNameTv)).getText().toString());

        // an empty comment is refused on the screen, a real one is kept and listed first
        detail.findViewById(R.id.inputTv).performClick();
        detail.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.inputTv).performClick();
        ((EditText) detail.findViewById(R.id.inputEt)).setText("第二个例子很有用");
        detail.findViewById(R.id.sendTv).performClick();
        TextView comments = detail.findViewById(R.id.commentsTv);
        idleUntil(() -> "2".equals(comments.getText().toString()));
        // The new comment adds exactly one row to the list.
        assertEquals(rows + 1, rv.getAdapter().getItemCount());
        assertTrue(table("videoComment").stream()
                .anyMatch(c -> "第二个例子很有用".equals(c.get("commentContent")) && num(c, "commentUid") == uid));

        // like, collect and follow the author
        TextView like = detail.findViewById(R.id.likeTv);
        TextView collect = detail.findViewById(R.id.collectTv);
        like.performClick();
        collect.performClick();
        row(rv, 0).findViewById(R.id.attendTv).performClick();
        // The like, the collect and the follow all go out together, so a single poll waits for all
        // three results.
        idleUntil(() -> "1".equals(like.getText().toString()) && "1".equals(collect.getText().toString())
                && table("attention").stream().anyMatch(a -> num(a, "followerUid") == uid
                && num(a, "befocusedUid") == 2));
        assertTrue(like.isSelected() && collect.isSelected());
        // the home feed shows the author followed on each of the author's videos
        idleUntil(() -> "0".equals(byId(main, 2, sameAuthor).getIsAttention()));
        assertTrue(table("praise").stream().anyMatch(p -> num(p, "praiseUid") == uid
                && num(p, "cpid") == vid));
        assertTrue(table("collect").stream().anyMatch(c -> num(c, "uid") == uid
                && num(c, "cpid") == vid));

        // share: copy the link; report: the complaint form for this video (module 0)
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linkTv).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reportTv).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), report.getComponent().getClassName());

        // a user without VIP sees the free preview only (specialFreeTime 60 s)
        row(rv, 0).findViewById(R.id.player_container).performClick();
        VideoView player = (VideoView) ((ViewGroup) detail.findViewById(R.id.playerContainerTwo)).getChildAt(0);
        idleUntil(player::isPlaying);
        // Idling 62 seconds passes the 60 second free preview. The player is then expected paused,
        // with the toast below shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        assertEquals("试看结束，开通会员可观看完整视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoActionsFromTheFeedAreKeptForTheNextLoad() {
        AppTestSupport.login("13912000004");
        int kept = video(3, "J12 more 校园一", "5");
        int dropped = video(3, "J12 more 校园二", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pager item 4 holds the label 5 page.
        channels(main).setCurrentItem(4, false);
        List<VideoBean> rows = feed(main, 5);

        // like, collect and follow from the "more" sheet of the row (the page may load twice, so
        // its rows are looked up afresh)
        more(main, 5, kept).findViewById(R.id.likeTv).performClick();
        // "0" marks a set flag in these beans, as with isAttention above.
        idleUntil(() -> "0".equals(byId(main, 5, kept).getIsPraise()));
        more(main, 5, kept).findViewById(R.id.collectTv).performClick();
        idleUntil(() -> "0".equals(byId(main, 5, kept).getIsCollect()));
        more(main, 5, kept).findViewById(R.id.attendTv).performClick();
        idleUntil(() -> "0".equals(byId(main, 5, kept).getIsAttention()));
        assertEquals("取消关注", ((TextView) more(main, 5, kept).findViewById(R.id.attendTv)).getText().toString());
        // reward and report open their screens for this video
        ShadowDialog.getLatestDialog().findViewById(R.id.friendTv).performClick();
        Intent reward = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(kept, reward.getIntExtra("id", 0));
        more(main, 5, kept).findViewById(R.id.complaintsTv).performClick();
        assertEquals(ComplaintsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // "not interested" takes the row out at once and out of later loads
        more(main, 5, dropped).findViewById(R.id.nolikeTv).performClick();
        // rows is the list captured from the adapter earlier, so the removal is checked on that
        // same list.
        idleUntil(() -> rows.stream().noneMatch(v -> v.getId() == dropped));
        assertTrue(rows.stream().anyMatch(v -> v.getId() == kept));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        channels(again).setCurrentItem(4, false);
        List<VideoBean> reloaded = feed(again, 5);
        // Of the two "J12 more 校园" videos, only the kept one comes back on a fresh load.
        assertEquals(1, reloaded.stream().filter(v -> v.getTitle().startsWith("J12 more 校园")).count());
        VideoBean back = reloaded.stream().filter(v -> v.getId() == kept).findFirst().get();
        assertEquals("0", back.getIsPraise());
        assertEquals("0", back.getIsCollect());
        assertEquals("0", back.getIsAttention());
    }

    private static List<Map<String, Object>> table(String name) {
        return AppTestSupport.backend().table(name);
    }

    private static int num(Map<String, Object> row, String key) {
        // Backend values are read as Number, so integer and long columns both convert with
        // intValue.
        return ((Number) row.get(key)).intValue();
    }

    /** The home tab's channel pager once the channels have loaded. */
    private static ViewPager channels(MainActivity main) {
        ViewPager pager = fragment(main, f -> f instanceof HomeFragment).getView().findViewById(R.id.mViewPager);
        // The pager is ready once its adapter reports six channels.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        return pager;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first makes the RecyclerView bind the position, and the test waits until it
        // has a view holder.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int video(int issuer, String title, String lid) {
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"videoUrl\":\"http://127.0.0.1/v.mp4\",\"cover\":\"\",\"duration\":\"00:20\",\"lid\":\"" + lid + "\"}", null);
        // If one title was posted more than once, the newest (highest) id is taken.
        return table("video").stream().filter(v -> title.equals(v.get("title")))
                .mapToInt(v -> num(v, "id")).max().getAsInt();
    }

    private static Fragment fragment(MainActivity main, Predicate<Fragment> p) {
        // Returns the first matching fragment of the activity's fragment manager, or null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (p.test(f)) return f;
        return null;
    }

    /** The view of the home channel page for this label, once it has one. */
    private static View page(MainActivity main, int labelId) {
        // Both the fragment and its view may be made later, so the poll repeats the lookup and
        // checks both.
        idleUntil(() -> fragment(main, x -> x instanceof HomeChildFragment && x.getArguments().getInt("position") == labelId) != null
                && fragment(main, x -> x instanceof HomeChildFragment && x.getArguments().getInt("position") == labelId).getView() != null);
        return fragment(main, x -> x instanceof HomeChildFragment && x.getArguments().getInt("position") == labelId).getView();
    }

    /** The rows of the home channel page for this label once it has loaded. */
    @SuppressWarnings("unchecked")
    private static List<VideoBean> feed(MainActivity main, int labelId) {
        RecyclerView rv = page(main, labelId).findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The adapter is cast to MultiItemTypeAdapter<VideoBean> to read its data list.
        return ((MultiItemTypeAdapter<VideoBean>) rv.getAdapter()).getDatas();
    }

    private static VideoBean byId(MainActivity main, int labelId, int id) {
        return feed(main, labelId).stream().filter(v -> v.getId() == id).findFirst().get();
    }

    /** Taps the "more" icon of a video's row on the home channel page and gives the sheet it opens. */
    private static Dialog more(MainActivity main, int labelId, int id) {
        // byId returns an element of the same data list, so indexOf finds that element's position.
        int at = feed(main, labelId).indexOf(byId(main, labelId, id));
        row(page(main, labelId).findViewById(R.id.recyclerView), at).findViewById(R.id.itemMore).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static List<VideoBean> mine(List<VideoBean> rows) {
        // The "J12 feed" prefix keeps only the videos posted by the home feed test.
        return rows.stream().filter(v -> v.getTitle().startsWith("J12 feed")).collect(Collectors.toList());
    }
}
