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
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AnswerDetailActivity;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.CommentsReplayActivity;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.fragment.ArticleChildFragment;
import com.jaldalix.school.ui.fragment.ArticleFragment;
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
 * J18 article list by channel, J19 reading an article, J20 replying to a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void articleListByChannelFollowsAuthorsAndOpensReportAndDetail() {
        UserInfoBean me = AppTestSupport.login("13912000011");
        int a = essay(1, "J12 art list 职业一", "6", "http://127.0.0.1/a.png");
        essay(1, "J12 art list 职业二", "6", "http://127.0.0.1/b.png,http://127.0.0.1/c.png");
        essay(2, "J12 art list 学习", "3", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ViewPager pager = ((ArticleFragment) fragment(main, f -> f instanceof ArticleFragment)).getView().findViewById(R.id.mViewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        assertEquals(3, mine(list(main, 2)).size());
        pager.setCurrentItem(5, false);
        List<ArticleBean> rows = mine(list(main, 6));
        assertEquals(2, rows.size());
        assertEquals("J12 art list 职业二", rows.get(0).getTitle());

        // following the author on one row marks every row of that author (the page may load
        // twice, so its rows are looked up afresh)
        RecyclerView rv = child(main, 6).getView().findViewById(R.id.recyclerView);
        int newer = rows.get(0).getId();
        row(rv, index(main, newer)).findViewById(R.id.attendTv).performClick();
        idleUntil(() -> "0".equals(list(main, 6).get(index(main, a)).getIsAttention()));
        assertEquals("已关注", ((TextView) row(rv, index(main, newer)).findViewById(R.id.attendTv)).getText().toString());
        assertTrue(AppTestSupport.backend().table("attention").stream().anyMatch(r -> num(r, "followerUid") == me.getUserInfo().getId()
                && num(r, "befocusedUid") == 1));

        // the "x" reports the article (module 1), a tap opens it
        View older = row(rv, index(main, a));
        older.findViewById(R.id.itemClosed).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), report.getComponent().getClassName());
        older.performClick();
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        idleUntil(() -> "林老师".equals(((TextView) detail.findViewById(R.id.userNameTv)).getText().toString()));
        assertEquals(a, detail.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void articleDetailTakesCommentLikeFavouriteFollowRewardShareAndReport() {
        UserInfoBean me = AppTestSupport.login("13912000012");
        int uid = me.getUserInfo().getId();
        int eid = essay(2, "J12 art 阅读方法", "4", "http://127.0.0.1/r.png");
        essay(3, "J12 art 相关一篇", "4", "");
        AppTestSupport.post("/api/essayComment/saveEssayComment", "{\"discussantUid\":1,\"discussantContent\":\"写得好\",\"issuerId\":2,\"eid\":" + eid + "}", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleDetailActivity.forward(main, eid);
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        TextView comments = detail.findViewById(R.id.commentsTv);
        idleUntil(() -> "1".equals(comments.getText().toString()));
        View header = row(rv, 0);
        assertEquals("J12 art 阅读方法", ((TextView) header.findViewById(R.id.itemTitle)).getText().toString());

        // an empty comment stays on the screen, a real one is kept
        detail.findViewById(R.id.inputTv).performClick();
        detail.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.inputEt)).setText("方法很实用");
        detail.findViewById(R.id.sendTv).performClick();
        idleUntil(() -> "2".equals(comments.getText().toString()));
        assertTrue(AppTestSupport.backend().table("essayComment").stream()
                .anyMatch(c -> "方法很实用".equals(c.get("discussantContent")) && num(c, "discussantUid") == uid));

        // follow the author, then like and favourite the article
        header.findViewById(R.id.itemAttend).performClick();
        idleUntil(() -> row(rv, 0).findViewById(R.id.itemAttend).isSelected());
        assertTrue(AppTestSupport.backend().table("attention").stream().anyMatch(a -> num(a, "followerUid") == uid && num(a, "befocusedUid") == 2));
        TextView like = detail.findViewById(R.id.likeTv);
        TextView collect = detail.findViewById(R.id.collectTv);
        like.performClick();
        idleUntil(() -> "1".equals(like.getText().toString()));
        collect.performClick();
        idleUntil(() -> "1".equals(collect.getText().toString()));
        assertTrue(AppTestSupport.backend().table("praise").stream().anyMatch(p -> num(p, "praiseUid") == uid && num(p, "cpid") == eid));
        assertTrue(AppTestSupport.backend().table("collect").stream().anyMatch(c -> num(c, "uid") == uid && num(c, "cpid") == eid));

        // reward the author (module 1), copy the link, report the article
        row(rv, 0).findViewById(R.id.itemExceptional).performClick();
        Intent reward = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(1, reward.getIntExtra("module", -1));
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
        idleUntil(() -> !"".equals(SPUtil.get(MyAppContext.instance(), "VideoDurationBean", "")));

        // an article comment with one reply from someone else: reply to it, then to that reply
        int eid = essay(3, "J12 art 回复", "5", "");
        AppTestSupport.post("/api/essayComment/saveEssayComment", "{\"discussantUid\":1,\"discussantContent\":\"第一条\",\"issuerId\":3,\"eid\":" + eid + "}", null);
        int ecid = last("essayComment");
        AppTestSupport.post("/api/essayCommentReply/saveEssayCommentReply", "{\"commentId\":1,\"replyUid\":2,\"replyContent\":\"同意\",\"ecid\":" + ecid + ",\"userId\":2}", null);
        ArticleDetailActivity.forward(main, eid);
        ArticleDetailActivity article = follow(main, ArticleDetailActivity.class);
        RecyclerView list = article.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        int at = list.getAdapter().getItemCount() - 1;
        row(list, at).findViewById(R.id.itemReplay).performClick();
        CommentsReplayActivity replies = replies(article);
        idleUntil(() -> "1条回复".equals(title(replies)));
        reply(replies, "");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        reply(replies, "我也这么想");
        idleUntil(() -> "2条回复".equals(title(replies)));
        RecyclerView rl = replies.findViewById(R.id.recyclerView);
        row(rl, 2).findViewById(R.id.itemReplay).performClick();
        ((EditText) replies.findViewById(R.id.inputEt)).append("谢谢");
        replies.findViewById(R.id.sendTv).performClick();
        idleUntil(() -> "3条回复".equals(title(replies)));
        assertTrue(AppTestSupport.backend().table("essayReply").stream().anyMatch(r -> num(r, "ecid") == ecid && num(r, "replyUid") == uid
                && "周老师".equals(r.get("remark")) && "谢谢".equals(String.valueOf(r.get("replyContent")).trim())));
        assertEquals("3·回复", ((TextView) row(list, at).findViewById(R.id.itemReplay)).getText().toString());
        // liking someone else's reply is kept
        row(rl, 3).findViewById(R.id.itemLike).performClick();
        idleUntil(() -> "1".equals(((TextView) row(rl, 3).findViewById(R.id.itemLike)).getText().toString()));
        assertTrue(AppTestSupport.backend().table("praise").stream().anyMatch(p -> num(p, "praiseUid") == uid && "essayReply".equals(p.get("kind"))));

        // a video comment
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":1,\"title\":\"J12 回复视频\",\"videoUrl\":\"http://127.0.0.1/v.mp4\",\"duration\":\"00:20\",\"lid\":\"5\"}", null);
        int vid = last("video");
        AppTestSupport.post("/api/videoComment/saveVideoComment", "{\"commentUid\":2,\"commentContent\":\"不错\",\"issuerId\":1,\"vid\":" + vid + "}", null);
        VideoDetailActivity.forward(main, vid);
        VideoDetailActivity video = follow(main, VideoDetailActivity.class);
        RecyclerView vl = video.findViewById(R.id.recyclerView);
        idleUntil(() -> vl.getAdapter().getItemCount() > 1);
        row(vl, vl.getAdapter().getItemCount() - 1).findViewById(R.id.itemReplay).performClick();
        CommentsReplayActivity videoReplies = replies(video);
        idleUntil(() -> "0条回复".equals(title(videoReplies)) && ((RecyclerView) videoReplies.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        reply(videoReplies, "学到了");
        idleUntil(() -> "1条回复".equals(title(videoReplies)));
        assertTrue(AppTestSupport.backend().table("videoReply").stream().anyMatch(r -> "学到了".equals(r.get("replyContent")) && num(r, "replyUid") == uid));

        // a comment on an answer
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":1,\"title\":\"J12 怎么背单词\",\"content\":\"求方法\",\"lid\":\"3\"}", null);
        int iid = last("issue");
        AppTestSupport.post("/api/schoolAnswer/saveSchoolAnswer", "{\"iid\":" + iid + ",\"issuerId\":1,\"type\":0,\"answerContent\":\"每天复习\",\"answerUid\":2}", null);
        int aid = last("answer");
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
        assertTrue(AppTestSupport.backend().table("issueComment").stream().anyMatch(r -> "确实".equals(r.get("commentContent")) && num(r, "commentUid") == uid));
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
        copy.setExtrasClassLoader(CommentsReplayActivity.class.getClassLoader());
        return Robolectric.buildActivity(CommentsReplayActivity.class, copy).setup().get();
    }

    private static String title(CommentsReplayActivity screen) {
        return ((TextView) screen.findViewById(R.id.titleTv)).getText().toString();
    }

    private static void reply(CommentsReplayActivity screen, String text) {
        screen.findViewById(R.id.inputTv).performClick();
        ((EditText) screen.findViewById(R.id.inputEt)).setText(text);
        screen.findViewById(R.id.sendTv).performClick();
    }

    private static int last(String table) {
        return AppTestSupport.backend().table(table).stream().mapToInt(r -> num(r, "id")).max().getAsInt();
    }

    static int essay(int issuer, String title, String lid, String images) {
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"content\":\"" + title + "的正文\",\"imageUrl\":\"" + images + "\",\"lid\":\"" + lid + "\",\"textType\":\"0\"}", null);
        return AppTestSupport.backend().table("essay").stream().filter(v -> title.equals(v.get("title")))
                .mapToInt(v -> num(v, "id")).max().getAsInt();
    }

    static int num(Map<String, Object> row, String key) {
        return ((Number) row.get(key)).intValue();
    }

    private static Fragment fragment(MainActivity main, Predicate<Fragment> p) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (p.test(f)) return f;
        return null;
    }

    private static Fragment child(MainActivity main, int labelId) {
        for (Fragment f : fragment(main, x -> x instanceof ArticleFragment).getChildFragmentManager().getFragments())
            if (f instanceof ArticleChildFragment && f.getArguments().getInt("position") == labelId) return f;
        return null;
    }

    /** The rows of the article channel page for this label once it has loaded. */
    @SuppressWarnings("unchecked")
    private static List<ArticleBean> list(MainActivity main, int labelId) {
        idleUntil(() -> child(main, labelId) != null && child(main, labelId).getView() != null
                && ((RecyclerView) child(main, labelId).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return ((MultiItemTypeAdapter<ArticleBean>) ((RecyclerView) child(main, labelId).getView().findViewById(R.id.recyclerView)).getAdapter()).getDatas();
    }

    private static int index(MainActivity main, int id) {
        List<ArticleBean> rows = list(main, 6);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getId() == id) return i;
        throw new AssertionError("no article " + id);
    }

    private static List<ArticleBean> mine(List<ArticleBean> rows) {
        return rows.stream().filter(v -> v.getTitle().startsWith("J12 art list")).collect(Collectors.toList());
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
