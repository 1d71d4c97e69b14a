package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.ui.activity.LoginActivity;
import com.jaldalix.school.ui.activity.LoginHintDialogActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.MineAccountActivity;
import com.jaldalix.school.ui.activity.MineBlackListActivity;
import com.jaldalix.school.ui.activity.MineChangerPhoneActivity;
import com.jaldalix.school.ui.activity.MineChangerPswActivity;
import com.jaldalix.school.ui.activity.MineNotifySetActivity;
import com.jaldalix.school.ui.activity.MinePayForPswActivity;
import com.jaldalix.school.ui.activity.MinePayPswActivity;
import com.jaldalix.school.ui.activity.MinePrivacyActivity;
import com.jaldalix.school.ui.activity.PaySetActivity;
import com.jaldalix.school.ui.activity.SettingActivity;
import com.jaldalix.school.utils.SPUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * J04 IM login and forced-offline dialog, J05-J13: settings, account and security.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    /** Logs the phone in, opens the main screen and goes from the Mine tab to the settings. */
    private static SettingActivity settings(String phone) {
        AppTestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        idleUntil(() -> main.findViewById(R.id.footprintTv) != null);
        main.findViewById(R.id.footprintTv).performClick();
        return follow(main, SettingActivity.class);
    }

    private static Map<String, Object> user(String phone) {
        return AppTestSupport.backend().table("user").stream().filter(u -> phone.equals(u.get("phone"))).findFirst().orElse(null);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imLoginAtStartAndForcedOfflineDialog() {
        UserInfoBean bean = AppTestSupport.login("13911000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(String.valueOf(bean.getUserInfo().getId()), V2TIMManager.getInstance().getLoginUser());

        // confirm logs in to IM again and closes the dialog
        LoginHintDialogActivity.forward(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginHintDialogActivity dialog = Robolectric.buildActivity(LoginHintDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(String.valueOf(bean.getUserInfo().getId()), V2TIMManager.getInstance().getLoginUser());

        // cancel goes to the login screen and closes the others
        LoginHintDialogActivity.forward(RuntimeEnvironment.getApplication());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginHintDialogActivity again = Robolectric.buildActivity(LoginHintDialogActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_cancel).performClick();
        follow(again, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateAndLogout() {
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
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(update).isCancelable());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("http://127.0.0.1/school-2.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(update.isShowing());
            update.dismiss();

            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
            main.findViewById(R.id.footprintTv).performClick();
            SettingActivity setting = follow(main, SettingActivity.class);
            setting.findViewById(R.id.versionTv).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != update);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            setting.findViewById(R.id.logoutTv).performClick();
            idleUntil(setting::isFinishing);
            follow(setting, LoginActivity.class);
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
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.phoneEt, next);
        change.findViewById(R.id.getCodeTv).performClick();
        toast("验证码发送成功");
        type(change, R.id.codeTv, "1");
        change.findViewById(R.id.confirmTv).performClick();
        AppTestSupport.settle(300);
        assertFalse(change.isFinishing());
        type(change, R.id.codeTv, AppTestSupport.backend().lastSmsCode(next));
        change.findViewById(R.id.confirmTv).performClick();
        idleUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(user(next));
    }

    @Test
    public void changeLoginPassword() {
        String phone = "13911000008";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.accountTv).performClick();
        MineAccountActivity account = follow(setting, MineAccountActivity.class);
        account.findViewById(R.id.changePswTv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        MineChangerPswActivity psw = follow(account, MineChangerPswActivity.class);
        assertEquals(phone, ((TextView) psw.findViewById(R.id.phoneEt)).getText().toString());

        type(psw, R.id.codeTv, AppTestSupport.backend().lastSmsCode(phone));
        type(psw, R.id.passwordTv, "abc");
        psw.findViewById(R.id.confirmTv).performClick();
        assertEquals("新的密码位数在6-20位之间", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.passwordTv, "abc12345");
        psw.findViewById(R.id.confirmTv).performClick();
        idleUntil(psw::isFinishing);
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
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
        idleUntil(() -> !alipay.isChecked());
        assertEquals("", user(phone).get("alipay"));
        // WeChat authorisation is cancelled: nothing is bound
        ((CompoundButton) account.findViewById(R.id.wechatSwBtn)).setChecked(true);
        AppTestSupport.settle(200);
        assertEquals("", user(phone).get("wechat"));

        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&auth_code=A1&alipay_open_id=2088001");
        PayTask.setNextResultForTest(granted);
        alipay.setChecked(true);
        idleUntil(() -> "2088001".equals(user(phone).get("alipay")));
        AppTestSupport.settle(300);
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
        assertEquals("请确认新的密码位数为6位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.passwordTwoTv, "123456");
        set.findViewById(R.id.confirmTv).performClick();
        idleUntil(set::isFinishing);
        assertEquals("123456", user(phone).get("_payPassword"));

        // with a pay password the same row changes it
        setting = settings(phone);
        setting.findViewById(R.id.paySetTv).performClick();
        paySet = follow(setting, PaySetActivity.class);
        paySet.findViewById(R.id.userAgreementTv).performClick();
        MinePayPswActivity change = follow(paySet, MinePayPswActivity.class);
        type(change, R.id.passwordTv, "654321");
        type(change, R.id.passwordNewTv, "111111");
        type(change, R.id.passwordTwoTv, "111111");
        change.findViewById(R.id.confirmTv).performClick();
        AppTestSupport.settle(300);
        assertFalse(change.isFinishing());
        type(change, R.id.passwordTv, "123456");
        change.findViewById(R.id.confirmTv).performClick();
        idleUntil(change::isFinishing);
        assertEquals("111111", user(phone).get("_payPassword"));

        paySet.findViewById(R.id.privacyPolicyTv).performClick();
        MinePayForPswActivity forgot = follow(paySet, MinePayForPswActivity.class);
        forgot.findViewById(R.id.getCodeTv).performClick();
        toast("验证码发送成功，请注意查收");
        type(forgot, R.id.codeTv, AppTestSupport.backend().lastSmsCode(phone));
        type(forgot, R.id.passwordTv, "222222");
        forgot.findViewById(R.id.confirmTv).performClick();
        idleUntil(forgot::isFinishing);
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
        assertEquals("222222", user(phone).get("_payPassword"));
    }

    @Test
    public void notificationSettings() {
        String phone = "13911000011";
        SettingActivity setting = settings(phone);
        setting.findViewById(R.id.notifySetTv).performClick();
        MineNotifySetActivity notify = follow(setting, MineNotifySetActivity.class);
        CompoundButton like = notify.findViewById(R.id.likeBtn);
        idleUntil(like::isChecked);
        like.setChecked(false);
        ((CompoundButton) notify.findViewById(R.id.commentBtn)).setChecked(false);
        int uid = UserInfoBean.getUserId();
        idleUntil(() -> AppTestSupport.backend().table("userSet").stream().anyMatch(s -> ((Number) s.get("userId")).intValue() == uid
                && "1".equals(s.get("praise")) && "1".equals(s.get("comment"))));

        setting.findViewById(R.id.notifySetTv).performClick();
        MineNotifySetActivity again = follow(setting, MineNotifySetActivity.class);
        idleUntil(() -> ((CompoundButton) again.findViewById(R.id.chatBtn)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.likeBtn)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.commentBtn)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.attendBtn)).isChecked());
    }

    @Test
    public void privacyBlacklist() {
        SettingActivity setting = settings("13911000012");
        setting.findViewById(R.id.privacyTv).performClick();
        MinePrivacyActivity privacy = follow(setting, MinePrivacyActivity.class);
        privacy.findViewById(R.id.blackListTv).performClick();
        MineBlackListActivity black = follow(privacy, MineBlackListActivity.class);
        assertEquals(7, ((RecyclerView) black.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
