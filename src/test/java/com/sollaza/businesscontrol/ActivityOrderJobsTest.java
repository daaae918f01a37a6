/*
 * Robolectric tests that drive the app from login through the home function grid, the activity
 * list and an activity's details, then into the order page or the order lists for each role. Every
 * check compares on-screen text with values read or computed from the in-memory server store.
 * Those values include non-cancelled orders and their set totals, so the expectations follow the
 * seed data rather than fixed counts. The static helpers share the store reference set in setUp.
 * Most navigation steps wait with idleUntil before following the started activity with follow.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.businesscontrol.activity.*;
import com.sollaza.businesscontrol.bean.V3ActivityAreaGroupsBean;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.Store;

/** Area C, activity orders: placing one from an activity's details, and the activity's order counters per role. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOrderJobsTest {

    /**
     * Static because the static helpers read it; each test reassigns it in setUp.
     */
    private static Store store;

    @Before
    public void setUp() throws Exception {
        // The reference is refreshed before AppHost.newProcess is called, so each test and every
        // helper it calls use the store of the current AppHost server.
        store = AppHost.server().store();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        // JUnit runs this after every test, including failed ones.
        AppHost.settle();
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returning null instead of throwing lets idleUntil conditions such as
        // name.equals(text(...)) simply stay false until the view exists.
        return v == null ? null : v.getText().toString();   // null while a fragment is not yet shown
    }
    private static String text(View v, int id) {
        // Unlike the Activity overload this casts directly and throws if the id is absent; it is
        // meant for adapter-built rows, which always carry their fields.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the named activity's details from the home "activities" function. */
    private static ActionDetailsInforActivity details(String user, String name) throws Exception {
        MainActivity main = StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
        GridView grid = main.findViewById(R.id.gv_funs);
        // The grid fills after login, so the loop below would otherwise see zero items.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // There is no break, so every grid item whose action is toActivityList gets clicked;
            // follow(main) then takes the activity that click started.
            if ("toActivityList".equals(((V3HomeFactoryBean.FunsBean) grid.getAdapter().getItem(i)).getAction())) grid.performItemClick(null, i, i);
        }
        Activity acts = follow(main);
        // The sales role lands on a grouped, expandable list instead of a flat one, so that path
        // is handled separately.
        if (acts instanceof SalesActivityListActivity) return salesDetails(acts, name);
        ListView list = ((PullToRefreshListView) acts.findViewById(R.id.item_listview)).getRefreshableView();
        // Header rows occupy the first adapter positions, so the count must exceed the header
        // count before any data row exists.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, and performClick uses that
            // row's own click listener rather than the list's item listener.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.item_activity_tv_name))) row.performClick();
        }
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(acts);
        // Waiting for the activity's name confirms that the details loaded and are for the row
        // that was clicked.
        idleUntil(() -> name.equals(text(details, R.id.actionname_tv)));
        return details;
    }

    /** Sales: the activity among the areas' groups, its effect page, then its details. */
    private static ActionDetailsInforActivity salesDetails(Activity acts, String name) throws Exception {
        ExpandableListView groups = ((PullToRefreshExpandableListView) acts.findViewById(R.id.ptrelv_listview)).getRefreshableView();
        idleUntil(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (!name.equals(((V3ActivityAreaGroupsBean.ListBean.ActivitiesBean) a.getChild(g, c)).getName())) continue;
                // performItemClick expects a flat position, which counts group headers and
                // expanded children. For example, with group 0 expanded to two children, child
                // (1,0) sits at flat position 4, after group 0 at 0, its children at 1 and 2, and
                // group 1 at 3.
                int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, a.getChildId(g, c));
            }
        }
        Activity effect = follow(acts);
        // The effect page is an intermediate screen; tapping its content area opens the details.
        effect.findViewById(R.id.ll_activity_content).performClick();
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(effect);
        idleUntil(() -> name.equals(text(details, R.id.actionname_tv)));
        return details;
    }

    /** Terminal: the details' fix-in button opens the order page once the server's date says the activity runs. */
    private static FixInNewActivity fixIn(String name) throws Exception {
        // The terminal role is used because only its details button leads to the order page; for
        // dealers the same button opens progress.
        ActionDetailsInforActivity details = details("terminal1", name);
        details.findViewById(R.id.btn_fixin).performClick();
        // The click does not start the page at once, so this waits for the start request before
        // follow reads it.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        FixInNewActivity page = (FixInNewActivity) follow(details);
        // A non-null product adapter means the page has its order data, so tests can read prices
        // and quantities right away.
        idleUntil(() -> ((ListView) page.findViewById(R.id.back_content_list)).getAdapter() != null);
        return page;
    }
    private static ListView rows(Activity a, int n) throws InterruptedException {
        ListView list = a.findViewById(R.id.pull_action_refresh_list_action_join);
        // The count must equal n exactly, so extra rows keep the wait going just as missing ones
        // do.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
    private static List<JsonObject> orders(Predicate<JsonObject> p) {
        // Cancelled orders are left out of every expectation the tests compute.
        return store.where("orders", o -> !Store.eq(o, "state", "CANCEL") && p.test(o));
    }
    private static long sets(List<JsonObject> orders) {
        long n = 0;
        // An order whose quantity is zero or less counts as one set. For example, quantities 2 and
        // 0 give 2 + 1 = 3.
        for (JsonObject o : orders) n += Math.max(1, Store.num(o, "quantity"));
        return n;
    }
    private static List<JsonObject> a1Of(String buyerOrg) {
        // Non-cancelled orders of activity a1 bought by the given organisation.
        return orders(o -> Store.eq(o, "activityId", "a1") && Store.eq(o, "buyerOrgId", buyerOrg));
    }

    /** Terminal: two sets of the one-dealer activity a1; points, price and product quantities follow the sets; the order is stored. */
    @Test
    public void terminalOrdersSetsOfAnActivity() throws Exception {
        // The page opens at one set, which is why 10 points are shown before any change.
        FixInNewActivity page = fixIn("感冒药满十赠一");
        assertEquals("康健制药有限公司", text(page, R.id.back_org_name));
        assertEquals("华东医药经销有限公司", text(page, R.id.back_tv_return_name));
        assertEquals("本次进货可获得10积分", text(page, R.id.back_tv_integral));
        // Raising the count from 1 to 2 scales the points, the price and each product's quantity:
        // 10 to 20 points, and 11 × 2 = 22 units.
        page.findViewById(R.id.back_add).performClick();
        assertEquals("2", text(page, R.id.back_et_intput_number));
        assertEquals("本次进货可获得20积分", text(page, R.id.back_tv_integral));
        assertEquals("275.00", text(page, R.id.price));   // 11 × 12.5 a set
        ListView products = page.findViewById(R.id.back_content_list);
        assertEquals("22", text(products.getAdapter().getView(0, null, products), R.id.quantity));
        // New orders are appended, so the new one is read at index before.
        int before = store.all("orders").size();
        page.findViewById(R.id.back_btn_submit).performClick();
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        // A successful submit returns to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, store.all("orders").size());
        JsonObject o = store.all("orders").get(before);
        // Joining the fields into one string reports every mismatch in a single failure message.
        assertEquals("a1 u3 o3 o2 NO_CONFIRM 2", Store.str(o, "activityId") + " " + Store.str(o, "userId") + " "
                + Store.str(o, "buyerOrgId") + " " + Store.str(o, "sellerOrgId") + " " + Store.str(o, "state") + " " + Store.num(o, "quantity"));
        // Items hold units (22), while the order's quantity holds sets (2).
        assertEquals(22, Store.num(Store.array(o, "items").get(0).getAsJsonObject(), "quantity"));
    }

    /** Several dealers: none chosen refuses; the popup chooses; sets below 1 are reset to 1; beyond what is left of the activity nothing is ordered. */
    @Test
    public void dealerChoiceSetsAndTheActivityLimitRule() throws Exception {
        FixInNewActivity page = fixIn("维C限量特惠");
        int before = store.all("orders").size();
        // With several dealers and none chosen, submit only shows a toast and stores nothing.
        page.findViewById(R.id.back_btn_submit).performClick();
        assertEquals(page.getString(R.string.select_stock_channel), ShadowToast.getTextOfLatestToast());
        // Decreasing from 1 is refused: the count stays 1 and the limit toast appears.
        page.findViewById(R.id.back_remove).performClick();
        assertEquals("1", text(page, R.id.back_et_intput_number));
        assertEquals(page.getString(R.string.order_number_limit), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.back_tv_return_name).performClick();
        // The dealer chooser is a popup window, reached through the application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView dealers = popup.findViewById(R.id.type_pop_lv_item);
        assertEquals(2, dealers.getAdapter().getCount());
        // The first entry is the dealer whose name the next line expects.
        dealers.performItemClick(null, 0, 0);
        assertEquals("华东医药经销有限公司", text(page, R.id.back_tv_return_name));
        JsonObject a2 = store.byId("activities", "a2");
        // Units already sold in non-cancelled a2 orders, summed over their items.
        long sold = 0;
        for (JsonObject o : orders(o -> Store.eq(o, "activityId", "a2"))) {
            for (JsonElement e : Store.array(o, "items")) sold += Store.num(e.getAsJsonObject(), "quantity");
        }
        // Integer division plus one always exceeds what is left. For example, quantity 100 and 30
        // sold leave 70, and 70 / 10 + 1 = 8 sets, which is 80 units, more than 70.
        long tooMany = (Store.num(a2, "quantity") - sold) / 10 + 1;   // 10 units a set
        ((EditText) page.findViewById(R.id.back_et_intput_number)).setText(String.valueOf(tooMany));
        page.findViewById(R.id.back_btn_submit).performClick();
        // The submit button is checked until it is enabled again; only then does the test check
        // that nothing was stored and no screen was started.
        idleUntil(() -> page.findViewById(R.id.back_btn_submit).isEnabled());
        assertEquals(before, store.all("orders").size());
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
        ((EditText) page.findViewById(R.id.back_et_intput_number)).setText("1");
        page.findViewById(R.id.back_btn_submit).performClick();
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The stored seller must match the dealer chosen in the popup.
        assertEquals("o2", Store.str(store.all("orders").get(before), "sellerOrgId"));
    }

    /** More sets than the activity has left: the refusal is shown, as on the cart's order screen. */
    @Test
    public void orderRefusedBeyondWhatIsLeftShowsAMessage() throws Exception {
        FixInNewActivity page = fixIn("维C限量特惠");
        page.findViewById(R.id.back_tv_return_name).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.type_pop_lv_item)).performItemClick(null, 0, 0);
        ((EditText) page.findViewById(R.id.back_et_intput_number)).setText("11");   // 110 units; a2 has 100 in all
        page.findViewById(R.id.back_btn_submit).performClick();
        idleUntil(() -> page.findViewById(R.id.back_btn_submit).isEnabled());
        // The server's refusal reaches the user as this toast, and no order is stored.
        assertEquals(page.getString(R.string.create_order_error_500), ShadowToast.getTextOfLatestToast());
    }

    /** Without an address the order is refused (5003) and the confirm dialog leads to the address screen. */
    @Test
    public void orderWithoutAddressLeadsToTheAddressScreen() throws Exception {
        JsonObject u3 = store.byId("users", "u3");
        String address = Store.str(u3, "address");
        // Removing the address from the shared store entry makes the server refuse the order.
        u3.remove("address");
        try {
            FixInNewActivity page = fixIn("感冒药满十赠一");
            int before = store.all("orders").size();
            page.findViewById(R.id.back_btn_submit).performClick();
            // The refusal shows a confirm dialog rather than a toast, so the test waits until that
            // dialog is showing.
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(before, store.all("orders").size());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(page.getString(R.string.supplementary_information), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the positive button's handler start the address screen
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ModifyAddressActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally so the shared user keeps its address even if an assertion fails.
            u3.addProperty("address", address);
        }
    }

    /** Terminal: "look order" lists my orders of the activity with their sets and states. */
    @Test
    public void terminalSeesItsActivityOrders() throws Exception {
        ActionDetailsInforActivity details = details("terminal1", "感冒药满十赠一");
        details.findViewById(R.id.btn_lookorder).performClick();
        FixInTimeListActivity list = (FixInTimeListActivity) follow(details);
        List<JsonObject> mine = a1Of("o3");
        // Orders without a userId are kept as the terminal user's; only orders placed by another
        // user of o3 are dropped.
        mine.removeIf(o -> o.has("userId") && !Store.eq(o, "userId", "u3"));
        ListView rows = rows(list, mine.size());
        // The total shows sets, not the number of rows.
        assertEquals(String.valueOf(sets(mine)), text(list, R.id.text_tatol));
        List<String> states = new ArrayList<>();
        for (int i = 0; i < mine.size(); i++) states.add(text(row(rows, i), R.id.text_state));
        // Only the presence of these states is checked, because row order and the number of each
        // state depend on the seed data.
        assertTrue(states.contains("待确认"));
        assertTrue(states.contains("待发货"));
    }

    /** Dealer: the activity's terminals, a terminal's users (received or not), one user's orders, and the terminal's orders. */
    @Test
    public void dealerFollowsATerminalsActivityOrders() throws Exception {
        ActionDetailsInforActivity details = details("dealer1", "感冒药满十赠一");
        details.findViewById(R.id.btn_lookorder).performClick();
        Activity terminals = follow(details);
        ListView tRows = terminals.findViewById(R.id.listview);
        idleUntil(() -> tRows.getAdapter() != null && tRows.getAdapter().getCount() > 0);
        // The first terminal row is built through the adapter and passed to performItemClick,
        // which calls the list's item listener.
        tRows.performItemClick(row(tRows, 0), 0, 0);
        Activity byUser = follow(terminals);
        assertTrue(byUser instanceof FixInTimeOrderListActivity);
        List<JsonObject> o3 = a1Of("o3");
        ListView users = rows(byUser, 1);   // every seeded order of o3 is terminal1's
        View first = row(users, 0);
        // contains compares JsonObject content, so this counts the sets of o3's orders that are
        // COMPLETE.
        long received = sets(orders(o -> o3.contains(o) && Store.eq(o, "state", "COMPLETE")));
        // A row shows the user's name, all sets, received sets and the rest (all minus received).
        assertEquals("王芳 " + sets(o3) + " " + received + " " + (sets(o3) - received),
                text(first, R.id.text_terminal) + " " + text(first, R.id.text_number) + " "
                        + text(first, R.id.text_receivernumber) + " " + text(first, R.id.text_noreceivernumber));
        assertEquals(String.valueOf(sets(o3)), text(byUser, R.id.text_tatol));
        first.performClick();
        Activity oneUser = follow(byUser);
        assertTrue(oneUser instanceof FixInTimeUserOrderListActivity);
        rows(oneUser, o3.size());
        assertEquals(String.valueOf(sets(o3)), text(oneUser, R.id.text_tatol));
        // The look button on the per-user screen opens the terminal's full order list rather than
        // one user's.
        byUser.findViewById(R.id.btn_look).performClick();
        Activity all = follow(byUser);
        assertTrue(all instanceof FixInTimeListActivity);
        rows(all, o3.size());
        assertEquals(String.valueOf(sets(o3)), text(all, R.id.text_tatol));
    }

    /** Sales: the activity's orders per sales representative, then a representative's terminals and one terminal's orders. */
    @Test
    public void salesFollowsRepresentativesActivityOrders() throws Exception {
        ActionDetailsInforActivity details = details("sales1", "感冒药满十赠一");
        details.findViewById(R.id.btn_lookorder).performClick();
        Activity reps = follow(details);
        assertTrue(reps instanceof OuterListActivity);
        ListView list = rows(reps, 1);   // u1 is the representative of o3 and o4
        // Orders of a1 from factory o1 whose buying organisation has u1 as its salesman, which is
        // the representative the row must total.
        List<JsonObject> a1 = orders(o -> Store.eq(o, "activityId", "a1") && Store.eq(o, "factoryOrgId", "o1")
                && Store.eq(store.byId("orgs", Store.str(o, "buyerOrgId")), "salesmanId", "u1"));
        // The row shows the representative's name followed by that representative's total in sets.
        assertEquals("张明 " + sets(a1), text(row(list, 0), R.id.text_outer) + " " + text(row(list, 0), R.id.text_number));
        assertEquals(String.valueOf(sets(a1)), text(reps, R.id.text_tatol));
        row(list, 0).performClick();
        Activity terminals = follow(reps);
        ListView tRows = terminals.findViewById(R.id.listview);
        idleUntil(() -> tRows.getAdapter() != null && tRows.getAdapter().getCount() > 0);
        tRows.performItemClick(row(tRows, 0), 0, 0);
        // Tapping a terminal from the sales path leads to the same order list the terminal sees.
        Activity orders = follow(terminals);
        assertTrue(orders instanceof FixInTimeListActivity);
        List<JsonObject> o3 = a1Of("o3");
        rows(orders, o3.size());
        assertEquals(String.valueOf(sets(o3)), text(orders, R.id.text_tatol));
    }

    /** Dealer: "view progress" ranks the representatives by sets with their share of the activity's target. */
    @Test
    public void dealerViewsRepresentativesProgress() throws Exception {
        ActionDetailsInforActivity details = details("dealer1", "感冒药满十赠一");
        // For a dealer, the fix-in button is relabelled and opens progress instead of the order
        // page.
        assertEquals(details.getString(R.string.view_progress), text(details, R.id.btn_fixin));
        details.findViewById(R.id.btn_fixin).performClick();
        Activity progress = follow(details);
        assertTrue(progress instanceof OuterlookprogressActivity);
        ListView list = progress.findViewById(R.id.pull_action_refresh_list_action_join);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Progress counts only sets sold through dealer o2 to organisations whose salesman is u1.
        long done = sets(orders(o -> Store.eq(o, "activityId", "a1") && Store.eq(o, "sellerOrgId", "o2")
                && Store.eq(store.byId("orgs", Store.str(o, "buyerOrgId")), "salesmanId", "u1")));
        // The first data row comes right after the headers, and it holds the top-ranked
        // representative.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("区域排名:第1位 业务员姓名:张明 完  成  量:" + done, text(first, R.id.sort_text_id) + " "
                + text(first, R.id.name_text_id) + " " + text(first, R.id.persent_text_id));
        // a1 is a manufacturer's (orgType 1) activity: the header shows its representative
        assertEquals("代表: 张明", text(progress, R.id.salename_text_id));
    }
}
