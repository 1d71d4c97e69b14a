/*
 * Robolectric tests that drive the account screens end to end against the shared backend in
 * AppTestSupport. Each test signs in its own phone number, walks from the main screen into
 * settings, acts on the views, and then checks both the screen (toasts, finishing, texts) and the
 * rows in the backend tables. Moving between screens goes through follow, which starts the
 * activity the current screen requested last. Asynchronous answers are awaited with idleUntil or
 * settle on the main looper. Album results are supplied by hand in pick, while choose builds each
 * picker screen from the intent that was started and passes its result back to the host.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.LoginActivity;
import com.jaldalix.school.ui.activity.LoginHintDialogActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAccountActivity;
import com.jaldalix.school.ui.activity.MineAuthenticationActivity;
import com.jaldalix.school.ui.activity.MineInfoActivity;
import com.jaldalix.school.ui.activity.MineBlackListActivity;
import com.jaldalix.school.ui.activity.MineChangerPhoneActivity;
import com.jaldalix.school.ui.activity.MineChangerPswActivity;
import com.jaldalix.school.ui.activity.MineNotifySetActivity;
import com.jaldalix.school.ui.activity.MinePayForPswActivity;
import com.jaldalix.school.ui.activity.MinePayPswActivity;
import com.jaldalix.school.ui.activity.MinePrivacyActivity;
import com.jaldalix.school.ui.activity.PaySetActivity;
import com.jaldalix.school.ui.activity.ProfessionSelectActivity;
import com.jaldalix.school.ui.activity.SchoolSelectActivity;
import com.jaldalix.school.ui.activity.SettingActivity;
import com.jaldalix.school.utils.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM login and forced-offline dialog, settings, account and security.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        // backend() starts the server once per JVM and sets api.host to point at it, so it has to
        // run before any screen sends a request.
        AppTestSupport.backend();
    }

    /** Logs the phone in, opens the main screen and goes from the Mine tab to the settings. */
    private static SettingActivity settings(String phone) {
        // Signs in through the backend with an SMS code and stores the answer under userInfo, so
        // the main screen starts as a logged-in user.
        AppTestSupport.login(phone);
        // granted before, so the main screen's permission request starts no screen of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // setup() takes the activity through create, start and resume, so the pager and its first
        // pages exist when the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        // The footprintTv view exists only once the pager has built the page at index 4, so the
        // click waits until the view can be found.
        idleUntil(() -> main.findViewById(R.id.footprintTv) != null);
        main.findViewById(R.id.footprintTv).performClick();
        // follow skips permission request intents and fails unless the next screen started is
        // SettingActivity.
        return follow(main, SettingActivity.class);
    }

    private static Map<String, Object> user(String phone) {
        // The first row in the backend's user table whose phone matches, or null when no row
        // matches.
        return AppTestSupport.backend().table("user").stream().filter(u -> phone.equals(u.get("phone"))).findFirst().orElse(null);
    }

    /**
     * Sets the text directly on the view with this id; a missing id gives a NullPointerException,
     * and a view that is not a TextView gives a ClassCastException.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, and idleUntil gives up after ten seconds.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A small PNG file, as the album would hand it over. */
    private static File image(String name) throws Exception {
        // createTempFile inserts a unique part between the name and .png, so two pictures in one
        // test never share a file.
        File f = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return f;
    }

    /** Taps the view, chooses 相册 and picks the file in the album the screen opens. */
    private static void pick(Activity host, View target, File file) throws InterruptedException {
        Thread.sleep(850); // the album ignores a second open within 800 ms
        // Granted before the tap because the next started activity is read below as the album
        // intent; unlike follow, this path does not skip a permission request intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        target.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The intent the screen just started; receiveResult answers it as though the album
        // returned RESULT_OK with one LocalMedia.
        Intent album = shadowOf(host).getNextStartedActivity();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths point to the same file, so the screen finds it whichever of the two it reads.
        media.setAndroidQToPath(file.getPath());
        media.setMimeType("image/png");
        // putIntentResult packs the list into a result intent in the form the screen reads back.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Opens the picker screen the view starts, taps the row at the position and hands its answer back. */
    private static void choose(Activity host, View target, Class<? extends Activity> picker, String search, int position) {
        target.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built from the intent the host started, so any extras it carries reach the picker.
        Activity list = Robolectric.buildActivity(picker, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for at least two rows, so position 1, which editProfile uses, exists before the
        // tap.
        idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        // A null search taps the unfiltered list; otherwise the text is typed into searchEt first,
        // and the position refers to the filtered rows.
        if (search != null) {
            type(list, R.id.searchEt, search);
        }
        // Measured and laid out explicitly at 1080 by 1920 so that rows get view holders;
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A row tap must set the result and finish the picker; the test fails here if the tap did
        // neither.
        assertTrue(list.isFinishing());
        // Hands the picker's result code and intent to the host as the system would, with the
        // original intent identifying the request.
        shadowOf(host).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Depth-first with each parent before its children, so matches come in layout order; the
     * birthday test relies on this to take its wheels as year, month and day.
     */
    private static <V extends View> List<V> views(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    private static String fileName(Object url) {
        // String.valueOf turns a null url into the text null instead of throwing.
        String s = String.valueOf(url);
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private static boolean uploaded(Object url) {
        // The directory comes from the cos.dir property, or from a fixed folder under
        // java.io.tmpdir when that property is unset.
        File dir = new File(System.getProperty("cos.dir", new File(System.getProperty("java.io.tmpdir"), "cos-stand-in").getPath()));
        return String.valueOf(url).startsWith("https://") && new File(dir, "image/" + fileName(url)).isFile();
    }

    @Test
    public void editProfile() throws Exception {
        // A phone of its own, so the user row this test edits is not shared with the other tests.
        String phone = "13911000006";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.infoTv).performClick();
        MineInfoActivity info = follow(setting, MineInfoActivity.class);
        // Waits for the profile load; the default nickname expected here ends in the phone's last
        // four digits, 0006.
        idleUntil(() -> "用户0006".equals(((TextView) info.findViewById(R.id.nameEt)).getText().toString()));

        pick(info, info.findViewById(R.id.userIconIv), image("avatar"));
        // the signature picker opened and left without a picture keeps the avatar as the avatar
        info.findViewById(R.id.signatureIv).performClick();
        // The dialog is dismissed without choosing an item, so the signature picker returns no
        // picture.
        ShadowDialog.getLatestDialog().dismiss();
        type(info, R.id.nameEt, "小林");
        type(info, R.id.signatureTv, "天天向上");
        info.findViewById(R.id.sexTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 shows 女, which the save below sends as gender 2.
        assertEquals("女", ((TextView) info.findViewById(R.id.sexTv)).getText().toString());

        info.findViewById(R.id.birthdayTv).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(birthday.getWindow().getDecorView(), NumberPicker.class);
        // The wheels are year, month and day in view order; 2005, 6 and 1 are saved as 2005-06-01,
        // with the month and day padded to two digits.
        wheels.get(0).setValue(2005);
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(1);
        birthday.findViewById(R.id.tv_finish).performClick();

        // the city list is read from the assets on a thread of its own
        idleUntil(() -> {
            // The tap is retried after each idle until a dialog other than birthday appears,
            // because a tap made before the list is read opens nothing.
            info.findViewById(R.id.cityTv).performClick();
            return ShadowDialog.getLatestDialog() != birthday;
        });
        Dialog city = ShadowDialog.getLatestDialog();
        // Setting the first wheel to 2 and leaving the others unchanged gives 广东省广州市, as asserted
        // below.
        views(city.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(2);
        // The confirm button is found by its text 确定, and every view in the dialog showing that
        // text is clicked.
        for (TextView t : views(city.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(t.getText().toString())) {
                t.performClick();
            }
        }
        assertEquals("广东省广州市", ((TextView) info.findViewById(R.id.cityTv)).getText().toString());

        // Row 1 of the unfiltered school list is the one saved below as 清华大学.
        choose(info, info.findViewById(R.id.schoolTv), SchoolSelectActivity.class, null, 1);
        // After searching for 金融, row 0 of the filtered list is 金融学.
        choose(info, info.findViewById(R.id.professionTv), ProfessionSelectActivity.class, "金融", 0);
        assertEquals("金融学", ((TextView) info.findViewById(R.id.professionTv)).getText().toString());

        info.findViewById(R.id.submitTv).performClick();
        // Submitting ends by closing the screen, so finishing signals that the save answer has
        // arrived.
        idleUntil(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> u = user(phone);
        assertEquals("小林", u.get("nickname"));
        assertEquals("天天向上", u.get("signature"));
        assertEquals("2", u.get("gender"));
        assertEquals("2005-06-01", u.get("birthday"));
        assertEquals("广东省广州市", u.get("city"));
        assertEquals("清华大学", u.get("school"));
        assertEquals("金融学", u.get("profession"));
        // The avatar chosen by pick has to end up as an https url whose file was uploaded.
        assertTrue(uploaded(u.get("imageUrl")));
        // The stored login is refreshed with the new nickname and keeps its token.
        assertEquals("小林", UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
        assertNotNull(UserInfoBean.getUserInfoBean().getToken());
    }

    @Test
    public void identityVerificationPersonalAndCompany() throws Exception {
        String phone = "13911000013";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.authTv).performClick();
        MineAuthenticationActivity auth = follow(setting, MineAuthenticationActivity.class);
        // The fragments in manager order; the test treats the first as the personal form and the
        // second as the company form.
        List<Fragment> pages = auth.getSupportFragmentManager().getFragments();
        View person = pages.get(0).getView();
        ((TextView) person.findViewById(R.id.nameEt)).setText("张三");
        ((TextView) person.findViewById(R.id.phoneEt)).setText(phone);
        person.findViewById(R.id.submitTv).performClick();
        // With name and phone filled but no pictures, submitting stops at the check for the front
        // of the ID card.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        pick(auth, person.findViewById(R.id.frontIv), image("front"));
        pick(auth, person.findViewById(R.id.reverseIv), image("back"));
        person.findViewById(R.id.submitTv).performClick();
        toast("提交成功");
        // The signed-in user's id, used to find the record this submission wrote.
        int uid = UserInfoBean.getUserId();
        Map<String, Object> sent = AppTestSupport.backend().table("authentication").stream()
                .filter(a -> ((Number) a.get("userId")).intValue() == uid).findFirst().get();
        assertEquals("张三", sent.get("authInfo"));
        // Type 0 marks a personal verification, and authInfo carries the entered name.
        assertEquals(0, ((Number) sent.get("type")).intValue());
        assertTrue(uploaded(sent.get("idCardFront")));
        assertTrue(uploaded(sent.get("idCardBack")));
        // A personal submission also sets isAuth to 1 on the user row.
        assertEquals("1", user(phone).get("isAuth"));

        ((ViewPager) auth.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // The page list was read before the switch; the company page is found at index 1 of that
        // same list.
        View company = pages.get(1).getView();
        ((TextView) company.findViewById(R.id.nameEt)).setText("某某教育公司");
        ((TextView) company.findViewById(R.id.phoneEt)).setText(phone);
        pick(auth, company.findViewById(R.id.companyIv), image("licence"));
        pick(auth, company.findViewById(R.id.frontIv), image("front"));
        pick(auth, company.findViewById(R.id.reverseIv), image("back"));
        // Reset so that the toast wait below cannot match the 提交成功 left over from the personal
        // submission.
        ShadowToast.reset();
        company.findViewById(R.id.submitTv).performClick();
        toast("提交成功");
        // Found by company name and uploaded licence, since this user already has a personal row
        // in the same table.
        idleUntil(() -> AppTestSupport.backend().table("authentication").stream()
                .anyMatch(a -> "某某教育公司".equals(a.get("authInfo")) && uploaded(a.get("businessLicense"))));
    }

    @Test
    public void imLoginAtStartAndForcedOfflineDialog() {
        // login returns the stored bean, whose user id the IM login is checked against.
        UserInfoBean bean = AppTestSupport.login("13911000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the main screen logs in to IM as the app user's numeric id written as a string.
        assertEquals(String.valueOf(bean.getUserInfo().getId()), V2TIMManager.getInstance().getLoginUser());

        // logged in on another device: the hint dialog comes up; confirm logs in to IM again and closes it
        V2TIMManager.getInstance().kickOffline();
        // Being kicked leaves IM logged out before the hint screen appears.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        LoginHintDialogActivity dialog = follow(main, LoginHintDialogActivity.class);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the hint screen and logs in again as the same user.
        assertTrue(dialog.isFinishing());
        assertEquals(String.valueOf(bean.getUserInfo().getId()), V2TIMManager.getInstance().getLoginUser());

        // cancel goes to the login screen and closes the others
        V2TIMManager.getInstance().kickOffline();
        LoginHintDialogActivity again = follow(main, LoginHintDialogActivity.class);
        again.findViewById(R.id.btn_cancel).performClick();
        follow(again, LoginActivity.class);
        // Cancelling opens the login screen and also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateAndLogout() {
        // A version row with versionNumber 2 and status 1 makes the main screen show a forced
        // update. The finally block deletes it even when an assertion fails, so later tests in the
        // same JVM get no update dialog.
        Map<String, Object> version = new HashMap<>();
        version.put("versionNumber", 2);
        version.put("versionCode", "2.0.0");
        version.put("versionTitle", "新版本");
        version.put("versionContent", "修复问题");
        version.put("status", "1");
        version.put("remark", "http://127.0.0.1/school-2.0.0.apk");
        int id = AppTestSupport.backend().insert("version", version);
        try {
            String phone = "13911000005";
            AppTestSupport.login(phone);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The check runs after a request, so the wait lasts until the dialog is actually
            // showing.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            // Forced: neither back nor an outside tap can close it.
            assertFalse(shadowOf(update).isCancelable());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button starts an intent whose data is the remark url, for the system to
            // open.
            assertEquals("http://127.0.0.1/school-2.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
            // The dialog stays up after the button is pressed, so the update cannot be left that
            // way; the test dismisses it itself to go on.
            assertTrue(update.isShowing());
            update.dismiss();

            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
            main.findViewById(R.id.footprintTv).performClick();
            SettingActivity setting = follow(main, SettingActivity.class);
            setting.findViewById(R.id.versionTv).performClick();
            // Tapping the version row looks for updates again and shows a dialog other than the
            // first one.
            idleUntil(() -> ShadowDialog.getLatestDialog() != update);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            setting.findViewById(R.id.logoutTv).performClick();
            idleUntil(setting::isFinishing);
            follow(setting, LoginActivity.class);
            // Logging out clears the stored login, and the backend drops the user's token.
            assertEquals("", SPUtil.get(setting, "userInfo", ""));
            assertFalse(user(phone).containsKey("_token"));
        } finally {
            AppTestSupport.backend().delete("version", id);
        }
    }

    @Test
    public void changeBoundPhone() {
        String phone = "13911000007";
        String next = "13911000077";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.accountTv).performClick();
        MineAccountActivity account = follow(setting, MineAccountActivity.class);
        assertEquals(phone, ((TextView) account.findViewById(R.id.phoneTv)).getText().toString());
        account.findViewById(R.id.changePhoneTv).performClick();
        MineChangerPhoneActivity change = follow(account, MineChangerPhoneActivity.class);

        change.findViewById(R.id.getCodeTv).performClick();
        // An empty phone is rejected on the device before any code is sent.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.phoneEt, next);
        change.findViewById(R.id.getCodeTv).performClick();
        toast("验证码发送成功");
        type(change, R.id.codeTv, "1");
        change.findViewById(R.id.confirmTv).performClick();
        // The wrong code 1 gets its answer within this time, and the screen stays open.
        AppTestSupport.settle(300);
        assertFalse(change.isFinishing());
        // The code the backend sent to the new number, which is the one this step checks.
        type(change, R.id.codeTv, AppTestSupport.backend().lastSmsCode(next));
        change.findViewById(R.id.confirmTv).performClick();
        idleUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the user row is found under the new number.
        assertNotNull(user(next));
        assertEquals(next, UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
    }

    @Test
    public void changeLoginPassword() {
        String phone = "13911000008";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.accountTv).performClick();
        MineAccountActivity account = follow(setting, MineAccountActivity.class);
        account.findViewById(R.id.changePswTv).performClick();
        // the confirm dialog by its title: a late answer of an earlier screen may show a dialog too
        AlertDialog confirm = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "修改登录密码".contentEquals(shadowOf((AlertDialog) d).getTitle())).findFirst().get();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The password screen starts only after the confirm's request returns, so the wait
        // continues until an activity has been started.
        idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        MineChangerPswActivity psw = follow(account, MineChangerPswActivity.class);
        // The password screen opens with the account's phone already filled in.
        assertEquals(phone, ((TextView) psw.findViewById(R.id.phoneEt)).getText().toString());

        // lastSmsCode gives the latest code the backend sent to this phone.
        type(psw, R.id.codeTv, AppTestSupport.backend().lastSmsCode(phone));
        type(psw, R.id.passwordTv, "abc");
        psw.findViewById(R.id.confirmTv).performClick();
        // abc has 3 characters, under the minimum of 6, so the length check answers before any
        // request is sent.
        assertEquals("新的密码位数在6-20位之间", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.passwordTv, "abc12345");
        psw.findViewById(R.id.confirmTv).performClick();
        idleUntil(psw::isFinishing);
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
        // The backend's user row holds the new login password.
        assertEquals("abc12345", user(phone).get("_password"));
    }

    @Test
    public void bindAlipayPayoutAccount() {
        String phone = "13911000009";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.accountTv).performClick();
        MineAccountActivity account = follow(setting, MineAccountActivity.class);
        CompoundButton alipay = account.findViewById(R.id.aliPaySwBtn);

        // nobody can authorise here: the switch goes back
        alipay.setChecked(true);
        // The switch flips back on its own once authorisation fails; the wait covers that round
        // trip.
        idleUntil(() -> !alipay.isChecked());
        assertEquals("", user(phone).get("alipay"));
        // WeChat authorisation is cancelled: nothing is bound
        ((CompoundButton) account.findViewById(R.id.wechatSwBtn)).setChecked(true);
        // A short settle lets any request from the cancelled authorisation reach the backend
        // before the check.
        AppTestSupport.settle(200);
        assertEquals("", user(phone).get("wechat"));

        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&auth_code=A1&alipay_open_id=2088001");
        // The map is handed to PayTask for its next call; the alipay_open_id in its result,
        // 2088001, is the value the backend is expected to store.
        PayTask.setNextResultForTest(granted);
        alipay.setChecked(true);
        idleUntil(() -> "2088001".equals(user(phone).get("alipay")));
        AppTestSupport.settle(300);
        // Once bound, the account text is shown in place of the switch.
        assertEquals(View.VISIBLE, account.findViewById(R.id.alipayTv).getVisibility());
        assertEquals(View.GONE, alipay.getVisibility());
        // the stored login keeps its token after the refresh
        assertNotNull(UserInfoBean.getUserInfoBean().getToken());
        assertEquals(phone, UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
    }

    @Test
    public void payPasswordSetChangeAndForgot() {
        String phone = "13911000010";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.paySetTv).performClick();
        PaySetActivity paySet = follow(setting, PaySetActivity.class);
        paySet.findViewById(R.id.userAgreementTv).performClick();
        MinePayPswActivity set = follow(paySet, MinePayPswActivity.class);
        type(set, R.id.passwordTwoTv, "123");
        set.findViewById(R.id.confirmTv).performClick();
        // With only the confirm field filled, 123 has 3 digits instead of 6 and is rejected.
        assertEquals("请确认新的密码位数为6位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.passwordTwoTv, "123456");
        set.findViewById(R.id.confirmTv).performClick();
        idleUntil(set::isFinishing);
        // With no pay password yet, the screen sets the first one from the confirm field.
        assertEquals("123456", user(phone).get("_payPassword"));

        // with a pay password the same row changes it
        setting = settings(phone);
        setting.findViewById(R.id.paySetTv).performClick();
        paySet = follow(setting, PaySetActivity.class);
        paySet.findViewById(R.id.userAgreementTv).performClick();
        MinePayPswActivity change = follow(paySet, MinePayPswActivity.class);
        // 654321 is not the current pay password, so after the answer the screen stays open and
        // nothing changes.
        type(change, R.id.passwordTv, "654321");
        type(change, R.id.passwordNewTv, "111111");
        type(change, R.id.passwordTwoTv, "111111");
        change.findViewById(R.id.confirmTv).performClick();
        AppTestSupport.settle(300);
        assertFalse(change.isFinishing());
        // With the correct current password, 111111 replaces it.
        type(change, R.id.passwordTv, "123456");
        change.findViewById(R.id.confirmTv).performClick();
        idleUntil(change::isFinishing);
        assertEquals("111111", user(phone).get("_payPassword"));

        // Uses the PaySetActivity from the second pass; its privacy row opens the forgotten
        // password screen.
        paySet.findViewById(R.id.privacyPolicyTv).performClick();
        MinePayForPswActivity forgot = follow(paySet, MinePayForPswActivity.class);
        forgot.findViewById(R.id.getCodeTv).performClick();
        toast("验证码发送成功，请注意查收");
        // The latest code sent to this phone, which answers the getCodeTv request just made.
        type(forgot, R.id.codeTv, AppTestSupport.backend().lastSmsCode(phone));
        type(forgot, R.id.passwordTv, "222222");
        forgot.findViewById(R.id.confirmTv).performClick();
        idleUntil(forgot::isFinishing);
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
        // Resetting through the SMS code sets the new pay password without the old one.
        assertEquals("222222", user(phone).get("_payPassword"));
    }

    @Test
    public void notificationSettings() {
        String phone = "13911000011";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.notifySetTv).performClick();
        MineNotifySetActivity notify = follow(setting, MineNotifySetActivity.class);
        CompoundButton like = notify.findViewById(R.id.likeBtn);
        // Waits for the switches to load from the backend before changing any of them.
        idleUntil(like::isChecked);
        like.setChecked(false);
        ((CompoundButton) notify.findViewById(R.id.commentBtn)).setChecked(false);
        int uid = UserInfoBean.getUserId();
        // The backend row stores 1 for each switched-off item, as this wait expects for praise and
        // comment.
        idleUntil(() -> AppTestSupport.backend().table("userSet").stream().anyMatch(s -> ((Number) s.get("userId")).intValue() == uid
                && "1".equals(s.get("praise")) && "1".equals(s.get("comment"))));

        setting.findViewById(R.id.notifySetTv).performClick();
        MineNotifySetActivity again = follow(setting, MineNotifySetActivity.class);
        // The chat switch turning on shows that the reopened screen has loaded its settings.
        idleUntil(() -> ((CompoundButton) again.findViewById(R.id.chatBtn)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.likeBtn)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.commentBtn)).isChecked());
        // Only the two switches turned off stay off; attend keeps its loaded state.
        assertTrue(((CompoundButton) again.findViewById(R.id.attendBtn)).isChecked());
    }

    @Test
    public void privacyBlacklist() {
        SettingActivity setting = settings("13911000012");
        setting.findViewById(R.id.privacyTv).performClick();
        MinePrivacyActivity privacy = follow(setting, MinePrivacyActivity.class);
        privacy.findViewById(R.id.blackListTv).performClick();
        MineBlackListActivity black = follow(privacy, MineBlackListActivity.class);
        // Read right after follow without waiting, so the list has to be filled by then; seven
        // entries are expected for this user.
        assertEquals(7, ((RecyclerView) black.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
