/*
 * Drives the first-run path and the login screen. startToLogin pages through the three-page guide,
 * accepts the agreement and returns the login activity. logIn types the credentials, taps login
 * and returns the main screen it opens. Both helpers are static, so the other test classes reuse
 * them to reach their own screens. The tests check the bottom tabs and stored usertype of each
 * sample user type, that a wrong password keeps the screen and stores nothing, and the rules for
 * button enabling, show password and remember me.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sollaza.businesscontrol.activity.GuideActivity;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.ProtocolActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start (guide, agreement, login) and the login screen's rules, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        // The server is obtained before newProcess, so each test starts a fresh app against a
        // server that is already up.
        AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }

    /** From the launcher through the guide pages and the agreement to the login screen. */
    static LoginActivity startToLogin() throws Exception {
        // After setUp's newProcess, the launcher activity is expected to be the guide, and the
        // assertion fails at once if it is not.
        Activity guide = AppHost.launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View enter = guide.findViewById(R.id.button_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The enter button stays invisible until the last page. The pager is moved one page at a
        // time, 0 to 1 to 2, so that its page listener sees the final page.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity protocol = follow(guide);
        assertTrue(protocol instanceof ProtocolActivity);
        protocol.findViewById(R.id.btn_accept).performClick();
        Activity login = follow(protocol);
        // The agreement screen finishes once it is accepted, so it is not left on the stack
        // beneath the login screen.
        assertTrue(protocol.isFinishing());
        return (LoginActivity) login;
    }

    /**
     * Both fields are always set, and an empty string clears a field. The tests rely on this to
     * empty one side at a time.
     */
    static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
    }

    /** Logs in and opens the main screen the login screen asks for. */
    static MainActivity logIn(LoginActivity login, String user, String password) throws Exception {
        type(login, user, password);
        login.findViewById(R.id.login_btn_login).performClick();
        // The login screen finishes itself only after the server accepts. Waiting on isFinishing
        // makes sure the main screen's intent has been started before follow reads it.
        idleUntil(login::isFinishing);
        return (MainActivity) follow(login);
    }

    @Test
    public void guideAgreementThenLoginForEachUsertype() throws Exception {
        LoginActivity login = startToLogin();
        MainActivity main = logIn(login, "sales1", "123456");
        // usertype is stored as a string. Across the three logins in this test, the sales sample
        // gives "1", the dealer "2" and the terminal "3".
        assertEquals("1", SharePreferenceUtil.getString(main, "usertype"));
        // No value in the private config preferences equals the password, so the password is not
        // kept there in plain text.
        assertFalse(main.getSharedPreferences("businesscontrol_config", 0).getAll().containsValue("123456"));
        assertEquals("康健制药有限公司", SharePreferenceUtil.getString(main, "orgName"));
        BottomBar bar = main.findViewById(R.id.bottombar);
        assertNotNull(bar.getTabWithId(R.id.tab_sales_home));
        assertNotNull(bar.getTabWithId(R.id.tab_statistics));
        // getTabWithId returns null for a tab the bar was not given. A sales user therefore has no
        // terminal home tab.
        assertNull(bar.getTabWithId(R.id.tab_terminal_home));

        // Each further user logs in through a fresh login screen started on top of the previous
        // main screen.
        main = logIn((LoginActivity) AppHost.start(new android.content.Intent(main, LoginActivity.class)), "dealer1", "123456");
        assertEquals("2", SharePreferenceUtil.getString(main, "usertype"));
        bar = main.findViewById(R.id.bottombar);
        assertNotNull(bar.getTabWithId(R.id.tab_salesman_home));
        assertNotNull(bar.getTabWithId(R.id.tab_salesman_statistics));

        main = logIn((LoginActivity) AppHost.start(new android.content.Intent(main, LoginActivity.class)), "terminal1", "123456");
        assertEquals("3", SharePreferenceUtil.getString(main, "usertype"));
        bar = main.findViewById(R.id.bottombar);
        assertNotNull(bar.getTabWithId(R.id.tab_terminal_home));
        assertNotNull(bar.getTabWithId(R.id.tab_order));
        assertNotNull(bar.getTabWithId(R.id.tab_my));
        assertNull(bar.getTabWithId(R.id.tab_sales_home));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStoresNothing() throws Exception {
        LoginActivity login = startToLogin();
        type(login, "sales1", "wrong-password");
        View button = login.findViewById(R.id.login_btn_login);
        button.performClick();
        // The button is disabled while the request is in flight, and it is enabled again when the
        // refusal arrives. The test waits on that.
        assertFalse(button.isEnabled());
        idleUntil(button::isEnabled);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        assertFalse(login.isFinishing());
        // Both keys read as empty, so the failed login stored neither the user type nor the user
        // id.
        assertEquals("", SharePreferenceUtil.getString(login, "usertype"));
        assertEquals("", SharePreferenceUtil.getString(login, "userId"));
    }

    @Test
    public void loginButtonRememberAndShowPassword() throws Exception {
        LoginActivity login = startToLogin();
        View button = login.findViewById(R.id.login_btn_login);
        type(login, "terminal1", "");
        // The login button is enabled only when both the name and the password are non-empty, as
        // the three typings show.
        assertFalse(button.isEnabled());
        type(login, "", "123456");
        assertFalse(button.isEnabled());
        type(login, "terminal1", "123456");
        assertTrue(button.isEnabled());

        CheckBox show = login.findViewById(R.id.check_show_pwd);
        show.performClick();
        // Ticking show password switches the field to HideReturnsTransformationMethod, which shows
        // the password as plain text.
        assertTrue(((EditText) login.findViewById(R.id.login_et_password)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);

        CheckBox remember = login.findViewById(R.id.login_tv_save_name_pwd);
        remember.performClick();
        // Idles so the remember-me change is handled before the login it is meant to affect.
        shadowOf(Looper.getMainLooper()).idle();
        logIn(login, "terminal1", "123456");

        LoginActivity again = (LoginActivity) AppHost.start(new android.content.Intent(login, LoginActivity.class));
        assertEquals("terminal1", ((EditText) again.findViewById(R.id.login_et_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_et_password)).getText().toString());
        // The new login screen is prefilled from the remembered values, and because both fields
        // are filled its button starts enabled.
        assertTrue(again.findViewById(R.id.login_btn_login).isEnabled());
    }
}
