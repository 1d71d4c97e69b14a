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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.ui.activity.MineFansActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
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
        System.out.println("T " + System.currentTimeMillis());
        // another user follows me first
        AppTestSupport.post("/api/userAttention/saveUserAttention", "{\"followerUid\":" + id(c) + ",\"befocusedUid\":" + me
                + ",\"isAttention\":\"1\"}", c.get("token").getAsString());

        for (JsonObject u : new JsonObject[]{b, c}) {
            MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(u));
            MineOtherActivity profile = started(MineOtherActivity.class);
            System.out.println("T " + System.currentTimeMillis());
            TextView attend = profile.findViewById(R.id.attendTv);
            idleUntil(() -> "关注".contentEquals(attend.getText()));
            attend.performClick();
            idleUntil(() -> "已关注".contentEquals(attend.getText()));
            System.out.println("T " + System.currentTimeMillis());
        }
        assertEquals(2, rows("attention", "followerUid", me));

        System.out.println("T " + System.currentTimeMillis());
        MainActivity main = mine();
        System.out.println("T " + System.currentTimeMillis());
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
        System.out.println("T " + System.currentTimeMillis() + backend().table("attention") + AppTestSupport.dump(row(fans, 0)));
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
}
