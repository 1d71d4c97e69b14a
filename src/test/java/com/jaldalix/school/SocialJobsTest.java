package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.backend;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaldalix.school.ui.activity.LeaveMsgReplayActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.ui.activity.MineFansActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.fragment.MineOtherLeaveMsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * J40-J45: report, follow, share, friends, chat, messages on a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Another user's app signs in; answers its user id and token. */
    private static JsonObject other(String phone) {
        AppTestSupport.post("/api/userLogin/sendSmsCode", "{\"phone\":\"" + phone + "\"}", null);
        return AppTestSupport.post("/api/userLogin/login", "{\"username\":\"" + phone + "\",\"password\":\""
                + backend().lastSmsCode(phone) + "\",\"bindType\":-1,\"type\":1}", null).getAsJsonObject("data");
    }

    private static int id(JsonObject user) {
        return user.getAsJsonObject("userInfo").get("id").getAsInt();
    }

    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(300);
        return main;
    }

    /** The activity that a forward(...) with the app context asked for. */
    private static <A extends android.app.Activity> A started(Class<A> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static int count(android.app.Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at the given place, laid out. */
    private static android.view.View row(android.app.Activity a, int position) {
        return row((RecyclerView) a.findViewById(R.id.recyclerView), position);
    }

    private static android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The first view under root of the class whose text (when given) is the text. */
    private static <V extends View> V find(View root, Class<V> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static long rows(String table, String key, Object value) {
        return backend().table(table).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(key)))).count();
    }

    @Test
    public void followAndUnfollowShowInMyAndOthersLists() {
        JsonObject b = other("13915410002"), c = other("13915410003");
        int me = AppTestSupport.login("13915410001").getUserInfo().getId();
        // another user follows me first
        AppTestSupport.post("/api/userAttention/saveUserAttention", "{\"followerUid\":" + id(c) + ",\"befocusedUid\":" + me
                + ",\"isAttention\":\"1\"}", c.get("token").getAsString());

        for (JsonObject u : new JsonObject[]{b, c}) {
            MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(u));
            MineOtherActivity profile = started(MineOtherActivity.class);
            TextView attend = profile.findViewById(R.id.attendTv);
            idleUntil(() -> "关注".contentEquals(attend.getText()));
            attend.performClick();
            idleUntil(() -> "已关注".contentEquals(attend.getText()));
        }
        assertEquals(2, rows("attention", "followerUid", me));
        MainActivity main = mine();
        main.findViewById(R.id.attendLayout).performClick();
        MineAttendActivity attends = follow(main, MineAttendActivity.class);
        idleUntil(() -> count(attends, R.id.recyclerView) == 2);
        // the newest follow comes first: unfollow C
        assertEquals("用户0003", ((TextView) row(attends, 0).findViewById(R.id.itemTitle)).getText().toString());
        row(attends, 0).findViewById(R.id.itemInvite).performClick();
        confirm();
        idleUntil(() -> count(attends, R.id.recyclerView) == 1);
        assertEquals(1, rows("attention", "followerUid", me));

        main.findViewById(R.id.fansLayout).performClick();
        MineFansActivity fans = follow(main, MineFansActivity.class);
        idleUntil(() -> count(fans, R.id.recyclerView) == 1);
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.titleTv)).getText().toString());
        TextView back = row(fans, 0).findViewById(R.id.itemInvite);
        assertEquals("回关", back.getText().toString());
        back.performClick();
        confirm();
        idleUntil(() -> "已关注".contentEquals(back.getText()) || "已关注".contentEquals(((TextView) row(fans, 0).findViewById(R.id.itemInvite)).getText()));
        assertEquals(1, backend().table("attention").stream().filter(r -> String.valueOf(me).equals(String.valueOf(r.get("followerUid")))
                && String.valueOf(id(c)).equals(String.valueOf(r.get("befocusedUid")))).count());

        // another user's follows: B's profile, its follows row
        MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(c));
        MineOtherActivity profile = started(MineOtherActivity.class);
        idleUntil(() -> "1".contentEquals(((TextView) profile.findViewById(R.id.attendsTv)).getText()));
        profile.findViewById(R.id.attendLayout).performClick();
        MineAttendActivity hers = follow(profile, MineAttendActivity.class);
        idleUntil(() -> count(hers, R.id.recyclerView) == 1);
        assertEquals("TA的关注", ((TextView) hers.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void leaveMessagesOnAProfileAndReplyToOne() {
        JsonObject b = other("13915450002");
        int me = AppTestSupport.login("13915450001").getUserInfo().getId();
        MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(b));
        MineOtherActivity profile = started(MineOtherActivity.class);
        idleUntil(() -> ((ViewPager) profile.findViewById(R.id.mViewPager)).getAdapter() != null);
        ((ViewPager) profile.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        AppTestSupport.settle(300);
        MineOtherLeaveMsgFragment tab = (MineOtherLeaveMsgFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineOtherLeaveMsgFragment).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);

        profile.findViewById(R.id.inputTv).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        View sendTv = find(send.getWindow().getDecorView(), TextView.class, "发送");
        sendTv.performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"你好，第一条", "第二条留言"}) {
            profile.findViewById(R.id.inputTv).performClick();
            find(send.getWindow().getDecorView(), EditText.class, null).setText(text);
            sendTv.performClick();
            idleUntil(() -> backend().table("leaveMsg").stream().anyMatch(r -> text.equals(r.get("content"))));
        }
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, rows("leaveMsg", "adverseUid", id(b)));

        row(list, 0).findViewById(R.id.itemReplay).performClick();
        LeaveMsgReplayActivity reply = follow(profile, LeaveMsgReplayActivity.class);
        reply.findViewById(R.id.inputTv).performClick();
        ((EditText) reply.findViewById(R.id.inputEt)).setText("回复一下");
        reply.findViewById(R.id.sendTv).performClick();
        idleUntil(() -> "1条回复".contentEquals(((TextView) reply.findViewById(R.id.titleTv)).getText()));
        assertEquals(1, rows("leaveMsgReply", "userId", me));
        idleUntil(() -> ((TextView) row(list, 0).findViewById(R.id.itemReplay)).getText().toString().equals("1·回复"));
    }
}
