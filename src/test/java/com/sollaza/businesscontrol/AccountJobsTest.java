package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollaza.businesscontrol.activity.AccountSecurityActivity;
import com.sollaza.businesscontrol.activity.GestureEditActivity;
import com.sollaza.businesscontrol.activity.GestureModifyPWActivity;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.PersonSettingActivity;
import com.sollaza.businesscontrol.activity.PointsActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The jobs of account security, gesture password, payout settings and points, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.newProcess();
    }

    private static JsonObject user(String username) throws Exception {
        return AppHost.server().store().find("users", "username", username);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in and opens the My tab. */
    private static MainActivity myPage(String username) throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), username, "123456");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        return main;
    }

    /** My page, settings, account security. */
    private static AccountSecurityActivity accountSecurity(String username) throws Exception {
        MainActivity main = myPage(username);
        click(main, R.id.title_left);
        Activity settings = follow(main);
        click(settings, R.id.tv_account_security);
        return (AccountSecurityActivity) follow(settings);
    }

    /** The positive button of the latest framework alert dialog. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the login password into the latest password dialog and confirms it. */
    private static void enterPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pop_et_password)).setText(password);
        d.findViewById(R.id.btn_enter).performClick();
    }

    private static View pad(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0);
    }

    private static void toastContains(String text) throws InterruptedException {
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    @Test
    public void settingsShowMaskedPhoneAndLogOut() throws Exception {
        AccountSecurityActivity security = accountSecurity("account1");
        TextView phone = security.findViewById(R.id.tv_phone_number);
        idleUntil(() -> "138****0011".equals(phone.getText().toString()));
        // the gesture lock is off: its hint shows, the modify row does not
        assertEquals(View.VISIBLE, security.findViewById(R.id.tv_msg_hint).getVisibility());
        assertEquals(View.GONE, security.findViewById(R.id.ll_modify_gestures_pwd).getVisibility());

        Activity settings = AppHost.start(new Intent(security, PersonSettingActivity.class));
        click(settings, R.id.btn_logout);
        confirm();
        idleUntil(settings::isFinishing);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
