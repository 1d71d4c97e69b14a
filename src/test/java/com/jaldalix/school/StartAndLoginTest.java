/*
 * Drives the app's start and login flows under Robolectric and checks the screens reached, the
 * toasts and the backend's user table. Each test starts from a splash screen built through
 * Robolectric, follows the activity each step starts, and waits with idleUntil or looper idling
 * for the asynchronous parts. SMS codes are read back from the backend with lastSmsCode, and
 * authorised login results are queued with PayTask.setNextResultForTest before the login button is
 * pressed. The ad test adds an ad row and removes it again in a finally block.
 */
package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.common.Constants;
import com.jaldalix.school.ui.activity.LoginActivity;
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.jaldalix.school.ui.activity.GuideActivity;
import com.jaldalix.school.ui.activity.LoginByNumberActivity;
import com.jaldalix.school.ui.activity.LoginByPhoneActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.SplashActivity;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.widget.TabButtonGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Start (splash, ad, guide), SMS login, the one-click login that the carrier refuses here,
 * the Alipay / WeChat authorised login and the registration check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * Gets the backend before each test so splash and login requests have it in place.
     */
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void newUserGoesFromSplashThroughGuideAndSmsLoginToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A new user's splash finishes on its own and goes to the guide.
        idleUntil(splash::isFinishing);
        GuideActivity guide = follow(splash, GuideActivity.class);

        // the last guide page has the button that goes on to the login
        guide.mBanner.setCurrentItem(guide.adapter.getItemCount() - 1, false);
        // Waits until the last guide page has created its itemTitle button.
        idleUntil(() -> guide.findViewById(R.id.itemTitle) != null);
        android.view.View button = null;
        // Keeps the last touchable view with the id itemTitle; if none were found, the click below
        // throws.
        for (android.view.View v : guide.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.itemTitle) {
                button = v;
            }
        }
        button.performClick();
        LoginByNumberActivity number = follow(guide, LoginByNumberActivity.class);
        // One-click login is not available here, so this screen finishes with a toast and starts
        // the SMS login.
        idleUntil(number::isFinishing);
        assertEquals("一键登录不可用，请使用验证码登录", ShadowToast.getTextOfLatestToast());
        LoginByPhoneActivity login = follow(number, LoginByPhoneActivity.class);

        String phone = "13900000001";
        ((EditText) login.findViewById(R.id.phoneEt)).setText("1390000");
        // A seven-digit number is refused before any code is requested.
        login.findViewById(R.id.getCodeTv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
        login.findViewById(R.id.getCodeTv).performClick();
        idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // a wrong code is refused and the screen stays
        ((EditText) login.findViewById(R.id.codeEt)).setText("000000".equals(AppTestSupport.backend().lastSmsCode(phone)) ? "111111" : "000000");
        // The code typed above never equals the one sent: a sent "000000" gets "111111", and any
        // other code gets "000000".
        login.findViewById(R.id.loginTv).performClick();
        // After settling for 500, a refused login leaves the screen open.
        AppTestSupport.settle(500);
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.codeEt)).setText(AppTestSupport.backend().lastSmsCode(phone));
        login.findViewById(R.id.loginTv).performClick();
        // The code the backend recorded for this phone logs in, finishes the screen and starts the
        // main screen.
        idleUntil(login::isFinishing);
        MainActivity main = follow(login, MainActivity.class);
        TabButtonGroup tabs = main.findViewById(R.id.tab_group);
        // The main screen must have five tabs and five matching pages.
        assertEquals(5, tabs.getChildCount());
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The SMS login created the user row for this phone.
        assertTrue(AppTestSupport.backend().table("user").stream().anyMatch(u -> phone.equals(u.get("phone"))));
    }

    /** The splash of a user who has seen the guide (and is not logged in unless the test did it). */
    private static SplashActivity splash() {
        // The flag has to be stored before the activity is built, since setup() runs its startup
        // at once.
        SPUtil.put(RuntimeEnvironment.getApplication(), Constants.ISFIRSTLOGIN, true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void splashShowsTheAdForThreeSecondsOrUntilSkipped() {
        // Adds an ad row whose image is served by the backend; its id is kept so the finally block
        // can delete it.
        Map<String, Object> ad = new HashMap<>();
        ad.put("title", "暑期课程");
        ad.put("imageUrl", AppTestSupport.backend().url() + "/cos/image/ad.png");
        int id = AppTestSupport.backend().insert("ad", ad);
        try {
            SplashActivity splash = splash();
            idleUntil(() -> splash.findViewById(R.id.skipTv).getVisibility() == View.VISIBLE);
            // Idling 2900 ms keeps the splash open, and 100 ms more finishes it. That places the
            // close at 3000 ms of main-looper time after the skip button was seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertFalse(splash.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(splash.isFinishing());
            // With no stored login, the splash goes on to the login screen.
            follow(splash, LoginActivity.class);

            // a stored login goes on to the main screen; the ad can be skipped
            AppTestSupport.login("13900000002");
            // After a login, a new splash shows the ad again, and a skip finishes it at once and
            // starts the main screen.
            SplashActivity again = splash();
            idleUntil(() -> again.findViewById(R.id.skipTv).getVisibility() == View.VISIBLE);
            again.findViewById(R.id.skipTv).performClick();
            assertTrue(again.isFinishing());
            follow(again, MainActivity.class);
        } finally {
            // Deletes the ad even when an assertion fails, so later splashes do not see it.
            AppTestSupport.backend().delete("ad", id);
        }
    }

    @Test
    public void authorisedLoginIsRefusedAndAnUnregisteredAlipayAccountBindsBySms() {
        SplashActivity splash = splash();
        idleUntil(splash::isFinishing);
        LoginActivity login = follow(splash, LoginActivity.class);
        // Waits until the agreement link has its text before it is tapped.
        idleUntil(() -> "用户协议".equals(((TextView) login.findViewById(R.id.agreementTv)).getText().toString()));
        // a tap opens the agreement with its title and text
        login.findViewById(R.id.agreementTv).performClick();
        WebViewX5Activity agreement = follow(login, WebViewX5Activity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.titleTv)).getText().toString());
        // Reads the HTML that was loaded through the Android WebView inside the view at id
        // webView.
        assertTrue(shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) agreement.findViewById(R.id.webView)).getView())
                .getLastLoadDataWithBaseURL().data.contains("平台规则"));

        // nobody can authorise here: Alipay answers not authorised, WeChat cancelled
        login.findViewById(R.id.alipayLoginTv).performClick();
        // With no queued result, the Alipay login ends in this failure toast.
        idleUntil(() -> "支付宝授权失败".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.wechatLoginTv).performClick();
        AppTestSupport.settle(200);
        // The WeChat login starts no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // an account granted by Alipay (as only a test can make it) that no user has goes to the SMS login
        Map<String, String> granted = new HashMap<>();
        // Builds a granted result that is queued for the next Alipay login; its values are used as
        // they stand, and the open id is checked in the user table below.
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&auth_code=A1&alipay_open_id=2088003");
        PayTask.setNextResultForTest(granted);
        login.findViewById(R.id.alipayLoginTv).performClick();
        // Peeks rather than takes the intent so that follow can still pick it up.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginByPhoneActivity sms = follow(login, LoginByPhoneActivity.class);
        String phone = "13900000003";
        ((EditText) sms.findViewById(R.id.phoneEt)).setText(phone);
        sms.findViewById(R.id.getCodeTv).performClick();
        // Waits until the backend has recorded a code for this phone before reading it.
        idleUntil(() -> AppTestSupport.backend().lastSmsCode(phone) != null);
        ((EditText) sms.findViewById(R.id.codeEt)).setText(AppTestSupport.backend().lastSmsCode(phone));
        sms.findViewById(R.id.loginTv).performClick();
        idleUntil(sms::isFinishing);
        follow(sms, MainActivity.class);
        // Binding by SMS created a user with this phone and the open id from the grant.
        assertTrue(AppTestSupport.backend().table("user").stream()
                .anyMatch(u -> phone.equals(u.get("phone")) && "2088003".equals(u.get("_openId2"))));

        // now registered: the same grant logs in at once
        SPUtil.put(login, "login", false);
        // Clears the logged-in user so the second grant is handled as a new login.
        UserInfoBean.clearUserInfoBean();
        // The grant is queued again for the second tap.
        PayTask.setNextResultForTest(granted);
        login.findViewById(R.id.alipayLoginTv).performClick();
        idleUntil(login::isFinishing);
        follow(login, MainActivity.class);
        // The same grant now logs in the user bound above without the SMS step.
        assertEquals(phone, UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
    }
}
