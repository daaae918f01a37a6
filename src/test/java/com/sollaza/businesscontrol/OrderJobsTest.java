/*
 * Drives the order, return and shopping-cart jobs through the app's real activities and fragments
 * under Robolectric, logging in as different users and checking both what the screens show and
 * what the server's Store holds afterwards. Expected lists are computed from Store rows by
 * expected, returned and cartQuantity, so assertions compare the screens with data rather than
 * with fixed lists. Screen helpers chain: login gives a MainActivity, orderTab its order fragment,
 * page a refreshed list page, card one order's view, detail the order screen, and cart or checkout
 * the cart and order screens. Waiting goes through AppHost's idle and idleUntil, and the Store is
 * shared state that several tests change directly before driving the screens.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.answered;
import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.businesscontrol.activity.CommentActivity;
import com.sollaza.businesscontrol.activity.CreateOrderActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.ModifyAddressActivity;
import com.sollaza.businesscontrol.activity.OrderInforActivity;
import com.sollaza.businesscontrol.activity.ProductCommentActivity;
import com.sollaza.businesscontrol.activity.ReturnOrderSubmitActivity;
import com.sollaza.businesscontrol.activity.ShoppingCartActivity;
import com.sollaza.businesscontrol.appwidget.InforUIView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.fragment.OrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The jobs of orders, shopping cart and returns, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Runs before every test: the server is reached first and then a new app process is set up, so
     * each test starts from the login screen through its own login call.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.newProcess();
    }

    /**
     * Runs after every test so that work the test left queued is handled by AppHost.settle before
     * the next test starts.
     */
    @After
    public void settle() throws Exception {
        AppHost.settle();
    }

    /**
     * Lets helpers without a throws clause, such as returned and cartQuantity, and the waiting
     * lambdas reach the store; a checked exception from the server becomes an
     * IllegalStateException and fails the test.
     */
    private static Store store() {
        try {
            return AppHost.server().store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the live row of the "orders" collection, so fields read later through Store.str or
     * Store.num show the server's changes.
     */
    private static JsonObject order(String id) {
        return store().byId("orders", id);
    }

    /**
     * Every user logs in with the same password "123456"; tests call this again to switch user in
     * the middle of a flow.
     */
    private static MainActivity login(String user) throws Exception {
        return StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
    }


    /** The order tab of the main screen. */
    private static OrderFragment orderTab(MainActivity main) {
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_order);
        // The tab switch is handled on the main looper, so idle runs it before the fragment is
        // looked up; without it the fragment may not be attached yet.
        idle();
        // The fragment is found by the tag equal to its simple class name, which is how the main
        // screen must have added it for this cast to work.
        return (OrderFragment) main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getSimpleName());
    }

    /** Shows a page of the order tab, pulls it down and waits until it lists the expected orders. */
    private static ListView page(OrderFragment tab, int index, List<String> expected) throws Exception {
        // Page indexes as these tests use them: 0 all orders, 1 NO_CONFIRM, 2 CONFIRMED, 3
        // COMPLETE or CANCEL, 4 orders with returns.
        ViewPager pager = tab.getView().findViewById(R.id.news_viewPager);
        pager.setCurrentItem(index);
        // The fragment's view is read right away, so getItem must hand back the page fragment
        // whose view already exists for this index.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        PullToRefreshListView pull = page.getView().findViewById(R.id.the_order_listview);
        answered();
        // Pulling down reloads the page from the server, so the list reflects the Store as the
        // test last changed it.
        pull.setRefreshing();
        ListView list = pull.getRefreshableView();
        // Waits until the unwrapped adapter lists exactly the expected ids in the same order; a
        // stale list, a missing order or a different sort keeps the wait going.
        idleUntil(() -> ids(list).equals(expected));
        answered();
        return list;
    }

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
     * unwrapping it gives the app's own adapter, so positions in ids and card count order rows
     * without the headers.
     */
    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Returns an empty list while no adapter is set, so idleUntil can poll it before the first
     * load; items that are not order beans are skipped.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter a = adapter(list);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof OrderQueryBean.ListBean) ids.add(((OrderQueryBean.ListBean) item).getId());
        }
        return ids;
    }

    /** The card of an order as the list shows it. */
    private static View card(ListView list, String id) {
        // Builds the card anew from the adapter with no recycled view, so clicks on it run the
        // adapter's listeners for that order without the list having laid it out; the id must be
        // in the list for indexOf to find its position.
        List<String> ids = ids(list);
        return adapter(list).getView(ids.indexOf(id), null, list);
    }

    /** Orders of an organisation in the given states, newest first (all states when none given). */
    private static List<String> expected(String field, String org, String... states) throws Exception {
        // Keeps rows whose field equals org and, when states are given, whose state is one of
        // them; with no states every state passes, as page 0 shows.
        List<JsonObject> rows = store().where("orders", o -> Store.eq(o, field, org)
                && (states.length == 0 || Arrays.asList(states).contains(Store.str(o, "state"))));
        // Compares b before a, so larger createDate comes first: rows dated 200 and 100 give the
        // 200 row first; List.sort is stable, so equal dates keep store order.
        rows.sort((a, b) -> Long.compare(Store.num(b, "createDate"), Store.num(a, "createDate")));
        List<String> ids = new ArrayList<>();
        for (JsonObject o : rows) ids.add(Store.str(o, "id"));
        return ids;
    }

    /** Orders of an organisation that have a return, the newest return first. */
    private static List<String> returned(String field, String org) {
        List<String> ids = new ArrayList<>();
        List<Long> dates = new ArrayList<>();
        // Builds one entry per order from its newest return, with ids and dates kept as parallel
        // lists sorted newest first.
        for (JsonObject r : store().where("returnOrders", r -> Store.eq(r, field, org))) {
            int i = ids.indexOf(Store.str(r, "orderId"));
            // An order already listed with a return as new or newer keeps its place, and this
            // older return is ignored.
            if (i >= 0 && dates.get(i) >= Store.num(r, "createDate")) continue;
            // An older entry for the same order is removed so the order can be placed again by the
            // newer return's date.
            if (i >= 0) {
                ids.remove(i);
                dates.remove(i);
            }
            int at = 0;
            while (at < dates.size() && dates.get(at) >= Store.num(r, "createDate")) at++;
            ids.add(at, Store.str(r, "orderId"));
            dates.add(at, Store.num(r, "createDate"));
        }
        return ids;
    }

    private static void confirmDialog() {
        // Takes whichever dialog was shown last, so it must be called right after the operation
        // that opened the confirm dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().findViewById(R.id.btn_enter).performClick();
        // Runs the handlers that the confirm click posted, such as the request to the server.
        idle();
    }

    /** Opens an order's detail screen by tapping its first product row. */
    private static OrderInforActivity detail(MainActivity main, ListView list, String id) throws Exception {
        // The product row inside the card is what opens the detail; follow(main) returns the
        // screen that main started.
        card(list, id).findViewById(R.id.layout_order_product_item).performClick();
        return (OrderInforActivity) follow(main);
    }

    /** The operation buttons the detail screen shows. */
    private static List<String> buttons(Activity detail) {
        // Each child of order_infor_content is cast to TextView; a hidden button is recorded as an
        // empty label so that positions stay comparable, e.g. ["", "", confirm] means only the
        // third is shown.
        ViewGroup bar = detail.findViewById(R.id.order_infor_content);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView b = (TextView) bar.getChildAt(i);
            labels.add(b.getVisibility() == View.VISIBLE ? b.getText().toString() : "");
        }
        return labels;
    }

    /**
     * Clicks the first visible button whose text equals the resolved label; when two visible
     * buttons share a label, as in the sales return screen, the first one is tapped.
     */
    private static void tapButton(Activity detail, int label) {
        ViewGroup bar = detail.findViewById(R.id.order_infor_content);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView b = (TextView) bar.getChildAt(i);
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(detail.getString(label))) {
                b.performClick();
                return;
            }
        }
        // Fails with the labels shown, in buttons order, so a missing operation can be read from
        // the message.
        throw new AssertionError("no button " + detail.getString(label) + " in " + buttons(detail));
    }

    @Test
    public void orderTabsListTheUsersOrdersByState() throws Exception {
        // Logs in as terminal1 and checks pages 0 to 3 against the orders of buyer org o3 in the
        // matching states.
        OrderFragment tab = orderTab(login("terminal1"));
        page(tab, 0, expected("buyerOrgId", "o3"));
        page(tab, 1, expected("buyerOrgId", "o3", "NO_CONFIRM"));
        page(tab, 2, expected("buyerOrgId", "o3", "CONFIRMED"));
        page(tab, 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL"));

        // Computed from org o4's returns before logging in as terminal2, whose return page must
        // list them newest return first.
        List<String> returns = returned("buyerOrgId", "o4");
        OrderFragment tab2 = orderTab(login("terminal2"));
        ListView list = page(tab2, 4, returns);
        // Guards that d3 is among the listed returns, so the card check below looks at an order
        // that is present.
        assertTrue(returns.contains("d3"));
        // the buyer may cancel a return that waits for the seller
        assertEquals(View.VISIBLE, card(list, "d3").findViewById(R.id.chk_chargeback_operation_cancel).getVisibility());
    }

    @Test
    public void buyerCancelsAnUnconfirmedOrderFromTheList() throws Exception {
        // terminal1's NO_CONFIRM page is where dc1 waits for cancelling.
        OrderFragment tab = orderTab(login("terminal1"));
        ListView list = page(tab, 1, expected("buyerOrgId", "o3", "NO_CONFIRM"));
        View card = card(list, "dc1");
        // An order not yet confirmed offers no reminder.
        assertEquals(View.GONE, card.findViewById(R.id.chk_order_operation_reminder).getVisibility());
        card.findViewById(R.id.chk_order_operation_cancel).performClick();
        confirmDialog();
        // Waits for the server row itself, since the cancel is sent after the confirm dialog.
        idleUntil(() -> "CANCEL".equals(Store.str(order("dc1"), "state")));
        ViewPager pager = tab.getView().findViewById(R.id.news_viewPager);
        // After a cancel the tab moves by itself to page 3, where cancelled orders are listed.
        idleUntil(() -> pager.getCurrentItem() == 3);
        page(tab, 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL"));
        // a cancelled order can be bought again but not cancelled twice
        View cancelled = card(page(tab, 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL")), "dc1");
        assertEquals(View.GONE, cancelled.findViewById(R.id.chk_order_operation_cancel).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.chk_order_operation_reorder).getVisibility());
    }

    @Test
    public void orderTabShowsTheTabThatAnOperationInTheDetailScreenAskedFor() throws Exception {
        // Copies d1 as dT1 with its own order number and the current time, so the cancel below
        // changes only this copy and it sorts first among the NO_CONFIRM orders.
        JsonObject mine = order("d1").deepCopy();
        mine.addProperty("id", "dT1");
        mine.addProperty("orderNo", "BC0201");
        mine.addProperty("createDate", System.currentTimeMillis());
        store().all("orders").add(mine);
        MainActivity main = login("terminal1");
        OrderFragment tab = orderTab(main);
        // The detail is opened from the NO_CONFIRM page, so dT1 must be listed there, which holds
        // only while d1's state is NO_CONFIRM.
        OrderInforActivity detail = detail(main, page(tab, 1, expected("buyerOrgId", "o3", "NO_CONFIRM")), "dT1");
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pauses and stops the main screen as when the detail screen covers it, so that its return
        // to the foreground below runs the resume path.
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        tapButton(detail, R.string.order_operation_cancel);
        confirmDialog();
        // The detail closes itself once the cancel has been answered.
        idleUntil(detail::isFinishing);
        // Brings the main screen back through restart, start and resume; the tab must then show
        // page 3 as asked by the operation in the detail screen.
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        idle();
        assertEquals("CANCEL", Store.str(order("dT1"), "state"));
        assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.news_viewPager)).getCurrentItem());
    }

    @Test
    public void dealerConfirmsAndShipsThenBuyerReceivesThroughTheDetailScreen() throws Exception {
        // dealer1 sells for org o2, so its pages list orders by sellerOrgId.
        MainActivity main = login("dealer1");
        ListView list = page(orderTab(main), 1, expected("sellerOrgId", "o2", "NO_CONFIRM"));
        OrderInforActivity detail = detail(main, list, "dc2");
        // For a NO_CONFIRM order the salesman sees only the third button, the salesman confirm.
        assertEquals(Arrays.asList("", "", detail.getString(R.string.order_operation_salesman_confirm)), buttons(detail));
        tapButton(detail, R.string.order_operation_salesman_confirm);
        idleUntil(detail::isFinishing);
        assertEquals("CONFIRMED", Store.str(order("dc2"), "state"));

        // Logs in again so the order tab loads fresh; dc2 now waits on the CONFIRMED page.
        main = login("dealer1");
        list = page(orderTab(main), 2, expected("sellerOrgId", "o2", "CONFIRMED"));
        detail = detail(main, list, "dc2");
        tapButton(detail, R.string.order_operation_confirm_take);
        // The confirm-take button opens a popup listing delivery times; the list is kept so an
        // item can be clicked on it.
        ListView times = latestPopup().findViewById(R.id.type_pop_lv_item);
        // Pressing enter before any time is picked must only show the select-a-time toast.
        latestPopup().findViewById(R.id.type_pop_btn_enter).performClick();
        assertEquals(detail.getString(R.string.select_estimated_time_delivery), ShadowToast.getTextOfLatestToast());
        // Picks the second time; the expected text is read from the same array at index 1.
        shadowOf(times).performItemClick(1);
        String time = detail.getResources().getStringArray(R.array.order_info_botton_view_array)[1];
        latestPopup().findViewById(R.id.type_pop_btn_enter).performClick();
        // The detail finishes once the shipment is stored; the order then has shipped set and the
        // picked time as estimatedTime.
        idleUntil(detail::isFinishing);
        assertTrue(Store.bool(order("dc2"), "shipped"));
        assertEquals(time, Store.str(order("dc2"), "estimatedTime"));

        // The buyer, terminal1, still finds dc2 on the CONFIRMED page after shipping and confirms
        // receipt, which completes it.
        main = login("terminal1");
        list = page(orderTab(main), 2, expected("buyerOrgId", "o3", "CONFIRMED"));
        detail = detail(main, list, "dc2");
        tapButton(detail, R.string.order_operation_confirm_received);
        idleUntil(detail::isFinishing);
        assertEquals("COMPLETE", Store.str(order("dc2"), "state"));
    }

    private static View latestPopup() {
        // Popup windows in Robolectric are tracked on the application's shadow; the content view
        // is read anew at each call because the popup may be replaced.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The return waits for the dealer's salesman, who confirms it from its card; then sales agrees to it. */
    @Test
    public void buyerReturnsProductsCappedAtWhatWasOrderedThenTheSalesmanAndSalesConfirm() throws Exception {
        // terminal2 returns goods from dc3, a finished order of buyer org o4.
        MainActivity main = login("terminal2");
        ListView list = page(orderTab(main), 3, expected("buyerOrgId", "o4", "COMPLETE", "CANCEL"));
        OrderInforActivity detail = detail(main, list, "dc3");
        tapButton(detail, R.string.return_of_goods);
        ReturnOrderSubmitActivity submit = (ReturnOrderSubmitActivity) follow(detail);
        ListView rows = submit.findViewById(R.id.create_order_listview);
        // Waits until the return screen has loaded both product rows of dc3.
        idleUntil(() -> adapter(rows) != null && adapter(rows).getCount() == 2);
        ((EditText) adapter(rows).getView(0, null, rows).findViewById(R.id.content)).setText("9");
        ((EditText) adapter(rows).getView(1, null, rows).findViewById(R.id.content)).setText("1");
        // 5 × 12.5 + 1 × 6.8: the typed 9 is capped at the 5 ordered
        assertEquals("69.30", ((TextView) submit.findViewById(R.id.create_tv_monry)).getText().toString());
        // Submitting asks for confirmation; after it the return screen and the detail behind it
        // both finish.
        submit.findViewById(R.id.create_tv_submit).performClick();
        confirmDialog();
        idleUntil(submit::isFinishing);
        assertTrue(detail.isFinishing());
        // ret is the stored row itself, so later waits on its state see the server's changes to
        // that row.
        JsonObject ret = store().find("returnOrders", "orderId", "dc3");
        assertEquals("NO_CONFIRM", Store.str(ret, "state"));
        // The stored quantities are the capped 5 of p1 and the typed 1 of p3.
        assertEquals("[{\"productId\":\"p1\",\"quantity\":5},{\"productId\":\"p3\",\"quantity\":1}]",
                ret.get("items").toString());

        // The salesman of seller org o2 confirms from the return card, which moves the return to
        // APPLY.
        card(page(orderTab(login("dealer1")), 4, returned("sellerOrgId", "o2")), "dc3")
                .findViewById(R.id.chk_chargeback_operation_salesman_confirm).performClick();
        idleUntil(() -> "APPLY".equals(Store.str(ret, "state")));
        // sales1 belongs to the factory org o1; the deal button opens the return in the detail
        // screen, where confirming moves it to CONFIRM.
        main = login("sales1");
        card(page(orderTab(main), 4, returned("factoryOrgId", "o1")), "dc3")
                .findViewById(R.id.chk_chargeback_operation_deal).performClick();
        detail = (OrderInforActivity) follow(main);
        tapButton(detail, R.string.order_confirm);
        idleUntil(detail::isFinishing);
        assertEquals("CONFIRM", Store.str(ret, "state"));
    }

    @Test
    public void salesAcceptsAReturnAndTheDealerCompletesIt() throws Exception {
        // The return pages list orders by their newest return, so d3's card carries the state of
        // return r1.
        MainActivity main = login("sales1");
        OrderFragment tab = orderTab(main);
        List<String> returns = returned("factoryOrgId", "o1");
        ListView list = page(tab, 4, returns);
        card(list, "d3").findViewById(R.id.chk_chargeback_operation_deal).performClick();
        OrderInforActivity detail = (OrderInforActivity) follow(main);
        // The sales detail shows confirm, refuse and confirm again; tapButton clicks the first
        // confirm.
        assertEquals(Arrays.asList(detail.getString(R.string.order_confirm), detail.getString(R.string.order_refuse),
                detail.getString(R.string.order_confirm)), buttons(detail));
        tapButton(detail, R.string.order_confirm);
        idleUntil(detail::isFinishing);
        assertEquals("CONFIRM", Store.str(store().byId("returnOrders", "r1"), "state"));

        // The same expected list serves dealer1's page, since it was computed before the change
        // and the order's place among returns does not depend on the return's state.
        list = page(orderTab(login("dealer1")), 4, returns);
        View card = card(list, "d3");
        // Once sales has confirmed, the dealer no longer sees a deal button but completes the
        // return from the card.
        assertEquals(View.GONE, card.findViewById(R.id.chk_chargeback_operation_deal).getVisibility());
        card.findViewById(R.id.chk_chargeback_operation_complete).performClick();
        idleUntil(() -> "COMPLETE".equals(Store.str(store().byId("returnOrders", "r1"), "state")));
    }

    /** The salesman confirms a return from the order detail; the return then waits for sales. */
    @Test
    public void salesmanConfirmsAReturnFromTheDetail() throws Exception {
        MainActivity main = login("dealer1");
        // dc9 is opened from the dealer's return page; its return rc3 waits for the salesman.
        OrderInforActivity detail = detail(main, page(orderTab(main), 4, returned("sellerOrgId", "o2")), "dc9");
        tapButton(detail, R.string.chargeback_operation_salesman_confirm);
        idleUntil(detail::isFinishing);
        assertEquals("APPLY", Store.str(store().byId("returnOrders", "rc3"), "state"));
    }

    @Test
    public void cartCheckoutOfOneDealerPlacesItsOrderAndEmptiesItsLines() throws Exception {
        // The cart is opened from the My tab's shopping entry.
        MainActivity main = login("terminal1");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        main.findViewById(R.id.shopping_layout).performClick();
        ShoppingCartActivity cart = (ShoppingCartActivity) follow(main);
        ExpandableListView groups = ((PullToRefreshExpandableListView) cart.findViewById(R.id.shoppingcart_ptr_listview)).getRefreshableView();
        // terminal1's cart holds lines of two dealers, one group each.
        idleUntil(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
        // the first dealer (2 × 阿莫西林, 1 × 维生素C) of two
        groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.group_check).performClick();
        idle();
        // The footer shows the checked quantity, 2 + 1 = 3, for the first dealer's group.
        assertEquals("3", ((TextView) cart.findViewById(R.id.shoppingcart_tv_price)).getText().toString());
        // The new order is appended to the stored list, so it is found at index before once the
        // count grows by one.
        int before = store().all("orders").size();
        cart.findViewById(R.id.shoppingcart_tv_submit).performClick();
        CreateOrderActivity create = (CreateOrderActivity) follow(cart);
        TextView money = create.findViewById(R.id.create_tv_monry);
        idleUntil(() -> money.getText().length() > 0);
        assertEquals("31.80", money.getText().toString());
        create.findViewById(R.id.create_tv_submit).performClick();
        // Waits for the server to store the order placed from the order screen.
        idleUntil(() -> store().all("orders").size() == before + 1);
        JsonObject placed = store().all("orders").get(before);
        assertEquals("o2", Store.str(placed, "sellerOrgId"));
        assertEquals("NO_CONFIRM", Store.str(placed, "state"));
        assertEquals(2, placed.getAsJsonArray("items").size());
        // The first dealer's lines cl1 and cl2 leave the cart; the other dealer's line cl3 keeps
        // its quantity of 3.
        assertEquals(null, store().byId("cartLines", "cl1"));
        assertEquals(null, store().byId("cartLines", "cl2"));
        assertEquals(3, Store.num(store().byId("cartLines", "cl3"), "quantity"));
        // After placing the order the order screen moves on to another screen.
        idleUntil(() -> shadowOf(create).getNextStartedActivity() != null);
    }

    @Test
    public void cartDeletesCheckedLinesOfTwoDealersThenChecksOutTheRest() throws Exception {
        ShoppingCartActivity cart = cart("cart1");
        ExpandableListView groups = groups(cart);
        // The loaded adapter is kept, so the reload after deleting can be seen as a new adapter.
        android.widget.ExpandableListAdapter loaded = groups.getExpandableListAdapter();
        assertEquals(2, loaded.getGroupCount());
        // The title button switches the cart to editing, where submit deletes the checked lines
        // instead of ordering them.
        cart.findViewById(R.id.title_right).performClick();
        // 2 × 阿莫西林 of the first dealer and 3 × 布洛芬 of the second; 1 × 维生素C stays
        loaded.getChildView(0, 0, false, null, groups).findViewById(R.id.child_check).performClick();
        loaded.getChildView(1, 0, true, null, groups).findViewById(R.id.child_check).performClick();
        idle();
        cart.findViewById(R.id.shoppingcart_tv_submit).performClick();
        // Deleting asks for confirmation; the cart then reloads from the server.
        confirmDialog();
        idleUntil(() -> groups.getExpandableListAdapter() != loaded);
        assertEquals(null, store().byId("cartLines", "cl5"));
        assertEquals(null, store().byId("cartLines", "cl7"));
        // One group with one line is left, the 1 × line of the first dealer.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));

        // Leaves editing, so that submit checks out again; select-all then checks the remaining
        // line.
        cart.findViewById(R.id.title_right).performClick();
        cart.findViewById(R.id.shoppingcart_check_all).performClick();
        idle();
        int before = store().all("orders").size();
        cart.findViewById(R.id.shoppingcart_tv_submit).performClick();
        CreateOrderActivity create = (CreateOrderActivity) follow(cart);
        TextView money = create.findViewById(R.id.create_tv_monry);
        idleUntil(() -> money.getText().length() > 0);
        create.findViewById(R.id.create_tv_submit).performClick();
        idleUntil(() -> store().all("orders").size() == before + 1);
        // The single item carries p3's price of 6.8 along with its quantity.
        assertEquals("[{\"productId\":\"p3\",\"quantity\":1,\"price\":6.8}]", store().all("orders").get(before).get("items").toString());
        // The ordered line cl6 leaves the cart.
        assertEquals(null, store().byId("cartLines", "cl6"));
    }

    /** Select-all tapped before the cart has answered: nothing happens, and the cart then loads. */
    @Test
    public void cartSelectAllBeforeTheCartAnsweredIsHarmless() throws Exception {
        MainActivity main = login("terminal1");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        ShoppingCartActivity cart;
        // Holding the store's monitor keeps the server from answering the cart, so select-all is
        // tapped while the cart has no data yet.
        synchronized (store()) {  // a slow network: the server answers the cart only after the tap
            main.findViewById(R.id.shopping_layout).performClick();
            cart = (ShoppingCartActivity) follow(main);
            cart.findViewById(R.id.shoppingcart_check_all).performClick();
        }
        // Once the block ends the server answers and the cart gets its adapter.
        idleUntil(() -> groups(cart).getExpandableListAdapter() != null);
        // The group count must equal the number of distinct dealers among user u3's cart lines, so
        // the early tap dropped no group.
        long dealers = store().where("cartLines", l -> Store.eq(l, "userId", "u3")).stream().map(l -> Store.str(l, "dealerId")).distinct().count();
        assertEquals(dealers, groups(cart).getExpandableListAdapter().getGroupCount());
    }

    /** A terminal without an address orders from the cart: 5003 leads to the address screen, and then the order goes through. */
    @Test
    public void cartOrderGoesThroughOnceTheAddressScreenSavedAnAddress() throws Exception {
        // This user has no address; checkout picks the first dealer's lines and opens the order
        // screen.
        CreateOrderActivity create = checkout(cart("13900000301"));
        create.findViewById(R.id.create_tv_submit).performClick();
        // The server answers the order with 5003, which shows an alert asking for an address.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The intent is peeked first so it can be passed to receiveResult after the address screen
        // finishes.
        Intent toAddress = shadowOf(create).peekNextStartedActivity();
        ModifyAddressActivity address = (ModifyAddressActivity) follow(create);
        ((EditText) address.findViewById(R.id.edt_address)).setText("上海市闵行区七莘路100号");
        // Saving the address finishes the address screen with a result.
        address.findViewById(R.id.title_right).performClick();
        idleUntil(address::isFinishing);
        // Robolectric does not return the result by itself, so the address screen's code and data
        // are handed to the order screen here.
        shadowOf(create).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        int before = store().all("orders").size();
        create.findViewById(R.id.create_tv_submit).performClick();
        idleUntil(() -> store().all("orders").size() == before + 1);
        // The order placed on the second try is bought by org oc2.
        assertEquals("oc2", Store.str(store().all("orders").get(before), "buyerOrgId"));
    }

    private static long cartQuantity(String user, String dealer, String product) {
        // Sums quantity over every cart line of that user, dealer and product; with no matching
        // line the result is 0.
        long n = 0;
        for (JsonObject l : store().where("cartLines", l -> Store.eq(l, "userId", user) && Store.eq(l, "dealerId", dealer)
                && Store.eq(l, "productId", product))) n += Store.num(l, "quantity");
        return n;
    }

    @Test
    public void reorderPutsTheItemsInTheCartUnlessOrderingIsNotAllowed() throws Exception {
        final MainActivity main = login("terminal1");
        // terminal1's lines of p1 from dealer oc1 before the reorder; reordering dc6 must add 4 to
        // them.
        long before = cartQuantity("u3", "oc1", "p1");
        card(page(orderTab(main), 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL")), "dc6")
                .findViewById(R.id.chk_order_operation_reorder).performClick();
        idleUntil(() -> cartQuantity("u3", "oc1", "p1") == before + 4);
        // After adding the items the main screen opens the shopping cart.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(follow(main) instanceof ShoppingCartActivity);

        // terminal2 is not certified (allowOrder 0): a dialog leads to the certificate instead
        MainActivity main2 = login("terminal2");
        card(page(orderTab(main2), 3, expected("buyerOrgId", "o4", "COMPLETE", "CANCEL")), "dc5")
                .findViewById(R.id.chk_order_operation_reorder).performClick();
        idle();
        // The dialog's text is read from the view baseact_tv_dialog of the latest dialog.
        TextView text = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.baseact_tv_dialog);
        assertEquals(main2.getString(R.string.type_dialog_state_0_1), text.getText().toString());
        // No line of p2 from oc1 was added for terminal2.
        assertEquals(0, cartQuantity("u4", "oc1", "p2"));
    }

    @Test
    public void quickSearchListsTheOrdersWithTheProduct() throws Exception {
        MainActivity main = login("terminal1");
        OrderFragment tab = orderTab(main);
        // The search button of the order tab opens the quick search screen.
        tab.getView().findViewById(R.id.main_terminal_search).performClick();
        Activity search = follow(main);
        search.findViewById(R.id.native_search).performClick();
        // Searching with an empty field only shows the search_msg toast.
        assertEquals(search.getString(R.string.search_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.title_center)).setText("布洛芬");
        search.findViewById(R.id.native_search).performClick();
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity result = follow(search);
        List<String> expected = new ArrayList<>();
        // Keeps o3's orders, newest first, that hold product p2; an order listing p2 in two items
        // would be added twice.
        for (String id : expected("buyerOrgId", "o3")) {
            for (JsonElement i : order(id).getAsJsonArray("items")) {
                if (Store.eq(i.getAsJsonObject(), "productId", "p2")) expected.add(id);
            }
        }
        // Guards that some order matches, so the list comparison is not against an empty list.
        assertFalse(expected.isEmpty());
        ListView list = result.findViewById(R.id.the_order_listview);
        idleUntil(() -> ids(list).equals(expected));
    }

    @Test
    public void buyerReturnsSetsOfAnActivityOrder() throws Exception {
        MainActivity main = login("terminal1");
        ListView list = page(orderTab(main), 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL"));
        // dc4 is an activity order; its return uses a screen of its own, opened after the detail.
        OrderInforActivity detail = detail(main, list, "dc4");
        tapButton(detail, R.string.return_of_goods);
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity back = follow(detail);
        TextView channel = back.findViewById(R.id.back_tv_return_name);
        // Waits until the channel name has been loaded into the return screen.
        idleUntil(() -> channel.getText().length() > 0);
        assertEquals("华东医药经销有限公司", channel.getText().toString());
        // The add button raises the number of sets by one, to 2.
        back.findViewById(R.id.back_add).performClick();
        assertEquals("2", ((EditText) back.findViewById(R.id.back_et_intput_number)).getText().toString());
        back.findViewById(R.id.back_btn_submit).performClick();
        idleUntil(back::isFinishing);
        JsonObject ret = store().find("returnOrders", "orderId", "dc4");
        // 3 sets of 2 × 维生素C: 2 sets return 4
        assertEquals("[{\"productId\":\"p3\",\"quantity\":4}]", ret.get("items").toString());
    }

    /** Pulls the list up past its end, as the user does to load the next page. */
    private static void pullUp(ListView list) throws InterruptedException {
        // The ListView sits inside a PullToRefreshListView, which is the view that reads the drag.
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // A pull while a refresh is still running would not start a new load, so the wait comes
        // first.
        idleUntil(() -> !pull.isRefreshing());
        // Selecting the last row and scrolling by 10000 pixels leaves the list at its end, where a
        // pull up loads the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        list.scrollListBy(10000);
        idle();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: a press at
        // y 400 dragged to 300 and then 100 and released there, an upward drag of 300 pixels at x
        // 10.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
    }

    @Test
    public void orderListLoadsTheNextPageOnPullUpAndStartsAgainOnPullDown() throws Exception {
        OrderFragment tab = orderTab(login("sales1"));
        List<String> all = expected("factoryOrgId", "o1");
        // Two pages of 10 each, or all orders when there are fewer than 20.
        List<String> two = all.subList(0, Math.min(20, all.size()));
        // More than 10 orders are needed so that a second page exists.
        assertTrue(all.size() > 10);
        ListView list = page(tab, 0, all.subList(0, 10));
        pullUp(list);
        idleUntil(() -> ids(list).equals(two));
        // A pull down starts again from the first 10, and a further pull up must again give the
        // first 20.
        page(tab, 0, all.subList(0, 10));
        pullUp(list);
        idleUntil(() -> ids(list).equals(two));
    }

    @Test
    public void detailedSearchListsTheOrdersMatchingEveryFilledField() throws Exception {
        MainActivity main = login("terminal1");
        // The dots button opens the detailed search screen.
        orderTab(main).getView().findViewById(R.id.main_terminal_dots).performClick();
        Activity search = follow(main);
        search.findViewById(R.id.detail_btn_search).performClick();
        // Searching with every field empty only shows the nulltext_msg toast.
        assertEquals(search.getString(R.string.nulltext_msg), ShadowToast.getTextOfLatestToast());
        ((InforUIView) search.findViewById(R.id.detail_product_name)).getCenterView().setText("阿莫西林");
        ((InforUIView) search.findViewById(R.id.detail_dealer_name)).getCenterView().setText("华东");
        search.findViewById(R.id.detail_btn_search).performClick();
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity result = follow(search);
        List<String> expected = new ArrayList<>();
        for (String id : expected("buyerOrgId", "o3")) {
            for (JsonElement i : order(id).getAsJsonArray("items")) {
                // The typed product and dealer names are expected to select orders holding p1 that
                // were sold by org o2.
                if (Store.eq(i.getAsJsonObject(), "productId", "p1") && Store.eq(order(id), "sellerOrgId", "o2")) expected.add(id);
            }
        }
        // More than one match and fewer than all of o3's orders, so the filter is shown to narrow
        // the list.
        assertTrue(expected.size() > 1 && expected.size() < expected("buyerOrgId", "o3").size());
        ListView list = result.findViewById(R.id.the_order_listview);
        idleUntil(() -> ids(list).equals(expected));
    }

    /** Searched by its order number, an order whose return waits for the salesman shows the return's confirm on its card. */
    @Test
    public void searchByOrderNumberShowsTheReturnThatWaitsForTheSalesman() throws Exception {
        // Copies dc9 as dS9 with its own order number, so the search finds only this copy.
        JsonObject mine = order("dc9").deepCopy();
        mine.addProperty("id", "dS9");
        mine.addProperty("orderNo", "BC0309");
        store().all("orders").add(mine);
        // Copies return rc3 as rS9 for dS9 in state NO_CONFIRM, so the copy waits for the
        // salesman.
        JsonObject ret = store().byId("returnOrders", "rc3").deepCopy();
        ret.addProperty("id", "rS9");
        ret.addProperty("orderId", "dS9");
        ret.addProperty("state", "NO_CONFIRM");
        store().all("returnOrders").add(ret);
        MainActivity main = login("dealer1");
        orderTab(main).getView().findViewById(R.id.main_terminal_dots).performClick();
        Activity search = follow(main);
        ((InforUIView) search.findViewById(R.id.detail_order_id)).getCenterView().setText("BC0309");
        search.findViewById(R.id.detail_btn_search).performClick();
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        ListView list = follow(search).findViewById(R.id.the_order_listview);
        // Searching by the order number alone lists exactly dS9.
        idleUntil(() -> ids(list).equals(Arrays.asList("dS9")));
        TextView confirm = card(list, "dS9").findViewById(R.id.chk_chargeback_operation_salesman_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(search.getString(R.string.chargeback_operation_salesman_confirm), confirm.getText().toString());
        confirm.performClick();
        // ret is the stored copy, so its state shows the salesman confirm sent from the search
        // result card.
        idleUntil(() -> "APPLY".equals(Store.str(ret, "state")));
    }

    @Test
    public void buyerRemindsTheSellerOfAnOrderNotShipped() throws Exception {
        OrderFragment tab = orderTab(login("terminal1"));
        ListView list = page(tab, 2, expected("buyerOrgId", "o3", "CONFIRMED"));
        // The urged count of d2 before the reminder; one reminder raises it by one and shows the
        // order_list_order_urge toast.
        long before = Store.num(order("d2"), "urged");
        card(list, "d2").findViewById(R.id.chk_order_operation_reminder).performClick();
        idleUntil(() -> Store.num(order("d2"), "urged") == before + 1);
        idleUntil(() -> tab.getString(R.string.order_list_order_urge).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void evaluateFromTheCardCommentsOnThatOrder() throws Exception {
        // order1 buys for org oo1; dc7 is among its finished orders.
        MainActivity main = login("order1");
        card(page(orderTab(main), 3, expected("buyerOrgId", "oo1", "COMPLETE", "CANCEL")), "dc7")
                .findViewById(R.id.chk_order_operation_evaluate).performClick();
        ProductCommentActivity comment = (ProductCommentActivity) follow(main);
        ListView rows = comment.findViewById(R.id.comment_listview);
        // The comment screen lists a single product, rated 4 with ProductJobsTest.rate before
        // submitting.
        assertEquals(1, rows.getAdapter().getCount());
        ProductJobsTest.rate(rows.getAdapter().getView(0, null, rows).findViewById(R.id.comment_ratingbar), 4);
        comment.findViewById(R.id.comment_tv_submit).performClick();
        idleUntil(comment::isFinishing);
        // The stored comment of dc7 points at product p2 as its source.
        assertEquals("p2", Store.str(store().find("comments", "orderId", "dc7"), "sourceId"));

        // an activity order is evaluated on its activity
        MainActivity main1 = login("terminal1");
        card(page(orderTab(main1), 3, expected("buyerOrgId", "o3", "COMPLETE", "CANCEL")), "dc4")
                .findViewById(R.id.chk_order_operation_evaluate).performClick();
        // An activity order opens CommentActivity with the activity and order ids instead of the
        // product comment screen.
        Intent next = shadowOf(main1).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", next.getStringExtra("activityId"));
        assertEquals("dc4", next.getStringExtra("orderId"));
    }

    @Test
    public void buyerCancelsAPendingReturnAndTheRedDotOfUnhandledOrdersGoes() throws Exception {
        OrderFragment tab = orderTab(login("order1"));
        ListView list = page(tab, 4, returned("buyerOrgId", "oo1"));
        // The red dot shows while order1 has an unhandled return.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.order_list_dot).getVisibility());
        card(list, "dc7").findViewById(R.id.chk_chargeback_operation_cancel).performClick();
        confirmDialog();
        // Cancelling the return of dc7 sets return rc1 to CANCEL on the server.
        idleUntil(() -> "CANCEL".equals(Store.str(store().byId("returnOrders", "rc1"), "state")));
        ListView now = page(tab, 4, returned("buyerOrgId", "oo1"));
        // Waits until the card's state text, read from the new refresh, reads the expected string.
        idleUntil(() -> "退货已取消".equals(AppHost.text(card(now, "dc7"), R.id.tv_order_state)));
        assertEquals(View.GONE, card(now, "dc7").findViewById(R.id.chk_chargeback_operation_cancel).getVisibility());
        // A new login loads the order tab again; the dot must go now that no return waits.
        View dot = orderTab(login("order1")).getView().findViewById(R.id.order_list_dot);
        idleUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void salesRefusesAReturn() throws Exception {
        MainActivity main = login("sales1");
        // The deal button of dc8's card opens the sales detail, where refusing sets return rc2 to
        // REJECT.
        card(page(orderTab(main), 4, returned("factoryOrgId", "o1")), "dc8")
                .findViewById(R.id.chk_chargeback_operation_deal).performClick();
        OrderInforActivity detail = (OrderInforActivity) follow(main);
        tapButton(detail, R.string.order_refuse);
        idleUntil(detail::isFinishing);
        assertEquals("REJECT", Store.str(store().byId("returnOrders", "rc2"), "state"));
    }

    /** The user's cart from the My tab, its lines loaded. */
    private static ShoppingCartActivity cart(String user) throws Exception {
        MainActivity main = login(user);
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        idle();
        main.findViewById(R.id.shopping_layout).performClick();
        ShoppingCartActivity cart = (ShoppingCartActivity) follow(main);
        // Returns only once the cart has an adapter, so callers can read groups and lines right
        // away.
        idleUntil(() -> groups(cart).getExpandableListAdapter() != null);
        return cart;
    }

    private static ExpandableListView groups(ShoppingCartActivity cart) {
        // The expandable list is the refreshable view inside the pull-to-refresh wrapper.
        return ((PullToRefreshExpandableListView) cart.findViewById(R.id.shoppingcart_ptr_listview)).getRefreshableView();
    }

    /** A line of the cart's first dealer as the list shows it. */
    private static View line(ShoppingCartActivity cart, int index) {
        ExpandableListView groups = groups(cart);
        // Builds the child view anew with no recycled view, so clicks on it reach the adapter's
        // listeners for that line.
        return groups.getExpandableListAdapter().getChildView(0, index, false, null, groups);
    }

    @Test
    public void cartQuantityGoesUpAndDownAndTypingStopsAt1000() throws Exception {
        ShoppingCartActivity cart = cart("order1");
        // The stored line clo1 is read again in each wait, so the server's quantity is what is
        // checked.
        JsonObject stored = store().byId("cartLines", "clo1");
        long q = Store.num(stored, "quantity");
        View line = line(cart, 0);
        // Each button tap is sent to the server: add raises the quantity by one and remove brings
        // it back.
        line.findViewById(R.id.add).performClick();
        idleUntil(() -> Store.num(stored, "quantity") == q + 1);
        line.findViewById(R.id.remove).performClick();
        idleUntil(() -> Store.num(stored, "quantity") == q);
        EditText typed = line.findViewById(R.id.content);
        // Typing more than 1000 shows the shoppingcart_1000_msg toast right away.
        typed.setText("1500");
        assertEquals(cart.getString(R.string.shoppingcart_1000_msg), ShadowToast.getTextOfLatestToast());
        // The capped value of 1000 reaches the server only after the focus request.
        typed.requestFocus();
        idleUntil(() -> Store.num(stored, "quantity") == 1000);
    }

    /** Checks the first dealer's lines and goes to the order screen, its total shown. */
    private static CreateOrderActivity checkout(ShoppingCartActivity cart) throws Exception {
        ExpandableListView groups = groups(cart);
        // Checks the whole first group before submitting, so every line of the first dealer goes
        // into the order.
        groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.group_check).performClick();
        idle();
        cart.findViewById(R.id.shoppingcart_tv_submit).performClick();
        CreateOrderActivity create = (CreateOrderActivity) follow(cart);
        TextView money = create.findViewById(R.id.create_tv_monry);
        // Returns once the order screen shows its total, so the screen has loaded before the
        // caller submits.
        idleUntil(() -> money.getText().length() > 0);
        return create;
    }

    /** Submits an order the server refuses: the notice, and the cart loaded again. */
    private static void refused(ShoppingCartActivity cart, CreateOrderActivity create) throws Exception {
        // The adapter before submitting, so the reload after the refusal shows as a new adapter.
        Object before = groups(cart).getExpandableListAdapter();
        create.findViewById(R.id.create_tv_submit).performClick();
        // A refused order closes the order screen with the 5001 and 5002 notice as a toast.
        idleUntil(create::isFinishing);
        assertEquals(create.getString(R.string.create_order_error_5001_5002), ShadowToast.getTextOfLatestToast());
        // The order screen's result is handed to the cart by hand, since Robolectric does not
        // deliver it; the cart then loads its lines again.
        shadowOf(cart).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        idleUntil(() -> groups(cart).getExpandableListAdapter() != before);
    }

    @Test
    public void cartOrderRefusedForAChangedLineOrPriceLoadsTheCartAgain() throws Exception {
        ShoppingCartActivity cart = cart("order1");
        JsonObject stored = store().byId("cartLines", "clo2");
        // The product row and its price are kept so the finally block can put the price back.
        JsonObject product = store().byId("products", "p3");
        JsonElement price = product.get("price");
        int orders = store().all("orders").size();
        // The price is restored even when an assertion fails, so the product row leaves this test
        // with its price as found.
        try {
            CreateOrderActivity create = checkout(cart);
            // the line changed on another device: 5001
            stored.addProperty("quantity", Store.num(stored, "quantity") + 1);
            refused(cart, create);
            // After the reload the line shows the quantity the server now holds.
            assertEquals(String.valueOf(Store.num(stored, "quantity")), ((EditText) line(cart, 1).findViewById(R.id.content)).getText().toString());
            create = checkout(cart);
            // the maker changed the price: 5002
            product.addProperty("price", 7.2);
            refused(cart, create);
            assertEquals("7.2", AppHost.text(line(cart, 1), R.id.child_tv_price));
        } finally {
            product.add("price", price);
        }
        // Neither refused checkout stored an order.
        assertEquals(orders, store().all("orders").size());
    }
}
