package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.PublicArticleActivity;
import com.jaldalix.school.ui.fragment.HomeFragment;
import com.jaldalix.school.widget.webview.JavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * J34–J36 publish an article (web and native editor) and a video, J37 drafts, J38 my works,
 * J39 repost a video.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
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
        UserInfoBean me = AppTestSupport.login("13914000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);

        ActivityController<PublicArticleActivity> first = openPopupItem(main, home, R.id.articleTv, PublicArticleActivity.class);
        PublicArticleActivity editor = first.get();
        ShadowWebView web = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) editor.findViewById(R.id.webView)).getView());
        String page = web.getLastLoadedUrl();
        assertEquals(AppTestSupport.backend().url() + "/article/add?userId=" + me.getUserInfo().getId() + "&token=" + me.getToken(), page);
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("function clickSumbit()") && html.contains("window.android.jsCallbacks"));
        JavaScriptInterface bridge = (JavaScriptInterface) web.getJavascriptInterface("android");

        editor.findViewById(R.id.rightBtn).performClick();
        assertEquals("javascript:clickSumbit()", web.getLastLoadedUrl());
        pageAnswers(bridge, 0, "/api/schoolEssay/saveSchoolEssay", "{\"title\":\"\",\"content\":\"<p>正文</p>\"}", me);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        pageAnswers(bridge, 0, "/api/schoolEssay/saveSchoolEssay",
                "{\"title\":\"J34 错题本的用法\",\"content\":\"<p>正文</p>\",\"textType\":0,\"lid\":\"3\",\"lname\":\"学习方法\"}", me);
        assertEquals("发布成功·待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        first.pause().stop().destroy();

        // Back: the page finds a title, the app offers the draft box and asks the page to save
        PublicArticleActivity second = openPopupItem(main, home, R.id.articleTv, PublicArticleActivity.class).get();
        ShadowWebView web2 = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) second.findViewById(R.id.webView)).getView());
        second.findViewById(R.id.backBtn).performClick();
        assertEquals("javascript:clickCheck()", web2.getLastLoadedUrl());
        ((JavaScriptInterface) web2.getJavascriptInterface("android")).jsCallbacks("{\"method\":2,\"code\":200,\"msg\":\"\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(second::isFinishing);
        assertEquals("javascript:clickSave()", web2.getLastLoadedUrl());
        AppTestSupport.post("/api/schoolEssay/saveSchoolEssay", "{\"title\":\"J34 草稿\",\"status\":9}", me.getToken());

        assertEquals("0", essay("J34 错题本的用法").get("status"));
        assertEquals(me.getUserInfo().getId(), ((Number) essay("J34 错题本的用法").get("issuerId")).intValue());
        assertEquals("9", essay("J34 草稿").get("status"));
    }

    /** What the editor page's script does: the call with the user's token, then the answer to the bridge. */
    private static void pageAnswers(JavaScriptInterface bridge, int method, String path, String body, UserInfoBean me) {
        JsonObject r = AppTestSupport.post(path, body, me.getToken());
        JsonObject js = new JsonObject();
        js.addProperty("method", method);
        js.add("code", r.get("code"));
        js.add("msg", r.get("msg"));
        bridge.jsCallbacks(js.toString());
        AppTestSupport.settle(50);
    }

    /** The publish popup of a tab: the screen its item starts (kept as a controller, to end it as the system would). */
    private static <A extends Activity> ActivityController<A> openPopupItem(MainActivity main, Fragment tab, int item, Class<A> screen) {
        tab.getView().findViewById(R.id.publicTv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
        return started(main, screen);
    }

    private static <A extends Activity> ActivityController<A> started(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not found");
    }

    private static Map<String, Object> essay(String title) {
        return AppTestSupport.backend().table("essay").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElseThrow(() -> new AssertionError("no article " + title));
    }
}
