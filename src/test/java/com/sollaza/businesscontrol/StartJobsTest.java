/*
 * Exercises the start-area screens end to end against the server that AppHost.server() returns.
 * That server is kept in a field so tests can read and edit its store (users, orgs,
 * certifications, versions, orders, messages) and read the SMS codes it sends. Each test reaches
 * its screen through StartAndLoginTest's startToLogin and logIn and moves on with AppHost.follow.
 * It waits on server replies with idleUntil, and checks toasts, popups, dialogs, view text and
 * started intents through Robolectric shadows. Tests that add version rows remove them in finally.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.text;
import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static com.sollaza.businesscontrol.StartAndLoginTest.logIn;
import static com.sollaza.businesscontrol.StartAndLoginTest.startToLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.sollaza.businesscontrol.activity.ActivityListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sollaza.businesscontrol.activity.AgreementActivity;
import com.sollaza.businesscontrol.activity.AttentionActiveActivity;
import com.sollaza.businesscontrol.activity.CertificateNextNewActivity;
import com.sollaza.businesscontrol.activity.ContactsActivity;
import com.sollaza.businesscontrol.activity.CountActivity;
import com.sollaza.businesscontrol.activity.CertificateShowPhotoActivity;
import com.sollaza.businesscontrol.activity.ForgetPwActivity;
import com.sollaza.businesscontrol.activity.HelpListActivity;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.NewsActivity;
import com.sollaza.businesscontrol.activity.PersonSettingActivity;
import com.sollaza.businesscontrol.activity.PersondataActivity;
import com.sollaza.businesscontrol.activity.PointsActivity;
import com.sollaza.businesscontrol.activity.RegisterActivity;
import com.sollaza.businesscontrol.activity.RegisterSubmitActivity;
import com.sollaza.businesscontrol.activity.SalesActivityListActivity;
import com.sollaza.businesscontrol.activity.ShoppingCartActivity;
import com.sollaza.businesscontrol.activity.TerminalFindDrugActivity;
import com.sollaza.businesscontrol.activity.TerminalRegisterActivity;
import com.sollaza.businesscontrol.activity.TypesActivity;
import com.sollaza.businesscontrol.activity.UserInfoActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.fragment.MainMyNewFragment;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.Permission;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.StandInServer;
import server.Store;

/** Area A's jobs: forgotten password, terminal registration, certification, the My page, update check, home pages, pay agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Set in setUp before each test. user, newCode and the store checks all read through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }


    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    private static String toast() {
        // String.valueOf turns a missing toast into "null", so a contains check polled by
        // idleUntil before any toast does not throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static PopupWindow latestPopup() {
        // The latest PopupWindow the app created may already be dismissed. popup() checks that it
        // is showing, but the idleUntil waits below only look at its content.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popup(int id) {
        PopupWindow w = latestPopup();
        assertTrue(w.isShowing());
        // findViewById returns null when the id is not in this popup. Tests use that to tell which
        // popup is up.
        return w.getContentView().findViewById(id);
    }

    private JsonObject user(String username) {
        // Returns null when no user has that username, which assertNull relies on. Some tests read
        // the same row object again after later screen actions and expect the server's changes to
        // show in it.
        return server.store().find("users", "username", username);
    }

    /** Waits for a new SMS code to the phone (the code before the tap is given). */
    private String newCode(String phone, String before) throws InterruptedException {
        // Compares with the code held before the tap, so an older code for the same phone is not
        // taken for the new one. A null means no code has been sent yet.
        idleUntil(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before));
        return server.smsCode(phone);
    }

    private static MainActivity openMyTab(MainActivity main) {
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        return main;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.login_tv_forget).performClick();
        ForgetPwActivity forget = (ForgetPwActivity) follow(login);
        // before may be null for a phone that has never been sent a code.
        String phone = "13900000101", before = server.smsCode(phone);
        type(forget, R.id.acountedite_id, phone);
        forget.findViewById(R.id.sure_btn_id).performClick();
        String code = newCode(phone, before);
        // Waits for the send button to turn disabled after the code request, before the rest of
        // the form is filled in.
        idleUntil(() -> !forget.findViewById(R.id.sure_btn_id).isEnabled());
        type(forget, R.id.testedite_id, code);
        type(forget, R.id.pwedite_id, "abc789");
        type(forget, R.id.surepwedite_id, "abc789");
        forget.findViewById(R.id.button_sure).performClick();
        idleUntil(forget::isFinishing);
        assertEquals(forget.getString(R.string.pass_word_set_succeed), toast());
        // The server's user row now holds the new password as it was typed.
        assertEquals("abc789", Store.str(user(phone), "password"));
        MainActivity main = logIn((LoginActivity) AppHost.start(new Intent(login, LoginActivity.class)), phone, "abc789");
        assertEquals("3", SharePreferenceUtil.getString(main, "usertype"));
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.login_tv_forget).performClick();
        ForgetPwActivity forget = (ForgetPwActivity) follow(login);
        View send = forget.findViewById(R.id.sure_btn_id), submit = forget.findViewById(R.id.button_sure);
        // A four-digit number is refused on the screen, so the server never makes a code for it.
        type(forget, R.id.acountedite_id, "1709");
        send.performClick();
        assertEquals(forget.getString(R.string.input_right_phone), toast());
        assertNull(server.smsCode("1709"));
        type(forget, R.id.acountedite_id, "13900000199");
        send.performClick();
        idleUntil(() -> toast().contains("账号不存在"));
        // An account the server does not know is refused, and the send button is enabled again so
        // another number can be tried.
        assertTrue(send.isEnabled());

        String phone = "13900000102";
        type(forget, R.id.acountedite_id, phone);
        type(forget, R.id.testedite_id, "000000x");
        type(forget, R.id.pwedite_id, "abc78");
        type(forget, R.id.surepwedite_id, "abc78");
        // The checks come in order: first the length under six, then the empty confirmation, then
        // the mismatch. Only then does the form reach the server, which refuses the made-up code
        // and leaves the stored password unchanged.
        submit.performClick();
        assertEquals(forget.getString(R.string.password_must_not_be_less_than_6), toast());
        type(forget, R.id.pwedite_id, "abc789");
        type(forget, R.id.surepwedite_id, "");
        submit.performClick();
        assertEquals(forget.getString(R.string.msg_confirm_password), toast());
        type(forget, R.id.surepwedite_id, "abc788");
        submit.performClick();
        assertEquals(forget.getString(R.string.check_out_and_input), toast());
        type(forget, R.id.surepwedite_id, "abc789");
        submit.performClick();
        idleUntil(() -> toast().contains("验证码错误"));
        assertFalse(forget.isFinishing());
        assertEquals("123456", Store.str(user(phone), "password"));
    }

    /** Fills the registration form through its popups: district of the default city, type, phone and its SMS code. */
    private void fillRegistration(TerminalRegisterActivity reg, String name, String phone) throws Exception {
        type(reg, R.id.input_item_et_terminal_name, name);
        reg.findViewById(R.id.input_item_et_district).performClick();
        // The district popup lists the default city's districts, and its enter button stays
        // disabled until one is chosen.
        ListView districts = (ListView) popup(R.id.type_pop_lv_item);
        assertFalse(popup(R.id.type_pop_btn_enter).isEnabled());
        assertEquals("徐汇区", ((com.sollaza.businesscontrol.bean.CityBean) districts.getAdapter().getItem(1)).getCityName());
        // performItemClick needs no view here. Position and id 1 pick the second district.
        districts.performItemClick(null, 1, 1);
        popup(R.id.type_pop_btn_enter).performClick();
        assertEquals("徐汇区", text(reg, R.id.input_item_et_district));
        reg.findViewById(R.id.input_item_et_type).performClick();
        ((AdapterView<?>) popup(R.id.type_pop_lv_item)).performItemClick(null, 0, 0);
        popup(R.id.type_pop_btn_enter).performClick();
        assertEquals(reg.getString(R.string.singgle_pharmacy), text(reg, R.id.input_item_et_type));
        type(reg, R.id.input_item_et_phone_number, phone);
        // The old code is read before the tap so newCode can tell the new one apart.
        String before = server.smsCode(phone);
        reg.findViewById(R.id.input_item_tv_phone_number_code).performClick();
        type(reg, R.id.input_item_et_identifying_code, newCode(phone, before));
        type(reg, R.id.input_item_et_login_pwd, "reg123");
        type(reg, R.id.input_item_et_enter_pwd, "reg123");
    }

    /**
     * Reaches registration through the login screen's register button.
     */
    private static TerminalRegisterActivity openRegistration() throws Exception {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.login_btn_reg).performClick();
        return (TerminalRegisterActivity) follow(login);
    }

    @Test
    public void registerTerminalWithReferrerThenCompleteInfo() throws Exception {
        TerminalRegisterActivity reg = openRegistration();
        // The referrer popup takes a phone number. The app looks that user up and writes
        // "name[phone]" into the field.
        reg.findViewById(R.id.input_item_tv_recommend).performClick();
        ((EditText) popup(R.id.et_content)).setText("13900000102");
        popup(R.id.btn_enter).performClick();
        idleUntil(() -> text(reg, R.id.input_item_tv_recommend).equals("刘洋[13900000102]"));
        fillRegistration(reg, "新华药房", "13700000201");
        reg.findViewById(R.id.terminal_btn_submit).performClick();
        // A popup holding btn_perfect shows that the registration succeeded. Only after that are
        // the server rows read.
        idleUntil(() -> latestPopup().getContentView().findViewById(R.id.btn_perfect) != null);
        JsonObject u = user("13700000201");
        assertEquals("ua2", Store.str(u, "refereeId"));
        // The new user row links to a new org row, which holds the chosen district's region code,
        // the terminal org type and the type's text.
        JsonObject org = server.store().byId("orgs", Store.str(u, "orgId"));
        assertEquals("新华药房", Store.str(org, "name"));
        assertEquals("3", Store.str(org, "orgType"));
        assertEquals("310104", Store.str(org, "regionCode"));
        assertEquals("单体药店", Store.str(org, "quality"));
        assertEquals("3", SharePreferenceUtil.getString(reg, "usertype"));
        // The registration password is not stored in the config preferences.
        assertFalse(reg.getSharedPreferences("businesscontrol_config", 0).getAll().containsValue("reg123"));

        popup(R.id.btn_perfect).performClick();
        RegisterSubmitActivity submit = (RegisterSubmitActivity) follow(reg);
        View button = submit.findViewById(R.id.btn_submit);
        // Submit stays disabled until there is a name and a well-formed email. "wrong@" keeps it
        // disabled.
        assertFalse(button.isEnabled());
        type(submit, R.id.et_email, "wrong@");
        assertFalse(button.isEnabled());
        type(submit, R.id.et_name, "孙丽");
        type(submit, R.id.et_email, "sunli@example.com");
        button.performClick();
        idleUntil(submit::isFinishing);
        assertTrue(follow(submit) instanceof MainActivity);
        // u is the row fetched before this screen opened, so name and email written by the submit
        // show up in it.
        assertEquals("孙丽", Store.str(u, "name"));
        assertFalse(submit.getSharedPreferences("businesscontrol_config", 0).getAll().containsValue("reg123"));
        assertEquals("sunli@example.com", Store.str(u, "email"));
    }

    /** A picture of a QR code holding the text, size pixels square. */
    private static Uri qrCard(String text, int size) throws Exception {
        // encode returns a size by size matrix. Set bits are drawn black (0) and the rest white,
        // and the picture is written to a temporary PNG whose file Uri is returned.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage card = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) card.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        File png = File.createTempFile("card", ".png");
        ImageIO.write(card, "png", png);
        return Uri.fromFile(png);
    }

    /** During registration the referrer comes from a user's QR card, scanned from a picture of the album. */
    @Test
    public void registrationReferrerFromAScannedQrCard() throws Exception {
        TerminalRegisterActivity reg = openRegistration();
        // The camera permission is granted before the tap, so the scanner opens instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        reg.findViewById(R.id.input_item_img_recommend).performClick();
        // The scan intent is only peeked, so follow can still take it. It is kept so the scanner's
        // result can be handed back to reg as the answer to this request.
        Intent scan = shadowOf(reg).peekNextStartedActivity();
        Activity capture = follow(reg);
        // The scanner's title_right asks for a picture from the album. The picture is fed back as
        // that request's result.
        capture.findViewById(R.id.title_right).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(qrCard("http://qrcode.example/r/ua2", 200)));
        idleUntil(capture::isFinishing);
        // Hands the scanner's result code and intent to reg as the answer to the original scan
        // request.
        shadowOf(reg).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("刘洋[13900000102]", text(reg, R.id.input_item_tv_recommend));
    }

    /** On the older registration screen the referrer comes from a user's QR card picked from the album (a picture under 200 pixels, which the screen reads without shrinking it). */
    @Test
    public void olderRegistrationReferrerFromAnAlbumQrCard() throws Exception {
        Activity reg = AppHost.start(new Intent(startToLogin(), RegisterActivity.class));
        reg.findViewById(R.id.register_img_momo).performClick();
        popup(R.id.register_phone_album).performClick();
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(qrCard("http://qrcode.example/r/ua2", 150)));
        // After decoding the card, the screen starts the next screen. The test waits for that
        // intent before following it.
        idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        follow(reg).findViewById(R.id.userinfo_enter).performClick();
        // The referrer text is checked after onRestart, when the screen has come back to the
        // front.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(reg);   // back on the registration screen
        assertEquals("刘洋[13900000102]", text(reg, R.id.register_et_qrcode));
    }

    @Test
    public void registrationRefusalsThenLaterOpensMain() throws Exception {
        TerminalRegisterActivity reg = openRegistration();
        View submit = reg.findViewById(R.id.terminal_btn_submit), code = reg.findViewById(R.id.input_item_tv_phone_number_code);
        // On an empty form the terminal name is the first field checked.
        submit.performClick();
        assertEquals(reg.getString(R.string.terminal_name_notnull), toast());
        type(reg, R.id.input_item_et_phone_number, "1709");
        code.performClick();
        assertEquals(reg.getString(R.string.input_right_phone), toast());
        type(reg, R.id.input_item_et_phone_number, "13900000101");
        code.performClick();
        idleUntil(() -> toast().contains("该手机号已注册"));
        // A phone that is already registered is refused by the server, and the code button is
        // enabled again.
        assertTrue(code.isEnabled());
        reg.findViewById(R.id.input_item_tv_recommend).performClick();
        ((EditText) popup(R.id.et_content)).setText("13600000000");
        popup(R.id.btn_enter).performClick();
        idleUntil(() -> toast().contains("该手机号未注册"));

        fillRegistration(reg, "益寿药店", "13700000202");
        // Holds the correct code that fillRegistration typed.
        String right = text(reg, R.id.input_item_et_identifying_code);
        type(reg, R.id.input_item_et_enter_pwd, "reg124");
        submit.performClick();
        assertEquals(reg.getString(R.string.equals_pwd_notnull), toast());
        type(reg, R.id.input_item_et_enter_pwd, "reg123");
        // Picks a wrong code that always differs from the right one: "111111" if the right code
        // happens to be "000000", otherwise "000000".
        type(reg, R.id.input_item_et_identifying_code, right.equals("000000") ? "111111" : "000000");
        submit.performClick();
        idleUntil(() -> toast().contains("验证码错误"));
        // Waits for submit to be enabled again after the failed call, so the next tap counts. No
        // user row was created.
        idleUntil(submit::isEnabled);
        assertNull(user("13700000202"));

        type(reg, R.id.input_item_et_identifying_code, right);
        submit.performClick();
        // After success a popup offers btn_said, which leads straight to the main screen and skips
        // the completion form.
        idleUntil(() -> latestPopup().getContentView().findViewById(R.id.btn_said) != null);
        popup(R.id.btn_said).performClick();
        MainActivity main = (MainActivity) follow(reg);
        assertNotNull(((BottomBar) main.findViewById(R.id.bottombar)).getTabWithId(R.id.tab_terminal_home));
        // A new user who skipped completion is stored with auth -1.
        assertEquals(-1, Store.num(user("13700000202"), "auth"));
    }

    private CertificateNextNewActivity openCertification(String username, String label) throws Exception {
        MainActivity main = openMyTab(logIn(startToLogin(), username, "123456"));
        // Waits for the My page to load the certification label that matches the user's state
        // before tapping it.
        idleUntil(() -> text(main, R.id.certification_tv).equals(label));
        main.findViewById(R.id.certification_tv).performClick();
        return (CertificateNextNewActivity) follow(main);
    }

    /** The confirm dialog's text, then its confirm button. */
    private static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The content is read before the confirm tap, which may close the dialog.
        String content = ((TextView) d.findViewById(R.id.content)).getText().toString();
        d.findViewById(R.id.btn_enter).performClick();
        return content;
    }

    @Test
    public void firstCertificationUploadsTheLicenceImage() throws Exception {
        CertificateNextNewActivity cert = openCertification("13900000102", "[未认证]");
        idle();
        assertEquals("", text(cert, R.id.certificate_name));
        type(cert, R.id.certificate_name, "同济药店");
        type(cert, R.id.certificate_phone_number, "13900000102");
        cert.findViewById(R.id.btn_save2).performClick();
        // Saving without a licence picture is refused on the screen, before any upload.
        assertEquals(cert.getString(R.string.no_pictures_uploaded), toast());

        // The storage permission and mounted storage are set before picking, so the screen's
        // picture path can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File jpg = File.createTempFile("licence", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        cert.findViewById(R.id.enterprise_image_view).performClick();
        popup(R.id.gallery).performClick();
        Intent pick = shadowOf(cert).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result goes straight back to the screen. The delete icon turning visible shows
        // that the picture was taken in.
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        assertEquals(View.VISIBLE, cert.findViewById(R.id.enterprise_delete_img).getVisibility());

        cert.findViewById(R.id.btn_save2).performClick();
        assertEquals(cert.getString(R.string.certificate_commit), confirm());
        idleUntil(cert::isFinishing);
        assertEquals(cert.getString(R.string.upload_success), toast());
        // After the upload, auth is 2 both in the local preferences and on the server. The licence
        // is stored under the org's own folder.
        assertEquals(2, SharePreferenceUtil.getInt(cert, "auth"));
        JsonObject row = server.store().find("certifications", "orgId", "oa2");
        assertEquals("同济药店", Store.str(row, "name"));
        assertTrue(Store.str(row, "licenseImage").endsWith("oa2/licenseImage.jpg"));
        assertEquals(2, Store.num(user("13900000102"), "auth"));
    }

    @Test
    public void resubmittedCertificationKeepsTheStoredImage() throws Exception {
        CertificateNextNewActivity cert = openCertification("13900000103", "[认证失败]");
        idleUntil(() -> text(cert, R.id.certificate_name).equals("长宁医药连锁"));
        type(cert, R.id.certificate__person_id_number, "123");
        cert.findViewById(R.id.btn_save2).performClick();
        assertEquals(cert.getString(R.string.input_id_card_number_is_wrong), toast());
        // Clearing the wrong ID number lets the check go on to the phone field, so an empty ID
        // number passes.
        type(cert, R.id.certificate__person_id_number, "");
        type(cert, R.id.certificate_phone_number, "12");
        cert.findViewById(R.id.btn_save2).performClick();
        assertEquals(cert.getString(R.string.check_reenter), toast());
        type(cert, R.id.certificate_phone_number, "13900000103");
        type(cert, R.id.certificate_address, "上海市长宁区天山路200号");
        cert.findViewById(R.id.btn_save2).performClick();
        assertEquals(cert.getString(R.string.certificate_commit_change), confirm());
        idleUntil(cert::isFinishing);
        JsonObject row = server.store().find("certifications", "orgId", "oa3");
        assertEquals("上海市长宁区天山路200号", Store.str(row, "address"));
        // No new picture was picked, so the stored licence path stays as it was.
        assertEquals("upload/oa3/licenseImage.jpg", Store.str(row, "licenseImage"));
        assertEquals(2, Store.num(user("13900000103"), "auth"));
    }

    /** Tapping the stored licence picture on the certification screen shows it full size. */
    @Test
    public void storedCertificationPhotoOpensFullSize() throws Exception {
        CertificateNextNewActivity cert = openCertification("terminal1", "[已认证]");
        idleUntil(() -> text(cert, R.id.certificate_name).equals("仁心大药房"));
        cert.findViewById(R.id.enterprise_image_view).performClick();
        CertificateShowPhotoActivity photo = (CertificateShowPhotoActivity) follow(cert);
        ImageView picture = photo.findViewById(R.id.img1);
        // The test passes once the full-size picture has loaded into the view.
        idleUntil(() -> picture.getDrawable() != null);
    }

    @Test
    public void myPageShowsProfileUnreadCountsAndRoleEntries() throws Exception {
        MainActivity main = openMyTab(logIn(startToLogin(), "terminal1", "123456"));
        JsonObject u = user("terminal1");
        // The shown name must match the server's row for this user.
        idleUntil(() -> text(main, R.id.name_tv).equals(Store.str(u, "name")));
        assertEquals("[已认证]", text(main, R.id.certification_tv));
        assertTrue(text(main, R.id.company_tv).endsWith("仁心大药房"));
        // Both counts are taken from the store for u3, the user id this test treats as
        // terminal1's. The badge is checked only when there are unread messages, and the red dot
        // is expected exactly when there are unread chats.
        int unread = server.store().where("messages", m -> Store.eq(m, "userId", "u3") && Store.num(m, "isReaded") == 0).size();
        int im = server.store().where("imMessages", m -> Store.eq(m, "receiveId", "u3") && !Store.bool(m, "readed")).size();
        if (unread > 0) {
            idleUntil(() -> text(main, R.id.msg_number_tv).startsWith(unread + ""));
        }
        idleUntil(() -> main.findViewById(R.id.cantact_red_point).getVisibility() == (im > 0 ? View.VISIBLE : View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.shopping_layout).getVisibility());
        // The login name is kept under the key "acount".
        assertEquals("terminal1", SharePreferenceUtil.getString(main, "acount"));
        main.findViewById(R.id.certification_tv).performClick();
        assertTrue(follow(main) instanceof CertificateNextNewActivity);

        MainActivity sales = openMyTab(logIn((LoginActivity) AppHost.start(new Intent(main, LoginActivity.class)), "sales1", "123456"));
        idleUntil(() -> text(sales, R.id.name_tv).equals("张明"));
        // A sales user does not see the certification, cart or coupon rows.
        assertEquals(View.GONE, sales.findViewById(R.id.certification_tv).getVisibility());
        assertEquals(View.GONE, sales.findViewById(R.id.shopping_layout).getVisibility());
        assertEquals(View.GONE, sales.findViewById(R.id.coupon_layout).getVisibility());
    }

    @Test
    public void myPagePhoneIconShowsTheDialDialogOnceCallingIsAllowed() throws Exception {
        MainActivity main = openMyTab(logIn(startToLogin(), "terminal1", "123456"));
        // The My fragment is found by its class's simple name used as its tag. Its title_right
        // icon starts the call.
        main.getSupportFragmentManager().findFragmentByTag(MainMyNewFragment.class.getSimpleName()).getView()
                .findViewById(R.id.title_right).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Grants the permission and replays the result callback. Only after that does the dial
        // dialog show.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(dial != null && dial.isShowing());
        assertEquals(main.getString(R.string.call_phone), shadowOf((android.app.AlertDialog) dial).getMessage().toString());
    }

    @Test
    public void updateDialogOnlyForANewerStoredVersion() throws Exception {
        LoginActivity login = startToLogin();
        MainActivity main = logIn(login, "sales1", "123456");
        // Twenty rounds of idling with 10 ms sleeps give the version check time to answer. With no
        // newer version stored, no dialog appears.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        JsonObject same = new JsonObject(), newer = new JsonObject();
        // versionNum is a string resource parsed as a long. One row equals the app's number and
        // one is a step above it.
        same.addProperty("versionNum", Long.parseLong(main.getString(R.string.versionNum)));
        same.addProperty("name", "same");
        newer.addProperty("versionNum", Long.parseLong(main.getString(R.string.versionNum)) + 1);
        newer.addProperty("name", "9.9");
        newer.addProperty("path", "/app/bcs-9.9.apk");
        newer.addProperty("upgrade", "修复问题");
        // A forced update hides the negative button.
        newer.addProperty("forced", true);
        server.store().all("versions").add(same);
        server.store().all("versions").add(newer);
        try {
            logIn((LoginActivity) AppHost.start(new Intent(main, LoginActivity.class)), "sales1", "123456");
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            String message = shadowOf(d).getMessage().toString();
            assertTrue(message.contains("9.9") && message.contains("修复问题"));
            assertEquals(View.GONE, d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // The rows are removed even if an assertion fails, so later tests see the store as it
            // was.
            server.store().all("versions").remove(same);
            server.store().all("versions").remove(newer);
        }
    }

    /** Updating downloads the newer stored version's file; not signed as this app, it is not installed. */
    @Test
    public void updateDownloadsTheStoredVersionsFile() throws Exception {
        JsonObject newer = new JsonObject();
        // Added before logging in, so the version check run after login finds it.
        newer.addProperty("versionNum", Long.parseLong(RuntimeEnvironment.getApplication().getString(R.string.versionNum)) + 1);
        newer.addProperty("name", "2.0");
        newer.addProperty("path", "/apk/bcs-2.0.apk");
        server.store().all("versions").add(newer);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            MainActivity main = logIn(startToLogin(), "sales1", "123456");
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The positive button starts the download, and a progress dialog shows while it runs.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // the main looper stays paused until the whole file is there (idling it runs the check that deletes it)
            File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
            byte[] file = Files.readAllBytes(new File("stubs/server/apk/bcs-2.0.apk").toPath());
            // Polls the file system on real time for up to 15 seconds until the saved file matches
            // the served file byte for byte. The main looper is not idled while it does.
            for (long end = System.currentTimeMillis() + 15_000; !apk.exists() || !Arrays.equals(file, Files.readAllBytes(apk.toPath())); ) {
                assertTrue("download timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
            // Idling now runs the install check. The file is deleted and no install screen is
            // started.
            idleUntil(() -> !progress.isShowing());
            assertFalse(apk.exists());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.store().all("versions").remove(newer);
        }
    }

    @Test
    public void homePagesShowGridNoticeAndCards() throws Exception {
        // Each pair holds a login name and its org type code as stored on the server.
        String[][] roles = {{"sales1", "1"}, {"dealer1", "2"}, {"terminal1", "3"}};
        LoginActivity login = startToLogin();
        for (String[] role : roles) {
            MainActivity main = logIn(login, role[0], "123456");
            // The grid is expected to show one entry per funs row for this org type.
            int funs = server.store().where("funs", f -> Store.eq(f, "orgType", role[1])).size();
            idleUntil(() -> {
                AdapterView<?> grid = main.findViewById(R.id.gv_funs);
                return grid.getAdapter() != null && grid.getAdapter().getCount() == funs;
            });
            // The expected notice is the newest by date among the notices that have no orgType or
            // this role's. An empty string is expected when there are none.
            String notice = server.store().where("notices", n -> Store.str(n, "orgType") == null || Store.eq(n, "orgType", role[1]))
                    .stream().max((a, b) -> Long.compare(Store.num(a, "date"), Store.num(b, "date"))).map(n -> Store.str(n, "content")).orElse("");
            assertEquals(notice, text(main, R.id.home_msg));
            // The terminal home shows its cards in hlv_listview, and the other homes in
            // my_listview.
            int cards = "3".equals(role[1]) ? R.id.hlv_listview : R.id.my_listview;
            idleUntil(() -> main.findViewById(cards) != null && ((AdapterView<?>) main.findViewById(cards)).getAdapter() != null);
            assertTrue(((AdapterView<?>) main.findViewById(cards)).getAdapter().getCount() > 0);
            // The next role logs in through a new login screen started from this main screen.
            login = (LoginActivity) AppHost.start(new Intent(main, LoginActivity.class));
        }
    }

    @Test
    public void payAgreementAcceptOpensUserInfoAndHidesWhenOnlyShown() throws Exception {
        MainActivity main = openMyTab(logIn(startToLogin(), "terminal1", "123456"));
        AgreementActivity agreement = (AgreementActivity) AppHost.start(new Intent(main, AgreementActivity.class));
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.agreement_img_ok).getVisibility());
        agreement.findViewById(R.id.agreement_img_ok).performClick();
        assertTrue(agreement.isFinishing());
        // Accepting finishes the agreement screen and opens the user info screen.
        assertEquals(UserInfoActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());

        // The agreementGone extra shows the agreement without the accept button.
        Activity shown = AppHost.start(new Intent(main, AgreementActivity.class).putExtra("agreementGone", "gone"));
        assertFalse(shown.findViewById(R.id.agreement_img_ok).isShown());
    }

    /** Each user type's home grid: every entry opens its screen; the task entry only says it is not open yet. */
    @Test
    public void homeGridEntriesOfEachUserTypeOpenTheirScreens() throws Exception {
        // For each role: the screen that toActivityList opens, then the screen that toProductList
        // opens.
        Object[][] roles = {{"sales1", SalesActivityListActivity.class, TypesActivity.class},
                {"dealer1", ActivityListActivity.class, TypesActivity.class}, {"terminal1", ActivityListActivity.class, TerminalFindDrugActivity.class}};
        LoginActivity login = startToLogin();
        for (Object[] role : roles) {
            MainActivity main = logIn(login, (String) role[0], "123456");
            GridView grid = main.findViewById(R.id.gv_funs);
            idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                String action = ((V3HomeFactoryBean.FunsBean) grid.getAdapter().getItem(i)).getAction();
                grid.performItemClick(null, i, i);
                // The task entry only shows a toast and starts no screen, so there is nothing to
                // follow.
                if ("toTaskList".equals(action)) {
                    assertEquals(main.getString(R.string.temporarily_not_opened), toast());
                    continue;
                }
                // Any action other than these two is expected to open NewsActivity.
                Object screen = "toActivityList".equals(action) ? role[1] : "toProductList".equals(action) ? role[2] : NewsActivity.class;
                assertEquals(action, screen, follow(main).getClass());
            }
            login = (LoginActivity) AppHost.start(new Intent(main, LoginActivity.class));
        }
    }

    /** Each user type's My page: every row it shows opens its screen (the last two rows, the coupon and the cart only a terminal's). */
    @Test
    public void myPageEntriesOfEachUserTypeOpenTheirScreens() throws Exception {
        // Rows and screens are paired by index. The first nine rows are shown for every type, and
        // the last two only for terminals.
        int[] rows = {R.id.title_left, R.id.img_person, R.id.personal_information_layout, R.id.point_layout, R.id.attention_layout,
                R.id.count_layout, R.id.cantact_layout, R.id.msg_layout, R.id.help_layout, R.id.shopping_layout, R.id.certification_tv};
        Class<?>[] screens = {PersonSettingActivity.class, PersondataActivity.class, PersondataActivity.class, PointsActivity.class,
                AttentionActiveActivity.class, CountActivity.class, ContactsActivity.class, MessageCenterActivity.class,
                HelpListActivity.class, ShoppingCartActivity.class, CertificateNextNewActivity.class};
        LoginActivity login = startToLogin();
        for (String name : new String[]{"sales1", "dealer1", "terminal1"}) {
            MainActivity main = openMyTab(logIn(login, name, "123456"));
            boolean terminal = name.startsWith("terminal");
            for (int i = 0; i < rows.length; i++) {
                View row = main.findViewById(rows[i]);
                assertEquals(i < 9 || terminal, row.getVisibility() == View.VISIBLE);
                if (row.getVisibility() != View.VISIBLE) continue;
                row.performClick();
                assertEquals(name, screens[i], follow(main).getClass());
            }
            assertEquals(terminal, main.findViewById(R.id.coupon_layout).getVisibility() == View.VISIBLE);
            if (terminal) {
                main.findViewById(R.id.coupon_layout).performClick();
                assertEquals(main.getString(R.string.me_coupon_notice), toast());
            }
            // String.valueOf avoids passing null to byId when a user has no identityId. With no
            // pay identity row, the agreement screen is expected.
            JsonObject identity = server.store().byId("payIdentities", String.valueOf(Store.str(user(name), "identityId")));
            main.findViewById(R.id.pay_layout).performClick();
            // The pay row may wait on the server before it starts a screen, so the test waits for
            // the intent.
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(identity == null ? AgreementActivity.class : UserInfoActivity.class, follow(main).getClass());
            login = (LoginActivity) AppHost.start(new Intent(main, LoginActivity.class));
        }
    }

    /** A tab's badge: its number, "0" when hidden. */
    private static String badge(MainActivity main, int tab) {
        // The badge is the second child of the tab's first child view.
        ViewGroup icon = (ViewGroup) ((BottomBar) main.findViewById(R.id.bottombar)).getTabWithId(tab).getChildAt(0);
        TextView b = (TextView) icon.getChildAt(1);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "0";
    }

    private long pending(String field, String org) {
        // Counts the orders whose field matches the org and whose state is NO_CONFIRM.
        return server.store().where("orders", o -> Store.eq(o, field, org) && Store.eq(o, "state", "NO_CONFIRM")).size();
    }

    /** The order tab counts the pending orders, the My tab the unread messages and chats; a dealer is told of pending orders at login. */
    @Test
    public void tabBadgesCountPendingOrdersAndUnreadMessages() throws Exception {
        MainActivity main = logIn(startToLogin(), "terminal1", "123456");
        long unread = server.store().where("messages", m -> Store.eq(m, "userId", "u3") && Store.num(m, "isReaded") == 0).size()
                + server.store().where("imMessages", m -> Store.eq(m, "receiveId", "u3") && !Store.bool(m, "readed")).size();
        // For the terminal, the order tab shows its pending orders as buyer, and the My tab shows
        // unread messages plus unread chats.
        idleUntil(() -> badge(main, R.id.tab_order).equals(pending("buyerOrgId", "o3") + "") && badge(main, R.id.tab_my).equals(unread + ""));
        assertTrue(unread > 0 && pending("buyerOrgId", "o3") > 0);

        MainActivity dealer = logIn((LoginActivity) AppHost.start(new Intent(main, LoginActivity.class)), "dealer1", "123456");
        // A dealer's login shows a notice dialog holding the count of pending orders as seller.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.baseact_tv_dialog) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        long orders = pending("sellerOrgId", "o2");
        assertEquals(dealer.getString(R.string.unprocessed_order_notice_front) + orders + dealer.getString(R.string.unprocessed_order_notice_after),
                ((TextView) notice.findViewById(R.id.baseact_tv_dialog)).getText().toString());
        idleUntil(() -> badge(dealer, R.id.tab_order).equals(orders + ""));
        // Tapping the notice switches to the order tab.
        notice.findViewById(R.id.ll_content_view).performClick();
        assertTrue(((BottomBar) dealer.findViewById(R.id.bottombar)).getTabWithId(R.id.tab_order).isSelected());
    }

    /** Back on the main screen asks for a second press, which ends the process (System.exit, caught here by a security manager). */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = logIn(startToLogin(), "sales1", "123456");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.press_the_exit_procedure_again), toast());
        assertFalse(main.isFinishing());
        // This security manager allows everything except exit, which it turns into an exception
        // carrying the exit status.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            // Reached only if the second back press did not exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the default, so later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }
    }

    /** Certification's service call: asks for the phone permission first, then confirms and dials. */
    @Test
    public void certificationCallsServiceOncePermitted() throws Exception {
        CertificateNextNewActivity cert = openCertification("terminal1", "[已认证]");
        cert.findViewById(R.id.title_right).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(cert).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Replays the result for request code 300 with the permission granted. This dials the
        // service number at once.
        cert.onRequestPermissionsResult(300, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4000000000", shadowOf(cert).getNextStartedActivity().getDataString());
        // Once the permission is held, a tap shows the confirm dialog first and then places the
        // call with ACTION_CALL.
        cert.findViewById(R.id.title_right).performClick();
        assertEquals(cert.getString(R.string.service_telephone), confirm());
        Intent call = shadowOf(cert).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
