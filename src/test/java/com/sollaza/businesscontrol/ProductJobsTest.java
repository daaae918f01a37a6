/*
 * Drives the app's product, product-type, comment and promotion-activity screens under
 * Robolectric, logged in as different roles, and checks both what the screens show and the rows
 * the test server's store holds afterwards. Each test logs in through StartAndLoginTest, reaches a
 * screen by tapping the home grid or a list row, and then moves on with AppHost.follow. It reads
 * results either from adapter views built on demand or from the store's tables (follows,
 * cartLines, comments, expectJoins). The static store is re-read from the server before every
 * test, and a fresh app process is started, so the static helpers depend on setUp having run
 * first.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.text;
import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.businesscontrol.activity.*;
import com.sollaza.businesscontrol.appwidget.NewBadgeView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import server.Store;

/** Area D: products, product types, comments and promotion activities, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Shared by every static helper that reads tables; reassigned in each setUp, so it is only
     * valid inside a running test.
     */
    private static Store store;

    @Before
    public void setUp() throws Exception {
        // The store is taken from the server before the app process is renewed, so count, inCart
        // and the other table helpers query the same server the screens talk to.
        store = AppHost.server().store();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, including failed ones, through JUnit's @After.
        AppHost.settle();
    }
    private static MainActivity logIn(String user) throws Exception {
        // Every role used here (terminal1, terminal2, dealer1, sales1) logs in with the same
        // password.
        return StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
    }
    /** Taps the home grid's function with the action and opens the screen it asks for. */
    static Activity homeFun(MainActivity main, String action) throws Exception {
        GridView grid = main.findViewById(R.id.gv_funs);
        // The home grid has no items until home data arrive, so the search waits for at least one
        // entry instead of failing on a null or empty adapter.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is cast to FunsBean; the first item whose action equals the argument
            // wins, and later duplicates are never tapped.
            if (action.equals(((V3HomeFactoryBean.FunsBean) grid.getAdapter().getItem(i)).getAction())) {
                // A null view is passed and the position doubles as the id, so the grid's click
                // listener must rely only on the position.
                grid.performItemClick(null, i, i);
                return follow(main);
            }
        }
        // Reached only when no item carries the action, so the test fails and names the action it
        // looked for.
        throw new AssertionError("no fun " + action);
    }
    private static void click(AdapterView<?> list, int position) {
        // The row's view is built through the adapter so listeners that read the clicked view get
        // a real one; the id passed is the position itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
    private static View popup() {
        // Returns the content of the most recent popup window the application shadow recorded,
        // which is how dealer pickers, filters and menus are reached here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
    private static int count(String table, Predicate<JsonObject> p) {
        // Number of rows in the table that match the predicate, counted fresh on each call.
        return store.where(table, p).size();
    }
    private static void waitRows(ListView list, int n) throws InterruptedException {
        // The adapter count includes header rows, so waiting for n data rows with one header means
        // waiting for a count of n + 1.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n + list.getHeaderViewsCount());
    }
    /** A row's view, the pull-to-refresh header row aside. */
    private static View row(ListView list, int position) {
        // Positions passed in are data positions: position 0 is the first data row, shifted past
        // any header views.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }
    private static String rowText(ListView list, int position, int id) {
        // Assumes the view with that id inside the row is a TextView; the row is newly built, so
        // it reflects the adapter's current data.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
    private static ListView ptrList(Activity a, int id) {
        // The pull-to-refresh wrapper holds the actual ListView, which the row helpers need for
        // adapter and header counts.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }
    private static boolean follows(String userId, String type, String id) {
        // True when at least one follow row matches user, source type and source id together.
        return count("follows", f -> Store.eq(f, "userId", userId) && Store.eq(f, "sourceType", type) && Store.eq(f, "sourceId", id)) > 0;
    }
    /** Home grid "find drug", then the category tile at the position: that category's product list. */
    private static TypesActivity category(MainActivity main, int position) throws Exception {
        TerminalFindDrugActivity find = (TerminalFindDrugActivity) homeFun(main, "toProductList");
        GridView classes = find.findViewById(R.id.gv_classify_gridview);
        // Exactly three category tiles are expected, so the callers' positions 0, 1 and 2 are the
        // only valid ones.
        idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        click(classes, position);
        // The tile's click starts TypesActivity; the cast fails the test if another screen is
        // opened.
        return (TypesActivity) follow(find);
    }
    static void rate(View bar, int stars) {
        // Aims at the middle of star number stars, taking each star as 22 dp wide after the left
        // padding; for example stars 4, padding 0 and density 1 give x = 0 + 3.5 × 22 × 1 = 77.
        float x = bar.getPaddingLeft() + (stars - 0.5f) * 22 * bar.getResources().getDisplayMetrics().density;
        // Only a down event is sent, with a y of 1; the rating bar is expected to take the rating
        // from that first touch alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
    }
    private static String startedActivityId(Activity from) {
        // Takes the next started intent off the shadow's queue, so a second call sees the one
        // after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the started screen is ActivityEffectActivity, then hands back its
        // activityId extra for the caller to check.
        assertEquals(ActivityEffectActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("activityId");
    }
    private static int joins(String userId, String activityId) {
        // Counts recorded participation wishes, used to prove that a second tap does not add
        // another row.
        return count("expectJoins", j -> Store.eq(j, "userId", userId) && Store.eq(j, "activityId", activityId));
    }
    /** Quantity of a product from a dealer in the user's cart (area C's cart lines). */
    private static long inCart(String userId, String productId, String dealerId) {
        // Sums quantity over every matching cart line, so the result is 0 when none exist and
        // stays correct if the same product and dealer are split over several lines.
        return store.where("cartLines", c -> Store.eq(c, "userId", userId) && Store.eq(c, "productId", productId)
                && Store.eq(c, "dealerId", dealerId)).stream().mapToLong(c -> Store.num(c, "quantity")).sum();
    }

    /** Terminal: home "find drug", a category tile, its products; adding one with two dealers asks for the dealer. */
    @Test
    public void terminalFindsDrugByCategoryAndAddsToCart() throws Exception {
        MainActivity main = logIn("terminal1");
        ListView list = ptrList(category(main, 0), R.id.type_listview);
        waitRows(list, 1);
        // Read before adding, so the check that follows compares a difference and does not depend
        // on what earlier tests left in the cart.
        long before = inCart("u3", "p1", "od1");
        assertEquals("阿莫西林胶囊", rowText(list, 0, R.id.type_tv_name));
        row(list, 0).findViewById(R.id.shoppingcart).performClick();
        View pop = popup();
        ListView dealers = pop.findViewById(R.id.type_pop_lv_item);
        // Product p1 has two dealers here, which is why the picker popup appears at all.
        assertEquals(2, dealers.getAdapter().getCount());
        // The second dealer in the picker is chosen; the cart check below ties that choice to
        // dealer od1.
        click(dealers, 1);
        pop.findViewById(R.id.type_pop_btn_enter).performClick();
        idleUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // One tap adds exactly one unit.
        assertEquals(before + 1, inCart("u3", "p1", "od1"));
    }

    /** Home's recommended product opens its details: data, follow, add to cart with its only dealer, instructions, comments. */
    @Test
    public void productDetailsFollowAddToCartInstructionsAndComments() throws Exception {
        MainActivity main = logIn("terminal1");
        AdapterView<?> recommended = main.findViewById(R.id.hlv_listview);
        idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 1);
        // The recommended list's second item is the ibuprofen product p2; the first is p1.
        recommended.performItemClick(null, 1, 1);
        ProductsDetailsActivity details = (ProductsDetailsActivity) follow(main);
        // The name and the comment count load separately, so both are awaited before reading the
        // rest of the page.
        idleUntil(() -> "布洛芬缓释胶囊".equals(text(details, R.id.product_name_tv)) && !text(details, R.id.comment_number).isEmpty());
        // A single dealer, which is why adding to the cart below needs no picker.
        assertEquals("（1家）", text(details, R.id.company_number));
        // terminal1 (user u3) already follows p2, so tapping the follow area takes the follow
        // away.
        assertTrue(follows("u3", "product", "p2"));
        details.findViewById(R.id.attention_layout).performClick();
        idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follows("u3", "product", "p2"));
        long before = inCart("u3", "p2", "o2");
        // With one dealer the add goes straight to dealer o2 without a popup.
        details.findViewById(R.id.add_shopcar).performClick();
        idleUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, inCart("u3", "p2", "o2"));
        ViewPager pager = details.findViewById(R.id.main_view_pager);
        // The pager's second page holds the instruction names, expected to show one entry.
        pager.setCurrentItem(1);
        idle();
        ListView names = details.findViewById(R.id.my_name_list);
        idleUntil(() -> names.getAdapter() != null && names.getAdapter().getCount() == 1);
    }

    /** A lowest dealer price with three decimals: the product page opens and shows it rounded to cents. */
    @Test
    public void productPriceWithThreeDecimalsShowsRoundedToCents() throws Exception {
        // The first dealer of p2 is edited in place in the store, so the app receives the new
        // price from the server.
        JsonObject dealer = store.byId("products", "p2").getAsJsonArray("dealers").get(0).getAsJsonObject();
        // The original element is kept to put back afterwards, since other tests read the same
        // product.
        JsonElement price = dealer.get("price");
        dealer.addProperty("price", 12.345);
        try {
            MainActivity main = logIn("terminal1");
            AdapterView<?> recommended = main.findViewById(R.id.hlv_listview);
            idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 1);
            recommended.performItemClick(null, 1, 1);
            ProductsDetailsActivity details = (ProductsDetailsActivity) follow(main);
            idleUntil(() -> "布洛芬缓释胶囊".equals(text(details, R.id.product_name_tv)));
            // The lowest dealer price 12.345 must show as 12.35, two decimals.
            assertEquals("12.35", text(details, R.id.product_price_tv));
        } finally {
            // Runs even when an assertion fails, so later tests see the unchanged price.
            dealer.add("price", price);
        }
    }

    /** Dealer: home "activities" lists the running ones newest first (one without comments says so); the filter clears, then shows those not started; details; follow. */
    @Test
    public void dealerListsFiltersOpensAndFollowsActivities() throws Exception {
        MainActivity main = logIn("dealer1");
        ActivityListActivity acts = (ActivityListActivity) homeFun(main, "toActivityList");
        ListView list = ptrList(acts, R.id.item_listview);
        // A dealer sees two running activities; row 0 must be the newest.
        waitRows(list, 2);
        assertEquals("维C限量特惠", rowText(list, 0, R.id.item_activity_tv_name));
        assertEquals("感冒药满十赠一", rowText(list, 1, R.id.item_activity_tv_name));
        // The first activity has no comments and its row shows the no-comment text.
        assertEquals("暂无评论", rowText(list, 0, R.id.item_activity_comment));
        acts.findViewById(R.id.type_check_filter).performClick();
        View filter = popup();
        RadioButton notStarted = filter.findViewById(R.id.filter_rdb_notstart);
        // Picking "not started" and then clearing must leave the radio button unchecked.
        notStarted.performClick();
        filter.findViewById(R.id.filter_tv_clear).performClick();
        assertFalse(notStarted.isChecked());
        // Picked again and confirmed, the filter narrows the list to the one activity not yet
        // started.
        notStarted.performClick();
        filter.findViewById(R.id.filter_tv_enter).performClick();
        waitRows(list, 1);
        assertEquals("春季新品预告", rowText(list, 0, R.id.item_activity_tv_name));
        row(list, 0).performClick();
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(acts);
        idleUntil(() -> "春季新品预告".equals(text(details, R.id.actionname_tv)));
        // For a dealer the fix-in button shows the view-progress label.
        assertEquals(acts.getString(R.string.view_progress), text(details, R.id.btn_fixin));
        // dealer1 is user u2; the follow row for a4 must be absent before the tap and present
        // after it.
        assertFalse(follows("u2", "activity", "a4"));
        details.findViewById(R.id.attention_layout).performClick();
        idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows("u2", "activity", "a4"));
    }

    /** A terminal not yet certified: adding to the cart leads to certification and stores nothing; joining records the wish once. */
    @Test
    public void uncertifiedTerminalCannotOrderAndAsksToJoin() throws Exception {
        // terminal2 (user u4) is not certified, which drives the dialog below.
        MainActivity main = logIn("terminal2");
        TypesActivity types = category(main, 1);
        ListView list = ptrList(types, R.id.type_listview);
        waitRows(list, 1);
        row(list, 0).findViewById(R.id.shoppingcart).performClick();
        // Adding to the cart shows a dialog instead of adding; its message must be the
        // uncertified-state text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(types.getString(R.string.type_dialog_state_0_1),
                ((TextView) dialog.findViewById(R.id.baseact_tv_dialog)).getText().toString());
        // Confirming the dialog starts CertificateNextNewActivity.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(CertificateNextNewActivity.class.getName(),
                shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        // No cart line exists for u4, so the refused add stored nothing.
        assertEquals(0, store.where("cartLines", c -> Store.eq(c, "userId", "u4")).size());
        ActivityListActivity acts = (ActivityListActivity) homeFun(main, "toActivityList");
        ListView rows = ptrList(acts, R.id.item_listview);
        waitRows(rows, 2);
        row(rows, 1).performClick();
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(acts);
        idleUntil(() -> "感冒药满十赠一".equals(text(details, R.id.actionname_tv)));
        // The fix-in button is hidden for this terminal on activity a1.
        assertEquals(View.GONE, details.findViewById(R.id.btn_fixin).getVisibility());
        details.findViewById(R.id.btn_joinAction).performClick();
        // The first join tap records one wish for u4 and a1.
        idleUntil(() -> joins("u4", "a1") == 1);
        details.findViewById(R.id.btn_joinAction).performClick();
        // The second tap is answered with a toast and the count stays at one.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已提交参与意向"));
        assertEquals(1, joins("u4", "a1"));
    }

    /** Commenting on a completed activity order (as the order screens start it): mark and 10 characters needed, once per order. */
    @Test
    public void commentOnActivityOrderOncePerOrder() throws Exception {
        MainActivity main = logIn("terminal1");
        // Extras as the order screens pass them: activity a3 and order d6; the same intent is
        // reused below for the repeat attempt.
        Intent intent = new Intent(main, CommentActivity.class).putExtra("activityId", "a3").putExtra("orderId", "d6");
        CommentActivity comment = (CommentActivity) AppHost.start(intent);
        int before = count("comments", c -> Store.eq(c, "sourceId", "a3"));
        // Submitting with no rating is refused with the rating-needed toast.
        comment.findViewById(R.id.comment_tv_submit).performClick();
        assertEquals(comment.getString(R.string.comment_comment_msg), ShadowToast.getTextOfLatestToast());
        rate(comment.findViewById(R.id.comment_ratingbar), 4);
        EditText input = comment.findViewById(R.id.comment_et_input);
        // Three characters fall short of the 10 needed, so a second refusal toast appears.
        input.setText("太短了");
        comment.findViewById(R.id.comment_tv_submit).performClick();
        assertEquals(comment.getString(R.string.comment_activity_msg), ShadowToast.getTextOfLatestToast());
        // A text of at least 10 characters with the 4-star rating is accepted and the screen
        // finishes.
        input.setText("进货送积分，到货很快，推荐参加");
        comment.findViewById(R.id.comment_tv_submit).performClick();
        idleUntil(comment::isFinishing);
        List<JsonObject> saved = store.where("comments", c -> Store.eq(c, "sourceId", "a3"));
        assertEquals(before + 1, saved.size());
        // The newest comment for a3 carries the mark 4 that rate set.
        assertEquals(4, Store.num(saved.get(saved.size() - 1), "mark"));
        // A second comment on order d6 is refused by the server, and the comment count is
        // unchanged.
        CommentActivity again = (CommentActivity) AppHost.start(intent);
        rate(again.findViewById(R.id.comment_ratingbar), 5);
        ((EditText) again.findViewById(R.id.comment_et_input)).setText("再评一次，看看能不能重复评价");
        again.findViewById(R.id.comment_tv_submit).performClick();
        idleUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, count("comments", c -> Store.eq(c, "sourceId", "a3")));
    }

    /** From the product list's search box: search by keyword and add the only dealer's offer at its price. */
    @Test
    public void searchProductsAndAddTheOnlyDealersOffer() throws Exception {
        MainActivity main = logIn("terminal1");
        TypesActivity types = category(main, 2);
        // The title area of the product list opens the product search screen.
        types.findViewById(R.id.title_center).performClick();
        SearchTypesActivity search = (SearchTypesActivity) follow(types);
        ((EditText) search.findViewById(R.id.title_center)).setText("布洛芬");
        // The search is sent with the native search button after the keyword is typed.
        search.findViewById(R.id.native_search).performClick();
        ListView list = ptrList(search, R.id.type_listview);
        waitRows(list, 1);
        assertEquals("布洛芬缓释胶囊", rowText(list, 0, R.id.type_tv_name));
        long before = inCart("u3", "p2", "o2");
        row(list, 0).findViewById(R.id.shoppingcart).performClick();
        // One dealer means no picker: the tap alone adds a unit from dealer o2.
        idleUntil(() -> inCart("u3", "p2", "o2") == before + 1);
    }

    /** Sales: own running and coming activities grouped by sub-area; history of ended ones, and its search. */
    @Test
    public void salesActivitiesByAreaHistoryAndHistorySearch() throws Exception {
        MainActivity main = logIn("sales1");
        SalesActivityListActivity acts = (SalesActivityListActivity) homeFun(main, "toActivityList");
        ExpandableListView groups = ((PullToRefreshExpandableListView) acts.findViewById(R.id.ptrelv_listview)).getRefreshableView();
        idleUntil(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // Three sub-area groups, the first holding two activities and the second one.
        assertEquals(Arrays.asList(2, 2, 1), Arrays.asList(a.getGroupCount(), a.getChildrenCount(0), a.getChildrenCount(1)));
        // A child's packed position is turned into a flat list position so the click reaches the
        // right row.
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, a.getChildId(1, 0));
        // The first activity of the second group is a4, and its effect page is opened.
        assertEquals("a4", startedActivityId(acts));
        // The right title button opens the history of ended activities.
        acts.findViewById(R.id.tv_right).performClick();
        SalesActivityListHistoryActivity history = (SalesActivityListHistoryActivity) follow(acts);
        ListView list = ptrList(history, R.id.ptrelv_listview);
        waitRows(list, 1);
        history.findViewById(R.id.et_center).performClick();
        SalesActivityListHistorySearchActivity search = (SalesActivityListHistorySearchActivity) follow(history);
        ((EditText) search.findViewById(R.id.et_center)).setText("进货");
        search.findViewById(R.id.tv_right).performClick();
        ListView found = ptrList(search, R.id.ptrelv_listview);
        waitRows(found, 1);
        // The click position includes the header rows, while the id passed is 0.
        found.performItemClick(row(found, 0), found.getHeaderViewsCount(), 0);
        // The single match for the keyword is a3.
        assertEquals("a3", startedActivityId(search));
    }

    /** Sales: a pull-down of the history that fails (the server cannot be reached) ends the refresh. */
    @Test
    public void historyPullThatFailsEndsTheRefresh() throws Exception {
        MainActivity main = logIn("sales1");
        SalesActivityListActivity acts = (SalesActivityListActivity) homeFun(main, "toActivityList");
        acts.findViewById(R.id.tv_right).performClick();
        SalesActivityListHistoryActivity history = (SalesActivityListHistoryActivity) follow(acts);
        // The history loads once from the working server before the connection is taken away.
        waitRows(ptrList(history, R.id.ptrelv_listview), 1);
        PullToRefreshListView pull = history.findViewById(R.id.ptrelv_listview);
        System.setProperty("bcs.server", "http://127.0.0.1:1/");   // the connection is lost: nothing listens there
        try {
            // A fresh process is started after the property change, before the pull is made.
            AppHost.newProcess();
            // A down at y 100, moves to 200 and 400, and an up at 400, all at x 10: a downward
            // drag long enough to start a refresh.
            int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
            for (int[] m : moves) pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
            // The drag alone must have started refreshing.
            assertTrue(pull.isRefreshing());
            // The failure shows the network toast, after which refreshing has stopped.
            idleUntil(() -> history.getString(R.string.network_msg).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pull.isRefreshing());
        } finally {
            // Put back to the test server's address even when an assertion fails, so later tests
            // connect normally.
            System.setProperty("bcs.server", AppHost.server().baseUrl());
        }
    }

    /** My page's follows: the followed activities and products, each row opening its details. */
    @Test
    public void myFollowsListActivitiesAndProducts() throws Exception {
        MainActivity main = logIn("terminal1");
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(R.id.tab_my);
        // Lets the tab switch finish so the my page's follow area exists before it is tapped.
        idle();
        main.findViewById(R.id.attention_layout).performClick();
        AttentionActiveActivity follows = (AttentionActiveActivity) follow(main);
        List<JsonObject> acts = store.where("follows", f -> Store.eq(f, "userId", "u3") && Store.eq(f, "sourceType", "activity"));
        ListView actList = ptrList(follows, R.id.item_listview);
        // One list row per activity u3 follows in the store.
        waitRows(actList, acts.size());
        // The first activity follow in the store must be the first row; its name is looked up
        // through the activities table.
        String name = Store.str(store.byId("activities", Store.str(acts.get(0), "sourceId")), "name");
        assertEquals(name, rowText(actList, 0, R.id.item_activity_tv_name));
        row(actList, 0).performClick();
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(follows);
        idleUntil(() -> name.equals(text(details, R.id.actionname_tv)));
        ((ViewPager) follows.findViewById(R.id.attentionactive_view_pager)).setCurrentItem(1);
        idle();
        waitRows(ptrList(follows, R.id.type_listview), count("follows", f -> Store.eq(f, "userId", "u3")
                && Store.eq(f, "sourceType", "product")));
    }

    /** Sales: the product catalogue (no cart), sorted by sales, then one category picked from the "all" tab; grid view. */
    @Test
    public void salesBrowsesCatalogueSortsAndPicksCategory() throws Exception {
        MainActivity main = logIn("sales1");
        TypesActivity types = (TypesActivity) homeFun(main, "toProductList");
        // Sales has no cart, so the cart icon is hidden.
        assertEquals(View.GONE, types.findViewById(R.id.title_right).getVisibility());
        ListView list = ptrList(types, R.id.type_listview);
        // With no category picked, every product in the store is listed.
        waitRows(list, store.all("products").size());
        types.findViewById(R.id.type_check_sort).performClick();
        // Sort option 1 sorts by sales, putting ibuprofen before amoxicillin.
        click((ListView) popup().findViewById(R.id.type_tab_sort_listview), 1);
        idleUntil(() -> "布洛芬缓释胶囊".equals(rowText(list, 0, R.id.type_tv_name)));
        assertEquals("阿莫西林胶囊", rowText(list, 1, R.id.type_tv_name));
        types.findViewById(R.id.type_check_all).performClick();
        ListView tabs = popup().findViewById(R.id.type_tab_all_listview);
        // The first entry of the category popup is the all-products entry.
        assertEquals("全部", ((CheckBox) tabs.getAdapter().getView(0, null, tabs).findViewById(R.id.type_checkbox)).getText().toString());
        // Entry 3 is the vitamin category: its single product is shown and the tab takes the
        // category's name.
        click(tabs, 3);
        waitRows(list, 1);
        assertEquals("维生素C片", rowText(list, 0, R.id.type_tv_name));
        assertEquals("维生素", ((TextView) types.findViewById(R.id.type_check_all)).getText().toString());
        // Switching to the grid shows the same single product.
        types.findViewById(R.id.type_check_item).performClick();
        GridView grid = ((PullToRefreshGridView) types.findViewById(R.id.type_gridview)).getRefreshableView();
        assertEquals(View.VISIBLE, types.findViewById(R.id.type_gridview).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** A product with two dealers: comments summary, dealer picked at add-to-cart, comments page, its running activity. */
    @Test
    public void productWithTwoDealersPickCommentsAndActivity() throws Exception {
        MainActivity main = logIn("terminal1");
        AdapterView<?> recommended = main.findViewById(R.id.hlv_listview);
        idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 1);
        recommended.performItemClick(null, 0, 0);
        ProductsDetailsActivity details = (ProductsDetailsActivity) follow(main);
        // Product p1 has two comments and two dealers; both texts load asynchronously, so both are
        // awaited.
        idleUntil(() -> "（2）".equals(text(details, R.id.comment_number)) && "（2家）".equals(text(details, R.id.company_number)));
        // Fifty percent of two comments are counted as good.
        assertEquals("好评率：50%", text(details, R.id.comment_point_text));
        // One running activity lists this product.
        assertEquals("（1个）", text(details, R.id.action_number));
        long before = inCart("u3", "p1", "o2");
        details.findViewById(R.id.add_shopcar).performClick();
        View pop = popup();
        ListView dealers = pop.findViewById(R.id.type_pop_lv_item);
        assertEquals(2, dealers.getAdapter().getCount());
        // Confirm stays disabled until a dealer is picked.
        assertFalse(pop.findViewById(R.id.type_pop_btn_enter).isEnabled());
        // Dealer 0 is o2; after adding, its name appears as the chosen company.
        click(dealers, 0);
        pop.findViewById(R.id.type_pop_btn_enter).performClick();
        idleUntil(() -> inCart("u3", "p1", "o2") == before + 1);
        assertEquals("华东医药经销有限公司", text(details, R.id.company_choice));
        // Showing all comments switches the page to the full comment list with its total.
        details.findViewById(R.id.look_all_comment_tv).performClick();
        idleUntil(() -> "共2条评价".equals(text(details, R.id.comment_total_textview)));
        ListView comments = details.findViewById(R.id.pull_refresh_list);
        // Header and footer rows are subtracted so only the two comment rows are counted.
        assertEquals(2, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
        // The activities area opens a popup listing the product's activities; its first entry
        // opens that activity's details.
        details.findViewById(R.id.layout_content_actions).performClick();
        click((ListView) popup().findViewById(R.id.type_pop_lv_item), 0);
        ActionDetailsInforActivity activity = (ActionDetailsInforActivity) follow(details);
        idleUntil(() -> "感冒药满十赠一".equals(text(activity, R.id.actionname_tv)));
    }

    /** Find-drug's brand tile opens the company's page (a web page the WebView shows). */
    @Test
    public void brandTileOpensCompanyPage() throws Exception {
        MainActivity main = logIn("terminal1");
        Activity find = homeFun(main, "toProductList");
        GridView brands = find.findViewById(R.id.gv_brand_gridview);
        idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 1);
        click(brands, 0);
        WebView web = follow(find).findViewById(R.id.company_webview);
        // The brand tile for dealer o1 loads that company's home page into the WebView.
        assertEquals("http://interface.example/home/o1/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Commenting on a completed order's products (as the order screens start it): only the rated product is sent. */
    @Test
    public void commentOnProductsOfOrder() throws Exception {
        MainActivity main = logIn("terminal1");
        // Two items, p1 and p2, stand for what the completed order d7 bought.
        ShoppingCartBatchAddBean bought = new ShoppingCartBatchAddBean();
        bought.setItems(new ArrayList<>(Arrays.asList(
                new ShoppingCartBatchAddBean.Items("p1", 4, 12.0), new ShoppingCartBatchAddBean.Items("p2", 2, 17.0))));
        // The bean travels under the extra named productId, together with the order id and one
        // photo per item.
        ProductCommentActivity comment = (ProductCommentActivity) AppHost.start(new Intent(main, ProductCommentActivity.class)
                .putExtra("productId", bought).putExtra("orderId", "d7")
                .putStringArrayListExtra("photoList", new ArrayList<>(Arrays.asList("p1.png", "p2.png"))));
        comment.findViewById(R.id.comment_tv_submit).performClick();
        // Submitting with nothing rated is refused with the please-mark toast.
        assertEquals(comment.getString(R.string.please_mark_the_product), ShadowToast.getTextOfLatestToast());
        ListView rows = comment.findViewById(R.id.comment_listview);
        // Row 1 is p2; only this row gets a rating and text.
        View p2 = rows.getAdapter().getView(1, null, rows);
        rate(p2.findViewById(R.id.comment_ratingbar), 5);
        ((EditText) p2.findViewById(R.id.comment_et_input)).setText("退烧快");
        comment.findViewById(R.id.comment_tv_submit).performClick();
        idleUntil(comment::isFinishing);
        List<JsonObject> saved = store.where("comments", c -> Store.eq(c, "orderId", "d7"));
        // One comment is stored for order d7, for p2 with mark 5; the unrated p1 is not sent.
        assertEquals(1, saved.size());
        assertEquals("p2", Store.str(saved.get(0), "sourceId"));
        assertEquals(5, Store.num(saved.get(0), "mark"));
    }

    /** Terminal's activity list: sorted by comments, those a chosen dealer takes part in; search, comments page, fix-in. */
    @Test
    public void activitiesSortFilterByDealerSearchAndComments() throws Exception {
        MainActivity main = logIn("terminal1");
        ActivityListActivity acts = (ActivityListActivity) homeFun(main, "toActivityList");
        ListView list = ptrList(acts, R.id.item_listview);
        // Before sorting, the vitamin activity is listed first.
        waitRows(list, 2);
        assertEquals("维C限量特惠", rowText(list, 0, R.id.item_activity_tv_name));
        acts.findViewById(R.id.type_check_sort).performClick();
        // Sort option 2 orders by comment count, putting the cold-medicine activity first.
        click((ListView) popup().findViewById(R.id.type_tab_sort_listview), 2);
        idleUntil(() -> "感冒药满十赠一".equals(rowText(list, 0, R.id.item_activity_tv_name)));
        acts.findViewById(R.id.type_check_all).performClick();
        View all = popup();
        // Entry 2 of the left list fills the right list with two dealers; picking the second
        // leaves the one activity that dealer takes part in.
        click((ListView) all.findViewById(R.id.item_left_listview), 2);
        ListView orgs = all.findViewById(R.id.item_right_listview);
        assertEquals(2, orgs.getAdapter().getCount());
        click(orgs, 1);
        waitRows(list, 1);
        assertEquals("维C限量特惠", rowText(list, 0, R.id.item_activity_tv_name));
        // The search field opens the activity search screen.
        acts.findViewById(R.id.et_center).performClick();
        SearchActivityListActivity search = (SearchActivityListActivity) follow(acts);
        ((EditText) search.findViewById(R.id.title_center)).setText("感冒");
        search.findViewById(R.id.native_search).performClick();
        ListView found = ptrList(search, R.id.type_listview);
        waitRows(found, 1);
        row(found, 0).performClick();
        ActionDetailsInforActivity details = (ActionDetailsInforActivity) follow(search);
        idleUntil(() -> "感冒药满十赠一".equals(text(details, R.id.actionname_tv)));
        ((ViewPager) details.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        idle();
        // The expected total comes from the store, so the page must match whatever comments exist
        // for a1.
        int total = count("comments", c -> Store.eq(c, "sourceType", "activity") && Store.eq(c, "sourceId", "a1"));
        idleUntil(() -> ("共" + total + "条评价").equals(text(details, R.id.commentnumb_tv)));
        details.findViewById(R.id.btn_fixin).performClick();
        // Peeking waits without consuming; the intent is then taken to check that it carries
        // activityId a1.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("a1", shadowOf(details).getNextStartedActivity().getStringExtra("activityId"));
    }

    /** The cart badge on the view: its number, "0" when hidden. */
    private static String cartBadge(View target) {
        // The badge is looked for among the siblings of the given view, in the same parent.
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            View b = box.getChildAt(i);
            // The first NewBadgeView sibling decides the result: its text when visible, otherwise
            // "0".
            if (b instanceof NewBadgeView) return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "0";
        }
        // Returned when the parent has no badge, so a comparison with a number always fails.
        return "none";
    }
    private static String cartSum(String userId) {
        // Total quantity over all of the user's cart lines, as text, so it compares directly with
        // the badge.
        return String.valueOf(store.where("cartLines", c -> Store.eq(c, "userId", userId)).stream().mapToLong(c -> Store.num(c, "quantity")).sum());
    }

    /** Terminal: the cart badge of the product list and of a product's details shows the cart's quantity, and follows an add. */
    @Test
    public void cartBadgeShowsTheCartQuantity() throws Exception {
        MainActivity main = logIn("terminal1");
        TypesActivity types = category(main, 1);
        View cart = types.findViewById(R.id.title_right);
        // The list's cart badge already matches the cart before anything is added.
        idleUntil(() -> cartBadge(cart).equals(cartSum("u3")));
        ListView list = ptrList(types, R.id.type_listview);
        waitRows(list, 1);
        String before = cartSum("u3");
        row(list, 0).findViewById(R.id.shoppingcart).performClick();
        // Waits for the cart to grow and for the badge to show the new total.
        idleUntil(() -> !cartSum("u3").equals(before) && cartBadge(cart).equals(cartSum("u3")));
        row(list, 0).performClick();
        ProductsDetailsActivity details = (ProductsDetailsActivity) follow(types);
        View detailsCart = details.findViewById(R.id.shopping_text_view);
        // The details badge is checked once the product name has loaded, then again after adding
        // there.
        idleUntil(() -> cartBadge(detailsCart).equals(cartSum("u3")) && "布洛芬缓释胶囊".equals(text(details, R.id.product_name_tv)));
        String now = cartSum("u3");
        details.findViewById(R.id.add_shopcar).performClick();
        idleUntil(() -> !cartSum("u3").equals(now) && cartBadge(detailsCart).equals(cartSum("u3")));
    }

    /** The "more" menu of a product's and of an activity's details: messages, and home (the home tab again). */
    @Test
    public void detailsMoreMenuOpensMessagesAndHome() throws Exception {
        MainActivity main = logIn("terminal1");
        BottomBar bar = main.findViewById(R.id.bottombar);
        AdapterView<?> recommended = main.findViewById(R.id.hlv_listview);
        idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 1);
        recommended.performItemClick(null, 0, 0);
        ProductsDetailsActivity product = (ProductsDetailsActivity) follow(main);
        idleUntil(() -> "（1个）".equals(text(product, R.id.action_number)));
        product.findViewById(R.id.layout_content_actions).performClick();
        click((ListView) popup().findViewById(R.id.type_pop_lv_item), 0);
        Activity activity = follow(product);
        // Each pair holds a details screen and the id of its more-menu button: the product's, then
        // its activity's.
        Object[][] menus = {{product, R.id.img_attention}, {activity, R.id.img_more}};
        for (Object[] menu : menus) {
            Activity details = (Activity) menu[0];
            // The my tab is selected before each round so the return to the home tab can be seen.
            bar.selectTabWithId(R.id.tab_my);
            details.findViewById((Integer) menu[1]).performClick();
            // The entry with id poplayout_add opens MessageCenterActivity and closes the popup.
            popup().findViewById(R.id.poplayout_add).performClick();
            assertTrue(follow(details) instanceof MessageCenterActivity);
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            details.findViewById((Integer) menu[1]).performClick();
            // The entry with id poplayout_msg starts MainActivity again; after idling, the home
            // tab is selected.
            popup().findViewById(R.id.poplayout_msg).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
            idle();
            assertTrue(bar.getTabWithId(R.id.tab_terminal_home).isSelected());
        }
    }

    /** Sales: the home search finds the own running activities by name, grouped by sub-area; a row opens its effect page. */
    @Test
    public void salesSearchesActivitiesFromHome() throws Exception {
        MainActivity main = logIn("sales1");
        // The home title view is absent until the sales home has loaded, so it is awaited before
        // the tap.
        idleUntil(() -> main.findViewById(R.id.tv_title_center) != null);
        main.findViewById(R.id.tv_title_center).performClick();
        SalesActivityListSearchActivity search = (SalesActivityListSearchActivity) follow(main);
        // Searching with an empty keyword is refused with the search-message toast.
        search.findViewById(R.id.tv_right).performClick();
        assertEquals(search.getString(R.string.search_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_center)).setText("感冒");
        search.findViewById(R.id.tv_right).performClick();
        ExpandableListView groups = ((PullToRefreshExpandableListView) search.findViewById(R.id.ptrelv_listview)).getRefreshableView();
        idleUntil(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // The keyword matches one activity in one sub-area group.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(a.getGroupCount(), a.getChildrenCount(0)));
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, a.getChildId(0, 0));
        // The only match, a1, opens its effect page.
        assertEquals("a1", startedActivityId(search));
    }
}
