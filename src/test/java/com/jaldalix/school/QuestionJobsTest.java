/*
 * Robolectric tests that drive the question tab of MainActivity and the question and answer detail
 * screens against the backend held by AppTestSupport. Each test logs in, seeds questions, answers
 * and comments by posting to the API, opens a screen and clicks its views. It then checks both the
 * rows shown and the backend tables praise, collect, attention and issueComment. The helpers ask
 * and answer post a record and then recover its id with last, which scans the table. The helpers
 * child, questionTab and titleTab find fragments and tab titles, polling with idleUntil until
 * their views exist. me() reads the id of whoever logged in last, so a test must call login before
 * using it.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.texts;
import static com.jaldalix.school.AppTestSupport.all;
import static com.jaldalix.school.AppTestSupport.open;
import static com.jaldalix.school.AppTestSupport.fragment;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static com.jaldalix.school.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.adapter.QuestionAdapter;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AnswerDetailActivity;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.fragment.AskHimFragment;
import com.jaldalix.school.ui.fragment.AttendFragment;
import com.jaldalix.school.ui.fragment.QuestionChildFragment;
import com.jaldalix.school.ui.fragment.QuestionColumnFragment;
import com.jaldalix.school.ui.fragment.QuestionFragment;
import com.jaldalix.school.ui.fragment.RecommendFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Hot discussion, Q&A by topic and from people I follow, ask-him, a question and
 * its answers, an answer and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void hotDiscussionListsQuestionsWithHotHeaderAndFollowsTheAsker() {
        // The asker's id is read from the first login; the second login makes the viewer the
        // current user, so the follow and like below are recorded for 13913000001.
        int asker = AppTestSupport.login("13913000009").getUserInfo().getId();
        AppTestSupport.login("13913000001");
        // superiorId 0 makes ask post a type 0 question; a nonzero superiorId (see the ask-him
        // test) gives type 2.
        int q1 = ask(asker, "热议甲 怎样背单词", 0);
        int q2 = ask(2, "热议乙 数学错题本", 0);
        answer(q1, 3, "先分类再复盘");
        answer(q2, 3, "每天复盘一次");
        // Thirty detail queries by user 3 push q2 ahead of q1 by views, which is why q2 is
        // expected first in the hot header below.
        for (int i = 0; i < 30; i++) {
            post("/api/schoolIssue/queryAskDetail", "{\"id\":" + q2 + ",\"userId\":3}", null);
        }
        // enough for a second page
        for (int i = 1; i <= 10; i++) {
            // These ten extra type 0 questions use lid 5 and go through post directly rather than
            // ask, so they carry no topic name.
            post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":3,\"title\":\"热议补充" + i + "\",\"content\":\"x\",\"lid\":\"5\"}", null);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = questionTab(main);
        titleTab(tab.getView(), "热议").performClick();
        RecommendFragment hot = child(tab, RecommendFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        assertTrue(texts(row(list, "热议乙 数学错题本")).contains("1次回答"));
        // the hot header: the most viewed questions, at most 8
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRec);
        assertTrue(header.getAdapter().getItemCount() <= 8);
        assertEquals("热议乙 数学错题本", texts(header.getChildAt(0)).get(0));

        View row1 = row(list, "热议甲 怎样背单词");
        // The asker has exactly one question here, so the row shows the count as "1 次提问".
        assertTrue(texts(row1).contains("用户0009"));
        assertTrue(texts(row1).contains("1 次提问"));
        row1.findViewById(R.id.attendTv).performClick();
        // The row is looked up again on every poll because the list may rebind after the follow
        // request returns.
        idleUntil(() -> texts(row(list, "热议甲 怎样背单词")).contains("已关注"));
        assertTrue(follows(me(), asker));
        // a like from the list: once the server takes it, the row shows it selected and counted
        row(list, "热议甲 怎样背单词").findViewById(R.id.itemLike).performClick();
        idleUntil(() -> row(list, "热议甲 怎样背单词").findViewById(R.id.itemLike).isSelected());
        assertEquals("1", ((TextView) row(list, "热议甲 怎样背单词").findViewById(R.id.itemLike)).getText().toString());
        // likes counts praise rows by cpid only, so this is the like recorded against question q1.
        assertEquals(1, likes(q1));

        row(list, "热议甲 怎样背单词").findViewById(R.id.iconlayout).performClick();
        // Clicking the icon area starts an activity whose "id" extra is the question id.
        assertEquals(q1, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));

        // a load-more that failed is asked for again by the next one
        SmartRefreshLayout more = hot.getView().findViewById(R.id.refreshLayout);
        int firstPage = list.getAdapter().getItemCount();
        // failNext makes the next page request fail. The test waits for RefreshState.None so the
        // failed load has ended before the second autoLoadMore is issued, which must then add
        // rows.
        AppTestSupport.backend().failNext("/api/schoolIssue/queryIssueInfoListPage");
        more.autoLoadMore();
        idleUntil(() -> more.getState() == RefreshState.None);
        more.autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void questionsByTopicAndFromPeopleIFollow() {
        AppTestSupport.login("13913000002");
        ask(2, "话题甲 英语听力怎么练", 0);
        ask(2, "话题乙 作文素材积累", 0);
        // This question is posted with lid 5 and issuer 3 rather than through ask (lid 3). It must
        // therefore appear neither in the 学习方法 column nor among the questions of user 2 once user
        // 2 is followed.
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":3,\"title\":\"话题丙 宿舍生活\",\"content\":\"x\",\"lid\":\"5\",\"lname\":\"校园生活\"}", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = questionTab(main);
        QuestionChildFragment qa = child(tab, QuestionChildFragment.class);
        // titleTab returns null until the topic titles have loaded, so this polls until the tab
        // exists.
        idleUntil(() -> titleTab(qa.getView(), "学习方法") != null);
        // the first column shown (推荐) holds the hot experts strip once it has settled, exactly once
        QuestionColumnFragment first = child(qa, QuestionColumnFragment.class, f -> f.getArguments().getInt("id") == 2);
        // Settling lets later loads finish, so a strip added twice would show as a count of 2
        // items with dataKey 2.
        AppTestSupport.settle(1000);
        assertEquals(1, ((QuestionAdapter) ((RecyclerView) first.getView().findViewById(R.id.recyclerView)).getAdapter())
                .getDatas().stream().filter(q -> q.getDataKey() == 2).count());
        titleTab(qa.getView(), "学习方法").performClick();
        // The 学习方法 column is the one whose "id" argument is 3, matching the lid that ask posts.
        QuestionColumnFragment column = child(qa, QuestionColumnFragment.class, f -> f.getArguments().getInt("id") == 3);
        RecyclerView topic = column.getView().findViewById(R.id.recyclerView);
        row(topic, "话题甲 英语听力怎么练");
        row(topic, "话题乙 作文素材积累");
        // find does not wait, so this checks the row is absent once the two expected rows are
        // already present.
        assertEquals(null, find(topic, "话题丙 宿舍生活"));
        // the hot experts strip follows the first page
        AppTestSupport.row(topic, v -> v.findViewById(R.id.mRec) != null && texts(v).contains("林老师"));

        // I follow nobody yet: the people to follow are shown; follow 周老师
        titleTab(qa.getView(), "关注").performClick();
        AttendFragment attend = child(qa, AttendFragment.class);
        RecyclerView list = attend.getView().findViewById(R.id.recyclerView);
        // The people-to-follow strip is the last child of the follow list. The test waits until
        // that child has been bound and holds its nested mRec.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.mRec) != null);
        RecyclerView people = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.mRec);
        row(people, "周老师").findViewById(R.id.itemAttend).performClick();
        // Following 周老师 is checked as an attention row from me to user 2.
        idleUntil(() -> follows(me(), 2));

        // after a refresh the questions of 周老师 are listed
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) attend.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        row(list, "话题甲 英语听力怎么练");
        row(list, "话题乙 作文素材积累");
        assertEquals(null, find(list, "话题丙 宿舍生活"));
    }

    @Test
    public void askHimListsExpertsAndOpensTheirQuestionsAndAnswers() {
        AppTestSupport.login("13913000003");
        // Both questions carry superiorId 3, so ask posts them as type 2. The detail page opened
        // from 陈学姐 lists them, and following from its header is checked as user 3.
        int q1 = ask(1, "问TA甲 志愿怎么排序", 3);
        ask(2, "问TA乙 专业和学校哪个先", 3);
        int a1 = answer(q1, 3, "先看分数段再排梯度");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = questionTab(main);
        titleTab(tab.getView(), "问TA").performClick();
        AskHimFragment experts = child(tab, AskHimFragment.class);
        RecyclerView grid = experts.getView().findViewById(R.id.recyclerView);
        row(grid, "林老师");
        row(grid, "周老师");
        row(grid, "陈学姐").performClick();
        AskHimDetailActivity page = follow(main, AskHimDetailActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View head = row(list, "陈学姐");
        row(list, "问TA乙 专业和学校哪个先");
        View asked = row(list, "问TA甲 志愿怎么排序");
        // The asked question's row also shows the text of its answer.
        assertTrue(texts(asked).contains("先看分数段再排梯度"));

        head.findViewById(R.id.attendTv).performClick();
        idleUntil(() -> texts(row(list, "陈学姐")).contains("已关注"));
        assertTrue(follows(me(), 3));

        row(list, "问TA甲 志愿怎么排序").findViewById(R.id.itemLike).performClick();
        idleUntil(() -> texts(row(list, "问TA甲 志愿怎么排序")).contains("1"));
        assertTrue(row(list, "问TA甲 志愿怎么排序").findViewById(R.id.itemLike).isSelected());
        // The like from this row is counted against the answer a1, not the question q1.
        assertEquals(1, likes(a1));
    }

    @Test
    public void questionDetailListsAnswersAndLikesCollectsFollows() {
        AppTestSupport.login("13913000004");
        // The current user also answers the question below, so one answer in the list is the
        // viewer's own.
        int me = me();
        int q = ask(1, "详情 高三怎么安排作息", 0);
        answer(q, 2, "早睡早起");
        answer(q, me, "午休二十分钟");

        // open launches the screen through QuestionDetailActivity.forward with the question id.
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, from -> QuestionDetailActivity.forward(from, q));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        View head = row(list, "详情 高三怎么安排作息");
        // Both seeded answers are counted in the header, giving "2人回答".
        assertTrue(texts(head).contains("2人回答"));
        row(list, "早睡早起");

        // my own answer can't be liked
        row(list, "午休二十分钟").findViewById(R.id.itemLikes).performClick();
        // A refused like changes nothing on screen to wait for, so the test settles for 300 ms and
        // then checks that no praise row exists.
        AppTestSupport.settle(300);
        assertEquals(0, likes(last("answer", "answerContent", "午休二十分钟")));

        row(list, "早睡早起").findViewById(R.id.itemLikes).performClick();
        idleUntil(() -> row(list, "早睡早起").findViewById(R.id.itemLikes).isSelected());
        assertEquals("1", ((TextView) row(list, "早睡早起").findViewById(R.id.itemLikes)).getText().toString());
        assertEquals(1, likes(last("answer", "answerContent", "早睡早起")));

        row(list, "详情 高三怎么安排作息").findViewById(R.id.itemCollect).performClick();
        idleUntil(() -> row(list, "详情 高三怎么安排作息").findViewById(R.id.itemCollect).isSelected());
        // A collect row links the current user (uid) to the question id (cpid).
        assertTrue(AppTestSupport.backend().table("collect").stream().anyMatch(c -> ((Number) c.get("uid")).intValue() == me
                && ((Number) c.get("cpid")).intValue() == q));

        row(list, "早睡早起").findViewById(R.id.attendTv).performClick();
        idleUntil(() -> texts(row(list, "早睡早起")).contains("已关注"));
        assertTrue(follows(me, 2));
    }

    @Test
    public void answerDetailTakesCommentsLikesCollectAndFollow() {
        AppTestSupport.login("13913000005");
        int me = me();
        int q = ask(1, "回答页 英语怎么提分", 0);
        int a = answer(q, 2, "每天精读一篇");
        // User 3 comments on answer a with type 1, giving the detail page one comment before it
        // opens.
        post("/api/issueComment/saveIssueComment", "{\"commentUid\":3,\"commentContent\":\"很有用\",\"iid\":" + a
                + ",\"type\":1,\"issuerId\":2}", null);

        AnswerDetailActivity page = open(AnswerDetailActivity.class, from -> AnswerDetailActivity.forward(from, a));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(texts(row(list, "每天精读一篇")).contains("回答页 英语怎么提分"));
        row(list, "很有用");
        TextView commentsTv = page.findViewById(R.id.commentsTv);
        assertEquals("1", commentsTv.getText().toString());

        // an empty comment is refused
        page.findViewById(R.id.inputTv).performClick();
        page.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.inputEt)).setText("受教了");
        page.findViewById(R.id.sendTv).performClick();
        // contentEquals compares the CharSequence from getText with "2" without converting it
        // first.
        idleUntil(() -> "2".contentEquals(commentsTv.getText()));
        row(list, "受教了");
        assertTrue(AppTestSupport.backend().table("issueComment").stream().anyMatch(c -> "受教了".equals(c.get("commentContent"))
                && ((Number) c.get("commentUid")).intValue() == me && ((Number) c.get("iid")).intValue() == a));

        // my own comment can't be liked; the other one can
        row(list, "受教了").findViewById(R.id.itemLike).performClick();
        AppTestSupport.settle(300);
        // As with answers, the refused like on the viewer's own comment is checked after a fixed
        // settle.
        assertEquals(0, likes(last("issueComment", "commentContent", "受教了")));
        row(list, "很有用").findViewById(R.id.itemLike).performClick();
        idleUntil(() -> row(list, "很有用").findViewById(R.id.itemLike).isSelected());
        assertEquals("1", ((TextView) row(list, "很有用").findViewById(R.id.itemLike)).getText().toString());
        assertEquals(1, likes(last("issueComment", "commentContent", "很有用")));

        // like and collect the answer from the bottom bar, follow its author from the header
        TextView likeTv = page.findViewById(R.id.likeTv);
        likeTv.performClick();
        // The like count on the bar is updated on the click itself; the backend's praise row is
        // then awaited separately.
        assertEquals("1", likeTv.getText().toString());
        idleUntil(() -> likes(a) == 1);
        TextView collectTv = page.findViewById(R.id.collectTv);
        collectTv.performClick();
        idleUntil(() -> collectTv.isSelected());
        assertEquals("1", collectTv.getText().toString());
        assertTrue(AppTestSupport.backend().table("collect").stream().anyMatch(c -> ((Number) c.get("uid")).intValue() == me
                && ((Number) c.get("cpid")).intValue() == a));
        row(list, "每天精读一篇").findViewById(R.id.attendTv).performClick();
        idleUntil(() -> texts(row(list, "每天精读一篇")).contains("已关注"));
        assertTrue(follows(me, 2));

        // the reward button opens the reward screen for this answer (module 2)
        row(list, "每天精读一篇").findViewById(R.id.itemExceptional).performClick();
        // The reward button starts RewardActivity.
        assertEquals(RewardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // --- helpers ---

    private static int ask(int issuer, String title, int superiorId) {
        // The JSON is built by string concatenation, so a title containing a quote or backslash
        // would break the body. The content is the title plus a full-width question mark. Every
        // question gets lid 3 and lname 学习方法; type is 0 when superiorId is 0, otherwise 2.
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":" + (superiorId == 0 ? 0 : 2) + ",\"superiorId\":" + superiorId
                + ",\"issuerId\":" + issuer + ",\"title\":\"" + title + "\",\"content\":\"" + title + "？\",\"typeTwo\":0,\"lid\":\"3\",\"lname\":\"学习方法\"}", null);
        // The new question's id is recovered by title, so titles must be unique per test or the
        // latest row wins.
        return last("issue", "title", title);
    }

    private static int answer(int question, int answerer, String text) {
        // The answer is posted with type 0 and linked to the question by iid.
        post("/api/schoolAnswer/saveSchoolAnswer", "{\"iid\":" + question + ",\"answerUid\":" + answerer
                + ",\"answerContent\":\"" + text + "\",\"type\":0}", null);
        return last("answer", "answerContent", text);
    }

    /**
     * Scans the whole table in order and keeps the id of the last matching row, returning 0 if
     * none match. Both sides go through String.valueOf, so a numeric column matches its text form.
     * For example, rows with title X and ids 4 and 9 give 9.
     */
    private static int last(String table, String key, Object value) {
        int id = 0;
        for (Map<String, Object> r : AppTestSupport.backend().table(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                id = ((Number) r.get("id")).intValue();
            }
        }
        return id;
    }

    private static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        return child(parent, type, f -> true);
    }

    /** The child fragment of this type (that matches) once its view is made. */
    private static <F extends Fragment> F child(Fragment parent, Class<F> type, Predicate<F> which) {
        // A one-element array lets the polling lambda hand back the fragment it found.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // A fragment counts only once its view is non-null, so callers can use getView()
                // straight away.
                if (type.isInstance(f) && which.test(type.cast(f)) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static QuestionFragment questionTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        QuestionFragment tab = fragment(main, QuestionFragment.class);
        idleUntil(() -> tab.getView() != null);
        return tab;
    }

    /** A title of the tab strip (MagicIndicator) under the view, or null. */
    private static View titleTab(View root, String title) {
        // Returns the first TextView under mMagicIndicator whose text equals the title. It returns
        // null when the titles have not been filled in yet.
        for (View v : all(root.findViewById(R.id.mMagicIndicator))) {
            if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /** The list row showing the text, scrolled into view; waits for it. */
    private static View row(RecyclerView list, String text) {
        // Matching on ownTexts keeps a text inside a nested list, such as the hot header, from
        // selecting the outer row.
        return AppTestSupport.row(list, v -> ownTexts(v).contains(text));
    }

    /** The list row showing the text now, scrolled into view, or null. */
    private static View find(RecyclerView list, String text) {
        return AppTestSupport.find(list, v -> ownTexts(v).contains(text));
    }

    private static long likes(int id) {
        // Only cpid is compared, so the same count serves questions, answers and comments alike.
        return AppTestSupport.backend().table("praise").stream().filter(p -> ((Number) p.get("cpid")).intValue() == id).count();
    }

    private static int me() {
        return UserInfoBean.getUserId();
    }

    private static boolean follows(int follower, int followed) {
        // The follower is matched on followerUid and the followed user on befocusedUid.
        return AppTestSupport.backend().table("attention").stream().anyMatch(a -> ((Number) a.get("followerUid")).intValue() == follower
                && ((Number) a.get("befocusedUid")).intValue() == followed);
    }

    /** The texts of the row without those of lists nested in it. */
    private static List<String> ownTexts(View view) {
        // Depth-first walk that collects each TextView's text. It goes into ViewGroups but not
        // into RecyclerViews, whose rows belong to a nested list.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(ownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

}
