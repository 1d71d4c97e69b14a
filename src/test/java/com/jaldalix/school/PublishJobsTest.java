/*
 * Drives the app's publishing screens end to end under Robolectric, then checks the rows the
 * backend stored. Each test logs a user in and builds MainActivity. It reaches a screen through a
 * tab's publish popup, the mine tab or a feed row's menu, and fills it by setting text and
 * clicking views. It then waits for the activity to finish and reads its toast. A screen started
 * by a click is taken from the shadow's started-activity queue and built with that same intent,
 * and results from sub-screens are handed back by hand. Title lookups in the issue, video and
 * essay tables verify status, labels, pictures, links and deletions.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.fragment;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
import com.jaldalix.school.ui.activity.LabelSelectActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineDraftActivity;
import com.jaldalix.school.ui.activity.MineWorksActivity;
import com.jaldalix.school.ui.activity.PublicArtActivity;
import com.jaldalix.school.ui.activity.PublicArticleActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.activity.PublicVideoActivity;
import com.jaldalix.school.ui.activity.VideoReferenceActivity;
import com.jaldalix.school.ui.fragment.HomeChildFragment;
import com.jaldalix.school.ui.fragment.HomeFragment;
import com.jaldalix.school.ui.fragment.MineFragment;
import com.jaldalix.school.ui.fragment.QuestionFragment;
import com.jaldalix.school.widget.webview.JavaScriptInterface;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Publish an article (web and native editor) and a video, drafts, my works,
 * repost a video.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Runs before every test so that the backend used by the logins, posts and table lookups below
     * is in place.
     */
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    /**
     * The web editor page is served by the backend stand-in; its script can't run under
     * Robolectric, so the test makes the page's calls and answers through the page's bridge.
     */
    @Test
    public void publishAnArticleInTheWebEditorAndKeepADraft() throws Exception {
        // The logged-in user's id and token both go into the expected editor URL and into the
        // posts that pageAnswers makes.
        UserInfoBean me = AppTestSupport.login("13914000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);

        // Kept as a controller so the first editor can be paused, stopped and destroyed once it
        // finishes, before a second one is opened from the same popup.
        ActivityController<PublicArticleActivity> first = openPopupItem(main, home, R.id.articleTv, PublicArticleActivity.class);
        PublicArticleActivity editor = first.get();
        // The SDK WebView wraps a platform WebView, reached through getView(); its Robolectric
        // shadow records the last URL loaded and the interfaces added with addJavascriptInterface.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) editor.findViewById(R.id.webView)).getView());
        String page = web.getLastLoadedUrl();
        // The page address carries the user id and token as query parameters, so a token mismatch
        // fails here.
        assertEquals(AppTestSupport.backend().url() + "/article/add?userId=" + me.getUserInfo().getId() + "&token=" + me.getToken(), page);
        String html;
        // Fetches the same page over HTTP so the test can confirm it defines the submit function
        // and calls back through window.android.
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The app calls clickSumbit by a javascript: URL, so the name is checked exactly as
        // spelled.
        assertTrue(html.contains("function clickSumbit()") && html.contains("window.android.jsCallbacks"));
        // The bridge is registered under the name "android", matching window.android in the page's
        // script.
        JavaScriptInterface bridge = (JavaScriptInterface) web.getJavascriptInterface("android");

        // The right button does not post anything itself; it only asks the page to submit.
        editor.findViewById(R.id.rightBtn).performClick();
        assertEquals("javascript:clickSumbit()", web.getLastLoadedUrl());
        // Method 0 answers the submit. An empty title gets an error code from the backend, which
        // the app turns into a toast.
        pageAnswers(bridge, 0, "/api/schoolEssay/saveSchoolEssay", "{\"title\":\"\",\"content\":\"<p>正文</p>\"}", me);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // A rejected submit leaves the editor open so the user can correct it.
        assertFalse(editor.isFinishing());
        // With a title, label id 3 and label name set, the post succeeds. The app shows the
        // pending-review toast and finishes.
        pageAnswers(bridge, 0, "/api/schoolEssay/saveSchoolEssay",
                "{\"title\":\"J34 错题本的用法\",\"content\":\"<p>正文</p>\",\"textType\":0,\"lid\":\"3\",\"lname\":\"学习方法\"}", me);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // Ends the first editor as the system would, so the next popup click starts a fresh
        // screen.
        first.pause().stop().destroy();

        // Back: the page finds a title, the app offers the draft box and asks the page to save
        PublicArticleActivity second = openPopupItem(main, home, R.id.articleTv, PublicArticleActivity.class).get();
        ShadowWebView web2 = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) second.findViewById(R.id.webView)).getView());
        second.findViewById(R.id.backBtn).performClick();
        // Back does not close the editor at once; it first asks the page whether anything has been
        // entered.
        assertEquals("javascript:clickCheck()", web2.getLastLoadedUrl());
        ((JavaScriptInterface) web2.getJavascriptInterface("android")).jsCallbacks("{\"method\":2,\"code\":200,\"msg\":\"\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads the app to load clickSave; the editor stays open until the
        // page answers.
        idleUntil(() -> "javascript:clickSave()".equals(web2.getLastLoadedUrl()));
        assertFalse(second.isFinishing());
        // Method 1 answers the save. Status 9 in the body is what marks the row as a draft.
        pageAnswers((JavaScriptInterface) web2.getJavascriptInterface("android"), 1, "/api/schoolEssay/saveSchoolEssay", "{\"title\":\"J34 草稿\",\"status\":9}", me);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());

        // A submitted article is stored with status "0", a draft with "9". The issuerId ties the
        // row to the logged-in user.
        assertEquals("0", essay("J34 错题本的用法").get("status"));
        assertEquals(me.getUserInfo().getId(), ((Number) essay("J34 错题本的用法").get("issuerId")).intValue());
        assertEquals("9", essay("J34 草稿").get("status"));
    }

    @Test
    public void publishAnArticleInTheNativeEditorAndKeepADraft() throws Exception {
        AppTestSupport.login("13914000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The native editor is reached from the question tab's popup, not the home tab.
        QuestionFragment tab = fragment(main, QuestionFragment.class);

        PublicArtActivity editor = openPopupItem(main, tab, R.id.articleTv, PublicArtActivity.class).get();
        ((EditText) editor.findViewById(R.id.titleEt)).setText("J35 早读的好处");
        editor.findViewById(R.id.rightBtn).performClick();
        // Only the title is set at this point, so the empty content is rejected first, before
        // label or picture are checked.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.contentEt)).setText("早上记忆力好");
        // Label "学习方法" is stored as lid 3 and "校园生活" as lid 5, as the assertions below show.
        pickLabel(editor, "学习方法");
        // Adds a picture so the published row gets an imageUrl on the media host.
        AppTestSupport.addPicture(editor);
        editor.findViewById(R.id.rightBtn).performClick();
        // Publishing goes through the network, so the test waits for the activity to finish before
        // reading the toast.
        idleUntil(editor::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());

        PublicArtActivity draft = openPopupItem(main, tab, R.id.articleTv, PublicArtActivity.class).get();
        ((EditText) draft.findViewById(R.id.titleEt)).setText("J35 草稿文章");
        ((EditText) draft.findViewById(R.id.contentEt)).setText("还没写完");
        pickLabel(draft, "校园生活");
        // Back with filled fields brings up the keep-draft dialog; its positive button saves
        // without any page script.
        draft.findViewById(R.id.backBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(draft::isFinishing);
        assertEquals("已经存入草稿箱", ShadowToast.getTextOfLatestToast());

        Map<String, Object> art = essay("J35 早读的好处");
        assertEquals("0", art.get("status"));
        assertEquals("3", String.valueOf(art.get("lid")));
        // The picture address has the form digits_android_digits.png on the media host.
        assertTrue(String.valueOf(art.get("imageUrl")).matches("https://media.example/image/\\d+_android_\\d+\\.png"));
        assertEquals("9", essay("J35 草稿文章").get("status"));
        assertEquals("5", String.valueOf(essay("J35 草稿文章").get("lid")));
    }

    @Test
    public void publishABoutiqueVideoWithLabelAndFriendsAndKeepADraft() throws Exception {
        UserInfoBean me = AppTestSupport.login("13914000006");
        // Makes users 1 and 2 friends of the current user. Each request is saved with the user's
        // token, then accepted with type 1 and no token, so the friend picker lists exactly two
        // entries.
        for (int teacher = 1; teacher <= 2; teacher++) {
            JsonObject ask = AppTestSupport.post("/api/userFriend/saveUserFriend", "{\"userId\":" + me.getUserInfo().getId()
                    + ",\"adverseUid\":" + teacher + "}", me.getToken());
            AppTestSupport.post("/api/userFriend/updateUserFriend", "{\"id\":" + ask.getAsJsonObject("data").get("id") + ",\"type\":1}", null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);

        // A 400-second video gives a duration of 400 * 1000 ms. The plain publish rejects it as
        // longer than 05:00.
        PublicVideoActivity video = pickVideo(main, home, 400);
        video.findViewById(R.id.rightBtn).performClick();
        assertEquals("视频时长不能超过05:00分钟", ShadowToast.getTextOfLatestToast());
        // Choosing boutique lifts the five-minute limit: the next attempt fails on the title, not
        // the length. Original is toggled on as well.
        video.findViewById(R.id.itemBoutique).performClick();
        video.findViewById(R.id.itemOriginal).performClick();
        video.findViewById(R.id.rightBtn).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.titleEt)).setText("J36 三角函数精讲");
        video.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择视频标签", ShadowToast.getTextOfLatestToast());

        video.findViewById(R.id.selectLabelTv).performClick();
        // The label button starts LabelSelectActivity for a result; it is built from that
        // request's intent.
        LabelSelectActivity labels = openForResult(video, LabelSelectActivity.class);
        RecyclerView labelList = labels.findViewById(R.id.recyclerView);
        // Four labels come from the backend. Row 1 is "升学考试", stored as lid 4.
        idleUntil(() -> labelList.getChildCount() == 4);
        labelList.getChildAt(1).performClick();
        // The label screen finishes itself on a click, and its result is delivered to the video
        // screen here.
        giveBack(video, labels);
        assertEquals("升学考试", ((TextView) video.findViewById(R.id.selectLabelTv)).getText().toString());

        video.findViewById(R.id.aitSelectIv).performClick();
        FriendSelectActivity friends = openForResult(video, FriendSelectActivity.class);
        RecyclerView friendList = friends.findViewById(R.id.recyclerView);
        idleUntil(() -> friendList.getChildCount() == 2);
        // The right text button turns on the select boxes, which appear only after a relayout,
        // hence the wait.
        friends.findViewById(R.id.rightTv).performClick();
        idleUntil(() -> friendList.getChildAt(1).findViewById(R.id.itemSelect).getVisibility() == View.VISIBLE);
        friendList.getChildAt(0).findViewById(R.id.itemSelect).performClick();
        friendList.getChildAt(1).findViewById(R.id.itemSelect).performClick();
        // Confirm finishes the friend screen with the two selected friends.
        friends.findViewById(R.id.confirmIv).performClick();
        giveBack(video, friends);
        String named = ((TextView) video.findViewById(R.id.aitMemTv)).getText().toString();
        // Either order is accepted. The uid check further down derives its expected order from
        // this same text.
        assertTrue(named.equals("林老师,周老师") || named.equals("周老师,林老师"));

        // With title, label and friends set, publishing succeeds.
        video.findViewById(R.id.rightBtn).performClick();
        idleUntil(video::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());

        // A 60-second video stays within the limit, so this draft needs no boutique flag.
        PublicVideoActivity draft = pickVideo(main, home, 60);
        ((EditText) draft.findViewById(R.id.titleEt)).setText("J36 草稿视频");
        draft.findViewById(R.id.selectLabelTv).performClick();
        LabelSelectActivity labels2 = openForResult(draft, LabelSelectActivity.class);
        RecyclerView labelList2 = labels2.findViewById(R.id.recyclerView);
        idleUntil(() -> labelList2.getChildCount() == 4);
        labelList2.getChildAt(0).performClick();
        giveBack(draft, labels2);
        draft.findViewById(R.id.backBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(draft::isFinishing);
        assertEquals("已经存入草稿箱", ShadowToast.getTextOfLatestToast());

        // 400 seconds is stored as "06:40" (6 × 60 + 40). The boutique and original flags are "1",
        // and lid is 4 from the chosen label.
        Map<String, Object> kept = video("J36 三角函数精讲");
        assertEquals("0", kept.get("status"));
        assertEquals("1", kept.get("isBoutique"));
        assertEquals("1", kept.get("isOriginal"));
        assertEquals("06:40", kept.get("duration"));
        assertEquals("4", String.valueOf(kept.get("lid")));
        // linkmanUid lists the friends' ids in the order their names were shown.
        assertEquals(named.startsWith("林") ? "1,2" : "2,1", kept.get("linkmanUid"));
        // Both the uploaded video and the cover taken from its frame are stored as addresses,
        // ending in .mp4 and .jpg.
        assertTrue(String.valueOf(kept.get("videoUrl")).endsWith(".mp4") && String.valueOf(kept.get("cover")).endsWith(".jpg"));
        // Each tagged friend gives one relation row of type "0" whose cpid is the new video's id,
        // two rows in all.
        assertEquals(2, AppTestSupport.backend().table("relation").stream().filter(r -> Integer.valueOf(((Number) kept.get("id")).intValue())
                .equals(((Number) r.get("cpid")).intValue()) && "0".equals(r.get("type"))).count());
        assertEquals("9", video("J36 草稿视频").get("status"));
    }

    @Test
    public void openPublishAndDeleteDrafts() throws Exception {
        UserInfoBean me = AppTestSupport.login("13914000007");
        String t = me.getToken();
        // Four drafts are posted directly with status 9: a video, an article and two questions.
        // One question already carries a picture.
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"title\":\"J37 视频草稿\",\"cover\":\"https://files.example/image/c.jpg\","
                + "\"videoUrl\":\"https://files.example/video/v.mp4\",\"duration\":\"01:00\",\"lid\":\"3\",\"lname\":\"学习方法\",\"status\":9}", t);
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"title\":\"J37 文章草稿\",\"content\":\"草稿\",\"lid\":\"3\",\"status\":9}", t);
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"title\":\"J37 问题草稿\",\"lid\":\"4\",\"lname\":\"升学考试\",\"status\":9,"
                + "\"imageUrl\":\"https://media-files.example/image/" + me.getUserInfo().getId() + "_android_kept.png\"}", t);
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"title\":\"J37 不要了\",\"lid\":\"4\",\"status\":9}", t);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drafts entry on the mine tab starts MineDraftActivity. The controller is kept so the
        // list can be reloaded later by pausing and resuming.
        fragment(main, MineFragment.class).getView().findViewById(R.id.draftTv).performClick();
        ActivityController<MineDraftActivity> box = started(main, MineDraftActivity.class);
        MineDraftActivity drafts = box.get();
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // The four drafts arrive asynchronously, so the adapter count is waited on.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // newest first: 不要了, 问题草稿, 文章草稿, 视频草稿
        row(list, 2).performClick();
        // An article draft reopens in the web editor, not the native one.
        PublicArticleActivity article = follow(drafts, PublicArticleActivity.class);
        String url = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) article.findViewById(R.id.webView)).getView()).getLastLoadedUrl();
        // The editor URL ends with the draft's row id, so the page can load the saved article.
        assertTrue(url.endsWith("&draft=" + essay("J37 文章草稿").get("id")));

        row(list, 1).performClick();
        PublicQuestionActivity question = follow(drafts, PublicQuestionActivity.class);
        // A question draft is opened with its saved title filled in.
        assertEquals("J37 问题草稿", ((EditText) question.findViewById(R.id.titleEt)).getText().toString());
        ((EditText) question.findViewById(R.id.contentEt)).setText("补上内容");
        // Adds a second picture to the one already on the draft.
        AppTestSupport.addPicture(question);
        question.findViewById(R.id.rightBtn).performClick();
        idleUntil(question::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());

        // Row 3 is the oldest draft, the video.
        row(list, 3).performClick();
        PublicVideoActivity video = follow(drafts, PublicVideoActivity.class);
        assertEquals("J37 视频草稿", ((EditText) video.findViewById(R.id.titleEt)).getText().toString());
        // Toggles original on, so the published row carries isOriginal "1".
        video.findViewById(R.id.itemOriginal).performClick();
        // a new cover; the picture picker ignores a second opening within 800 ms
        Thread.sleep(850);
        video.findViewById(R.id.editBgTv).performClick();
        // The new cover is a .png picture uploaded to the files host, replacing the draft's c.jpg.
        AppTestSupport.pickPicture(video);
        video.findViewById(R.id.rightBtn).performClick();
        idleUntil(video::isFinishing);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());
        String cover = String.valueOf(video("J37 视频草稿").get("cover"));
        assertTrue(cover, cover.matches("https://files\\.example/image/.+\\.png"));

        // Pause and resume make the box reload. Two drafts were published, so 4 − 2 = 2 remain.
        box.pause().resume();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The right text button enters select mode. Pressing delete with nothing ticked only gives
        // a toast.
        drafts.findViewById(R.id.rightTv).performClick();
        drafts.findViewById(R.id.delTv).performClick();
        assertEquals("请选择要删除的草稿！", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.itemIconSelect).getVisibility() == View.VISIBLE);
        // Row 0 is the newest draft, the unwanted question, and its tick box is clicked before
        // deleting.
        assertEquals("J37 不要了", ((TextView) list.getChildAt(0).findViewById(R.id.itemContent)).getText().toString());
        list.getChildAt(0).findViewById(R.id.itemIconSelect).performClick();
        drafts.findViewById(R.id.delTv).performClick();
        // Deleting goes to the backend, then the list drops to one entry: the article draft, which
        // was opened but never published.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("0", issue("J37 问题草稿").get("status"));
        assertEquals("补上内容", issue("J37 问题草稿").get("content"));
        // the new picture and the kept one, each a whole address on the media host
        String[] pictures = String.valueOf(issue("J37 问题草稿").get("imageUrl")).split(",");
        assertEquals(2, pictures.length);
        // The newly added picture comes first, with a generated name; the kept one follows
        // unchanged.
        assertTrue(pictures[0].matches("https://media-files\\.example/image/" + me.getUserInfo().getId() + "_android_[^/:]+\\.png"));
        assertEquals("https://media-files.example/image/" + me.getUserInfo().getId() + "_android_kept.png", pictures[1]);
        assertEquals("0", video("J37 视频草稿").get("status"));
        assertEquals("1", video("J37 视频草稿").get("isOriginal"));
        assertEquals("9", essay("J37 文章草稿").get("status"));
        // The deleted draft is removed from the issue table, not just hidden.
        assertFalse(AppTestSupport.backend().table("issue").stream().anyMatch(q -> "J37 不要了".equals(q.get("title"))));
    }

    @Test
    public void listShareAndDeleteMyWorks() {
        UserInfoBean other = AppTestSupport.login("13914000018");
        // Another user's question is posted first. Its title also starts with "J38 ", so it is
        // counted in the table check but must not appear in my works.
        AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"title\":\"J38 别人的问题\",\"lid\":\"3\"}", other.getToken());
        UserInfoBean me = AppTestSupport.login("13914000008");
        // Two of each kind of work are posted for the current user, so every tab of the works
        // screen starts with two rows.
        for (int i = 1; i <= 2; i++) {
            AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"title\":\"J38 视频" + i + "\",\"cover\":\"https://files.example/image/c.jpg\","
                    + "\"videoUrl\":\"https://files.example/video/v.mp4\",\"duration\":\"01:00\",\"lid\":\"3\",\"isBoutique\":\"0\"}", me.getToken());
            AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"title\":\"J38 文章" + i + "\",\"content\":\"正文\",\"lid\":\"3\"}", me.getToken());
            AppTestSupport.post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"title\":\"J38 问题" + i + "\",\"lid\":\"3\"}", me.getToken());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment(main, MineFragment.class).getView().findViewById(R.id.worksLayout).performClick();
        MineWorksActivity works = follow(main, MineWorksActivity.class);
        ViewPager pager = works.findViewById(R.id.mViewPager);

        // The pager's tabs are video, article and question, in that order; the tables are listed
        // in the same order.
        String[] tables = {"video", "essay", "issue"};
        for (int tab = 0; tab < 3; tab++) {
            // Switching without animation makes the page current at once.
            pager.setCurrentItem(tab, false);
            RecyclerView shown = visibleList(works, tab);
            idleUntil(() -> shown.getAdapter().getItemCount() == 2);
            // Article rows show their title in itemContent, while the video and question rows use
            // itemTitle.
            String newest = ((TextView) row(shown, 0).findViewById(tab == 1 ? R.id.itemContent : R.id.itemTitle)).getText().toString();

            row(shown, 0).findViewById(R.id.itemMore).performClick();
            Dialog more = ShadowDialog.getLatestDialog();
            // Copy link puts the work's share address on the clipboard and confirms with a toast.
            more.findViewById(R.id.linkTv).performClick();
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
            String link = ((ClipboardManager) works.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
            // The older work, row 1, is deleted through the same menu.
            row(shown, 1).findViewById(R.id.itemMore).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.delTv).performClick();
            idleUntil(() -> shown.getAdapter().getItemCount() == 1);

            String table = tables[tab];
            List<Map<String, Object>> left = AppTestSupport.backend().table(table).stream()
                    .filter(x -> String.valueOf(x.get("title")).startsWith("J38 ")).collect(Collectors.toList());
            // One J38 row of mine is left per table. The question table adds the other user's
            // question: 1 + 1 = 2.
            assertEquals(tab == 2 ? 2 : 1, left.size());
            // The kept row must be the newest one, and the copied link must end with its id.
            assertTrue(left.stream().anyMatch(x -> newest.equals(x.get("title"))
                    && link.endsWith("&id=" + x.get("id"))));
        }
    }

    /** The list of the works tab now shown. */
    private static RecyclerView visibleList(MineWorksActivity works, int tab) {
        // The works screen's fragments are taken in the same order as the pager tabs, so the index
        // picks the page for that tab.
        Fragment page = works.getSupportFragmentManager().getFragments().get(tab);
        // A page's view is created only after the pager lays it out, so the list cannot be looked
        // up before then.
        idleUntil(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void repostAVideoWithMyOpinion() {
        UserInfoBean other = AppTestSupport.login("13914000019");
        // The video is posted by another user; reposting must copy its file address and duration
        // into a new row owned by the current user.
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"title\":\"J39 实验演示\",\"cover\":\"https://files.example/image/c.jpg\","
                + "\"videoUrl\":\"https://files.example/video/j39.mp4\",\"duration\":\"02:00\",\"videoName\":\"j39.mp4\",\"lid\":\"3\",\"lname\":\"学习方法\"}", other.getToken());
        UserInfoBean me = AppTestSupport.login("13914000009");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the channel shown first (推荐); the Home tab keeps its pages in the activity's fragments
        Predicate<Fragment> shown = f -> f instanceof HomeChildFragment && f.getView() != null && f.getUserVisibleHint();
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(shown));
        Fragment feed = main.getSupportFragmentManager().getFragments().stream().filter(shown).findFirst().get();
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        View row = null;
        // Scans the feed rows in order and stops at the first one whose title matches. Rows
        // without an itemTitle view are skipped.
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            TextView title = r.findViewById(R.id.itemTitle);
            row = title != null && "J39 实验演示".equals(title.getText().toString()) ? r : null;
        }
        row.findViewById(R.id.itemMore).performClick();
        // The row menu's forward entry starts the repost screen for that video.
        ShadowDialog.getLatestDialog().findViewById(R.id.forwardTv).performClick();
        VideoReferenceActivity repost = follow(main, VideoReferenceActivity.class);
        // The opinion field is required, and an empty one only gets a toast.
        repost.findViewById(R.id.rightBtn).performClick();
        assertEquals("请输入您的看法", ShadowToast.getTextOfLatestToast());
        ((EditText) repost.findViewById(R.id.titleEt)).setText("J39 这个实验值得一看");
        repost.findViewById(R.id.rightBtn).performClick();
        idleUntil(repost::isFinishing);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

        // The repost is stored as a video whose title is the opinion, with status "0".
        Map<String, Object> kept = video("J39 这个实验值得一看");
        assertEquals("0", kept.get("status"));
        assertEquals(me.getUserInfo().getId(), ((Number) kept.get("issuerId")).intValue());
        // The video address and duration are the original video's, not a new upload.
        assertEquals("https://files.example/video/j39.mp4", kept.get("videoUrl"));
        assertEquals("02:00", kept.get("duration"));
    }

    /** The Home tab's "视频" item: permissions, the picker answering with a video of the given length, the publish screen. */
    private static PublicVideoActivity pickVideo(MainActivity main, HomeFragment home, int seconds) throws Exception {
        // Storage and camera permissions are granted first, so the picker can start without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home.getView().findViewById(R.id.publicTv).performClick();
        // the picture picker ignores a second opening within 800 ms
        Thread.sleep(850);
        // The popup's video item starts the picker for a result, which is answered below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.videoTv).performClick();
        File mp4 = File.createTempFile("j36", ".mp4");
        // A temporary .mp4 file is written with a few fixed bytes, so the path exists on disk.
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The shadow retriever returns this 8×8 bitmap for the file at time 1, so a cover can be
        // taken from it.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Makes sure the application's cache directory exists.
        RuntimeEnvironment.getApplication().getCacheDir().mkdirs();
        LocalMedia media = new LocalMedia();
        media.setPath(mp4.getPath());
        // Both the path and the Android Q path point at the same file.
        media.setAndroidQToPath(mp4.getPath());
        media.setFileName(mp4.getName());
        // The length is given in milliseconds, so the seconds are multiplied by 1000.
        media.setDuration(seconds * 1000L);
        // Takes the picker request that the popup item started and answers it with a one-item
        // media list packed by PictureSelector.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return follow(main, PublicVideoActivity.class);
    }

    /** Opens the label picker once the labels have come and takes the named one. */
    private static void pickLabel(Activity screen, String name) {
        // Clicks the label field again and again until a showing dialog with a finish button
        // appears, which happens once the labels have loaded.
        idleUntil(() -> {
            screen.findViewById(R.id.classifyTv).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_finish) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel is searched for inside the dialog's decor view rather than looked up by id.
        NumberPicker wheel = wheel(picker.getWindow().getDecorView());
        // The wheel is set to the index of the name among its displayed values, so the name must
        // be one of them.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        picker.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Depth-first search of a view tree. It returns the first NumberPicker found in child order,
     * or null when there is none.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The row at a list position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling to the position makes the list bind a holder for it.
        list.scrollToPosition(position);
        // The holder exists only after layout, so the check runs until it is found.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <A extends Activity> A openForResult(Activity caller, Class<A> cls) {
        // Takes the next activity started for a result from the caller and checks that it is the
        // expected class.
        Intent next = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Built with the request intent, so the screen sees the same extras the app sent.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Hands a finished sub-screen's result to the screen that started it. */
    private static void giveBack(Activity caller, Activity sub) {
        // The sub-screen must have finished itself, with its result already set.
        assertTrue(sub.isFinishing());
        // The sub-screen's own intent stands for the request, and its result code and data are
        // delivered to the caller.
        shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    private static Map<String, Object> issue(String title) {
        // Returns the first question row with that title. If none exists, it throws an
        // AssertionError naming the title.
        return AppTestSupport.backend().table("issue").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no question " + title));
    }

    private static Map<String, Object> video(String title) {
        // Returns the first video row with that title. If none exists, it throws an
        // AssertionError.
        return AppTestSupport.backend().table("video").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no video " + title));
    }

    /** What the editor page's script does: the call with the user's token, then the answer to the bridge. */
    private static void pageAnswers(JavaScriptInterface bridge, int method, String path, String body, UserInfoBean me) {
        // Posts the body with the user's token, just as the page script would.
        JsonObject r = AppTestSupport.post(path, body, me.getToken());
        JsonObject js = new JsonObject();
        js.addProperty("method", method);
        // The backend's code and msg are passed on unchanged. The method number tells the app
        // which page call is answered: 0 for submit, 1 for save.
        js.add("code", r.get("code"));
        js.add("msg", r.get("msg"));
        bridge.jsCallbacks(js.toString());
        // Lets the app handle the callback, its toast and its finish before the caller checks
        // them.
        AppTestSupport.settle(50);
    }

    /** The publish popup of a tab: the screen its item starts (kept as a controller, to end it as the system would). */
    private static <A extends Activity> ActivityController<A> openPopupItem(MainActivity main, Fragment tab, int item, Class<A> screen) {
        // The tab's publish button opens a popup window, and the item clicked inside it starts the
        // screen.
        tab.getView().findViewById(R.id.publicTv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
        return started(main, screen);
    }

    private static <A extends Activity> ActivityController<A> started(Activity from, Class<A> screen) {
        // Takes the next activity the caller started and checks its class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Returns the controller after setup, so callers can drive pause, resume and destroy
        // later.
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static Map<String, Object> essay(String title) {
        // Returns the first article row with that title. If none exists, it throws an
        // AssertionError.
        return AppTestSupport.backend().table("essay").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no article " + title));
    }
}
