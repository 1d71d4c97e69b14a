package com.jaldalix.school;

import static com.jaldalix.school.AppTestSupport.follow;
import static com.jaldalix.school.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jaldalix.school.R;
import com.jaldalix.school.ui.activity.GuideActivity;
import com.jaldalix.school.ui.activity.LoginByNumberActivity;
import com.jaldalix.school.ui.activity.LoginByPhoneActivity;
import com.jaldalix.school.ui.activity.MainActivity;
import com.jaldalix.school.ui.activity.SplashActivity;
import com.jaldalix.school.widget.TabButtonGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J01 start (splash, guide), J02 SMS login, J03 the one-click login that the carrier refuses here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void newUserGoesFromSplashThroughGuideAndSmsLoginToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        GuideActivity guide = follow(splash, GuideActivity.class);

        // the last guide page has the button that goes on to the login
        guide.mBanner.setCurrentItem(guide.adapter.getItemCount() - 1, false);
        idleUntil(() -> guide.findViewById(R.id.itemTitle) != null);
        android.view.View button = null;
        for (android.view.View v : guide.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.itemTitle) {
                button = v;
            }
        }
        button.performClick();
        LoginByNumberActivity number = follow(guide, LoginByNumberActivity.class);
        idleUntil(number::isFinishing);
        assertEquals("一键登录不可用，请使用验证码登录", ShadowToast.getTextOfLatestToast());
        LoginByPhoneActivity login = follow(number, LoginByPhoneActivity.class);

        String phone = "13900000001";
        ((EditText) login.findViewById(R.id.phoneEt)).setText("1390000");
        login.findViewById(R.id.getCodeTv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
        login.findViewById(R.id.getCodeTv).performClick();
        idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // a wrong code is refused and the screen stays
        ((EditText) login.findViewById(R.id.codeEt)).setText("000000".equals(AppTestSupport.backend().lastSmsCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.loginTv).performClick();
        AppTestSupport.settle(500);
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.codeEt)).setText(AppTestSupport.backend().lastSmsCode(phone));
        login.findViewById(R.id.loginTv).performClick();
        idleUntil(login::isFinishing);
        MainActivity main = follow(login, MainActivity.class);
        TabButtonGroup tabs = main.findViewById(R.id.tab_group);
        assertEquals(5, tabs.getChildCount());
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(AppTestSupport.backend().table("user").stream().anyMatch(u -> phone.equals(u.get("phone"))));
    }
}
