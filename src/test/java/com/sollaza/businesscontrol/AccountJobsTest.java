package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.answered;
import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.text;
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollaza.businesscontrol.activity.AccountSecurityActivity;
import com.sollaza.businesscontrol.activity.GestureModifyPWActivity;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.PersonSettingActivity;
import com.sollaza.businesscontrol.activity.PointsActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/** The jobs of account security, gesture password, payout settings, points and the QR code, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static StandInServer server;
    /** Another user's failed gesture tries on this device: they must survive this user's. */
    private static final String OTHER_USER_TRIES = "[{\"userId\":\"u9\",\"chance\":\"3\",\"currentTime\":\"2026-01-01 10:00:00\"}]";

    private static final int[] ANSWERS = {R.id.edt_answer1, R.id.edt_answer2, R.id.edt_answer3};

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }

    private static JsonObject user(String username) { return server.store().find("users", "username", username); }

    /** Waits until the activity has asked for another one and starts it. */
    private static Activity next(Activity a) throws Exception {
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }
    /** Taps the view and starts the activity the tap asked for. */
    private static Activity open(Activity a, int id) throws Exception {
        click(a, id);
        return follow(a);
    }

    /** Taps the view, runs the picker it opens through the steps (a list row, a city then a county) and hands its result back. */
    private static Intent picked(Activity a, int id, java.util.function.Consumer<Activity> steps) throws Exception {
        click(a, id);
        Intent request = shadowOf(a).getNextStartedActivity();
        Activity picker = AppHost.start(request);
        steps.accept(picker);
        shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }


    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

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
        Activity settings = open(main, R.id.title_left);
        return (AccountSecurityActivity) open(settings, R.id.tv_account_security);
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
        idle();
    }

    /** The stored failed tries: the user's count, and the other user's entry unchanged. */
    private static void assertTries(Activity a, String userId, String chance) {
        String tries = SharePreferenceUtil.getString(a, "gestureFiveTime");
        assertTrue(tries, tries.contains("\"userId\":\"u9\",\"chance\":\"3\"") && tries.contains("\"userId\":\"" + userId + "\",\"chance\":\"" + chance + "\""));
    }

    private static View pad(Activity a) { return ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0); }

    private static void toastContains(String text) throws InterruptedException {
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    @Test
    public void settingsShowMaskedPhoneAndLogOut() throws Exception {
        AccountSecurityActivity security = accountSecurity("account1");
        idleUntil(() -> "138****0011".equals(text(security, R.id.tv_phone_number)));
        assertEquals(View.VISIBLE, security.findViewById(R.id.tv_msg_hint).getVisibility());
        assertEquals(View.GONE, security.findViewById(R.id.ll_modify_gestures_pwd).getVisibility());
        Activity settings = AppHost.start(new Intent(security, PersonSettingActivity.class));
        click(settings, R.id.btn_logout);
        confirm();
        idleUntil(settings::isFinishing);
        assertTrue(follow(settings) instanceof LoginActivity);
    }
    /** My page, avatar, personal data: the name is edited on its own screen, saved on the server and shown. */
    @Test
    public void personalDataEditsName() throws Exception {
        MainActivity main = myPage("account1");
        Activity data = open(main, R.id.img_person);
        idleUntil(() -> text(data, R.id.tv_name).contains("周杰"));
        click(data, R.id.tv_name);
        Intent request = shadowOf(data).getNextStartedActivity();
        Activity edit = AppHost.start(request);
        assertEquals("周杰", ((EditText) edit.findViewById(R.id.edt_content)).getText().toString());
        type(edit, R.id.edt_content, "");
        click(edit, R.id.title_right);
        assertFalse(edit.isFinishing());
        type(edit, R.id.edt_content, "周杰伦");
        click(edit, R.id.title_right);
        idleUntil(edit::isFinishing);
        assertEquals("周杰伦", Store.str(user("account1"), "name"));
        shadowOf(data).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(text(data, R.id.tv_name).contains("周杰伦"));
    }

    /** My page, avatar, my QR code: saved from its menu, the saved picture reads back as the user's QR address. */
    @Test
    public void myQrCodeSavedAndReadBack() throws Exception {
        Activity qr = open(open(myPage("account1"), R.id.img_person), R.id.tv_qrcode);
        android.widget.ImageView code = qr.findViewById(R.id.qrcode_img_qrcode);
        idleUntil(() -> shadowOf(code.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
        click(qr, R.id.title_right);
        popup().findViewById(R.id.number2).performClick();
        assertEquals(qr.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory() + "/Boohee/QRcode.jpg");
        int w = saved.getWidth(), h = saved.getHeight();
        int[] pixels = new int[w * h];
        saved.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals("http://qrcode.example/r/ub1", new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels)))).getText());
    }

    /** Account security, login password: a wrong old password is refused; the right one changes it and opens login. */
    @Test
    public void changeLoginPassword() throws Exception {
        AccountSecurityActivity security = accountSecurity("account4");
        Activity modify = open(security, R.id.ll_login_pwd_content);
        type(modify, R.id.edt_input_original_pwd, "654321");
        type(modify, R.id.edt_input_new_pwd, "abc1234");
        type(modify, R.id.edt_input_enter_pwd, "abc1235");
        click(modify, R.id.btn_confirm_submit);
        assertEquals(modify.getString(R.string.password_inconsistency), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edt_input_enter_pwd, "abc1234");
        click(modify, R.id.btn_confirm_submit);
        toastContains("原密码错误");
        assertEquals("123456", Store.str(user("account4"), "password"));
        type(modify, R.id.edt_input_original_pwd, "123456");
        click(modify, R.id.btn_confirm_submit);
        assertTrue(next(modify) instanceof LoginActivity);
        assertEquals("abc1234", Store.str(user("account4"), "password"));
    }

    /** Account security, gesture switch: a wrong login password offers the SMS identity check; the right one opens the setup. */
    @Test
    public void enableGestureWithLoginPassword() throws Exception {
        AccountSecurityActivity security = accountSecurity("account7");
        SharePreferenceUtil.setString(security, "gestureFiveTime", OTHER_USER_TRIES);
        click(security, R.id.check_gestures_password);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        enterPassword("wrong");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != passwordDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertTrue(follow(security) instanceof com.sollaza.businesscontrol.activity.GestureForgetPwActivity);
        click(security, R.id.check_gestures_password);
        enterPassword("123456");
        Activity edit = next(security);
        ViewRulesTest.swipe(pad(edit), true, 0, 1, 2, 5);
        ViewRulesTest.swipe(pad(edit), true, 0, 1, 2, 5);
        idleUntil(edit::isFinishing);
        assertEquals("1236", Store.str(user("account7"), "gesture"));
        assertTrue(Store.bool(user("account7"), "gestureEnable"));
        assertTrue(SharePreferenceUtil.getBoolean(edit, "gestureenable"));
        assertTries(edit, "ub7", "0");
    }

    /** My page, points with the gesture lock on: a wrong gesture costs one of five tries, the right one opens the points. */
    @Test
    public void pointsAfterGestureCheck() throws Exception {
        MainActivity main = myPage("account2");
        SharePreferenceUtil.setString(main, "gestureFiveTime", OTHER_USER_TRIES);
        Activity verify = open(main, R.id.point_layout);
        assertTrue(verify instanceof GestureModifyPWActivity);
        ViewRulesTest.swipe(pad(verify), true, 0, 1, 2, 3);
        idleUntil(() -> text(verify, R.id.text_tip).contains("4次"));
        assertTries(verify, "ub2", "1");
        ViewRulesTest.swipe(pad(verify), true, 0, 1, 2, 5, 8);
        idleUntil(verify::isFinishing);
        Activity points = follow(verify);
        assertTrue(points instanceof PointsActivity);
        idleUntil(() -> "88".equals(text(points, R.id.point_total)));
    }

    /** My page, points with the lock off: the total and the per-organisation totals, summed from the stored points. */
    @Test
    public void pointsShowTotalsPerOrganisation() throws Exception {
        MainActivity main = myPage("terminal1");
        Activity points = open(main, R.id.point_layout);
        java.util.List<JsonObject> rows = server.store().where("points", p -> Store.eq(p, "userId", "u3"));
        String expected = String.valueOf(rows.stream().mapToLong(p -> Store.num(p, "point")).sum());
        long orgs = rows.stream().map(p -> Store.str(p, "orgId")).distinct().count();
        idleUntil(() -> expected.equals(text(points, R.id.point_total)));
        android.widget.ExpandableListView list = points.findViewById(R.id.expandable_list_view);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == orgs);
    }

    /** Opens the phone change from account security: confirm, then the verify strategy screen. */
    private static Activity verifyStrategy(AccountSecurityActivity security, String phone) throws Exception {
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        idleUntil(() -> masked.equals(text(security, R.id.tv_phone_number)));
        click(security, R.id.ll_modify_phone_content);
        confirm();
        return follow(security);
    }

    /** The new-phone screen: a number another user has is refused; a free one gets a code and is saved. */
    private static void newPhone(Activity next, String username, String phone) throws Exception {
        type(next, R.id.edt_modify_phone, "13800000002");
        click(next, R.id.check_modify_phone_code);
        toastContains("该手机号已被绑定");
        type(next, R.id.edt_modify_phone, phone);
        click(next, R.id.check_modify_phone_code);
        idleUntil(() -> server.smsCode(phone) != null);
        type(next, R.id.edt_code, server.smsCode(phone));
        click(next, R.id.btn_binding);
        idleUntil(next::isFinishing);
        assertEquals(phone, Store.str(user(username), "phone"));
    }

    /** Picks an item of the list dialog that a tap on the view opens (once the list has loaded). */
    private static void pick(Activity a, int view, int item) throws Exception {
        idleUntil(() -> {
            click(a, view);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    /** Phone change by SMS: a code to the old phone proves the user, a code to the new phone binds it. */
    @Test
    public void changePhoneBySmsCodes() throws Exception {
        Activity strategy = verifyStrategy(accountSecurity("account9"), "13800000019");
        Activity old = open(strategy, R.id.tv_msg_verification);
        click(old, R.id.check_modify_phone_code);
        idleUntil(() -> server.smsCode("13800000019") != null);
        String code = server.smsCode("13800000019");
        type(old, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        click(old, R.id.btn_binding);
        toastContains("验证码错误");
        type(old, R.id.edt_code, code);
        click(old, R.id.btn_binding);
        newPhone(next(old), "account9", "13900000019");
    }

    /** Security questions: after the login password, three different questions with answers are saved. */
    @Test
    public void setSecurityQuestions() throws Exception {
        AccountSecurityActivity security = accountSecurity("account8");
        Activity authenticate = open(security, R.id.ll_encrypted_problem_content);
        type(authenticate, R.id.edt_password, "123456");
        click(authenticate, R.id.btn_next);
        Activity setting = next(authenticate);
        int[] views = {R.id.tv_problem1, R.id.tv_problem2, R.id.tv_problem3};
        for (int i = 0; i < 3; i++) {
            pick(setting, views[i], i == 2 ? 1 : i);
            type(setting, ANSWERS[i], "答案" + i);
        }
        click(setting, R.id.btn_save);
        assertEquals(setting.getString(R.string.problem_can_not_be_the_same), ShadowToast.getTextOfLatestToast());
        pick(setting, R.id.tv_problem3, 2);
        click(setting, R.id.btn_save);
        idleUntil(setting::isFinishing);
        assertEquals(3, Store.array(user("account8"), "security").size());
        assertTrue(SharePreferenceUtil.getBoolean(setting, "scurity_setting"));
    }

    /** Security questions already set: after the login password one is changed and all answers updated; the new ones verify. */
    @Test
    public void updatedSecurityQuestionsVerify() throws Exception {
        AccountSecurityActivity security = accountSecurity("account14");
        Activity authenticate = open(security, R.id.ll_encrypted_problem_content);
        type(authenticate, R.id.edt_password, "123456");
        click(authenticate, R.id.btn_next);
        Activity setting = next(authenticate);
        idleUntil(() -> "您小学的名称是？".equals(text(setting, R.id.tv_problem3)));
        pick(setting, R.id.tv_problem3, 3);
        for (int i = 0; i < 3; i++) type(setting, ANSWERS[i], "新" + i);
        click(setting, R.id.btn_save);
        idleUntil(setting::isFinishing);
        Activity verify = open(verifyStrategy(security, "13800000024"), R.id.tv_encrypted_authentication);
        idleUntil(() -> "您最喜欢的颜色是？".equals(text(verify, R.id.tv_problem3)));
        for (int i = 0; i < 3; i++) type(verify, ANSWERS[i], "新" + i);
        click(verify, R.id.btn_next);
        assertTrue(next(verify) instanceof com.sollaza.businesscontrol.activity.ModifyPhoneNextActivity);
    }

    /** Phone change through the security questions: wrong answers are refused, the right ones lead to the new phone. */
    @Test
    public void changePhoneBySecurityQuestions() throws Exception {
        Activity strategy = verifyStrategy(accountSecurity("account3"), "13800000013");
        Activity verify = open(strategy, R.id.tv_encrypted_authentication);
        idleUntil(() -> text(verify, R.id.tv_problem1).length() > 0);
        com.google.gson.JsonArray saved = Store.array(user("account3"), "security");
        for (int i = 0; i < 3; i++) type(verify, ANSWERS[i], "错" + i);
        click(verify, R.id.btn_next);
        toastContains("密保答案错误");
        for (int i = 0; i < 3; i++) type(verify, ANSWERS[i], Store.str(saved.get(i).getAsJsonObject(), "answer"));
        click(verify, R.id.btn_next);
        newPhone(next(verify), "account3", "13900000013");
    }

    /** The bind-phone screen: a number no one has gets a code, and the code button counts down. */
    @Test
    public void bindPhoneSendsACodeToAFreeNumber() throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), "account1", "123456");
        Activity bind = AppHost.start(new Intent(main, com.sollaza.businesscontrol.activity.ModifyPhoneNoActivity.class));
        type(bind, R.id.edt_modify_phone, "13900000031");
        click(bind, R.id.check_modify_phone_code);
        idleUntil(() -> server.smsCode("13900000031") != null);
        idleUntil(() -> text(bind, R.id.check_modify_phone_code).endsWith("秒"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(bind.getString(R.string.get_verification_code), text(bind, R.id.check_modify_phone_code));
    }

    /** Draws a new gesture twice on the reset screen and waits until the server has it. */
    private static void drawNewGesture(Activity reset, String username) throws Exception {
        ViewRulesTest.swipe(pad(reset), true, 6, 7, 8, 5);
        ViewRulesTest.swipe(pad(reset), true, 6, 7, 8, 5);
        idleUntil(() -> "7896".equals(Store.str(user(username), "gesture")) && Store.bool(user(username), "gestureEnable"));
    }

    /** Account security, modify gesture: the old gesture, then the new one twice. */
    @Test
    public void modifyGesture() throws Exception {
        AccountSecurityActivity security = accountSecurity("account5");
        assertEquals(View.VISIBLE, security.findViewById(R.id.ll_modify_gestures_pwd).getVisibility());
        Activity old = open(security, R.id.ll_modify_gestures_pwd);
        ViewRulesTest.swipe(pad(old), true, 0, 1, 2, 5, 8);
        idleUntil(old::isFinishing);
        Activity reset = follow(old);
        drawNewGesture(reset, "account5");
        idleUntil(reset::isFinishing);
        assertEquals(29, shadowOf(reset).getResultCode());
    }

    /** Forgot the gesture before the points: the login password allows a new gesture, then the points open. */
    @Test
    public void forgottenGestureBeforePointsIsResetWithLoginPassword() throws Exception {
        MainActivity main = myPage("account11");
        Activity verify = open(main, R.id.point_layout);
        click(verify, R.id.text_forget_gesture);
        enterPassword("123456");
        idleUntil(verify::isFinishing);
        Activity reset = follow(verify);
        drawNewGesture(reset, "account11");
        idleUntil(reset::isFinishing);
        assertEquals(PointsActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    /** Account security, gesture switch while on: a wrong gesture is refused, the right one turns the lock off. */
    @Test
    public void closeGestureFromAccountSecurity() throws Exception {
        AccountSecurityActivity security = accountSecurity("account6");
        assertTrue(((android.widget.CheckBox) security.findViewById(R.id.check_gestures_password)).isChecked());
        Activity close = open(security, R.id.check_gestures_password);
        ViewRulesTest.swipe(pad(close), true, 0, 1, 2, 3);
        idleUntil(() -> text(close, R.id.text_tip).contains("4"));
        assertTrue(Store.bool(user("account6"), "gestureEnable"));
        ViewRulesTest.swipe(pad(close), true, 0, 1, 2, 5, 8);
        idleUntil(() -> !Store.bool(user("account6"), "gestureEnable"));
        idleUntil(() -> !SharePreferenceUtil.getBoolean(close, "gestureenable"));
    }

    /** Points, its menu, the gesture settings: the switch on (login password, new gesture), then off (the gesture). */
    @Test
    public void gestureSettingsSwitchOnAndOff() throws Exception {
        Activity points = open(myPage("account12"), R.id.point_layout);
        click(points, R.id.img_refresh);
        popup().findViewById(R.id.register_scan_qrcode).performClick();
        Activity settings = follow(points);
        idleUntil(() -> org.robolectric.util.ReflectionHelpers.getField(settings, "publicKey") != null); // the key it fetches on opening
        click(settings, R.id.gesturepw_layout);
        enterPassword("123456");
        Activity edit = next(settings);
        ViewRulesTest.swipe(pad(edit), true, 0, 1, 2, 5);
        ViewRulesTest.swipe(pad(edit), true, 0, 1, 2, 5);
        idleUntil(() -> Store.bool(user("account12"), "gestureEnable"));
        Activity on = next(edit);
        assertTrue(((android.widget.CompoundButton) on.findViewById(R.id.my_togbtn)).isChecked());
        click(on, R.id.gesturepw_layout);
        Activity close = follow(on);
        ViewRulesTest.swipe(pad(close), true, 0, 1, 2, 5);
        idleUntil(() -> !SharePreferenceUtil.getBoolean(close, "gestureenable"));
        assertFalse(Store.bool(user("account12"), "gestureEnable"));
    }

    /** Forgot the gesture before the points, and a wrong login password: an SMS code proves the user, a new gesture opens the points. */
    @Test
    public void forgottenGestureBySms() throws Exception {
        Activity verify = open(myPage("account13"), R.id.point_layout);
        click(verify, R.id.text_forget_gesture);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        enterPassword("654321");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != passwordDialog);
        confirm();
        Activity sms = follow(verify);
        idleUntil(() -> "138****0023".equals(text(sms, R.id.edt_modify_phone)));
        click(sms, R.id.check_modify_phone_code);
        idleUntil(() -> server.smsCode("13800000023") != null);
        type(sms, R.id.edt_code, server.smsCode("13800000023"));
        click(sms, R.id.btn_binding);
        Activity reset = next(sms);
        drawNewGesture(reset, "account13");
        idleUntil(reset::isFinishing);
        assertEquals(PointsActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closing the gesture: too-short patterns use up the five tries too, and the last one locks the pad. */
    @Test
    public void shortPatternsLockTheCloseScreen() throws Exception {
        AccountSecurityActivity security = accountSecurity("account5");
        Activity close = open(security, R.id.check_gestures_password);
        for (int i = 0; i < 5; i++) {
            ViewRulesTest.swipe(pad(close), true, 0, 1);
            idle();
        }
        assertEquals(close.getString(R.string.gesture_modify_pass_word), text(close, R.id.text_tip));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_forget));
    }
    /** My page, payout: agreement, identity (the ID number's check digit is checked), then a bank card after an SMS code. */
    @Test
    public void payoutIdentityThenBankCard() throws Exception {
        MainActivity main = myPage("account10");
        click(main, R.id.pay_layout);
        Activity agreement = next(main);
        Activity identity = open(agreement, R.id.agreement_img_ok);
        answered();  // the phone number, which the payout settings need, comes in its own answer
        type(identity, R.id.weixin_et_name, "蒋平");
        type(identity, R.id.weixin_et_id, "110105199003071238");
        click(identity, R.id.weixin_btn_next);
        assertEquals(null, shadowOf(identity).peekNextStartedActivity());
        type(identity, R.id.weixin_et_id, "110105199003071239");
        click(identity, R.id.weixin_btn_next);
        Activity draw = next(identity);
        JsonObject id = server.store().byId("payIdentities", Store.str(user("account10"), "identityId"));
        assertEquals("110105199003071239", Store.str(id, "idNumber"));
        idleUntil(() -> draw.getString(R.string.unbounded).equals(text(draw, R.id.tv_bank_binding_state)));
        Activity sms = open(draw, R.id.ll_bank_content);
        click(sms, R.id.phone_btn_getcode);
        idleUntil(() -> !sms.findViewById(R.id.phone_btn_getcode).isEnabled());
        type(sms, R.id.phone_et_inputcode, server.smsCode("13800000020"));
        click(sms, R.id.phone_next);
        Activity bank = next(sms);
        type(bank, R.id.bank_et_cardnumber, "6222020200112233");
        picked(bank, R.id.bank_img_banklist, p -> ((ListView) p.findViewById(R.id.bank_listview)).performItemClick(null, 0, 0));
        String bankName = ((EditText) bank.findViewById(R.id.bank_et_bankname)).getText().toString();
        assertFalse(bankName.isEmpty());
        String region = picked(bank, R.id.bank_img_banklocationlist, p -> {
            ((ListView) p.findViewById(R.id.city_list)).performItemClick(null, 5, 0);
            idle();
            ((android.widget.GridView) p.findViewById(R.id.gv_terminal)).performItemClick(null, 0, 0);
        }).getStringExtra("cityId");
        assertFalse(text(bank, R.id.bank_et_banklocation).isEmpty());
        click(bank, R.id.bank_btn_finish);
        idleUntil(bank::isFinishing);
        assertEquals(com.google.gson.JsonParser.parseString("{\"cardNumber\":\"6222020200112233\",\"bankName\":\"" + bankName
                + "\",\"regionId\":\"" + region + "\"}"), id.get("bank"));
        assertEquals("BANK", Store.str(id, "payType"));
    }

    /** My page, payout of a user with an identity: the identity screen once the server has filled it in. */
    private static Activity payoutIdentity(String username) throws Exception {
        MainActivity main = myPage(username);
        click(main, R.id.pay_layout);
        Activity identity = next(main);
        idleUntil(() -> text(identity, R.id.weixin_et_id).length() == 18);
        answered();  // and the phone number
        return identity;
    }

    /** The payout settings, the identity screen's next step. */
    private static Activity payoutSettings(String username) throws Exception {
        Activity identity = payoutIdentity(username);
        click(identity, R.id.weixin_btn_next);
        return next(identity);
    }

    private static View popup() { return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(); }

    /** Payout settings of the identity's master: unbinding the bank card needs the login password and clears the default. */
    @Test
    public void unbindBankCardWithLoginPassword() throws Exception {
        Activity draw = payoutSettings("account3");
        idleUntil(() -> text(draw, R.id.tv_bank_binding_state).endsWith("3445"));
        for (String password : new String[]{"654321", "123456"}) {
            click(draw, R.id.ll_bank_content);
            popup().findViewById(R.id.tv_unbundling).performClick();
            enterPassword(password);
            if (password.equals("654321")) {
                assertEquals(draw.getString(R.string.pass_word_error), ShadowToast.getTextOfLatestToast());
                assertTrue(server.store().byId("payIdentities", "pi1").has("bank"));
            }
        }
        idleUntil(() -> !server.store().byId("payIdentities", "pi1").has("bank"));
        assertEquals("", Store.str(server.store().byId("payIdentities", "pi1"), "payType"));
        idleUntil(() -> draw.getString(R.string.unbounded).equals(text(draw, R.id.tv_bank_binding_state)));
    }

    /** Payout settings with a bank card and WeChat bound: WeChat is made the default way. */
    @Test
    public void setDefaultPayoutWay() throws Exception {
        Activity draw = payoutSettings("account16");
        idleUntil(() -> draw.getString(R.string.pay_bank_card).equals(text(draw, R.id.tv_def_state)));
        click(draw, R.id.ll_wx_content);
        popup().findViewById(R.id.tv_set_type).performClick();
        idleUntil(() -> draw.getString(R.string.pay_wei_xin).equals(text(draw, R.id.tv_def_state)));
        assertEquals("WX", Store.str(server.store().byId("payIdentities", "pi3"), "payType"));
    }

    /** Payout settings, WeChat unbound: a tap binds it and shows the public account notice, whose finish closes the settings. */
    @Test
    public void bindWeChatFromPayoutSettings() throws Exception {
        Activity draw = payoutSettings("account15");
        idleUntil(() -> draw.getString(R.string.unbounded).equals(text(draw, R.id.tv_wx_binding_state)));
        click(draw, R.id.ll_wx_content);
        Activity notice = next(draw);
        assertTrue(notice instanceof com.sollaza.businesscontrol.activity.ThePublicActivity);
        assertTrue(server.store().byId("payIdentities", "pi2").has("weixin"));
        click(notice, R.id.btn_finish);
        assertTrue(draw.isFinishing());
    }

    /** Payout identity: reset after confirming clears the form and the user's identity on the server. */
    @Test
    public void resetPayoutIdentity() throws Exception {
        Activity identity = payoutIdentity("account17");
        click(identity, R.id.btn_reset_id);
        confirm();
        idleUntil(() -> text(identity, R.id.weixin_et_id).isEmpty());
        assertEquals("", text(identity, R.id.weixin_et_name));
        assertEquals(View.GONE, identity.findViewById(R.id.btn_reset_id).getVisibility());
        assertFalse(user("account17").has("identityId"));
    }

    /** Payout settings: the agreement's title opens the payout agreement; a long press opens it to read, without accepting. */
    @Test
    public void payoutAgreementFromSettings() throws Exception {
        Activity draw = payoutSettings("account16");
        TextView agreement = draw.findViewById(R.id.agreement_tv);
        ((android.text.Spanned) agreement.getText()).getSpans(0, agreement.length(), android.text.style.ClickableSpan.class)[0].onClick(agreement);
        Activity page = follow(draw);
        assertEquals("http://portal.example/agreement/payAgreement.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.agreement_ll_okcontent).getVisibility());
        agreement.performLongClick();
        Activity read = follow(draw);
        assertEquals(View.GONE, read.findViewById(R.id.agreement_ll_okcontent).getVisibility());
        click(read, R.id.title_left);
        assertTrue(read.isFinishing());
    }
}
