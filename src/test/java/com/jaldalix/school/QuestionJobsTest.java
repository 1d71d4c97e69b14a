package com.jaldalix.school;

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

import androidx.fragment.app.Fragment;

import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.fragment.QuestionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * J31 ask a question (public, to a person, as a draft), J32 answer it, J33 invite people to answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void askPublicDirectedAndDraftQuestions() {
        UserInfoBean me = AppTestSupport.login("13914000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = fragment(main, QuestionFragment.class);

        PublicQuestionActivity ask = openAsk(main, tab);
        ask.findViewById(R.id.rightBtn).performClick();
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.titleEt)).setText("J31 怎样背单词");
        ask.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择问题标签", ShadowToast.getTextOfLatestToast());
        pickLabel(ask);
        ((EditText) ask.findViewById(R.id.contentEt)).setText("每天背五十个");
        ask.findViewById(R.id.rightBtn).performClick();
        idleUntil(ask::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());

        // back with a title and a label offers the draft box
        PublicQuestionActivity draft = openAsk(main, tab);
        ((EditText) draft.findViewById(R.id.titleEt)).setText("J31 草稿问题");
        pickLabel(draft);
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

        Map<String, Object> pub = issue("J31 怎样背单词");
        assertEquals("0", pub.get("status"));
        assertEquals(UserInfoBean.getUserId(), ((Number) pub.get("issuerId")).intValue());
        assertEquals("每天背五十个", pub.get("content"));
        assertTrue(String.valueOf(pub.get("lname")).length() > 0);
        assertEquals("9", issue("J31 草稿问题").get("status"));
        Map<String, Object> to = issue("J31 林老师，函数怎么学");
        assertEquals("0", to.get("status"));
        assertEquals(2, ((Number) to.get("type")).intValue());
        assertEquals(1, ((Number) to.get("superiorId")).intValue());
    }

    private static PublicQuestionActivity openAsk(MainActivity main, QuestionFragment tab) {
        tab.getView().findViewById(R.id.publicTv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.questionTv).performClick();
        return follow(main, PublicQuestionActivity.class);
    }

    /** Opens the label picker once the labels have come and takes the first one. */
    private static void pickLabel(Activity screen) {
        idleUntil(() -> {
            screen.findViewById(R.id.classifyTv).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_finish) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
    }

    private static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not found");
    }

    private static Map<String, Object> issue(String title) {
        return AppTestSupport.backend().table("issue").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no question " + title));
    }
}
