/*
 * Drives the app's article and boutique screens end to end under Robolectric, against the one
 * backend that AppTestSupport keeps for the whole JVM. Each test signs in its own phone number and
 * seeds essays, videos, comments and view records by posting straight to the backend. It then
 * builds MainActivity or a detail screen, clicks views, and checks both the screen and the
 * backend's tables. Rows written by other tests stay in that backend, so the helpers pick this
 * class's rows by title prefix or by the highest id. Each started screen is taken from a shadow's
 * queue, through follow, next or replies, in the order the clicks queued them.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AnswerDetailActivity;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.BoutiqueColumnActivity;
import com.jaldalix.school.ui.activity.BoutiqueHotListActivity;
import com.jaldalix.school.ui.activity.BoutiqueLabelActivity;
import com.jaldalix.school.ui.activity.BoutiqueLabelMenuActivity;
import com.jaldalix.school.ui.activity.BoutiqueTeacherColumnActivity;
import com.jaldalix.school.ui.activity.BoutiqueTeacherColumnDetailActivity;
import com.jaldalix.school.ui.activity.CommentsReplayActivity;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.fragment.ArticleChildFragment;
import com.jaldalix.school.ui.fragment.ArticleFragment;
import com.jaldalix.school.ui.fragment.BoutiqueFragment;
import com.jaldalix.school.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Article list by channel, reading an article, replying to a comment, the boutique home,
 * its sub-lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndBoutiqueJobsTest {
    @Before
    public void setUp() {
        // Runs before each test, so the shared server exists and "api.host" is set before any
        // activity is built; after the first call, the same server comes back.
        AppTestSupport.backend();
    }

    @Test
    public void articleListByChannelFollowsAuthorsAndOpensReportAndDetail() {
        // A fresh phone number per test keeps one test's follows, likes and favourites off another
        // test's user.
        UserInfoBean me = AppTestSupport.login("13912000011");
        // Two essays go to label "6" and one to label "3"; a is the earlier of the two label-"6"
        // essays, and the later one is expected first in its channel.
        int a = essay(1, "J12 art list 职业一", "6", "http://127.0.0.1/a.png");
        essay(1, "J12 art list 职业二", "6", "http://127.0.0.1/b.png,http://127.0.0.1/c.png");
        essay(2, "J12 art list 学习", "3", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The ArticleFragment sits on page 1 of the main pager; its own pager must reach six
        // channel pages before any channel is read.
        ViewPager pager = ((ArticleFragment) fragment(main, f -> f instanceof ArticleFragment)).getView().findViewById(R.id.mViewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        // The channel fragment whose "position" argument is 2 must show exactly three of this
        // test's essays; mine drops rows left by other tests.
        assertEquals(3, mine(list(main, 2)).size());
        // After moving to page index 5, list(main, 6) waits for the channel whose "position"
        // argument is 6, which must hold both label-"6" essays with 职业二 first.
        pager.setCurrentItem(5, false);
        List<ArticleBean> rows = mine(list(main, 6));
        assertEquals(2, rows.size());
        assertEquals("J12 art list 职业二", rows.get(0).getTitle());

        // following the author on one row marks every row of that author (the page may load
        // twice: it settles first, and its rows are looked up afresh)
        AppTestSupport.settle(500);
        RecyclerView rv = child(main, 6).getView().findViewById(R.id.recyclerView);
        int newer = rows.get(0).getId();
        // index looks the id up in the channel's current data on every call, so the position stays
        // right after a reload.
        row(rv, index(main, newer)).findViewById(R.id.attendTv).performClick();
        // Following from the newer row must also change the older article a's isAttention to "0",
        // since issuer 1 wrote both; the wait reads adapter data, not views.
        idleUntil(() -> "0".equals(list(main, 6).get(index(main, a)).getIsAttention()));
        assertEquals("已关注", ((TextView) row(rv, index(main, newer)).findViewById(R.id.attendTv)).getText().toString());
        // The backend must hold an attention row from this user to user 1, the issuer of both
        // essays.
        assertTrue(table("attention").stream().anyMatch(r -> num(r, "followerUid") == me.getUserInfo().getId()
                && num(r, "befocusedUid") == 1));

        // the "x" reports the article (module 1), a tap opens it
        View older = row(rv, index(main, a));
        // The "x" starts ComplaintsActivity; that intent is only checked, never launched.
        older.findViewById(R.id.itemClosed).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), report.getComponent().getClassName());
        // A tap on the row body queues ArticleDetailActivity, which follow builds from the queued
        // intent.
        older.performClick();
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        // Waits until issuer 1's name has loaded on the detail screen, then checks that the tapped
        // article's id arrived as the "id" extra.
        idleUntil(() -> "林老师".equals(((TextView) detail.findViewById(R.id.userNameTv)).getText().toString()));
        assertEquals(a, detail.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void articleDetailTakesCommentLikeFavouriteFollowRewardShareAndReport() {
        UserInfoBean me = AppTestSupport.login("13912000012");
        int uid = me.getUserInfo().getId();
        // The article is by user 2 under label "4"; a second essay in the same label gives the
        // detail screen another article to load.
        int eid = essay(2, "J12 art 阅读方法", "4", "http://127.0.0.1/r.png");
        essay(3, "J12 art 相关一篇", "4", "");
        // One comment from user 1 goes straight to the backend, so the counter must first read
        // "1".
        AppTestSupport.post("/api/essayComment/saveEssayComment", "{\"discussantUid\":1,\"discussantContent\":\"写得好\",\"issuerId\":2,\"eid\":" + eid + "}", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // forward only queues the start intent on main; follow then builds and sets up the screen.
        ArticleDetailActivity.forward(main, eid);
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        TextView comments = detail.findViewById(R.id.commentsTv);
        idleUntil(() -> "1".equals(comments.getText().toString()));
        // Row 0 of the detail list is the article header, which carries the title, follow and
        // reward views.
        View header = row(rv, 0);
        assertEquals("J12 art 阅读方法", ((TextView) header.findViewById(R.id.itemTitle)).getText().toString());

        // an empty comment stays on the screen, a real one is kept
        detail.findViewById(R.id.inputTv).performClick();
        // With the input still empty, send shows the "请输入评论内容" toast.
        detail.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.inputEt)).setText("方法很实用");
        // A real comment raises the counter to "2" and is stored with this user as discussantUid.
        detail.findViewById(R.id.sendTv).performClick();
        idleUntil(() -> "2".equals(comments.getText().toString()));
        assertTrue(table("essayComment").stream()
                .anyMatch(c -> "方法很实用".equals(c.get("discussantContent")) && num(c, "discussantUid") == uid));

        // follow the author, then like and favourite the article
        header.findViewById(R.id.itemAttend).performClick();
        // Row 0 is fetched again on every poll because the header may be rebound; selection of the
        // follow view marks the follow, and the backend row points at user 2, the author.
        idleUntil(() -> row(rv, 0).findViewById(R.id.itemAttend).isSelected());
        assertTrue(table("attention").stream().anyMatch(a -> num(a, "followerUid") == uid && num(a, "befocusedUid") == 2));
        TextView like = detail.findViewById(R.id.likeTv);
        TextView collect = detail.findViewById(R.id.collectTv);
        // The like and favourite counters each go from empty to "1", and each stored row is keyed
        // by this user with cpid equal to the essay id.
        like.performClick();
        idleUntil(() -> "1".equals(like.getText().toString()));
        collect.performClick();
        idleUntil(() -> "1".equals(collect.getText().toString()));
        assertTrue(table("praise").stream().anyMatch(p -> num(p, "praiseUid") == uid && num(p, "cpid") == eid));
        assertTrue(table("collect").stream().anyMatch(c -> num(c, "uid") == uid && num(c, "cpid") == eid));

        // reward the author (module 1), copy the link, report the article
        row(rv, 0).findViewById(R.id.itemExceptional).performClick();
        // The reward screen gets "module" 1 for an article; the -1 default would mean the extra
        // was missing.
        Intent reward = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(1, reward.getIntExtra("module", -1));
        // Each tap on moreIv opens a new dialog, and getLatestDialog picks the newest one, so the
        // report entry is clicked on a fresh dialog.
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linkTv).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reportTv).performClick();
        assertEquals(ComplaintsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsOfVideosArticlesAndAnswersTakeReplies() {
        UserInfoBean me = AppTestSupport.login("13912000013");
        int uid = me.getUserInfo().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen has stored a non-empty "VideoDurationBean" preference before
        // any detail screen is opened.
        idleUntil(() -> !"".equals(SPUtil.get(MyAppContext.instance(), "VideoDurationBean", "")));

        // an article comment with one reply from someone else: reply to it, then to that reply
        int eid = essay(3, "J12 art 回复", "5", "");
        AppTestSupport.post("/api/essayComment/saveEssayComment", "{\"discussantUid\":1,\"discussantContent\":\"第一条\",\"issuerId\":3,\"eid\":" + eid + "}", null);
        // The highest id in essayComment, read right after posting, is taken as the new comment's
        // id.
        int ecid = last("essayComment");
        // User 2 replies to that comment, so its reply screen opens at "1条回复".
        AppTestSupport.post("/api/essayCommentReply/saveEssayCommentReply", "{\"commentId\":1,\"replyUid\":2,\"replyContent\":\"同意\",\"ecid\":" + ecid + ",\"userId\":2}", null);
        ArticleDetailActivity.forward(main, eid);
        ArticleDetailActivity article = follow(main, ArticleDetailActivity.class);
        RecyclerView list = article.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // The seeded comment is expected as the last row of the article list, below the header.
        int at = list.getAdapter().getItemCount() - 1;
        row(list, at).findViewById(R.id.itemReplay).performClick();
        // The reply screen is built from a parcelled copy of the intent, so it works on a copy of
        // the comment bean and not on the detail screen's object.
        CommentsReplayActivity replies = replies(article);
        idleUntil(() -> "1条回复".equals(title(replies)));
        reply(replies, "");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        reply(replies, "我也这么想");
        idleUntil(() -> "2条回复".equals(title(replies)));
        RecyclerView rl = replies.findViewById(R.id.recyclerView);
        // Replying to the reply at row 2: the text is appended rather than set, and the stored row
        // must carry "周老师" as remark and "谢谢" as content once trimmed.
        row(rl, 2).findViewById(R.id.itemReplay).performClick();
        ((EditText) replies.findViewById(R.id.inputEt)).append("谢谢");
        replies.findViewById(R.id.sendTv).performClick();
        idleUntil(() -> "3条回复".equals(title(replies)));
        assertTrue(table("essayReply").stream().anyMatch(r -> num(r, "ecid") == ecid && num(r, "replyUid") == uid
                && "周老师".equals(r.get("remark")) && "谢谢".equals(String.valueOf(r.get("replyContent")).trim())));
        // Back on the article, the comment row shows the three replies as "3·回复".
        assertEquals("3·回复", ((TextView) row(list, at).findViewById(R.id.itemReplay)).getText().toString());
        // the bottom bar then answers the comment itself, not that reply
        reply(replies, "再说一句");
        idleUntil(() -> "4条回复".equals(title(replies)));
        // A null remark is what tells a reply to the comment apart from the reply to a reply
        // stored just before.
        assertTrue(table("essayReply").stream().anyMatch(r -> "再说一句".equals(r.get("replyContent")) && r.get("remark") == null));
        // liking someone else's reply is kept
        row(rl, 4).findViewById(R.id.itemLike).performClick();
        // Row 4 is fetched again on each poll until its like count reads "1"; the praise row must
        // carry kind "essayReply".
        idleUntil(() -> "1".equals(((TextView) row(rl, 4).findViewById(R.id.itemLike)).getText().toString()));
        assertTrue(table("praise").stream().anyMatch(p -> num(p, "praiseUid") == uid && "essayReply".equals(p.get("kind"))));

        // a video comment
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":1,\"title\":\"J12 回复视频\",\"videoUrl\":\"http://127.0.0.1/v.mp4\",\"duration\":\"00:20\",\"lid\":\"5\"}", null);
        // As with the essay comment, the highest video id just after posting is taken as the new
        // video's.
        int vid = last("video");
        AppTestSupport.post("/api/videoComment/saveVideoComment", "{\"commentUid\":2,\"commentContent\":\"不错\",\"issuerId\":1,\"vid\":" + vid + "}", null);
        VideoDetailActivity.forward(main, vid);
        VideoDetailActivity video = follow(main, VideoDetailActivity.class);
        RecyclerView vl = video.findViewById(R.id.recyclerView);
        idleUntil(() -> vl.getAdapter().getItemCount() > 1);
        row(vl, vl.getAdapter().getItemCount() - 1).findViewById(R.id.itemReplay).performClick();
        CommentsReplayActivity videoReplies = replies(video);
        // A video comment without replies shows "0条回复", and its reply list holds the single
        // comment row.
        idleUntil(() -> "0条回复".equals(title(videoReplies)) && ((RecyclerView) videoReplies.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        reply(videoReplies, "学到了");
        idleUntil(() -> "1条回复".equals(title(videoReplies)));
        // The reply is stored in videoReply with this user as replyUid.
        assertTrue(table("videoReply").stream().anyMatch(r -> "学到了".equals(r.get("replyContent")) && num(r, "replyUid") == uid));

        // a comment on an answer
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":1,\"title\":\"J12 怎么背单词\",\"content\":\"求方法\",\"lid\":\"3\"}", null);
        int iid = last("issue");
        AppTestSupport.post("/api/schoolAnswer/saveSchoolAnswer", "{\"iid\":" + iid + ",\"issuerId\":1,\"type\":0,\"answerContent\":\"每天复习\",\"answerUid\":2}", null);
        int aid = last("answer");
        // The comment is stored in issueComment with type 1 and its iid set to the answer's id,
        // not the issue's.
        AppTestSupport.post("/api/issueComment/saveIssueComment", "{\"issuerId\":2,\"commentUid\":3,\"commentContent\":\"有道理\",\"iid\":" + aid + ",\"userId\":3,\"type\":1}", null);
        AnswerDetailActivity.forward(main, aid);
        AnswerDetailActivity answer = follow(main, AnswerDetailActivity.class);
        RecyclerView al = answer.findViewById(R.id.recyclerView);
        idleUntil(() -> al.getAdapter().getItemCount() > 1);
        row(al, al.getAdapter().getItemCount() - 1).findViewById(R.id.itemReplay).performClick();
        CommentsReplayActivity answerReplies = replies(answer);
        idleUntil(() -> "0条回复".equals(title(answerReplies)));
        reply(answerReplies, "确实");
        idleUntil(() -> "1条回复".equals(title(answerReplies)));
        // A reply to an answer's comment lands in issueComment itself, with this user as
        // commentUid.
        assertTrue(table("issueComment").stream().anyMatch(r -> "确实".equals(r.get("commentContent")) && num(r, "commentUid") == uid));
    }

    @Test
    public void boutiqueHomeShowsHotTeachersAndCoursesAndOpensTheirScreens() {
        AppTestSupport.login("13912000021");
        // Twelve view records against five make this course the one checked among the hot cards.
        int hot = course(1, "J12 精品 函数入门", "3", 12);
        course(2, "J12 精品 英语语法", "4", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // The loop keeps the last BoutiqueFragment it meets; if there is none, the next line
        // throws NullPointerException.
        Fragment boutique = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BoutiqueFragment) boutique = f;
        RecyclerView rv = boutique.getView().findViewById(R.id.recyclerView);
        // More than four rows means the list has loaded beyond its first rows.
        idleUntil(() -> rv.getAdapter().getItemCount() > 4);
        @SuppressWarnings("unchecked")
        List<ColumnCourseBean> rows = ((MultiItemTypeAdapter<ColumnCourseBean>) rv.getAdapter()).getDatas();
        // The first three rows must be of types 1, 2 and 3, which the test uses below as the
        // banner row, the hot row and the teachers' row.
        assertEquals(1, rows.get(0).getType());
        assertEquals(2, rows.get(1).getType());
        assertEquals(3, rows.get(2).getType());
        assertTrue(rows.stream().filter(r -> r.getTitle() != null && r.getTitle().startsWith("J12 精品")).count() >= 2);

        // the banner and the icon menu open a label's columns
        View banner = row(rv, 0);
        // The local find walks the banner depth-first and returns the first ImageView that has a
        // click listener.
        View slide = find(banner.findViewById(R.id.mBanner), v -> v instanceof android.widget.ImageView && v.hasOnClickListeners());
        slide.performClick();
        // next reads main's queue first and falls back to the application's, in case the start
        // went through the application context.
        Intent label = next(main);
        assertEquals(BoutiqueLabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("学习方法", label.getStringExtra("title"));
        // The icon menu is taken as the first RecyclerView under the banner row with exactly four
        // items laid out by a GridLayoutManager.
        RecyclerView icons = (RecyclerView) find(banner, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() == 4 && ((RecyclerView) v).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        idleUntil(() -> icons.findViewHolderForAdapterPosition(1) != null);
        assertEquals("升学考试", ((TextView) icons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemName)).getText().toString());
        // The click listener is on the cell's root view, so that view is clicked and not itemView.
        icons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        Intent menu = next(main);
        assertEquals(BoutiqueLabelMenuActivity.class.getName(), menu.getComponent().getClassName());

        // the hot list: a card opens the video, "more" the whole list
        View hotRow = row(rv, 1);
        RecyclerView cards = hotRow.findViewById(R.id.mRec);
        @SuppressWarnings("unchecked")
        List<ColumnCourseBean> hotItems = ((MultiItemTypeAdapter<ColumnCourseBean>) cards.getAdapter()).getDatas();
        // The hot card's position comes from the adapter data; the test scrolls to it and waits
        // until its holder is bound.
        int at = indexOf(hotItems, hot);
        cards.scrollToPosition(at);
        idleUntil(() -> cards.findViewHolderForAdapterPosition(at) != null);
        cards.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent detail = next(main);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hot, detail.getIntExtra("id", 0));
        hotRow.findViewById(R.id.itemMore).performClick();
        assertEquals(BoutiqueHotListActivity.class.getName(), next(main).getComponent().getClassName());

        // the famous teachers' "more", and the search box
        row(rv, 2).findViewById(R.id.itemMore).performClick();
        // The teachers' row is row 2; its "more" opens the teacher column list.
        assertEquals(BoutiqueTeacherColumnActivity.class.getName(), next(main).getComponent().getClassName());
        boutique.getView().findViewById(R.id.searchTv).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void boutiqueSubListsListHotColumnsTeachersAndTheirWorks() {
        int uid = AppTestSupport.login("13912000022").getUserInfo().getId();
        // Issuer 1 writes this video and the essay, both in label "3"; issuer 2 writes the other
        // course in label "4". So label 3 and teacher 1 should each show two "J12 专栏" rows.
        int video = course(1, "J12 专栏 几何证明", "3", 4);
        course(2, "J12 专栏 作文素材", "4", 2);
        essay(1, "J12 专栏 解题笔记", "3", "http://127.0.0.1/n.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // hot list: both courses; collecting one is kept and marks its icon
        BoutiqueHotListActivity.forward(main);
        BoutiqueHotListActivity hotList = AppTestSupport.follow(main, BoutiqueHotListActivity.class);
        // The hot list must show both boutique courses.
        List<ColumnCourseBean> hot = rows(hotList, 2);
        // the screen asks for its first page twice (start and auto-refresh): let both answers land
        AppTestSupport.settle(300);
        // The video's position is looked up in the loaded data before its collect view is clicked.
        View row = row(hotList.findViewById(R.id.recyclerView), indexOf(hot, video));
        row.findViewById(R.id.itemCollect).performClick();
        // The row is fetched again on every poll, since the second page answer may rebind it.
        idleUntil(() -> row(hotList.findViewById(R.id.recyclerView), indexOf(hot, video)).findViewById(R.id.itemCollect).isSelected());
        assertTrue(table("collect").stream().anyMatch(c -> num(c, "uid") == uid && num(c, "cpid") == video));

        // a label's columns: its boutique video and its article, not the other label's course
        BoutiqueLabelMenuActivity.forward(main, "学习方法", 3);
        // The menu screen shows the passed label name as its title, and lists label 3's video and
        // essay but not the label "4" course.
        BoutiqueLabelMenuActivity label = AppTestSupport.follow(main, BoutiqueLabelMenuActivity.class);
        assertEquals("学习方法", ((TextView) label.findViewById(R.id.titleTv)).getText().toString());
        rows(label, 2);

        BoutiqueLabelActivity.forward(main, "学习方法", 3);
        // BoutiqueLabelActivity with the same label must show the same two rows.
        rows(AppTestSupport.follow(main, BoutiqueLabelActivity.class), 2);

        // more columns: every boutique course
        BoutiqueColumnActivity.forward(main, 4);
        // BoutiqueColumnActivity must show exactly two of this class's rows.
        rows(AppTestSupport.follow(main, BoutiqueColumnActivity.class), 2);

        // the teachers, and one teacher's works, whose video row opens the video
        BoutiqueTeacherColumnActivity.forward(main, 3);
        BoutiqueTeacherColumnActivity teachers = AppTestSupport.follow(main, BoutiqueTeacherColumnActivity.class);
        RecyclerView tl = teachers.findViewById(R.id.recyclerView);
        // At least three teacher rows must load; tapping row 0 queues AskHimDetailActivity on the
        // teachers' screen.
        idleUntil(() -> tl.getAdapter().getItemCount() >= 3);
        row(tl, 0).performClick();
        assertEquals(AskHimDetailActivity.class.getName(), next(teachers).getComponent().getClassName());
        BoutiqueTeacherColumnDetailActivity.forward(main, 1);
        // Teacher 1's works must be exactly the video and the essay that issuer 1 posted.
        BoutiqueTeacherColumnDetailActivity works = AppTestSupport.follow(main, BoutiqueTeacherColumnDetailActivity.class);
        List<ColumnCourseBean> mine = rows(works, 2);
        // Tapping the video row must queue VideoDetailActivity with that video's id.
        row(works.findViewById(R.id.recyclerView), indexOf(mine, video)).performClick();
        Intent open = next(works);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video, open.getIntExtra("id", 0));
    }

    /** The loaded rows of a sub-list screen; this class's own rows ("J12 专栏") must be as many as given. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int mine) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // Waits only for a non-empty list, so later pages are not awaited.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<Object> all = ((MultiItemTypeAdapter<Object>) rv.getAdapter()).getDatas();
        // Each row must be a ColumnCourseBean or a BoutiqueLabelBean, or title throws
        // ClassCastException; a null title turns into "null" and never matches the prefix.
        long own = all.stream().filter(r -> String.valueOf(title(r)).startsWith("J12 专栏")).count();
        // mine is widened to long and compared with the count, so extra rows of this class fail
        // the test just as missing ones do.
        assertEquals(mine, own);
        return (List<T>) all;
    }

    private static String title(Object row) {
        return row instanceof ColumnCourseBean ? ((ColumnCourseBean) row).getTitle() : ((BoutiqueLabelBean) row).getTitle();
    }

    /** A boutique video (isBoutique "1") by a seed teacher, watched a few times by other users. */
    private static int course(int issuer, String title, String lid, int views) {
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"videoUrl\":\"http://127.0.0.1/c.mp4\",\"cover\":\"\",\"duration\":\"10:00\",\"isBoutique\":\"1\",\"lid\":\"" + lid + "\"}", null);
        // The highest id among videos with this title is taken, so a title left over from an
        // earlier post still yields the newest video.
        int id = table("video").stream().filter(v -> title.equals(v.get("title")))
                .mapToInt(v -> num(v, "id")).max().getAsInt();
        // Each view comes from user 1, 2 or 3 in turn: four views give scannedUid 1, 2, 3, 1.
        for (int i = 0; i < views; i++)
            AppTestSupport.post("/api/videoRecord/saveVideoRecord", "{\"scannedUid\":" + (1 + i % 3) + ",\"issuerId\":" + issuer + ",\"vid\":" + id + "}", null);
        return id;
    }

    private static int indexOf(List<?> rows, int id) {
        // Each row is matched on the id of its bean type; a row of any other type throws
        // ClassCastException.
        for (int i = 0; i < rows.size(); i++)
            if ((rows.get(i) instanceof ColumnCourseBean ? ((ColumnCourseBean) rows.get(i)).getId() : ((BoutiqueLabelBean) rows.get(i)).getId()) == id) return i;
        // A missing id fails the test here instead of returning -1.
        throw new AssertionError("no row " + id);
    }

    private static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Empty queues on both the activity and the application give null, which the caller's
        // assertion then fails on.
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    private static View find(View root, java.util.function.Predicate<View> p) {
        // Pre-order search: the root is tested before its children, and the first match wins.
        if (p.test(root)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        // Null means no view in the tree matched.
        return null;
    }

    /**
     * Opens the reply screen the detail screen asked for with its Intent passed through a Parcel, as
     * the system does between activities, so the comment bean it gets is a copy.
     */
    private static CommentsReplayActivity replies(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CommentsReplayActivity.class.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras class loader must be the app's so the parcelled comment bean can be rebuilt
        // when the screen reads its extras.
        copy.setExtrasClassLoader(CommentsReplayActivity.class.getClassLoader());
        // The copy is built directly, and the original intent is already taken off the queue by
        // the read above.
        return Robolectric.buildActivity(CommentsReplayActivity.class, copy).setup().get();
    }

    private static String title(CommentsReplayActivity screen) {
        // The title holds the reply count, e.g. "2条回复", which the tests wait on.
        return ((TextView) screen.findViewById(R.id.titleTv)).getText().toString();
    }

    private static void reply(CommentsReplayActivity screen, String text) {
        // The input bar is tapped first, then the text is set, then send; an empty text checks the
        // screen's empty-input toast.
        screen.findViewById(R.id.inputTv).performClick();
        ((EditText) screen.findViewById(R.id.inputEt)).setText(text);
        screen.findViewById(R.id.sendTv).performClick();
    }

    private static List<Map<String, Object>> table(String name) {
        // Each row is a map of column name to value, taken from the shared backend.
        return AppTestSupport.backend().table(name);
    }

    private static int last(String table) {
        // The highest id is the newest row; an empty table throws NoSuchElementException from
        // getAsInt.
        return table(table).stream().mapToInt(r -> num(r, "id")).max().getAsInt();
    }

    private static int essay(int issuer, String title, String lid, String images) {
        // The body is the title plus "的正文"; images go in as one comma-separated string, which may
        // be empty.
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"content\":\"" + title + "的正文\",\"imageUrl\":\"" + images + "\",\"lid\":\"" + lid + "\",\"textType\":\"0\"}", null);
        // As in course, the highest id with this title wins.
        return table("essay").stream().filter(v -> title.equals(v.get("title")))
                .mapToInt(v -> num(v, "id")).max().getAsInt();
    }

    private static int num(Map<String, Object> row, String key) {
        // Values are read as any Number; a missing key throws NullPointerException.
        return ((Number) row.get(key)).intValue();
    }

    private static Fragment fragment(MainActivity main, Predicate<Fragment> p) {
        // Null when no fragment matches, which makes callers such as child throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (p.test(f)) return f;
        return null;
    }

    private static Fragment child(MainActivity main, int labelId) {
        // Channels are matched on their "position" argument, not on their pager index.
        for (Fragment f : fragment(main, x -> x instanceof ArticleFragment).getChildFragmentManager().getFragments())
            if (f instanceof ArticleChildFragment && f.getArguments().getInt("position") == labelId) return f;
        return null;
    }

    /** The rows of the article channel page for this label once it has loaded. */
    @SuppressWarnings("unchecked")
    private static List<ArticleBean> list(MainActivity main, int labelId) {
        // The fragment, its view and its adapter are looked up again on every poll, since the
        // channel may be created or recreated while waiting.
        idleUntil(() -> child(main, labelId) != null && child(main, labelId).getView() != null
                && ((RecyclerView) child(main, labelId).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return ((MultiItemTypeAdapter<ArticleBean>) ((RecyclerView) child(main, labelId).getView().findViewById(R.id.recyclerView)).getAdapter()).getDatas();
    }

    private static int index(MainActivity main, int id) {
        // Ids are always looked up in channel 6, the only channel whose rows the tests click.
        List<ArticleBean> rows = list(main, 6);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getId() == id) return i;
        throw new AssertionError("no article " + id);
    }

    private static List<ArticleBean> mine(List<ArticleBean> rows) {
        // Only this class's rows count, since essays from other tests stay in the shared backend.
        return rows.stream().filter(v -> v.getTitle().startsWith("J12 art list")).collect(Collectors.toList());
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls first so the holder gets bound, then waits until it exists; a position beyond
        // the adapter never binds and times out.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
