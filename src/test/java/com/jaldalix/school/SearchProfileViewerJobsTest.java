/*
 * Covers search, user profiles with their visitors, the image watcher and the two web views. Each
 * test seeds content directly through post() and then drives the screens from MainActivity or
 * AppTestSupport.open. Lists are checked by row text through the row, tab and fragment helpers,
 * which wait for content and walk view trees. The searchHistory and attention tables are read
 * afterwards to confirm the side effects of searching and following.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.texts;
import static com.jaldalix.school.AppTestSupport.all;
import static com.jaldalix.school.AppTestSupport.open;
import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static com.jaldalix.school.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.OpenImgActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.ui.activity.SearchResultActivity;
import com.jaldalix.school.ui.activity.WebViewActivity;
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.jaldalix.school.ui.fragment.MineCollectQuestionFragment;
import com.jaldalix.school.ui.fragment.MineOtherVisiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Search, a user's profile and my own home page, the image watcher and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProfileViewerJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void searchFindsVideosArticlesAndQuestionsAndKeepsHotWords() {
        AppTestSupport.login("13913000011");
        // The three items share the word "检索乙", so one search should return exactly these three.
        post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":1,\"title\":\"检索乙 文章\",\"content\":\"正文\",\"textType\":0,\"lid\":\"3\"}", null);
        post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":2,\"title\":\"检索乙 视频\",\"videoUrl\":\"v.mp4\",\"cover\":\"c.png\",\"duration\":\"00:30\",\"lid\":\"3\"}", null);
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":3,\"title\":\"检索乙 问题\",\"content\":\"问\",\"lid\":\"3\"}", null);
        // other users have searched the word before
        for (int i = 0; i < 3; i++) {
            // Three earlier queries for the word make it a hot word. The app's own search brings
            // its count to at least four, as checked at the end.
            post("/api/schoolVideo/queryVideoAndEssayAndQa", "{\"page\":1,\"limit\":10,\"query\":{\"title\":\"检索乙\"}}", null);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        idleUntil(() -> main.findViewById(R.id.searchIv) != null);
        main.findViewById(R.id.searchIv).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        idleUntil(() -> texts(search.findViewById(R.id.hotFlowLayout)).contains("检索乙"));

        // An empty search is refused with a toast and opens no results.
        search.findViewById(R.id.searchTv).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.searchEt)).setText("检索乙");
        search.findViewById(R.id.searchTv).performClick();
        // The word is recorded in the local history as soon as the search is submitted, before the
        // result screen is followed.
        assertTrue(texts(search.findViewById(R.id.hisFlowLayout)).contains("检索乙"));
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // row() waits for each title. Tapping the question row is expected to start
        // QuestionDetailActivity.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, "检索乙 文章");
        row(list, "检索乙 视频");
        row(list, "检索乙 问题").performClick();
        assertEquals(QuestionDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppTestSupport.backend().table("searchHistory").stream().anyMatch(h -> "检索乙".equals(h.get("title"))
                && ((Number) h.get("count")).intValue() >= 4));
    }

    @Test
    public void profileOfAnotherUserAndMyOwnHomePageWithItsVisitors() {
        AppTestSupport.login("13913000013");
        // Content is seeded for the first account: one video, one essay and two questions. These
        // give the tab counts "1", "1", "2" checked below, with "0" messages.
        int other = UserInfoBean.getUserId();
        post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + other + ",\"title\":\"主页 视频\",\"videoUrl\":\"v.mp4\",\"cover\":\"c.png\",\"duration\":\"00:20\"}", null);
        post("/api/schoolEssay/saveSchoolEssay", "{\"issuerId\":" + other + ",\"title\":\"主页 文章\",\"content\":\"正文\"}", null);
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":" + other + ",\"title\":\"主页 问题一\",\"content\":\"问\"}", null);
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":" + other + ",\"title\":\"主页 问题二\",\"content\":\"问\"}", null);
        AppTestSupport.login("13913000012");
        int me = UserInfoBean.getUserId();

        MineOtherActivity profile = open(MineOtherActivity.class, from -> MineOtherActivity.forward(from, other));
        // The second account views the first account's profile, whose generated display name is
        // "用户0013".
        idleUntil(() -> "用户0013".contentEquals(((TextView) profile.findViewById(R.id.userNameTv)).getText()));
        View tabs = profile.findViewById(R.id.mMagicIndicator);
        assertEquals(List.of("1", "视频", "1", "文章", "2", "问答", "0", "留言"), texts(tabs).subList(0, 8));
        // The select icon is hidden on someone else's profile and visible on one's own home page,
        // as checked further down.
        assertEquals(View.GONE, profile.findViewById(R.id.selectIv).getVisibility());
        TextView attend = profile.findViewById(R.id.attendTv);
        assertEquals("关注", attend.getText().toString());
        // Following switches the button to "已关注" and stores an attention row from this viewer to
        // the profile's owner.
        attend.performClick();
        idleUntil(() -> "已关注".contentEquals(attend.getText()));
        assertTrue(AppTestSupport.backend().table("attention").stream().anyMatch(a -> ((Number) a.get("followerUid")).intValue() == me
                && ((Number) a.get("befocusedUid")).intValue() == other));

        tab(tabs, "问答").performClick();
        MineCollectQuestionFragment asks = fragment(profile, MineCollectQuestionFragment.class);
        RecyclerView askList = asks.getView().findViewById(R.id.recyclerView);
        row(askList, "主页 问题一");
        row(askList, "主页 问题二");

        // the other user opens the own home page from the Mine tab: a fan and a visitor today
        AppTestSupport.login("13913000013");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(4).performClick();
        idleUntil(() -> main.findViewById(R.id.userIcon) != null);
        main.findViewById(R.id.userIcon).performClick();
        MineOtherActivity home = follow(main, MineOtherActivity.class);
        idleUntil(() -> "1".contentEquals(((TextView) home.findViewById(R.id.fansTv)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.selectIv).getVisibility());
        tab(home.findViewById(R.id.mMagicIndicator), "访客").performClick();
        MineOtherVisiFragment visitors = fragment(home, MineOtherVisiFragment.class);
        // The visitor tab nests child fragments, so the test waits until the first child has a
        // view before reading its list.
        idleUntil(() -> visitors.getChildFragmentManager().getFragments().size() > 0
                && visitors.getChildFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView today = visitors.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        row(today, "用户0012");
    }

    @Test
    public void imagesOfAQuestionOpenInTheWatcherAndWebPagesLoad() {
        AppTestSupport.login("13913000014");
        // imageUrl holds two comma-joined paths, which show as two images in the question row's
        // nested list.
        post("/api/schoolIssue/saveSchoolIssue", "{\"type\":0,\"issuerId\":1,\"title\":\"看图 这道题\",\"content\":\"见图\",\"imageUrl\":\"image/a.png,image/b.png\"}", null);
        int q = ((Number) AppTestSupport.backend().table("issue").stream().filter(x -> "看图 这道题".equals(x.get("title")))
                .findFirst().get().get("id")).intValue();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, from -> QuestionDetailActivity.forward(from, q));
        RecyclerView images = row(detail.findViewById(R.id.recyclerView), "看图 这道题").findViewById(R.id.itemRec);
        idleUntil(() -> images.getChildCount() == 2);
        // Tapping the second image opens the watcher on page index 1 of two.
        images.getChildAt(1).performClick();
        OpenImgActivity watcher = follow(detail, OpenImgActivity.class);
        ViewPager pager = (ViewPager) watcher.vImageWatcher.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ((ViewGroup) pager).getChildAt(((ViewGroup) pager).getChildCount() - 1).performClick();
        assertTrue(watcher.isFinishing());

        WebViewX5Activity page = open(WebViewX5Activity.class, from -> WebViewX5Activity.forward(from, "用户协议", "<p>第一条</p>"));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        // The page's own WebView wraps a platform WebView, reached through getView(), which the
        // shadow can inspect for loaded data and script bridges.
        android.webkit.WebView x5 = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        assertTrue(shadowOf(x5).getLastLoadDataWithBaseURL().data.contains("<p>第一条</p>"));
        // a picture tapped in the page reaches the app through the script bridge and opens the watcher
        Object bridge = shadowOf(x5).getJavascriptInterface("android");
        ((com.jaldalix.school.widget.webview.JavaScriptInterface) bridge).openImage("http://127.0.0.1/image/c.png");
        assertEquals(List.of("http://127.0.0.1/image/c.png"), follow(page, OpenImgActivity.class).getIntent().getStringArrayListExtra("bean_list"));
        WebViewActivity web = open(WebViewActivity.class, from -> WebViewActivity.forward(from, AppTestSupport.backend().url() + "/cos/none.html"));
        // WebViewActivity loads the URL as given, so getUrl() returns it unchanged.
        assertEquals(AppTestSupport.backend().url() + "/cos/none.html", ((android.webkit.WebView) web.findViewById(R.id.webView)).getUrl());
    }

    // --- helpers ---

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // A one-element array lets the lambda hand back the match. Hidden fragments that a pager
        // has already created are skipped because they lack the user-visible hint.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The title of the tab strip whose texts hold the name. */
    private static View tab(View strip, String name) {
        // Keeps the last clickable view, in the order all() yields them, whose texts contain the
        // name. Returns null if there is none.
        View found = null;
        for (View v : all(strip)) {
            if (texts(v).contains(name) && v.isClickable()) {
                found = v;
            }
        }
        return found;
    }

    /** The list row showing the text, scrolled into view; waits for it. */
    private static View row(RecyclerView list, String text) {
        // Delegates to AppTestSupport.row with a predicate on the texts a row contains.
        return AppTestSupport.row(list, v -> texts(v).contains(text));
    }

}
