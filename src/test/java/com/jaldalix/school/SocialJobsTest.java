/*
 * Drives the app's social screens under Robolectric against the backend held by AppTestSupport,
 * and checks both what the screens show and what the backend tables hold. Each test logs in one
 * phone number and creates the other users with other(...). It seeds data by posting to the API
 * with those users' tokens, opens screens through forward calls or clicks, and picks up each
 * started activity. It then waits with idleUntil for the asynchronous loads before it asserts.
 * Private helpers build started activities, lay out lists to reach row views, walk view trees by
 * class and text, press a dialog's positive button and count matching table rows.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.other;
import static com.jaldalix.school.AppTestSupport.backend;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.ChatActivity;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
import com.jaldalix.school.ui.activity.LeaveMsgReplayActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineApplyFriendActivity;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.ui.activity.MineContactActivity;
import com.jaldalix.school.ui.activity.MineFansActivity;
import com.jaldalix.school.ui.activity.MineMsgActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.MineSessionListActivity;
import com.jaldalix.school.ui.fragment.MineOtherLeaveMsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Report, follow, share, friends, chat, messages on a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Gets the backend before every test, so it is in place before the first login or post.
     */
    @Before
    public void setUp() {
        backend();
    }

    /**
     * Reads userInfo.id from a user object as other(...) returns it; a missing userInfo or id ends
     * in an exception rather than a default.
     */
    private static int id(JsonObject user) {
        return user.getAsJsonObject("userInfo").get("id").getAsInt();
    }

    /**
     * Builds and sets up the main screen, then settles for 300. Some callers ignore the returned
     * activity and call it only for what its startup does.
     */
    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(300);
        return main;
    }

    /** The activity that a forward(...) with the app context asked for. */
    private static <A extends Activity> A started(Class<A> cls) {
        // Takes the next intent that the application was asked to start. If nothing was started,
        // next is null and the following line throws. Building the activity with that same intent
        // passes its extras on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Answers -1 while no adapter is set, so a wait such as count(...) == 2 keeps polling instead
     * of failing on a null adapter.
     */
    private static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at the given place, laid out. */
    private static View row(Activity a, int position) {
        // Assumes the activity's list has the id recyclerView.
        return row((RecyclerView) a.findViewById(R.id.recyclerView), position);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1080 by 1920 makes the layout manager create child
        // views. Without this, findViewByPosition has nothing to return. A position outside the
        // laid-out area still answers null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The first view under root of the class whose text (when given) is the text. */
    private static <V extends View> V find(View root, Class<V> cls, String text) {
        // Checks root first, then its children depth-first, so the shallowest and earliest match
        // wins. A non-null text is compared through a TextView cast, so text must be null unless
        // cls is a TextView type.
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

    /**
     * Casts the latest dialog to AlertDialog, so the dialog shown last must be one.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Compares both sides through String.valueOf, so an int 7 matches a stored 7 as well as "7".
     */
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

        // Follows B and then C from their profiles. Waiting for the label "关注" first makes the
        // click act on the loaded follow state rather than on the initial text.
        for (JsonObject u : new JsonObject[]{b, c}) {
            MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(u));
            MineOtherActivity profile = started(MineOtherActivity.class);
            TextView attend = profile.findViewById(R.id.attendTv);
            idleUntil(() -> "关注".contentEquals(attend.getText()));
            attend.performClick();
            idleUntil(() -> "已关注".contentEquals(attend.getText()));
        }
        // The two follows above are my only attention rows, since C's earlier follow has C as
        // follower.
        assertEquals(2, rows("attention", "followerUid", me));
        MainActivity main = mine();
        main.findViewById(R.id.attendLayout).performClick();
        MineAttendActivity attends = follow(main, MineAttendActivity.class);
        // My follows list must show both B and C before its rows are read.
        idleUntil(() -> count(attends, R.id.recyclerView) == 2);
        // the newest follow comes first: unfollow C
        assertEquals("用户0003", ((TextView) row(attends, 0).findViewById(R.id.itemTitle)).getText().toString());
        // The itemInvite control on a followed row unfollows after the confirm dialog. The list
        // then reloads with one row, and the backend keeps one row with me as follower.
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
        // Accepts either the held view or the view now at row 0, since a reload may rebind row 0
        // to a different view.
        idleUntil(() -> "已关注".contentEquals(back.getText()) || "已关注".contentEquals(((TextView) row(fans, 0).findViewById(R.id.itemInvite)).getText()));
        // Exactly one row from me to C proves that the follow-back added the follow once.
        assertEquals(1, backend().table("attention").stream().filter(r -> String.valueOf(me).equals(String.valueOf(r.get("followerUid")))
                && String.valueOf(id(c)).equals(String.valueOf(r.get("befocusedUid")))).count());

        // another user's follows: B's profile, its follows row
        MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(c));
        // C follows only me, so C's profile shows 1 in its follows count.
        MineOtherActivity profile = started(MineOtherActivity.class);
        idleUntil(() -> "1".contentEquals(((TextView) profile.findViewById(R.id.attendsTv)).getText()));
        profile.findViewById(R.id.attendLayout).performClick();
        MineAttendActivity hers = follow(profile, MineAttendActivity.class);
        idleUntil(() -> count(hers, R.id.recyclerView) == 1);
        // Another user's follows list uses its own title, unlike "我的关注" for mine.
        assertEquals("TA的关注", ((TextView) hers.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void leaveMessagesOnAProfileAndReplyToOne() {
        JsonObject b = other("13915450002");
        int me = AppTestSupport.login("13915450001").getUserInfo().getId();
        MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), id(b));
        MineOtherActivity profile = started(MineOtherActivity.class);
        // The pager needs its adapter before a page can be selected. Page 3 is the one that holds
        // the leave-message fragment, which is then found by type.
        idleUntil(() -> ((ViewPager) profile.findViewById(R.id.mViewPager)).getAdapter() != null);
        ((ViewPager) profile.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        AppTestSupport.settle(300);
        MineOtherLeaveMsgFragment tab = (MineOtherLeaveMsgFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineOtherLeaveMsgFragment).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);

        // The first tap with empty input must be refused with a toast. The later taps reuse the
        // same dialog and send view, so inputTv has to show that same dialog each time.
        profile.findViewById(R.id.inputTv).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        View sendTv = find(send.getWindow().getDecorView(), TextView.class, "发送");
        sendTv.performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"你好，第一条", "第二条留言"}) {
            profile.findViewById(R.id.inputTv).performClick();
            find(send.getWindow().getDecorView(), EditText.class, null).setText(text);
            sendTv.performClick();
            // Each message is waited for in the backend before the next is typed, which keeps the
            // two posts in order.
            idleUntil(() -> backend().table("leaveMsg").stream().anyMatch(r -> text.equals(r.get("content"))));
        }
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Both messages are stored against B as the profile owner.
        assertEquals(2, rows("leaveMsg", "adverseUid", id(b)));

        // Replying starts from row 0 of the profile's list and continues on the reply screen.
        row(list, 0).findViewById(R.id.itemReplay).performClick();
        LeaveMsgReplayActivity reply = follow(profile, LeaveMsgReplayActivity.class);
        reply.findViewById(R.id.inputTv).performClick();
        ((EditText) reply.findViewById(R.id.inputEt)).setText("回复一下");
        reply.findViewById(R.id.sendTv).performClick();
        // The reply screen's title counts replies; after one send it reads "1条回复".
        idleUntil(() -> "1条回复".contentEquals(((TextView) reply.findViewById(R.id.titleTv)).getText()));
        assertEquals(1, rows("leaveMsgReply", "userId", me));
        // Back on the profile, row 0's reply label reflects the new reply count.
        idleUntil(() -> ((TextView) row(list, 0).findViewById(R.id.itemReplay)).getText().toString().equals("1·回复"));
    }

    /** The chat opened by the profile's "私信", with the IM logged in by the main screen. */
    private static ChatActivity chatFromProfile(int userId) {
        // The returned main activity is dropped; only its startup is needed here.
        mine();
        MineOtherActivity.forwardNew(RuntimeEnvironment.getApplication(), userId);
        MineOtherActivity profile = started(MineOtherActivity.class);
        idleUntil(() -> ((ViewPager) profile.findViewById(R.id.mViewPager)).getAdapter() != null);
        // msgTv on the profile starts the chat with that user, picked up through follow.
        profile.findViewById(R.id.msgTv).performClick();
        ChatActivity chat = follow(profile, ChatActivity.class);
        AppTestSupport.settle(300);
        return chat;
    }

    /**
     * Types into the first EditText under the chat layout and presses the first Button whose text
     * is "发送".
     */
    private static void say(ChatActivity chat, String text) {
        View root = chat.findViewById(R.id.chat_layout);
        find(root, EditText.class, null).setText(text);
        find(root, Button.class, "发送").performClick();
    }

    @Test
    public void addFriendFromChatHandleRequestsAndDeleteAFriend() {
        JsonObject b = other("13915430002"), c = other("13915430003"), d = other("13915430004");
        int me = AppTestSupport.login("13915430001").getUserInfo().getId();
        // C and D each send me a request with type 0, which gives the pending list below its two
        // rows.
        for (JsonObject u : new JsonObject[]{c, d}) {
            AppTestSupport.post("/api/userFriend/saveUserFriend", "{\"userId\":" + id(u) + ",\"adverseUid\":" + me + ",\"type\":0}",
                    u.get("token").getAsString());
        }
        ChatActivity chat = chatFromProfile(id(b));
        ViewGroup title = (ViewGroup) find(chat.findViewById(R.id.chat_layout), TitleBarLayout.class, null);
        // Child 2 of the chat's title bar is the control that sends a friend request after the
        // confirm dialog.
        title.getChildAt(2).performClick();
        confirm();
        idleUntil(() -> "添加成功，请等待对方通过".equals(ShadowToast.getTextOfLatestToast()));
        // My first friend row as requester must point at B.
        Map<String, Object> request = backend().table("friend").stream().filter(r -> String.valueOf(me).equals(String.valueOf(r.get("userId")))).findFirst().get();
        assertEquals(String.valueOf(id(b)), String.valueOf(request.get("adverseUid")));
        // B accepts on its phone; a chat with a friend offers no "+" any more
        AppTestSupport.post("/api/userFriend/updateUserFriend", "{\"id\":" + request.get("id") + ",\"type\":1}", b.get("token").getAsString());
        ChatActivity again = chatFromProfile(id(b));
        View plus = ((ViewGroup) find(again.findViewById(R.id.chat_layout), TitleBarLayout.class, null)).getChildAt(2);
        // Waits until the same title-bar control no longer has a click listener.
        idleUntil(() -> !plus.hasOnClickListeners());

        MainActivity main = mine();
        main.findViewById(R.id.messageTv).performClick();
        MineMsgActivity msg = follow(main, MineMsgActivity.class);
        msg.findViewById(R.id.contactLayout).performClick();
        // The controller is kept so the contact screen can be paused and resumed later to reload
        // its list.
        ActivityController<MineContactActivity> back = Robolectric.buildActivity(MineContactActivity.class,
                shadowOf(msg).getNextStartedActivity()).setup();
        MineContactActivity contacts = back.get();
        RecyclerView friends = find(contacts.findViewById(R.id.contact_layout), RecyclerView.class, null);
        // Only B is a friend so far, so the friend list has one entry.
        idleUntil(() -> friends.getAdapter().getItemCount() == 1);
        contacts.findViewById(R.id.moreBtn).performClick();
        MineApplyFriendActivity apply = follow(contacts, MineApplyFriendActivity.class);
        // C's and D's requests are both pending here.
        idleUntil(() -> count(apply, R.id.recyclerView) == 2);
        // a refused request leaves the pending list after the reload
        row(apply, 0).findViewById(R.id.itemRefuse).performClick();
        confirm();
        idleUntil(() -> backend().table("friend").stream().anyMatch(r -> "2".equals(String.valueOf(r.get("type")))
                && String.valueOf(me).equals(String.valueOf(r.get("adverseUid")))));
        idleUntil(() -> count(apply, R.id.recyclerView) == 1);
        // Accepting the remaining request stores type 1 and empties the pending list.
        row(apply, 0).findViewById(R.id.itemInvite).performClick();
        confirm();
        idleUntil(() -> backend().table("friend").stream().filter(r -> "1".equals(String.valueOf(r.get("type")))).anyMatch(
                r -> String.valueOf(me).equals(String.valueOf(r.get("adverseUid")))));
        idleUntil(() -> count(apply, R.id.recyclerView) == 0);

        // back on the friend list: B and the accepted one; delete B
        back.pause().resume();
        idleUntil(() -> friends.getAdapter().getItemCount() == 2);
        ((ViewGroup) row(friends, 0)).getChildAt(1).performClick();
        confirm();
        idleUntil(() -> friends.getAdapter().getItemCount() == 1);
        // After deleting one friend, exactly one accepted friendship involving me remains, in
        // either direction.
        assertEquals(1, backend().table("friend").stream().filter(r -> "1".equals(String.valueOf(r.get("type")))
                && (String.valueOf(me).equals(String.valueOf(r.get("adverseUid"))) || String.valueOf(me).equals(String.valueOf(r.get("userId"))))).count());
    }

    @Test
    public void chatWithTwoUsersAndFindTheConversations() {
        JsonObject b = other("13915440002"), c = other("13915440003");
        AppTestSupport.login("13915440001");
        ChatActivity chat = chatFromProfile(id(b));
        RecyclerView messages = find(chat.findViewById(R.id.chat_layout), MessageLayout.class, null);
        say(chat, "你好");
        say(chat, "在吗？");
        // Both texts are sent to B before the blank one is tried.
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        // Text of only spaces is not sent, so the count stays at 2 right away.
        say(chat, "   ");
        assertEquals(2, messages.getAdapter().getItemCount());
        // The first chat is finished before a second chat with C is opened.
        chat.finish();
        ChatActivity other = chatFromProfile(id(c));
        say(other, "第三条");

        MainActivity main = mine();
        main.findViewById(R.id.messageTv).performClick();
        MineMsgActivity msg = follow(main, MineMsgActivity.class);
        msg.findViewById(R.id.myLayout).performClick();
        MineSessionListActivity sessions = follow(msg, MineSessionListActivity.class);
        RecyclerView list = find(sessions.findViewById(R.id.conversation_layout), RecyclerView.class, null);
        // The session list shows one conversation for B and one for C.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** An article that the given user's app publishes; answers its id. */
    private static int article(JsonObject author, String title) {
        // The author posts the article with its own token; the title is placed into the JSON body
        // as it stands.
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":" + id(author) + ",\"title\":\"" + title
                + "\",\"content\":\"<p>正文</p>\",\"imageUrl\":\"\"}", author.get("token").getAsString());
        // Takes the highest id among essays with this title, so a repeated title yields the newest
        // one. No match throws.
        return backend().table("essay").stream().filter(r -> title.equals(r.get("title"))).mapToInt(r -> ((Number) r.get("id")).intValue()).max().getAsInt();
    }

    /**
     * U sends me a request, then the same user sets it to type 1, so the friendship is accepted
     * without my screens.
     */
    private static void befriend(JsonObject u, int me) {
        AppTestSupport.post("/api/userFriend/saveUserFriend", "{\"userId\":" + id(u) + ",\"adverseUid\":" + me + ",\"type\":0}",
                u.get("token").getAsString());
        // Picks u's first friend row as requester, which assumes u has made no other request.
        Object request = backend().table("friend").stream().filter(r -> String.valueOf(id(u)).equals(String.valueOf(r.get("userId"))))
                .findFirst().get().get("id");
        AppTestSupport.post("/api/userFriend/updateUserFriend", "{\"id\":" + request + ",\"type\":1}", u.get("token").getAsString());
    }

    /** The article as the main screen's feeds open it. */
    private static ArticleDetailActivity articleScreen(int id) {
        // Opens the article from a freshly started main screen and settles for 500 so its content
        // can load.
        MainActivity main = mine();
        ArticleDetailActivity.forward(main, id);
        ArticleDetailActivity detail = follow(main, ArticleDetailActivity.class);
        AppTestSupport.settle(500);
        return detail;
    }

    @Test
    public void shareAnArticleOutsideAndToAFriendInChat() {
        JsonObject author = other("13915420002"), f = other("13915420003"), g = other("13915420004");
        int me = AppTestSupport.login("13915420001").getUserInfo().getId();
        // G becomes a friend after F; that order decides the rows in the friend picker.
        befriend(f, me);
        befriend(g, me);
        int id = article(author, "分享用的文章");
        ArticleDetailActivity detail = articleScreen(id);

        // moreIv opens the share dialog; its wechatTv entry ends with the "分享成功" toast.
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechatTv).performClick();
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.moreIv).performClick();
        // The link entry copies a URL ending in userId=<me>&id=<article>. For me 12 and article 5,
        // that is a URL ending "userId=12&id=5".
        ShadowDialog.getLatestDialog().findViewById(R.id.linkTv).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("userId=" + me + "&id=" + id));

        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sendFriendTv).performClick();
        // Sending to a friend starts the picker for a result; its intent is reused to build the
        // picker and to answer the result.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        FriendSelectActivity select = Robolectric.buildActivity(FriendSelectActivity.class, pick).setup().get();
        idleUntil(() -> count(select, R.id.recyclerView) == 2);
        // the newest friend comes first: F is the second row
        assertEquals("用户0003", ((TextView) row(select, 1).findViewById(R.id.itemTitle)).getText().toString());
        // Tapping a row finishes the picker with a result, which is then handed back to the
        // article screen.
        row(select, 1).performClick();
        assertTrue(select.isFinishing());
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The last message recorded by the IM message manager must be addressed to F.
        V2TIMMessage sent = V2TIMManager.getMessageManager().getMessages().get(V2TIMManager.getMessageManager().getMessages().size() - 1);
        assertEquals(String.valueOf(id(f)), sent.getUserID());
    }

    @Test
    public void reportAnArticleWithAReasonTextAndAProofImage() throws Exception {
        JsonObject author = other("13915400002");
        int me = AppTestSupport.login("13915400001").getUserInfo().getId();
        int id = article(author, "被投诉的文章");
        ArticleDetailActivity detail = articleScreen(id);
        detail.findViewById(R.id.moreIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reportTv).performClick();
        ComplaintsActivity form = follow(detail, ComplaintsActivity.class);
        RecyclerView reasons = form.findViewById(R.id.mRec);
        // Waits for the complaint reasons to load; more than one row is needed because row 1 is
        // picked.
        idleUntil(() -> reasons.getAdapter().getItemCount() > 1);

        ((EditText) form.findViewById(R.id.contentEt)).setText("标题党，内容不实");
        // Submitting with text but no reason is refused first, and then with a reason but no proof
        // image.
        form.findViewById(R.id.submitTv).performClick();
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        row(reasons, 1).findViewById(R.id.itemTitle).performClick();
        form.findViewById(R.id.submitTv).performClick();
        assertEquals("请上传证明材料", ShadowToast.getTextOfLatestToast());

        // the proof: the "add" cell, the album, and a picture picked there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Row 0 of the image grid is tapped, item 0 of the chooser dialog starts the album for a
        // result, and that intent is answered below.
        row((RecyclerView) form.findViewById(R.id.mRecImg), 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        File png = new File(form.getCacheDir(), "proof.png");
        // Writes a few bytes so the picked media's paths name a file that exists.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        picked.setAndroidQToPath(png.getPath());
        // Returns the picked media as the album's result, and the image grid grows from one item
        // to two.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.mRecImg)).getAdapter().getItemCount());

        form.findViewById(R.id.submitTv).performClick();
        // A full submission finishes the form once the backend has answered.
        idleUntil(form::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        // The stored complaint must name the article as vid, with module 1, label 102 from reason
        // row 1, and a non-empty image field.
        Map<String, Object> kept = backend().table("complaint").stream().filter(r -> String.valueOf(me).equals(String.valueOf(r.get("complaintUid"))))
                .findFirst().get();
        assertEquals(String.valueOf(id), String.valueOf(kept.get("vid")));
        assertEquals("1", String.valueOf(kept.get("module")));
        assertEquals("102", String.valueOf(kept.get("labelId")));
        assertTrue(String.valueOf(kept.get("complaintImage")).length() > 0);
    }
}
