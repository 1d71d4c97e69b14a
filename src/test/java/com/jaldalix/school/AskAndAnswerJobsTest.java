/*
 * Drives the question-and-answer screens end to end under Robolectric and then checks what each
 * screen stored by reading the backend's "issue" and "answer" tables. Each test logs in by phone
 * number, builds MainActivity, and taps through the activities, picking each one up with follow().
 * It uses idleUntil to wait for asynchronous loads or for a screen to finish. questionOfAnother
 * seeds a question through the API under a second login, so the answer and invite tests have
 * something to open. After each tap the test reads the latest toast, so the order of clicks and
 * assertions matters.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.fragment;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.PublicAnswerActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.activity.PublicQuestionInviteActivity;
import com.jaldalix.school.ui.activity.PublicQuestionInviteMoreActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.ui.fragment.QuestionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Ask a question (public, to a person, as a draft), answer it, invite people to answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AskAndAnswerJobsTest {
    /**
     * Runs before each test, so backend() is reached before any login, post or table read that the
     * test makes.
     */
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void askPublicDirectedAndDraftQuestions() {
        UserInfoBean me = AppTestSupport.login("13914000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = fragment(main, QuestionFragment.class);

        // Submitting empty reports the title first. Once the title is filled, the next tap reports
        // the label, so each missing field shows up one tap at a time.
        PublicQuestionActivity ask = openAsk(main, tab);
        ask.findViewById(R.id.rightBtn).performClick();
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.titleEt)).setText("J31 怎样背单词");
        ask.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择问题标签", ShadowToast.getTextOfLatestToast());
        pickLabel(ask);
        ((EditText) ask.findViewById(R.id.contentEt)).setText("每天背五十个");
        ask.findViewById(R.id.rightBtn).performClick();
        // Publishing is asynchronous, so the success toast is only checked after the screen has
        // finished.
        idleUntil(ask::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());

        // back with a title and a label offers the draft box
        PublicQuestionActivity draft = openAsk(main, tab);
        ((EditText) draft.findViewById(R.id.titleEt)).setText("J31 草稿问题");
        pickLabel(draft);
        // Leaving with a title and a label already set raises a dialog. Its positive button stores
        // the question with draft status "9" instead of publishing it.
        draft.findViewById(R.id.backBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(draft::isFinishing);
        assertEquals("已经存入草稿箱", ShadowToast.getTextOfLatestToast());

        // a question to the teacher (user 1) from her page
        AskHimDetailActivity.forward(main, 1);
        AskHimDetailActivity him = follow(main, AskHimDetailActivity.class);
        him.findViewById(R.id.askTv).performClick();
        PublicQuestionActivity directed = follow(him, PublicQuestionActivity.class);
        ((EditText) directed.findViewById(R.id.titleEt)).setText("J31 林老师，函数怎么学");
        pickLabel(directed);
        directed.findViewById(R.id.rightBtn).performClick();
        idleUntil(directed::isFinishing);

        // Published questions are stored with status "0" and the logged-in user as issuer. The
        // draft is stored as "9".
        Map<String, Object> pub = issue("J31 怎样背单词");
        assertEquals("0", pub.get("status"));
        assertEquals(UserInfoBean.getUserId(), ((Number) pub.get("issuerId")).intValue());
        assertEquals("每天背五十个", pub.get("content"));
        // lname is only non-empty because pickLabel chose a label before submitting.
        assertTrue(String.valueOf(pub.get("lname")).length() > 0);
        assertEquals("9", issue("J31 草稿问题").get("status"));
        Map<String, Object> to = issue("J31 林老师，函数怎么学");
        assertEquals("0", to.get("status"));
        assertEquals(2, ((Number) to.get("type")).intValue());
        assertEquals(1, ((Number) to.get("superiorId")).intValue());
    }

    @Test
    public void answerAQuestionWithAPicture() throws Exception {
        // The question comes from another account and already carries one answer from user 1,
        // which gives the detail list two items before this user answers.
        int qid = questionOfAnother("13914000012", "J32 高一物理怎么预习");
        AppTestSupport.post("/api/schoolAnswer/saveSchoolAnswer", "{\"iid\":" + qid + ",\"answerContent\":\"先看课本\",\"answerUid\":1}", null);
        AppTestSupport.login("13914000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionDetailActivity.forward(main, qid);
        // Built through a controller instead of follow(), so the same screen can be paused and
        // resumed later to make it reload its answers.
        ActivityController<QuestionDetailActivity> detailCtl = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        QuestionDetailActivity detail = detailCtl.get();
        RecyclerView answers = detail.findViewById(R.id.recyclerView);
        // Waits for both the two loaded items and the answer button, because the button is only
        // clickable once the page has rendered.
        idleUntil(() -> answers.getAdapter().getItemCount() == 2 && detail.findViewById(R.id.answerTv) != null);
        detail.findViewById(R.id.answerTv).performClick();
        PublicAnswerActivity answer = follow(detail, PublicAnswerActivity.class);
        assertEquals("J32 高一物理怎么预习", ((TextView) answer.findViewById(R.id.questionTitleTv)).getText().toString());
        answer.findViewById(R.id.submitTv).performClick();
        assertEquals("请填写你回答的内容", ShadowToast.getTextOfLatestToast());

        // one picture from the gallery
        AppTestSupport.addPicture(answer);

        ((EditText) answer.findViewById(R.id.desEt)).setText("先做课后习题，再看例题");
        answer.findViewById(R.id.submitTv).performClick();
        idleUntil(answer::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The pause and resume cycle makes the detail screen fetch again. The new answer raises
        // the count from two to three.
        detailCtl.pause().resume();
        idleUntil(() -> answers.getAdapter().getItemCount() == 3);
        // Finds the saved answer by its content. The stored imageUrl ends in .png because
        // addPicture attached an image before submitting.
        Map<String, Object> kept = AppTestSupport.backend().table("answer").stream()
                .filter(a -> "先做课后习题，再看例题".equals(a.get("answerContent"))).findFirst().get();
        assertEquals(UserInfoBean.getUserId(), ((Number) kept.get("answerUid")).intValue());
        assertTrue(String.valueOf(kept.get("imageUrl")).endsWith(".png"));
    }

    @Test
    public void inviteTwoTeachersToAnswer() {
        // Both accounts are logged in before the question is seeded. questionOfAnother logs in
        // 13914000003 again, so that user, the author, is the one browsing.
        AppTestSupport.login("13914000013");
        AppTestSupport.login("13914000003");
        int qid = questionOfAnother("13914000003", "J33 作文怎么写出新意");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionDetailActivity.forward(main, qid);
        QuestionDetailActivity detail = follow(main, QuestionDetailActivity.class);
        idleUntil(() -> detail.findViewById(R.id.inviteTv) != null);
        detail.findViewById(R.id.inviteTv).performClick();
        PublicQuestionInviteActivity invite = follow(detail, PublicQuestionInviteActivity.class);
        idleUntil(() -> invite.findViewById(R.id.itemMore) != null);
        invite.findViewById(R.id.itemMore).performClick();
        PublicQuestionInviteMoreActivity more = follow(invite, PublicQuestionInviteMoreActivity.class);
        RecyclerView people = more.findViewById(R.id.recyclerView);
        // The invite list has to be at least three people long before searching, so the search
        // below really narrows it.
        idleUntil(() -> people.getAdapter().getItemCount() >= 3);

        // For each of the two teacher names, typing it filters the list to a single row. Tapping
        // that row's button turns it from "邀请" to "已邀请" once the request succeeds.
        for (String name : new String[]{"林老师", "周老师"}) {
            ((EditText) more.findViewById(R.id.searchEt)).setText(name);
            idleUntil(() -> people.getChildCount() == 1);
            TextView button = people.getChildAt(0).findViewById(R.id.itemInvite);
            assertEquals("邀请", button.getText().toString());
            button.performClick();
            idleUntil(() -> "已邀请".equals(((TextView) people.getChildAt(0).findViewById(R.id.itemInvite)).getText().toString()));
            assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        }
        // The invited user ids are kept in updateBy as a comma-joined list in the order they were
        // invited.
        assertEquals("1,2", issue("J33 作文怎么写出新意").get("updateBy"));
    }

    /** A question posted by another user's app; returns its id. */
    private static int questionOfAnother(String phone, String title) {
        // The title is concatenated into the JSON without escaping, so callers must pass titles
        // without double quotes or backslashes.
        UserInfoBean other = AppTestSupport.login(phone);
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":" + other.getUserInfo().getId()
                + ",\"title\":\"" + title + "\",\"content\":\"请教\",\"lid\":\"3\",\"lname\":\"学习方法\"}", null);
        // Returns the id of the first row whose title matches exactly, so titles must be unique
        // across the test run.
        return ((Number) issue(title).get("id")).intValue();
    }

    private static PublicQuestionActivity openAsk(MainActivity main, QuestionFragment tab) {
        // The publish button shows a popup menu. Its questionTv entry starts
        // PublicQuestionActivity from MainActivity.
        tab.getView().findViewById(R.id.publicTv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.questionTv).performClick();
        return follow(main, PublicQuestionActivity.class);
    }

    /** Opens the label picker once the labels have come and takes the first one. */
    private static void pickLabel(Activity screen) {
        // Labels arrive asynchronously, so the classify button is tapped again on every poll until
        // a showing dialog with its finish button appears.
        idleUntil(() -> {
            screen.findViewById(R.id.classifyTv).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_finish) != null;
        });
        // Confirms the picker without moving it, which keeps its initial entry, the first label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
    }

    private static Map<String, Object> issue(String title) {
        // Throws an AssertionError naming the title when no row matches, so a lookup failure reads
        // as a test failure.
        return AppTestSupport.backend().table("issue").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no question " + title));
    }
}
