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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.sollaza.businesscontrol.activity.ChatActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.MessagePlatActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;
import server.Store;

/** The jobs of messages, chat, contacts, help, feedback and news, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.newProcess();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and taps a row of the "My" tab; returns the screen it opens. */
    private static Activity openFromMy(String user, int row) throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        main.findViewById(row).performClick();
        return follow(main);
    }

    /** Waits until the list holds at least n rows (besides headers and footers). */
    private static ListAdapter rows(ListView list, int n) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
        return list.getAdapter();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The user comes back to a screen: it restarts. */
    private static void back(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
    }

    private List<JsonObject> messages(String user, String type) {
        return server.store().where("messages", m -> Store.eq(m, "userId", user) && Store.eq(m, "typeId", type));
    }

    private long unread(String user, String type) {
        return messages(user, type).stream().filter(m -> Store.num(m, "isReaded") == 0).count();
    }

    @Test
    public void messageCenterOpensPlatformMessagesAndReadingClearsTheDot() throws Exception {
        MessageCenterActivity center = (MessageCenterActivity) openFromMy("terminal1", R.id.msg_layout);
        View platDot = center.findViewById(R.id.plat_red_point);
        TextView platText = center.findViewById(R.id.plat_default_text);
        idleUntil(() -> "您的订单BC0002已发货。".equals(platText.getText().toString()));
        assertEquals(View.VISIBLE, platDot.getVisibility());
        assertTrue(unread("u3", "3") > 0);

        center.findViewById(R.id.plat_layout).performClick();
        MessagePlatActivity plat = (MessagePlatActivity) follow(center);
        ListView list = plat.findViewById(R.id.pull_to_refresh_list);
        rows(list, 1);
        idleUntil(() -> unread("u3", "3") == 0);
        tapRow(list, 1);
        Intent detail = shadowOf(plat).getNextStartedActivity();
        assertEquals("message/m1.html", detail.getStringExtra("url"));

        back(center);
        idleUntil(() -> platDot.getVisibility() == View.GONE);
    }

    private long unreadIm(String from, String to) {
        return server.store().where("imMessages", m -> Store.eq(m, "sendId", from) && Store.eq(m, "receiveId", to)
                && !Store.bool(m, "readed")).size();
    }

    /** The text of a chat bubble. */
    private static String bubble(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void contactsListShowsUnreadBadgeAndChatReadsAndSends() throws Exception {
        Activity contacts = openFromMy("dealer1", R.id.cantact_layout);
        ListView list = contacts.findViewById(R.id.pinnedSectionListView);
        rows(list, 4);
        // header, [upstream], 张明 (u1), [downstream], 王芳 (u3)
        View sales = list.getAdapter().getView(2, null, list);
        assertEquals("张明", ((TextView) sales.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(String.valueOf(unreadIm("u1", "u2")), ((TextView) sales.findViewById(R.id.text_noticenumber)).getText().toString());
        assertEquals(View.VISIBLE, sales.findViewById(R.id.text_noticenumber).getVisibility());
        tapRow(list, 2);
        ChatActivity chat = (ChatActivity) follow(contacts);
        ListView thread = chat.findViewById(R.id.pull_action_refresh_list_action_join);
        rows(thread, 1);
        assertEquals("新活动请多推广。", bubble(thread, thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount()));
        assertEquals(0, unreadIm("u1", "u2"));
        assertEquals(0, unread("u2", "5"));

        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("  好的，马上安排  ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        EditText input = chat.findViewById(R.id.edit_user_comment);
        idleUntil(() -> input.getText().length() == 0);
        assertEquals("好的，马上安排", bubble(thread, thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount()));
        assertEquals(1, unreadIm("u2", "u1"));
        JsonObject notice = messages("u1", "5").stream().filter(m -> Store.eq(m, "fromId", "u2")).findFirst().get();
        assertEquals("好的，马上安排", Store.str(notice, "content"));
        assertEquals(0, Store.num(notice, "isReaded"));
    }
}
