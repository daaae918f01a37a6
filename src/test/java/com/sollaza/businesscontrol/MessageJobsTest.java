/*
 * Drives the app's message, chat, contact, friend-request, invite, help, feedback and news screens
 * under Robolectric, then checks both what the screens show and what the server's store holds
 * afterwards. Each test starts from a fresh app process via AppHost.newProcess and usually logs in
 * through StartAndLoginTest. It reaches a screen by clicking a view and then building the activity
 * that click asked for with AppHost.follow. Server answers arrive on other threads, so a step that
 * depends on one waits with idleUntil rather than a single idle. Tests set up data by adding
 * records to the server's store and check effects by reading it; only the platform-messages test
 * puts the store back afterwards.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.sollaza.businesscontrol.activity.AddContactsActivity;
import com.sollaza.businesscontrol.activity.CaptureActivity;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ChatActivity;
import com.sollaza.businesscontrol.activity.ContactsActivity;
import com.sollaza.businesscontrol.activity.HelpActivity;
import com.sollaza.businesscontrol.activity.HelpCardActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.MessagePlatActivity;
import com.sollaza.businesscontrol.activity.NewsActivity;
import com.sollaza.businesscontrol.activity.PointsActivity;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.fragment.MainNewsItemFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.zxing.QRCodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.Store;

/** The jobs of messages, chat, contacts, help, feedback and news, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The single server for the whole run: AppHost.server() starts it on the first call and
     * returns that same instance on every later call.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before newProcess, so the bcs.server property is already set when the network
        // singletons are rebuilt.
        server = AppHost.server();
        // Gives this test a new Retrofit holder and an empty Volley queue slot on the new
        // Application, and makes ActivityManager's running task follow each created or resumed
        // activity.
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        // Runs the main looper until no Volley load is pending and no OkHttp call is running for
        // ten checks in a row, about 10 ms apart, giving up after 15 seconds. This keeps a late
        // answer from this test out of the next test's application.
        AppHost.settle();
    }


    /** Logs in and taps a row of the "My" tab; returns the screen it opens. */
    private static Activity openFromMy(String user, int row) throws Exception {
        // Every login here uses the same password; logIn returns the MainActivity that the login
        // reached.
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        // Lets the tab switch run on the main looper before the row is looked up and clicked.
        idle();
        main.findViewById(row).performClick();
        // The click only records an intent on MainActivity; follow builds that activity through
        // create, start and resume, and throws an AssertionError if the click started nothing.
        return follow(main);
    }

    /** Waits until the list holds at least n rows (besides headers and footers). */
    private static ListAdapter rows(ListView list, int n) throws InterruptedException {
        // Header and footer views are adapter items too, so they are subtracted: an adapter count
        // of 5 with one header and one footer is 3 rows. The list is filled by a server answer, so
        // this polls up to 15 seconds and then fails with "timed out".
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
        return list.getAdapter();
    }

    private static void tapRow(ListView list, int position) {
        // Builds a fresh row view for the position and passes the position as both position and
        // id; ListView positions count header views, so the same index used with getView reaches
        // the same item.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The user comes back to a screen: it restarts. */
    private static void back(Activity a) {
        // Only onRestart is called here, not onStart or onResume, so the checks made after back()
        // can pass only if the screen reloads from onRestart.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
    }

    private List<JsonObject> messages(String user, String type) {
        // Reads the store directly rather than through the app, so these counts show what the
        // server holds, whatever the screen displays.
        return server.store().where("messages", m -> Store.eq(m, "userId", user) && Store.eq(m, "typeId", type));
    }

    private long unread(String user, String type) {
        // A message counts as unread while its isReaded number is 0; the tests expect opening a
        // list to turn it to 1.
        return messages(user, type).stream().filter(m -> Store.num(m, "isReaded") == 0).count();
    }

    @Test
    public void messageCenterOpensPlatformMessagesAndReadingClearsTheDot() throws Exception {
        // The store checks in this test use user id u3 for this login.
        MessageCenterActivity center = (MessageCenterActivity) openFromMy("terminal1", R.id.msg_layout);
        View platDot = center.findViewById(R.id.plat_red_point);
        TextView platText = center.findViewById(R.id.plat_default_text);
        // The platform row's text comes from a server answer, so the test waits for the newest
        // platform message to appear before it looks at the red dot.
        idleUntil(() -> "您的订单BC0002已发货。".equals(platText.getText().toString()));
        assertEquals(View.VISIBLE, platDot.getVisibility());
        // Confirms unread platform messages exist at the start, so the dot's later disappearance
        // is caused by reading them.
        assertTrue(unread("u3", "3") > 0);

        center.findViewById(R.id.plat_layout).performClick();
        MessagePlatActivity plat = (MessagePlatActivity) follow(center);
        ListView list = plat.findViewById(R.id.pull_to_refresh_list);
        rows(list, 1);
        // Marking the messages read goes through a server call after the list loads, so the test
        // polls the store until it has no unread messages of this type for this user.
        idleUntil(() -> unread("u3", "3") == 0);
        // The click starts a detail screen; its intent is only inspected for the page URL extra
        // and is never started.
        tapRow(list, 1);
        Intent detail = shadowOf(plat).getNextStartedActivity();
        assertEquals("message/m1.html", detail.getStringExtra("url"));

        back(center);
        // The center reloads on restart; the dot is hidden only after that reload finds no unread
        // platform messages left.
        idleUntil(() -> platDot.getVisibility() == View.GONE);
    }

    /** Platform messages gone on the server since the list showed: pulling down clears the list. */
    @Test
    public void platformMessagesPulledAgainWhenNoneAreLeftShowNoRows() throws Exception {
        // The test edits this list and uses it as the server's own message table: removing from it
        // deletes messages on the server, and the finally block refills it.
        List<JsonObject> all = server.store().all("messages");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject m : all) kept.add(m.deepCopy());  // as they were, unread ones too
        // The try makes sure the store is refilled even if an assertion fails, so later tests
        // still find the original messages.
        try {
            MessageCenterActivity center = (MessageCenterActivity) openFromMy("terminal1", R.id.msg_layout);
            center.findViewById(R.id.plat_layout).performClick();
            MessagePlatActivity plat = (MessagePlatActivity) follow(center);
            ListView list = plat.findViewById(R.id.pull_to_refresh_list);
            rows(list, 1);
            // Deletes this user's platform messages only after the list has shown them, so the
            // pull that follows finds none left.
            all.removeAll(messages("u3", "3"));
            // Clears earlier toasts so that the wait below can be satisfied only by a toast raised
            // by this pull.
            ShadowToast.reset();
            pullDown(list);
            idleUntil(() -> plat.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
            // After the empty answer the adapter holds only header and footer items, so the number
            // of data rows is zero.
            assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        } finally {
            // Settles before restoring, so no request still in flight reads the table while it is
            // cleared and refilled.
            AppHost.settle();
            all.clear();
            all.addAll(kept);
        }
    }

    private long unreadIm(String from, String to) {
        // Counts chat messages from one user to another whose readed flag is still false; the
        // direction matters, so u1 to u2 and u2 to u1 are separate counts.
        return server.store().where("imMessages", m -> Store.eq(m, "sendId", from) && Store.eq(m, "receiveId", to)
                && !Store.bool(m, "readed")).size();
    }

    /** The text of a chat bubble. */
    private static String bubble(ListView list, int position) {
        // Builds the row with a null convertView, so the text comes from the adapter's data rather
        // than from whatever row is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void contactsListShowsUnreadBadgeAndChatReadsAndSends() throws Exception {
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        // Section headers are adapter items in this list, so four rows covers the two sections and
        // their two contacts, as the comment below lays out.
        rows(list, 4);
        // header, [upstream], 张明 (u1), [downstream], 王芳 (u3)
        View sales = list.getAdapter().getView(2, null, list);
        assertEquals("张明", ((TextView) sales.findViewById(R.id.tv_name)).getText().toString());
        // The badge must show the unread count taken from the store before the chat is opened and
        // the messages are marked read.
        assertEquals(String.valueOf(unreadIm("u1", "u2")), ((TextView) sales.findViewById(R.id.text_noticenumber)).getText().toString());
        assertEquals(View.VISIBLE, sales.findViewById(R.id.text_noticenumber).getVisibility());
        tapRow(list, 2);
        ChatActivity chat = (ChatActivity) follow(contacts);
        ListView thread = chat.findViewById(R.id.pull_action_refresh_list_action_join);
        rows(thread, 1);
        // The last message row is the adapter count minus one, minus the footer views; for 10
        // items with one footer it is position 8.
        assertEquals("新活动请多推广。", bubble(thread, thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount()));
        // Checked without waiting: by the time the thread's rows show, the messages from that
        // contact must already be marked read on the server.
        assertEquals(0, unreadIm("u1", "u2"));
        // Opening the chat also marks the related notice record m7 read, not only the chat
        // messages.
        assertEquals(1, Store.num(server.store().byId("messages", "m7"), "isReaded"));

        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("  好的，马上安排  ");
        // The field was set with spaces on both sides; the checks below expect the sent text to be
        // trimmed.
        chat.findViewById(R.id.btn_chat_send).performClick();
        EditText input = chat.findViewById(R.id.edit_user_comment);
        // The field is emptied once the send has finished, so its length reaching zero marks the
        // point where the server holds the new message.
        idleUntil(() -> input.getText().length() == 0);
        assertEquals("好的，马上安排", bubble(thread, thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount()));
        // The reply is stored unread for the receiver, so exactly one unread message runs from u2
        // to u1.
        assertEquals(1, unreadIm("u2", "u1"));
        // Sending also creates a notice for the receiver with fromId u2; get() throws
        // NoSuchElementException if the server made none.
        JsonObject notice = messages("u1", "5").stream().filter(m -> Store.eq(m, "fromId", "u2")).findFirst().get();
        assertEquals("好的，马上安排", Store.str(notice, "content"));
        assertEquals(0, Store.num(notice, "isReaded"));
    }

    /** The list position of the first row whose view shows the text in the given view. */
    private static int position(ListView list, int viewId, String text) {
        // Scans every adapter item, headers included, so the index returned can be passed straight
        // to getView, performItemClick or tapRow.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Header or section rows may lack the view or be null; such rows are skipped rather
            // than failing the search.
            TextView t = row == null ? null : row.findViewById(viewId);
            if (t != null && text.equals(t.getText().toString())) return i;
        }
        // Fails the test with the text that was looked for when no row shows it.
        throw new AssertionError("no row shows " + text);
    }

    private boolean isContact(String a, String b) {
        // A contact link may be stored in either direction, so both orders of a and b are checked.
        return !server.store().where("contacts", c -> Store.eq(c, "a", a) && Store.eq(c, "b", b)
                || Store.eq(c, "a", b) && Store.eq(c, "b", a)).isEmpty();
    }

    private static Activity openChatNotices(String user) throws Exception {
        // Chat notices are reached through the message center's chat row after logging in as the
        // given user.
        MessageCenterActivity center = (MessageCenterActivity) openFromMy(user, R.id.msg_layout);
        center.findViewById(R.id.chat_layout).performClick();
        return follow(center);
    }

    @Test
    public void friendRequestInChatNoticesIsAccepted() throws Exception {
        Activity notices = openChatNotices("sales1");
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        rows(list, 1);
        // Looks the row up by the name it shows rather than by a fixed index, so other notices in
        // the list do not shift the test.
        int pos = position(list, R.id.titletext_id, "赵强");
        View row = list.getAdapter().getView(pos, null, list);
        TextView accept = row.findViewById(R.id.accept_button);
        // Before acceptance the button carries the accept label; the change to the accepted label
        // is what marks the server's answer.
        assertEquals(notices.getString(R.string.accept), accept.getText().toString());
        // The row is clicked before its accept button, and the main looper is idled between the
        // two clicks.
        list.performItemClick(row, pos, pos);
        idle();
        accept.performClick();
        // The label changes only after the server answers, so the test waits for it rather than
        // checking at once.
        idleUntil(() -> notices.getString(R.string.accepted).equals(accept.getText().toString()));
        // Acceptance shows in three places: the request's state, a contact link in either order,
        // and the notice marked read.
        assertEquals("AGREEMENT", Store.str(server.store().byId("friendRequests", "q2"), "state"));
        assertTrue(isContact("u1", "u4"));
        assertEquals(1, Store.num(server.store().byId("messages", "m8"), "isReaded"));
    }

    @Test
    public void chatNoticeOpensTheChatThenDeleteOneAndClearAll() throws Exception {
        Activity notices = openChatNotices("terminal2");
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // Two rows are needed because this test deletes one notice and then expects one more to
        // remain.
        rows(list, 2);
        int pos = position(list, R.id.titletext_id, "张明");
        tapRow(list, pos);
        ChatActivity chat = (ChatActivity) follow(notices);
        // The chat opens for the notice's sender, whose id travels in the userIdString extra.
        assertEquals("u1", chat.getIntent().getStringExtra("userIdString"));
        // Opening the notice marks it read through a server call, so the store is polled.
        idleUntil(() -> Store.num(server.store().byId("messages", "m10"), "isReaded") == 1);

        // Calls the long-click listener directly with a null view; the listener works from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        idle();
        // The long click opens a confirm dialog; its btn_enter button confirms the deletion.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertNull(server.store().byId("messages", "m10"));
        // Deleting one notice leaves exactly one notice of that type for this user.
        assertEquals(1, messages("u4", "5").size());

        notices.findViewById(R.id.clean_text).performClick();
        idle();
        android.app.Dialog clear = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clear.findViewById(R.id.btn_enter).performClick();
        View listView = notices.findViewById(R.id.pull_to_refresh_list);
        // The list is hidden once clearing leaves no notices, and the test waits for that.
        idleUntil(() -> listView.getVisibility() == View.GONE);
        // Clearing removes every notice of this type for this user from the store, not only the
        // rows on screen.
        assertEquals(0, messages("u4", "5").size());

        // a new notice arrives; coming back shows the list again
        JsonObject m = new JsonObject();
        m.addProperty("id", "mF1");
        m.addProperty("userId", "u4");
        m.addProperty("typeId", "5");
        m.addProperty("title", "李华");
        m.addProperty("jumping", "1");
        // Added straight to the store table, as a server push would leave it; the jumping property
        // is copied from the shape of the other notices.
        server.store().all("messages").add(m);
        back(notices);
        // Restarting the screen reloads the notices, so the list must become visible again with
        // more than one adapter item.
        idleUntil(() -> listView.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
    }

    @Test
    public void contactDetailsThenDeleteTheContact() throws Exception {
        Activity contacts = openFromMy("sales1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 3);
        tapRow(list, position(list, R.id.tv_name, "王芳"));
        ChatActivity chat = (ChatActivity) follow(contacts);
        chat.findViewById(R.id.img_details).performClick();
        Activity details = follow(chat);
        TextView tel = details.findViewById(R.id.tv_tel);
        // The details are filled from a server answer, so the test waits for the phone number
        // before checking the organisation.
        idleUntil(() -> tel.getText().toString().contains("13800000003"));
        assertTrue(((TextView) details.findViewById(R.id.tv_company)).getText().toString().contains("仁心大药房"));

        details.findViewById(R.id.btn_delete).performClick();
        idle();
        // Confirms the deletion in the dialog that the delete button opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // The contact link is removed by a server call, and waiting for it keeps the next check
        // from racing the answer.
        idleUntil(() -> !isContact("u1", "u3"));
        // The screen starts the next activity only after the server answers, so the test peeks
        // until an intent is queued before it takes it.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags so that only the CLEAR_TOP bit is compared, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void newFriendRequestIsAcceptedFromTheContactsHeader() throws Exception {
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 2);
        // The new-friends entry is a header view of the list, so it is found through the list.
        list.findViewById(R.id.head_new_friends).performClick();
        Activity friends = follow(contacts);
        ListView requests = ((PullToRefreshListView) friends.findViewById(R.id.newfriend_listview2)).getRefreshableView();
        rows(requests, 1);
        int pos = position(requests, R.id.tv_name, "赵强");
        // Clicks the button on a freshly built row view; this works only because getView sets the
        // click handler on each row it builds.
        requests.getAdapter().getView(pos, null, requests).findViewById(R.id.img_agreement).performClick();
        idleUntil(() -> isContact("u2", "u4"));
        assertEquals("AGREEMENT", Store.str(server.store().byId("friendRequests", "q1"), "state"));
        // Rebuilds the row until the adapter's data says the request is handled and the agree
        // button is hidden.
        idleUntil(() -> requests.getAdapter().getView(pos, null, requests).findViewById(R.id.img_agreement).getVisibility() == View.GONE);
    }

    @Test
    public void newFriendRequestIsRejectedFromTheContactsHeader() throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("id", "qR1");
        q.addProperty("fromId", "u3");
        q.addProperty("toId", "u4");
        q.addProperty("msg", "你好，我是仁心大药房的王芳");
        q.addProperty("state", "REQUEST");
        // Gives the request a date, as the seeded requests have, before it is added to the store.
        q.addProperty("date", System.currentTimeMillis());
        // Added before logging in, so the requests list loaded by the screen already contains it.
        server.store().all("friendRequests").add(q);
        Activity contacts = openFromMy("terminal2", R.id.cantact_layout);
        ((ListView) contacts.findViewById(R.id.pinnedSectionListView)).findViewById(R.id.head_new_friends).performClick();
        Activity friends = follow(contacts);
        ListView requests = ((PullToRefreshListView) friends.findViewById(R.id.newfriend_listview2)).getRefreshableView();
        rows(requests, 1);
        int pos = position(requests, R.id.tv_name, "王芳");
        View reject = requests.getAdapter().getView(pos, null, requests).findViewById(R.id.img_reject);
        // A request still in REQUEST state shows its reject button.
        assertEquals(View.VISIBLE, reject.getVisibility());
        reject.performClick();
        idleUntil(() -> friends.getString(R.string.has_refused_to).equals(((TextView) requests.getAdapter()
                .getView(pos, null, requests).findViewById(R.id.tv_state)).getText().toString()));
        // Reads the state from the object this test added, so the check passes only if the server
        // updates the stored object itself.
        assertEquals("REJECT", Store.str(q, "state"));
    }

    /** The invite screen, from the contacts list's header. */
    private static Activity invite(String user) throws Exception {
        Activity contacts = openFromMy(user, R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 1);
        // The invite entry is another header view of the contacts list, reached through the list.
        list.findViewById(R.id.head_invite_contacts).performClick();
        return follow(contacts);
    }

    @Test
    public void inviteATerminalSendsAFriendRequest() throws Exception {
        Activity invite = invite("terminal2");
        ListView terminals = invite.findViewById(R.id.invite_ptlv_list);
        rows(terminals, 1);
        invite.findViewById(R.id.title_right).performClick();
        idle();
        int pos = position(terminals, R.id.name, "王芳");
        tapRow(terminals, pos);
        invite.findViewById(R.id.invite_tv_enter).performClick();
        Activity message = follow(invite);
        // Selected user ids are joined with a trailing comma, so one selected user gives the id
        // followed by a comma.
        assertEquals("u3,", message.getIntent().getStringExtra("mUserId"));
        ((EditText) message.findViewById(R.id.invite_message_et_msg)).setText("我是百姓药店");
        message.findViewById(R.id.title_right).performClick();
        // The message screen finishes once the server has stored the request.
        idleUntil(message::isFinishing);
        // get(0) throws if the server stored no request from u4 to u3, which fails the test.
        JsonObject request = server.store().where("friendRequests", q -> Store.eq(q, "fromId", "u4")
                && Store.eq(q, "toId", "u3")).get(0);
        assertEquals("REQUEST", Store.str(request, "state"));
        assertEquals("我是百姓药店", Store.str(request, "msg"));
    }

    /** The search field's scan icon opens the scanner; a user card scanned from a picture leads to adding that user. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is encoded and decoded for real
    public void scanningAUserCardLeadsToAddingTheContact() throws Exception {
        Activity invite = invite("terminal2");
        invite.findViewById(R.id.invite_ll_content).performClick();
        Activity search = follow(invite);
        // Granted before the scan icon is touched, so the scanner opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditText field = search.findViewById(R.id.search_invite_et_search);
        // A lifted touch one pixel inside the field's right edge, where the scan icon sits; the
        // field's own touch handling opens the scanner.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        Activity scanner = follow(search);
        assertTrue(scanner instanceof CaptureActivity);
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        // Writes a real 300 by 300 QR picture into the app's cache directory; the assertion needs
        // the write to succeed.
        assertTrue(QRCodeUtil.createQRImage("http://qrcode.example/r/u3", 300, 300, null, card.getPath()));
        scanner.findViewById(R.id.title_right).performClick();
        // Answers the picture request that the title button started, returning the file's Uri as
        // if the user had picked it.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(card)));
        // Decoding the picture and looking up the user take time, so the test waits until the
        // scanner queues its next screen.
        idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity add = follow(scanner);
        assertTrue(add instanceof AddContactsActivity);
        assertEquals("u3", add.getIntent().getStringExtra("mUserId"));
        // The add screen shows the name that the store holds for the scanned user.
        assertEquals(Store.str(server.store().byId("users", "u3"), "name"), AppHost.text(add, R.id.add_tv_neme));
    }

    @Test
    public void helpListOpensAPageAndFeedbackIsStored() throws Exception {
        Activity help = openFromMy("terminal1", R.id.help_layout);
        ListView list = help.findViewById(R.id.my_content_list);
        // Two rows are needed so that position 1 exists to be tapped.
        rows(list, 2);
        tapRow(list, 1);
        // The help page's intent is only inspected, never started, so the test stays on the help
        // list.
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals("help/order.html", page.getStringExtra("url"));
        assertEquals("如何下单", page.getStringExtra("title"));

        help.findViewById(R.id.help_feed_back_view).performClick();
        Activity feedback = follow(help);
        EditText text = feedback.findViewById(R.id.edt);
        text.performClick();
        text.setText("希望增加发票功能");
        feedback.findViewById(R.id.btn_save).performClick();
        idle();
        // Saving asks for confirmation first; btn_enter in that dialog sends the feedback.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // The feedback screen finishes only after the server stores the feedback.
        idleUntil(feedback::isFinishing);
        assertTrue(server.store().all("feedbacks").stream().anyMatch(f -> Store.eq(f, "userId", "u3")
                && Store.eq(f, "content", "希望增加发票功能")));
    }

    @Test
    public void messageToAllContactsReachesEachOfThem() throws Exception {
        Activity contacts = openFromMy("terminal1", R.id.cantact_layout);
        rows(contacts.findViewById(R.id.pinnedSectionListView), 2);
        // The title icon opens a popup menu; its message entry leads to the screen that sends to
        // groups of contacts.
        contacts.findViewById(R.id.title_img).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.poplayout_msg).performClick();
        Activity send = follow(contacts);
        android.widget.LinearLayout groups = send.findViewById(R.id.linerlayout);
        // The contact groups come from the server, so the test waits until at least one group view
        // is added.
        idleUntil(() -> groups.getChildCount() > 0);
        send.findViewById(R.id.select_text_id).performClick();
        ((EditText) send.findViewById(R.id.edit_user_comment)).setText("本周到货通知");
        send.findViewById(R.id.btn_chat_send).performClick();
        // The success toast appears only after the server has answered the send.
        idleUntil(() -> send.getString(R.string.errcode_success).equals(ShadowToast.getTextOfLatestToast()));
        for (String to : new String[]{"u1", "u2"}) {
            // Only users who are contacts of u3 are expected to receive the message; any other
            // user is skipped.
            if (!isContact("u3", to)) continue;
            assertTrue(server.store().all("imMessages").stream().anyMatch(m -> Store.eq(m, "sendId", "u3")
                    && Store.eq(m, "receiveId", to) && Store.eq(m, "content", "本周到货通知")));
        }
    }

    /** Opens a row of the message center and waits for the category's list. */
    private static ListView category(MessageCenterActivity center, int row) throws Exception {
        center.findViewById(row).performClick();
        // The category list lives on the activity that follow builds; the caller reaches that
        // activity later through the list's context.
        ListView list = follow(center).findViewById(R.id.pull_to_refresh_list);
        rows(list, 1);
        return list;
    }

    @Test
    public void activityAndPointsMessagesAreReadAndOpenTheActivityAndThePoints() throws Exception {
        MessageCenterActivity center = (MessageCenterActivity) openFromMy("terminal1", R.id.msg_layout);
        ListView actions = category(center, R.id.activity_layout);
        // Position 1 is checked for the activity message's text, the same position the test taps
        // next.
        assertEquals("感冒药满十赠一活动进行中。", ((TextView) actions.getAdapter().getView(1, null, actions)
                .findViewById(R.id.infortext_id)).getText().toString());
        tapRow(actions, 1);
        // The list's context is the category activity, so the started intent is read from that
        // activity.
        Intent activity = shadowOf((Activity) actions.getContext()).getNextStartedActivity();
        assertEquals(ActionDetailsInforActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("a1", activity.getStringExtra("ActionDetailsInforActivityId"));

        ListView points = category(center, R.id.score_layout);
        // Opening the points category marks its messages read through the server, so the store is
        // polled before the row is tapped.
        idleUntil(() -> unread("u3", "2") == 0);
        tapRow(points, 1);
        Intent next = shadowOf((Activity) points.getContext()).getNextStartedActivity();
        assertEquals(PointsActivity.class.getName(), next.getComponent().getClassName());
        // The points screen is told through the msg extra that it was opened from a message.
        assertEquals("msg", next.getStringExtra("msg"));
    }

    @Test
    public void orderMessageIsReadAndOpensTheOrder() throws Exception {
        MessageCenterActivity center = (MessageCenterActivity) openFromMy("dealer1", R.id.msg_layout);
        ListView orders = category(center, R.id.order_layout);
        // The order message is marked read through a server call before its row is tapped.
        idleUntil(() -> unread("u2", "6") == 0);
        tapRow(orders, 1);
        Intent order = shadowOf((Activity) orders.getContext()).getNextStartedActivity();
        assertEquals("d1", order.getStringExtra("OrderInforActivityOrgId"));
        assertEquals("a1", order.getStringExtra("activityId"));
        // The order intent carries a parcelable cart whose first item names the ordered product.
        ShoppingCartBatchAddBean cart = order.getParcelableExtra("ShoppingCartBatchAddBean");
        assertEquals("p1", cart.getItems().get(0).getProductId());
    }

    @Test
    public void newsTabsAreTheServersTypesAndTheQuestionnaire() throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), "terminal1", "123456");
        // Opens the news screen from the home page's function list, using the helper from
        // ProductJobsTest.
        FragmentActivity news = (FragmentActivity) ProductJobsTest.homeFun(main, "toAdvertList");
        // The tab strip's first child holds one view for each tab.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) news.findViewById(R.id.tabs)).getChildAt(0);
        List<JsonObject> types = server.store().all("inforTypes");
        // One tab per type from the server plus one for the questionnaire; the types arrive from
        // the server, so the test waits for that count.
        idleUntil(() -> tabs.getChildCount() == types.size() + 1);
        List<String> expected = new java.util.ArrayList<>(), shown = new java.util.ArrayList<>();
        for (JsonObject t : types) expected.add(Store.str(t, "name"));
        expected.add(news.getString(R.string.the_questionnaire));
        for (int i = 0; i < tabs.getChildCount(); i++) shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        // The tabs must show the server's type names in the store's order, with the questionnaire
        // last.
        assertEquals(expected, shown);

        tabs.getChildAt(1).performClick();
        idle();
        // Finds the news page fragment that is visible to the user among the children of the
        // fragment in news_content; get() fails the test if none is visible.
        MainNewsItemFragment page = (MainNewsItemFragment) news.getSupportFragmentManager().findFragmentById(R.id.news_content)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainNewsItemFragment && f.getUserVisibleHint()).findFirst().get();
        // Tab 1 is the second type in store order, and its page loads the app's index URL with
        // that type's id appended.
        assertEquals("http://server.example/app/index.html#nav/" + Store.str(types.get(1), "id"),
                shadowOf((WebView) page.getView().findViewById(R.id.news_itemWB)).getLastLoadedUrl());
    }

    /** The user leaves the news screen before its types arrive: the late answer fills no page. */
    @Test
    public void newsLeftBeforeItsTypesArriveIsHarmless() throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), "terminal1", "123456");
        // Holding the store's lock keeps the server from answering the types until the block ends.
        synchronized (server.store()) {  // a slow network: the server answers the types only after the user left
            ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, new Intent(main, NewsActivity.class)).setup();
            news.get().findViewById(R.id.title_left).performClick();
            // The screen is paused, stopped and destroyed before the lock is released, so the
            // types answer can only arrive after the screen is gone.
            news.pause().stop().destroy();
        }
        // Waits until every Volley load has been answered and delivered; the test passes as long
        // as delivering the late answer throws nothing.
        AppHost.answered();
    }

    /** The news screen rebuilt, as on turning the device: its pages show again under the tabs. */
    @Test
    public void newsPagesShowAgainWhenTheScreenIsRebuilt() throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), "terminal1", "123456");
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, new Intent(main, NewsActivity.class)).setup();
        // One page per type plus the questionnaire page.
        int pages = server.store().all("inforTypes").size() + 1;
        idleUntil(() -> ((ViewPager) news.get().findViewById(R.id.news_viewPager)).getChildCount() == pages);
        // Recreating replaces the activity; news.get() then returns the new instance, whose pages
        // must appear again.
        news.recreate();
        // Waits for the rebuilt screen's server loads to be delivered, then idles so their pages
        // get added.
        AppHost.answered();
        idle();
        assertEquals(pages, ((ViewPager) news.get().findViewById(R.id.news_viewPager)).getChildCount());
    }

    @Test
    public void callingAContactAsksForThePhonePermissionThenDials() throws Exception {
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 4);
        list.getAdapter().getView(position(list, R.id.tv_name, "王芳"), null, list).findViewById(R.id.img_phone).performClick();
        // Tapping the phone icon first asks for the call permission rather than dialing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        // No call is started while the permission has not been granted.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(contacts).getNextStartedActivity().getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the grant by hand with request code 300; the call starts only if the screen's
        // result handler accepts that code.
        contacts.onRequestPermissionsResult(300, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number is the one the store holds for the tapped contact.
        assertEquals("tel:" + Store.str(server.store().byId("users", "u3"), "phone"), call.getDataString());
    }

    @Test
    public void contactSearchFindsByOrganisationOrPhoneAndOpensTheChat() throws Exception {
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        rows(contacts.findViewById(R.id.pinnedSectionListView), 4);
        contacts.findViewById(R.id.search_layout).performClick();
        Activity search = follow(contacts);
        ListView results = search.findViewById(R.id.my_listview);
        ((EditText) search.findViewById(R.id.edit_search)).setText("仁心");
        search.findViewById(R.id.tv_search).performClick();
        // Checked without waiting, so the search must fill its results from the click alone.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("王芳", AppHost.text(results.getAdapter().getView(0, null, results), R.id.tv_name));

        ((EditText) search.findViewById(R.id.edit_search)).setText("13800000001");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(1, results.getAdapter().getCount());
        tapRow(results, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("userIdString"));
    }

    @Test
    public void sharedActivityArrivesInTheContactsChatAndOpensTheActivity() throws Exception {
        MessageCenterActivity center = (MessageCenterActivity) openFromMy("terminal1", R.id.msg_layout);
        ListView actions = category(center, R.id.activity_layout);
        tapRow(actions, 1);
        // Opening the activity message's row leads to the activity's detail screen.
        Activity details = follow((Activity) actions.getContext());
        String title = Store.str(server.store().byId("activities", "a1"), "name");
        // The title is filled from a server answer; the text helper returns null until the view
        // exists, which the equals check tolerates.
        idleUntil(() -> title.equals(AppHost.text(details, R.id.actionname_tv)));
        details.findViewById(R.id.img_share).performClick();
        // The share button opens a popup; bcs_view shares the activity inside the app.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bcs_view).performClick();
        Activity share = follow(details);
        // The share screen's contact groups come from the server, so it waits until at least one
        // is added.
        idleUntil(() -> ((android.view.ViewGroup) share.findViewById(R.id.linerlayout)).getChildCount() > 0);
        ((EditText) share.findViewById(R.id.serch_edit_text)).setText("李华");
        share.findViewById(R.id.serch_text).performClick();
        tapRow(share.findViewById(R.id.serach_listview), 0);
        share.findViewById(R.id.title_right).performClick();
        // Confirms the share in the dialog; the share screen finishes once the server has
        // answered.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        idleUntil(share::isFinishing);

        // Logs in again as the receiving user within the same process to see the shared activity
        // from their side.
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 4);
        tapRow(list, position(list, R.id.tv_name, "王芳"));
        ChatActivity chat = (ChatActivity) follow(contacts);
        ListView thread = chat.findViewById(R.id.pull_action_refresh_list_action_join);
        rows(thread, 1);
        int last = thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount();
        // A shared activity shows as its name followed by the see-details text.
        assertEquals(title + chat.getString(R.string.share_see_details), bubble(thread, last));
        // Clicking the bubble's text, not the row, opens the shared activity.
        thread.getAdapter().getView(last, null, thread).findViewById(R.id.tv_message).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActionDetailsInforActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("ActionDetailsInforActivityId"));
    }

    @Test
    public void friendRequestDetailShowsTheSenderThenAcceptsAndOpensTheChat() throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("id", "qD1");
        q.addProperty("fromId", "u1");
        q.addProperty("toId", "u4");
        q.addProperty("msg", "我是康健制药的张明");
        q.addProperty("state", "REQUEST");
        // Added before logging in so that the new-friends list loads it.
        server.store().all("friendRequests").add(q);
        Activity contacts = openFromMy("terminal2", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 1);
        list.findViewById(R.id.head_new_friends).performClick();
        Activity friends = follow(contacts);
        ListView requests = ((PullToRefreshListView) friends.findViewById(R.id.newfriend_listview2)).getRefreshableView();
        rows(requests, 1);
        tapRow(requests, position(requests, R.id.tv_name, "张明"));
        Activity detail = follow(friends);
        JsonObject sender = server.store().byId("users", "u1");
        // The sender's details come from a server answer, so the test waits for the phone number
        // before checking the rest.
        idleUntil(() -> Store.str(sender, "phone").equals(AppHost.text(detail, R.id.tv_tel)));
        assertEquals("康健制药有限公司", AppHost.text(detail, R.id.tv_company_name));
        // The request message is shown after the sender's name and a colon.
        assertEquals("张明:我是康健制药的张明", AppHost.text(detail, R.id.tv_msg));

        TextView button = detail.findViewById(R.id.btn_send_msg);
        // The same button first accepts the request and, once the server has accepted, turns into
        // a send-message button.
        assertEquals(detail.getString(R.string.through_certification), button.getText().toString());
        button.performClick();
        idleUntil(() -> detail.getString(R.string.send_msg).equals(button.getText().toString()));
        assertEquals("AGREEMENT", Store.str(q, "state"));
        assertTrue(isContact("u1", "u4"));
        button.performClick();
        // The second click opens a chat with the sender, named by the userIdString extra.
        assertEquals("u1", shadowOf(detail).getNextStartedActivity().getStringExtra("userIdString"));
    }

    @Test
    public void terminalIsFoundByPhoneAndInvited() throws Exception {
        Activity contacts = openFromMy("terminal2", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 1);
        list.findViewById(R.id.head_invite_contacts).performClick();
        Activity invite = follow(contacts);
        invite.findViewById(R.id.invite_ll_content).performClick();
        Activity search = follow(invite);
        EditText phone = search.findViewById(R.id.search_invite_et_search);
        View found = search.findViewById(R.id.search_ll_item);
        // Searches by the phone number that the store holds for u3.
        phone.setText(Store.str(server.store().byId("users", "u3"), "phone"));
        search.findViewById(R.id.title_right).performClick();
        // The result row stays hidden until the server finds a terminal with that number.
        idleUntil(() -> found.getVisibility() == View.VISIBLE);
        assertEquals("王芳", AppHost.text(search, R.id.search_tv_name));
        assertEquals("仁心大药房", AppHost.text(search, R.id.search_tv_orgname));
        search.findViewById(R.id.tv_invitation).performClick();
        // The invitation is addressed to the found user through the mUserId extra.
        assertEquals("u3", shadowOf(search).getNextStartedActivity().getStringExtra("mUserId"));

        // A second search, with u1's phone number, must find no terminal.
        phone.setText(Store.str(server.store().byId("users", "u1"), "phone"));
        search.findViewById(R.id.title_right).performClick();
        // A toast reports that no terminal has that phone number.
        idleUntil(() -> "未找到该手机号的终端".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed search the earlier result's name and invite button are no longer shown.
        assertFalse(search.findViewById(R.id.search_tv_name).isShown());
        assertFalse(search.findViewById(R.id.tv_invitation).isShown());
    }

    /** The user scrolls to the top of the list and pulls it down. */
    private static void pullDown(ListView list) {
        // A pull works only from the top of the list, so the list is scrolled to its first item
        // first.
        list.setSelection(0);
        idle();
        // Presses at y 0 and drags through y 100 and 200 to y 300, all at x 10: a downward drag of
        // 300 pixels.
        for (int y = 0; y <= 300; y += 100) ViewRulesTest.touch(list, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y);
        // Lifting the finger at the end of the drag is what fires the refresh.
        ViewRulesTest.touch(list, MotionEvent.ACTION_UP, 10, 300);
        idle();
    }

    @Test
    public void pullingTheChatDownLoadsOlderMessagesUntilTheFirst() throws Exception {
        // Twenty-five older messages from u3 to u2, a minute apart starting thirty days back, so
        // iOld0 is the oldest in the thread.
        for (int i = 0; i < 25; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "iOld" + i);
            m.addProperty("sendId", "u3");
            m.addProperty("receiveId", "u2");
            m.addProperty("content", "较早的消息" + i);
            m.addProperty("date", Store.day(-30) + i * 60_000L);
            server.store().all("imMessages").add(m);
        }
        // Counts both directions after the additions, so it is the full length of the thread
        // between the two users.
        int all = server.store().where("imMessages", m -> Store.eq(m, "sendId", "u2") && Store.eq(m, "receiveId", "u3")
                || Store.eq(m, "sendId", "u3") && Store.eq(m, "receiveId", "u2")).size();
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 4);
        tapRow(list, position(list, R.id.tv_name, "王芳"));
        ChatActivity chat = (ChatActivity) follow(contacts);
        ListView thread = chat.findViewById(R.id.pull_action_refresh_list_action_join);
        // The first load shows twenty messages, and the next line checks that it shows no more
        // than that.
        rows(thread, 20);
        assertEquals(20, thread.getAdapter().getCount() - thread.getHeaderViewsCount() - thread.getFooterViewsCount());

        pullDown(thread);
        // A single pull must bring in all the rest, so the thread reaches the full count.
        rows(thread, all);
        // After the older messages load, the first data row, just past the headers, is the oldest
        // message.
        assertEquals("较早的消息0", bubble(thread, thread.getHeaderViewsCount()));
        pullDown(thread);
        // Pulling again with nothing older left shows the last-page toast.
        idleUntil(() -> chat.getString(R.string.last_pager).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each help guide's caption box is sized for the caption it shows, on the first page and on the next. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the captions are measured for real
    public void helpGuideCaptionsAreSizedForTheirText() throws Exception {
        Activity help = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        // An UNSPECIFIED spec lets the caption measure at the size its text needs.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Eight help rows, each opening one guide.
        for (int row : new int[]{R.id.help_register_layout, R.id.help_certifica_layout, R.id.help_order_layout, R.id.help_product_layout,
                R.id.help_weixin_layout, R.id.help_crad_layout, R.id.help_setpw_layout, R.id.help_resetpw_layout}) {
            help.findViewById(row).performClick();
            Activity guide = follow(help);
            for (int page = 0; page < 2; page++) {
                // Page 0 is checked as the guide opens; button2 moves it to the next page.
                if (page > 0) guide.findViewById(R.id.button2).performClick();
                idle();
                TextView caption = guide.findViewById(R.id.mTextView);
                caption.measure(any, any);
                android.view.ViewGroup.LayoutParams box = caption.getLayoutParams();
                // The failure message names the caption and the guide, and width and height are
                // compared in one string.
                assertEquals(caption.getText() + " on " + guide.getLocalClassName(),
                        caption.getMeasuredWidth() + "x" + caption.getMeasuredHeight(), box.width + "x" + box.height);
                caption.requestLayout();   // drops this measure, so that it cannot stand in for the screen's own of the next caption
            }
        }
    }

    /** A help guide that the system recreates, as on a rotation, shows its pages' pictures again. */
    @Test
    public void recreatedHelpGuideShowsItsPictures() throws Exception {
        Activity help = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        help.findViewById(R.id.help_crad_layout).performClick();
        // Built from the intent the help row started, keeping the controller so that the guide can
        // be recreated.
        ActivityController<HelpCardActivity> guide = Robolectric.buildActivity(HelpCardActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        guide.recreate();
        idle();
        // The fragments the recreated activity holds after the main looper has run.
        List<android.support.v4.app.Fragment> pages = guide.get().getSupportFragmentManager().getFragments();
        assertFalse(pages.isEmpty());
        for (android.support.v4.app.Fragment page : pages) {
            // Each page must have its picture set again after the recreation.
            assertNotNull(((android.widget.ImageView) page.getView().findViewById(R.id.my_img)).getDrawable());
        }
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity help = openFromMy("terminal1", R.id.help_layout);
        help.findViewById(R.id.help_feed_back_view).performClick();
        Activity feedback = follow(help);
        // Saving with nothing typed is refused with a toast asking for feedback.
        feedback.findViewById(R.id.btn_save).performClick();
        assertEquals(feedback.getString(R.string.input_you_feed_back), ShadowToast.getTextOfLatestToast());

        EditText text = feedback.findViewById(R.id.edt);
        text.performClick();
        // Text made only of spaces counts as empty.
        text.setText("   ");
        feedback.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(feedback.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A refused save shows no confirm dialog; an earlier dialog may be the latest one, so it
        // passes as long as no confirm button is there.
        assertTrue(confirm == null || confirm.findViewById(R.id.btn_enter) == null);
        // The screen stays open so the user can type the feedback.
        assertFalse(feedback.isFinishing());
    }
}
