package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.BoutiqueColumnActivity;
import com.jaldalix.school.ui.activity.BoutiqueHotListActivity;
import com.jaldalix.school.ui.activity.BoutiqueLabelActivity;
import com.jaldalix.school.ui.activity.BoutiqueLabelMenuActivity;
import com.jaldalix.school.ui.activity.BoutiqueTeacherColumnActivity;
import com.jaldalix.school.ui.activity.BoutiqueTeacherColumnDetailActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.fragment.BoutiqueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * J21 the boutique home, J22 its sub-lists.
 */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void boutiqueHomeShowsHotTeachersAndCoursesAndOpensTheirScreens() {
        AppTestSupport.login("13912000021");
        int hot = course(1, "J12 精品 函数入门", "3", 12);
        course(2, "J12 精品 英语语法", "4", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        Fragment boutique = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BoutiqueFragment) boutique = f;
        RecyclerView rv = boutique.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 4);
        @SuppressWarnings("unchecked")
        List<ColumnCourseBean> rows = ((MultiItemTypeAdapter<ColumnCourseBean>) rv.getAdapter()).getDatas();
        assertEquals(1, rows.get(0).getType());
        assertEquals(2, rows.get(1).getType());
        assertEquals(3, rows.get(2).getType());
        assertTrue(rows.stream().filter(r -> r.getTitle() != null && r.getTitle().startsWith("J12 精品")).count() >= 2);

        // the banner and the icon menu open a label's columns
        View banner = row(rv, 0);
        View slide = find(banner.findViewById(R.id.mBanner), v -> v instanceof android.widget.ImageView && v.hasOnClickListeners());
        slide.performClick();
        Intent label = next(main);
        assertEquals(BoutiqueLabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("学习方法", label.getStringExtra("title"));
        RecyclerView icons = (RecyclerView) find(banner, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() == 4 && ((RecyclerView) v).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        idleUntil(() -> icons.findViewHolderForAdapterPosition(1) != null);
        assertEquals("升学考试", ((TextView) icons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemName)).getText().toString());
        icons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        Intent menu = next(main);
        assertEquals(BoutiqueLabelMenuActivity.class.getName(), menu.getComponent().getClassName());

        // the hot list: a card opens the video, "more" the whole list
        View hotRow = row(rv, 1);
        RecyclerView cards = hotRow.findViewById(R.id.mRec);
        @SuppressWarnings("unchecked")
        List<ColumnCourseBean> hotItems = ((MultiItemTypeAdapter<ColumnCourseBean>) cards.getAdapter()).getDatas();
        int at = indexOf(hotItems, hot);
        cards.scrollToPosition(at);
        idleUntil(() -> cards.findViewHolderForAdapterPosition(at) != null);
        cards.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent detail = next(main);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hot, detail.getIntExtra("id", 0));
        hotRow.findViewById(R.id.itemMore).performClick();
        assertEquals(BoutiqueHotListActivity.class.getName(), next(main).getComponent().getClassName());

        // the famous teachers' "more", and the search box
        row(rv, 2).findViewById(R.id.itemMore).performClick();
        assertEquals(BoutiqueTeacherColumnActivity.class.getName(), next(main).getComponent().getClassName());
        boutique.getView().findViewById(R.id.searchTv).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void boutiqueSubListsListHotColumnsTeachersAndTheirWorks() {
        int uid = AppTestSupport.login("13912000022").getUserInfo().getId();
        int video = course(1, "J12 专栏 几何证明", "3", 4);
        course(2, "J12 专栏 作文素材", "4", 2);
        ArticleJobsTest.essay(1, "J12 专栏 解题笔记", "3", "http://127.0.0.1/n.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // hot list: both courses; collecting one is kept and marks its icon
        BoutiqueHotListActivity.forward(main);
        BoutiqueHotListActivity hotList = AppTestSupport.follow(main, BoutiqueHotListActivity.class);
        List<ColumnCourseBean> hot = rows(hotList, 2);
        View row = row(hotList.findViewById(R.id.recyclerView), indexOf(hot, video));
        row.findViewById(R.id.itemCollect).performClick();
        idleUntil(() -> row(hotList.findViewById(R.id.recyclerView), indexOf(hot, video)).findViewById(R.id.itemCollect).isSelected());
        assertTrue(AppTestSupport.backend().table("collect").stream().anyMatch(c -> num(c, "uid") == uid && num(c, "cpid") == video));

        // a label's columns: its boutique video and its article, not the other label's course
        BoutiqueLabelMenuActivity.forward(main, "学习方法", 3);
        BoutiqueLabelMenuActivity label = AppTestSupport.follow(main, BoutiqueLabelMenuActivity.class);
        assertEquals("学习方法", ((TextView) label.findViewById(R.id.titleTv)).getText().toString());
        rows(label, 2);

        BoutiqueLabelActivity.forward(main, "学习方法", 3);
        rows(AppTestSupport.follow(main, BoutiqueLabelActivity.class), 2);

        // more columns: every boutique course
        BoutiqueColumnActivity.forward(main, 4);
        rows(AppTestSupport.follow(main, BoutiqueColumnActivity.class), 2);

        // the teachers, and one teacher's works, whose video row opens the video
        BoutiqueTeacherColumnActivity.forward(main, 3);
        BoutiqueTeacherColumnActivity teachers = AppTestSupport.follow(main, BoutiqueTeacherColumnActivity.class);
        RecyclerView tl = teachers.findViewById(R.id.recyclerView);
        idleUntil(() -> tl.getAdapter().getItemCount() >= 3);
        row(tl, 0).performClick();
        assertEquals(AskHimDetailActivity.class.getName(), next(teachers).getComponent().getClassName());
        BoutiqueTeacherColumnDetailActivity.forward(main, 1);
        BoutiqueTeacherColumnDetailActivity works = AppTestSupport.follow(main, BoutiqueTeacherColumnDetailActivity.class);
        List<ColumnCourseBean> mine = rows(works, 2);
        row(works.findViewById(R.id.recyclerView), indexOf(mine, video)).performClick();
        Intent open = next(works);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video, open.getIntExtra("id", 0));
    }

    /** The loaded rows of a sub-list screen; this class's own rows ("J12 专栏") must be as many as given. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int mine) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<Object> all = ((MultiItemTypeAdapter<Object>) rv.getAdapter()).getDatas();
        long own = all.stream().filter(r -> String.valueOf(title(r)).startsWith("J12 专栏")).count();
        assertEquals(mine, own);
        return (List<T>) all;
    }

    private static String title(Object row) {
        return row instanceof ColumnCourseBean ? ((ColumnCourseBean) row).getTitle() : ((BoutiqueLabelBean) row).getTitle();
    }

    /** A boutique video (isBoutique "1") by a seed teacher, watched a few times by other users. */
    static int course(int issuer, String title, String lid, int views) {
        AppTestSupport.post("/api/schoolVideo/saveSchoolVideo", "{\"issuerId\":" + issuer + ",\"title\":\"" + title
                + "\",\"videoUrl\":\"http://127.0.0.1/c.mp4\",\"cover\":\"\",\"duration\":\"10:00\",\"isBoutique\":\"1\",\"lid\":\"" + lid + "\"}", null);
        int id = AppTestSupport.backend().table("video").stream().filter(v -> title.equals(v.get("title")))
                .mapToInt(v -> num(v, "id")).max().getAsInt();
        for (int i = 0; i < views; i++)
            AppTestSupport.post("/api/videoRecord/saveVideoRecord", "{\"scannedUid\":" + (1 + i % 3) + ",\"issuerId\":" + issuer + ",\"vid\":" + id + "}", null);
        return id;
    }

    static int num(Map<String, Object> row, String key) {
        return ((Number) row.get(key)).intValue();
    }

    static int indexOf(List<?> rows, int id) {
        for (int i = 0; i < rows.size(); i++)
            if ((rows.get(i) instanceof ColumnCourseBean ? ((ColumnCourseBean) rows.get(i)).getId() : ((BoutiqueLabelBean) rows.get(i)).getId()) == id) return i;
        throw new AssertionError("no row " + id);
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    private static View find(View root, java.util.function.Predicate<View> p) {
        if (p.test(root)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        return null;
    }
}
