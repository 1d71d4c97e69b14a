/*
 * Fills in three forms opened from the Mine tab (feedback, resource cooperation and advertising)
 * and checks their validation toasts, picture picking and the rows the backend stored. picture()
 * creates temporary PNG files. pick() feeds them in by answering the gallery choice with a
 * PictureSelector result. uploaded() then looks for each stored URL's file name in the COS
 * directory. mine() reads back the last row the logged-in user sent to a table, and setUp grants
 * storage and camera permissions up front for the picture flows.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.FeedBackActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAdActivity;
import com.jaldalix.school.ui.activity.MineCooperationActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Feedback with images, business / resource cooperation, advertise with us: forms from
 * the Mine tab whose pictures go through the COS upload stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void feedbackIsSentWithItsTypeAndImages() throws IOException {
        UserInfoBean me = AppTestSupport.login("13916000006");
        FeedBackActivity feedback = open(R.id.feedbackTv, FeedBackActivity.class);
        feedback.findViewById(R.id.submitTv).performClick();
        // The contact field is checked before the content and the type, so an empty form reports
        // it first.
        assertEquals("请输入手机/邮箱/QQ", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.phoneEt)).setText("13916000006");
        ((EditText) feedback.findViewById(R.id.contentEt)).setText("视频播放到一半会卡住");
        feedback.findViewById(R.id.submitTv).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        // the type: the second of the feedback labels
        AppTestSupport.settle(300);
        feedback.findViewById(R.id.classifyTv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 1 of the first NumberPicker in the dialog is the second label. It shows as "体验问题"
        // and is stored as typeId "202".
        first(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("体验问题", ((TextView) feedback.findViewById(R.id.classifyTv)).getText().toString());

        // two pictures from the gallery
        RecyclerView grid = feedback.findViewById(R.id.mRecyclerView);
        // The grid's first row opens the picture choice. After two pictures the adapter reports
        // three items: the two images plus one more entry.
        pick(feedback, () -> row(grid, 0).performClick(), picture("a"), picture("b"));
        assertEquals(3, grid.getAdapter().getItemCount());

        feedback.findViewById(R.id.submitTv).performClick();
        idleUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = mine("feedback", "fuid", me);
        assertEquals("视频播放到一半会卡住", sent.get("content"));
        assertEquals("202", sent.get("typeId"));
        // feedbackImage holds the uploaded URLs joined by commas, one per picture.
        String[] images = ((String) sent.get("feedbackImage")).split(",");
        assertEquals(2, images.length);
        for (String url : images) {
            assertTrue(url, uploaded(url));
        }
    }

    @Test
    public void cooperationIsAppliedForWithBothSidesOfTheIdAndALicence() throws IOException {
        UserInfoBean me = AppTestSupport.login("13916000007");
        MineCooperationActivity form = open(R.id.cooperationTv, MineCooperationActivity.class);
        type(form, R.id.nameEt, "王老师");
        // A seven-digit number is rejected as a wrong phone number before the ID images are
        // checked.
        type(form, R.id.phoneEt, "1391600");
        type(form, R.id.explainEt, "初中物理微课六十节");
        type(form, R.id.urlEt, "https://example.org/works/physics");
        form.findViewById(R.id.submitTv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.phoneEt, "13916000007");
        form.findViewById(R.id.submitTv).performClick();
        assertEquals("请上传个人身份证", ShadowToast.getTextOfLatestToast());

        // Each image view opens its own picker. pick() waits between taps, so these three picks
        // are not swallowed by the picker's throttle.
        pick(form, () -> form.findViewById(R.id.frontIv).performClick(), picture("front"));
        pick(form, () -> form.findViewById(R.id.reverseIv).performClick(), picture("back"));
        pick(form, () -> form.findViewById(R.id.licenseIv).performClick(), picture("licence"));
        form.findViewById(R.id.submitTv).performClick();
        idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = mine("resourcePartner", "uid", me);
        assertEquals("初中物理微课六十节", sent.get("explains"));
        // An int literal is boxed to Integer here, so the stored value must itself be an Integer
        // for the assertion to pass.
        assertEquals(1, sent.get("accountType"));
        for (String key : new String[]{"fileFrontUrl", "fileBackUrl", "fileUrl"}) {
            assertTrue(key, uploaded((String) sent.get(key)));
        }
        // Front and back come from different temporary files, so their upload URLs must differ.
        assertNotEquals(sent.get("fileFrontUrl"), sent.get("fileBackUrl"));
    }

    @Test
    public void businessAdvertisingIsAppliedForWithItsLicence() throws IOException {
        UserInfoBean me = AppTestSupport.login("13916000008");
        MineAdActivity form = open(R.id.adTv, MineAdActivity.class);
        type(form, R.id.nameEt, "星光教育");
        type(form, R.id.areaEt, "中小学教辅");
        // The second account type hides the reverse-side upload, so only the licence is required.
        form.findViewById(R.id.radioTwo).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.reverseLayout).getVisibility());
        form.findViewById(R.id.submitTv).performClick();
        assertEquals("请上传个人身份证或者营业执照", ShadowToast.getTextOfLatestToast());

        pick(form, () -> form.findViewById(R.id.licenseIv).performClick(), picture("licence"));
        type(form, R.id.phoneEt, "13916000008");
        type(form, R.id.locationEt, "广州");
        type(form, R.id.explainEt, "想在首页投放开屏广告");
        form.findViewById(R.id.submitTv).performClick();
        idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = mine("advertising", "uid", me);
        assertEquals("中小学教辅", sent.get("industry"));
        assertEquals(1, sent.get("accountType"));
        assertTrue(uploaded((String) sent.get("fileUrl")));
        // With the reverse side hidden, no back image URL is stored.
        assertNull(sent.get("fileBackUrl"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <A extends Activity> A open(int id, Class<A> cls) {
        // A fresh MainActivity is built for every form, so each test starts from the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        return follow(main, cls);
    }

    /**
     * Taps what opens the picture choice, takes the gallery, and answers with these pictures. The
     * picker opens at most once in 800 ms, so a user's taps come slower than that.
     */
    private static void pick(Activity screen, Runnable tap, File... files) {
        // Waits past the 800 ms window so this tap is not ignored after a previous pick.
        AppTestSupport.settle(850);
        tap.run();
        AppTestSupport.settle(50);
        // Item 0 of the chooser dialog is taken as the gallery. The gallery is started for a
        // result, and its intent is needed to route the reply back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        List<LocalMedia> chosen = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            // Both paths point at the same file, so whichever path the screen reads after the
            // result reaches the image.
            m.setAndroidQToPath(f.getPath());
            m.setMimeType("image/png");
            chosen.add(m);
        }
        // Delivers the chosen media as if the gallery returned RESULT_OK, then lets the screen
        // process it.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        AppTestSupport.settle(50);
    }

    private static File picture(String name) throws IOException {
        // createTempFile adds a unique part to the name, so two pictures with the same label still
        // upload under different names.
        File f = File.createTempFile("j16-" + name, ".png");
        // Writes a fixed base64-encoded image payload, so every picture is a readable PNG file.
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return f;
    }

    /** Whether the COS stand-in holds the file that the stored URL names. */
    private static boolean uploaded(String url) {
        // The directory comes from the cos.dir system property and otherwise from a folder under
        // java.io.tmpdir.
        File dir = new File(System.getProperty("cos.dir", System.getProperty("java.io.tmpdir") + "/cos-stand-in"));
        // Only the part after the last '/' is used, so for example ".../image/j16-a123.png"
        // becomes the file dir/image/j16-a123.png.
        return new File(dir, "image/" + url.substring(url.lastIndexOf('/') + 1)).isFile();
    }

    /** The last row of a table that this user sent. */
    private static Map<String, Object> mine(String table, String key, UserInfoBean me) {
        // Scans the whole table and keeps the last row whose key is a Number equal to the user's
        // id. It returns null when the user sent nothing.
        Map<String, Object> last = null;
        for (Map<String, Object> r : AppTestSupport.backend().table(table)) {
            if (r.get(key) instanceof Number && ((Number) r.get(key)).intValue() == me.getUserInfo().getId()) {
                last = r;
            }
        }
        return last;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders during layout, so it is measured and laid out
        // at a fixed 1080×1920 before looking up the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws a NullPointerException if the position was not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <V extends View> V first(View v, Class<V> cls) {
        // Depth-first and pre-order, so a matching parent wins over its children. Returns null
        // when nothing in the tree matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
