/*
 * Robolectric tests that drive the message centre, favourites and footprints screens end to end
 * against the test backend. Each test first seeds data through AppTestSupport.post calls made with
 * other users' tokens. It then logs in, builds MainActivity and clicks through the screens. follow
 * builds each activity the app starts, and idleUntil waits for its asynchronous loads. The checks
 * cover both what the views show and the rows in the backend's tables. The private helpers count
 * list rows, lay out a RecyclerView so its rows exist as views, and read text only while it is
 * visible.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.other;
import static com.jaldalix.school.AppTestSupport.fragment;
import static com.jaldalix.school.AppTestSupport.backend;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaldalix.school.adapter.ArticleAdapter;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAitActivity;
import com.jaldalix.school.ui.activity.MineBePraisedActivity;
import com.jaldalix.school.ui.activity.MineCollectActivity;
import com.jaldalix.school.ui.activity.MineCommentsActivity;
import com.jaldalix.school.ui.activity.MineMsgActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.MineSysNotifyListActivity;
import com.jaldalix.school.ui.activity.MineTrackActivity;
import com.jaldalix.school.ui.activity.MineTradingListActivity;
import com.jaldalix.school.ui.activity.SettingActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.fragment.MineCollectArticleTwoFragment;
import com.jaldalix.school.ui.fragment.MineCollectQuestionTwoFragment;
import com.jaldalix.school.ui.fragment.MineCollectVideoFragment;
import com.jaldalix.school.ui.fragment.MineCommentsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The message centre, my favourites, my footprints.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Before
    public void setUp() {
        // Called before every test; the tests then read the backend's tables directly through
        // backend().table.
        backend();
    }

    /**
     * Reads the nested userInfo.id of a user JSON, such as the ones other returns.
     */
    private static int id(JsonObject user) {
        return user.getAsJsonObject("userInfo").get("id").getAsInt();
    }

    /**
     * The top-level token of the same user JSON, passed to post so the request acts as that user.
     */
    private static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /** An article published by the user of the token; answers its id. */
    private static int article(String token, int issuer, String title, String extra) {
        // The extra string is spliced in raw after imageUrl, so callers must start it with a
        // comma; every caller here passes "".
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"content\":\"<p>正文</p>\",\"imageUrl\":\"\"" + extra + "}", token);
        // The id is found again by title: the highest id wins, so a repeated title resolves to the
        // newest essay, and getAsInt throws when no row matches.
        return backend().table("essay").stream().filter(r -> title.equals(r.get("title")))
                .mapToInt(r -> ((Number) r.get("id")).intValue()).max().getAsInt();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the app settle before tests click its views, so the first loads of the tabs can
        // land.
        AppTestSupport.settle(300);
        return main;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * -1 means the adapter is not set yet, which is distinct from an empty list (0), so checks
     * such as count == 2 keep waiting instead of passing early.
     */
    private static int count(View root) {
        RecyclerView list = list(root);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static int count(Activity a) {
        return count(a.getWindow().getDecorView());
    }

    /** The list's row at the given place, laid out. */
    private static View row(RecyclerView list, int position) {
        // A spec of 0 is an UNSPECIFIED measure; the fixed 1080x1920 layout makes the layout
        // manager create child views, and findViewByPosition returns null for a row that is not
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A hidden view reads as "", so an unread badge that the app hides compares as empty, as
        // the checks after pause/resume rely on.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void messageCentreCountsListsAndMarksRead() {
        // B and C each comment on my article and praise it once, so two comments and two likes are
        // expected; B's video names me through linkmanUid, giving one @ entry.
        JsonObject b = other("13915460002"), c = other("13915460003");
        UserInfoBean me = AppTestSupport.login("13915460001");
        int uid = me.getUserInfo().getId();
        int mine = article(me.getToken(), uid, "我的文章", "");
        for (JsonObject u : new JsonObject[]{b, c}) {
            AppTestSupport.post("/api/essayComment/saveEssayComment", "{\"eid\":" + mine + ",\"discussantContent\":\"评论"
                    + id(u) + "\"}", token(u));
            AppTestSupport.post("/api/essayPraise/saveQaPraise", "{\"cpid\":" + mine + ",\"type\":2}", token(u));
        }
        // B publishes a video that names me
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + id(b) + ",\"title\":\"提到你的视频\",\"duration\":\"00:10\","
                + "\"videoUrl\":\"v.mp4\",\"linkmanUid\":\"" + uid + "\"}", token(b));
        // Kept as the raw Object from the table and compared later as a String, because the
        // table's number type need not match the int intent extra.
        Object mention = backend().table("video").stream().filter(r -> "提到你的视频".equals(r.get("title"))).findFirst().get().get("id");

        MainActivity main = main();
        main.findViewById(R.id.messageTv).performClick();
        ActivityController<MineMsgActivity> centre = Robolectric.buildActivity(MineMsgActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MineMsgActivity msg = centre.get();
        // Waits until the comment badge reads 2 and the @ badge reads 1, matching the two comments
        // and one mention seeded above.
        idleUntil(() -> "2".equals(text(msg, R.id.commentsTv)) && "1".equals(text(msg, R.id.aitTv)));
        assertTrue(text(msg, R.id.tv_system_message).length() > 0);

        // comments: opening marks them read; a tap opens the article
        msg.findViewById(R.id.commentsLayout).performClick();
        MineCommentsActivity comments = follow(msg, MineCommentsActivity.class);
        View received = fragment(comments, MineCommentsFragment.class).getView();
        idleUntil(() -> count(received) == 2);
        // Row 0 is one of the two received comments; both are on the same article, so either row
        // must open that article's id.
        row(list(received), 0).performClick();
        ArticleDetailActivity detail = follow(comments, ArticleDetailActivity.class);
        assertEquals(mine, detail.getIntent().getIntExtra("id", 0));

        // @me: a tap marks it read and opens the video that names me
        msg.findViewById(R.id.aitLayout).performClick();
        MineAitActivity ait = follow(msg, MineAitActivity.class);
        idleUntil(() -> count(ait) == 1);
        row(list(ait.getWindow().getDecorView()), 0).performClick();
        // Read as a plain intent rather than through follow, because only its target class and id
        // are checked.
        Intent video = shadowOf(ait).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(String.valueOf(mention), String.valueOf(video.getIntExtra("id", 0)));

        // system notices are marked read when the list opens
        msg.findViewById(R.id.sysTv).performClick();
        MineSysNotifyListActivity sys = follow(msg, MineSysNotifyListActivity.class);
        // At least one notice, because this test seeds none of its own.
        idleUntil(() -> count(sys) >= 1);

        // trade messages: no payment can be completed here, so the list is empty
        msg.findViewById(R.id.payTv).performClick();
        MineTradingListActivity trade = follow(msg, MineTradingListActivity.class);
        idleUntil(() -> trade.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);
        // 0 here means an adapter exists with no rows; the -1 of count would mean no adapter.
        assertEquals(0, count(trade));

        // Pausing and resuming runs the centre's resume path again; afterwards all three badges
        // must be hidden, which proves the visits above marked them read.
        centre.pause().resume();
        idleUntil(() -> text(msg, R.id.commentsTv).isEmpty() && text(msg, R.id.aitTv).isEmpty()
                && text(msg, R.id.tv_system_message).isEmpty());

        // likes I received, from the Mine tab
        main.findViewById(R.id.getLikeLayout).performClick();
        MineBePraisedActivity likes = follow(main, MineBePraisedActivity.class);
        idleUntil(() -> count(likes) == 2);
        // The two praise rows are B's and C's, matched by cpid as a string for the same reason as
        // the mention id.
        assertEquals(2, backend().table("praise").stream().filter(r -> String.valueOf(mine).equals(String.valueOf(r.get("cpid")))).count());
    }

    private static Object rowId(String table, String title) {
        // Returns the first row with that title, or throws NoSuchElementException when none
        // exists.
        return backend().table(table).stream().filter(r -> title.equals(r.get("title"))).findFirst().get().get("id");
    }

    @Test
    public void favouritesListVideosArticlesAndQuestions() {
        // B writes two articles and C one; the second and third are added through the
        // essayAttention endpoint and the first through the collect button, so the articles tab
        // should end with three.
        JsonObject b = other("13915470002"), c = other("13915470003");
        UserInfoBean me = AppTestSupport.login("13915470001");
        int uid = me.getUserInfo().getId();
        int first = article(token(b), id(b), "收藏文章一", ""), second = article(token(b), id(b), "收藏文章二", "");
        int third = article(token(c), id(c), "收藏文章三", "");
        for (String title : new String[]{"收藏视频一", "收藏视频二"}) {
            AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + id(b) + ",\"title\":\"" + title
                    + "\",\"duration\":\"00:10\",\"videoUrl\":\"v.mp4\"}", token(b));
            AppTestSupport.post("/api/videoCollect/saveVideoCollect", "{\"collectUid\":" + uid + ",\"vid\":" + rowId("video", title) + "}", me.getToken());
        }
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"issuerId\":" + id(b) + ",\"type\":0,\"title\":\"收藏的问题\"}", token(b));
        AppTestSupport.post("/api/qaCollect/saveQaCollect", "{\"collectUid\":" + uid + ",\"qaid\":" + rowId("issue", "收藏的问题") + ",\"type\":0}", me.getToken());
        for (int eid : new int[]{second, third}) {
            AppTestSupport.post("/api/essayAttention/saveEssayAttention", "{\"followerUid\":" + uid + ",\"eid\":" + eid + "}", me.getToken());
        }

        // the first article is collected on its own screen
        MainActivity main = main();
        ArticleDetailActivity.forward(main, first);
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        View collect = detail.findViewById(R.id.collectTv);
        // Waits for the author's name to load, so the collect button acts on a fully loaded
        // article.
        idleUntil(() -> "用户0002".contentEquals(((TextView) detail.findViewById(R.id.userNameTv)).getText()));
        collect.performClick();
        assertTrue(collect.isSelected());
        // The tap must both select the button at once and, after the request, add a collect row
        // whose cpid is the first article.
        idleUntil(() -> backend().table("collect").stream().anyMatch(r -> String.valueOf(first).equals(String.valueOf(r.get("cpid")))));

        main.findViewById(R.id.collectTv).performClick();
        MineCollectActivity collections = follow(main, MineCollectActivity.class);
        ViewPager pager = collections.findViewById(R.id.mViewPager);
        idleUntil(() -> count(fragment(collections, MineCollectVideoFragment.class).getView()) == 2);
        // Page 1 is the articles tab; false switches without a smooth scroll, so no animation has
        // to run.
        pager.setCurrentItem(1, false);
        idleUntil(() -> count(fragment(collections, MineCollectArticleTwoFragment.class).getView()) == 3);
        // following one author from this list changes that author's rows only
        RecyclerView articles = list(fragment(collections, MineCollectArticleTwoFragment.class).getView());
        List<ArticleBean> shown = ((ArticleAdapter) articles.getAdapter()).getDatas();
        // C's article is found by comparing C's id as a String with the bean's issuerId.
        ArticleBean ofC = shown.stream().filter(a -> String.valueOf(id(c)).equals(a.getIssuerId())).findFirst().get();
        String before = ofC.getIsAttention();
        // ofB is the index of the first article that is not C's, which is therefore one of B's.
        int ofB = shown.indexOf(shown.stream().filter(a -> a != ofC).findFirst().get());
        row(articles, ofB).findViewById(R.id.attendTv).performClick();
        // Waits on the bean in the adapter's own list, which the attend tap is expected to change
        // in place.
        idleUntil(() -> !before.equals(shown.get(ofB).getIsAttention()));
        assertEquals(before, ofC.getIsAttention());
        pager.setCurrentItem(2, false);
        // The question fragment may not exist yet right after the switch to page 2, so its
        // presence is checked before fragment() looks it up.
        idleUntil(() -> collections.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineCollectQuestionTwoFragment)
                && count(fragment(collections, MineCollectQuestionTwoFragment.class).getView()) == 1);

        // un-collecting on the article's screen takes it off the list
        collect.performClick();
        // A second tap on the same detail screen must remove the collect row again.
        idleUntil(() -> backend().table("collect").stream().noneMatch(r -> String.valueOf(first).equals(String.valueOf(r.get("cpid")))));
        main.findViewById(R.id.collectTv).performClick();
        // A new favourites screen is opened so the list is loaded afresh; the articles tab then
        // drops to two.
        MineCollectActivity again = follow(main, MineCollectActivity.class);
        ((ViewPager) again.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        idleUntil(() -> count(fragment(again, MineCollectArticleTwoFragment.class).getView()) == 2);
    }

    @Test
    public void footprintsListWhatIViewedNewestFirst() {
        JsonObject b = other("13915480002");
        AppTestSupport.login("13915480001");
        int first = article(token(b), id(b), "看过的文章一", ""), second = article(token(b), id(b), "看过的文章二", "");
        MainActivity main = main();
        for (int id : new int[]{first, second}) {
            ArticleDetailActivity.forward(main, id);
            ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
            // Each detail screen must finish loading before the next opens, so the visits are
            // recorded in this order.
            idleUntil(() -> "用户0002".contentEquals(((TextView) detail.findViewById(R.id.userNameTv)).getText()));
        }
        MineOtherActivity.forward(main, id(b));
        MineOtherActivity profile = follow(main, MineOtherActivity.class);
        idleUntil(() -> "用户0002".contentEquals(((TextView) profile.findViewById(R.id.userNameTv)).getText()));

        // Mine tab "足迹" opens the settings, whose "足迹" row opens the footprints
        main.findViewById(R.id.footprintTv).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        settings.findViewById(R.id.footprintTv).performClick();
        MineTrackActivity track = follow(settings, MineTrackActivity.class);
        // Three entries: the two articles and the profile.
        idleUntil(() -> count(track) == 3);
        row(list(track.getWindow().getDecorView()), 0).performClick();
        // Row 0 is the newest footprint, the profile of B.
        assertEquals(id(b), follow(track, MineOtherActivity.class).getIntent().getIntExtra("id", 0));
        row(list(track.getWindow().getDecorView()), 1).performClick();
        // Row 1 is the second article; the first article, viewed earliest, is last.
        assertEquals(second, follow(track, ArticleDetailActivity.class).getIntent().getIntExtra("id", 0));
    }
}
