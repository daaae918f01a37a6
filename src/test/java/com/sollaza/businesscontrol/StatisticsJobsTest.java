/*
 * Drives the app's statistics, ranking, activity-effect, terminal-list, city and terminal
 * registration, and About screens under Robolectric. Each test logs in as a fixed user and clicks
 * through to a screen using the AppHost helpers. It then compares the figures on screen with
 * totals recomputed directly from the server's store, so most expected numbers follow the stored
 * data rather than constants. setUp gives every test a fresh app process and settle lets pending
 * work finish afterwards. The helpers tab, fragment and row expose views, qty and count recompute
 * totals without cancelled records, and monthStart and Store.day set the time windows.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idle;
import static com.sollaza.businesscontrol.AppHost.text;
import static com.sollaza.businesscontrol.AppHost.follow;
import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.businesscontrol.activity.ActivityEffectActivity;
import com.sollaza.businesscontrol.activity.CountActivity;
import com.sollaza.businesscontrol.activity.CountProductSearchActivity;
import com.sollaza.businesscontrol.activity.CountProductsActivity;
import com.sollaza.businesscontrol.activity.FeedBackActivity;
import com.sollaza.businesscontrol.activity.FixInTimeOrderListActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.MonthlyStatisticsActivity;
import com.sollaza.businesscontrol.activity.ProductStatisticsActivity;
import com.sollaza.businesscontrol.activity.SalesRepresentativeRankingActivity;
import com.sollaza.businesscontrol.activity.TerminalListActivity;
import com.sollaza.businesscontrol.activity.TerminalRankingActivity;
import com.sollaza.businesscontrol.activity.WelcomePageActivity;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.fragment.MainMyNewFragment;
import com.sollaza.businesscontrol.fragment.SalesFragment;
import com.sollaza.businesscontrol.fragment.SalesmanPerformanceStatisticsFragment;
import com.sollaza.businesscontrol.fragment.TerminalPerformanceStatisticeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.LongBinaryOperator;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import server.StandInServer;
import server.Store;

/** The statistics, rankings, terminal and city jobs, through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    /**
     * Replaced before every test, and read by qty, count and the store-based expectations, so
     * those helpers only work once setUp has run.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server handle is taken first and then AppHost.newProcess is called, so each test
        // starts from a fresh app process.
        server = AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        // Runs after every test so work left queued by one test cannot leak into the next.
        AppHost.settle();
    }

    /**
     * Every user in these tests shares the same password, and the login runs through
     * StartAndLoginTest's start-to-login path; the result is the main screen that is shown
     * afterwards.
     */
    static MainActivity logIn(String user) throws Exception {
        return StartAndLoginTest.logIn(StartAndLoginTest.startToLogin(), user, "123456");
    }




    /** The view of the main screen's tab fragment once it is shown. */
    static View tab(MainActivity main, int tabId, Class<? extends Fragment> cls) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottombar)).selectTabWithId(tabId);
        // selectTabWithId only asks for the switch, so this waits until the fragment is attached
        // under its tag and has created its view; otherwise the getView below could return null.
        idleUntil(() -> fragment(main, cls) != null && fragment(main, cls).getView() != null);
        return fragment(main, cls).getView();
    }

    static Fragment fragment(MainActivity main, Class<? extends Fragment> cls) {
        // Looks the fragment up by its simple class name as tag, so it returns null until the app
        // has added the tab under that exact tag.
        return main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /** The row views of a list, laid out by its adapter. */
    static View row(AbsListView list, int position) {
        // Passes a null convertView so the adapter inflates a fresh row, which works even for rows
        // that are not laid out on screen; the position counts header views, so callers add
        // getHeaderViewsCount themselves.
        return list.getAdapter().getView(position, null, list);
    }

    static long monthStart() {
        Calendar c = Calendar.getInstance();
        // Starts from the instant Store.day(0) returns and moves only the day of month to 1,
        // keeping the time of day. For example, if Store.day(0) is midnight on the 17th, the
        // result is midnight on the 1st of that month.
        c.setTimeInMillis(Store.day(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Quantity of a product (null: all) in the stored orders that are not cancelled and match. */
    long qty(Predicate<JsonObject> order, String productId) {
        long n = 0;
        // Cancelled orders are dropped before the caller's predicate runs, so no expectation ever
        // counts them.
        for (JsonObject o : server.store().where("orders", o -> !Store.eq(o, "state", "CANCEL") && order.test(o))) {
            for (JsonElement e : Store.array(o, "items")) {
                // A null productId sums every item. With orders holding items [p1×3, p2×2] and
                // [p1×5], "p1" gives 8 and null gives 10.
                if (productId == null || Store.eq(e.getAsJsonObject(), "productId", productId)) {
                    n += Store.num(e.getAsJsonObject(), "quantity");
                }
            }
        }
        return n;
    }

    long count(String table, Predicate<JsonObject> p) {
        // Counts records rather than quantities, with the same CANCEL exclusion applied to any
        // table, including returnOrders.
        return server.store().where(table, o -> !Store.eq(o, "state", "CANCEL") && p.test(o)).size();
    }

    @Test
    public void salesStatisticsTabCountsTheMonthPerActivityAndPerProduct() throws Exception {
        MainActivity main = logIn("sales1");
        View v = tab(main, R.id.tab_statistics, TerminalPerformanceStatisticeFragment.class);
        ListView list = v.findViewById(R.id.content_list);
        idleUntil(() -> list.getAdapter() != null);
        // Pattern "M" gives the month without padding, for example "3", which matches this tab's
        // header.
        String month = new SimpleDateFormat("M").format(new Date());
        assertEquals(month + "月业绩", text(v, R.id.month_tv));
        // The first row is expected to hold activity a1's total quantity for org o1's orders
        // created since the start of this month.
        long a1 = qty(o -> Store.eq(o, "factoryOrgId", "o1") && Store.eq(o, "activityId", "a1")
                && Store.num(o, "createDate") >= monthStart(), null);
        View first = row(list, 0);
        assertEquals("感冒药满十赠一", text(first, R.id.activity_name));
        assertEquals(String.valueOf(a1), text(first, R.id.total_number));
        // The notice layout must hide once its acknowledge text is clicked.
        v.findViewById(R.id.know_tv).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.notice_layout).getVisibility());

        // the footer link opens the product counts of this month
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.look_products_tv).performClick();
        // follow returns the screen that the click on the main activity started.
        Activity products = follow(main);
        assertTrue(products instanceof CountProductsActivity);
        ListView table = products.findViewById(R.id.pull_action_refresh_listview);
        idleUntil(() -> table.getAdapter() != null);
        // The product screen pads the month to two digits: "3" becomes "03月", while "11" stays
        // "11月".
        assertEquals(month.length() == 1 ? "0" + month + "月" : month + "月", text(products, R.id.title_right));
        long p1 = qty(o -> Store.eq(o, "factoryOrgId", "o1") && Store.num(o, "createDate") >= monthStart(), "p1");
        // p1act counts only orders tied to an activity. The default column must be the rest, so
        // p1=12 with p1act=10 shows 2.
        long p1act = qty(o -> Store.eq(o, "factoryOrgId", "o1") && Store.num(o, "createDate") >= monthStart()
                && o.has("activityId"), "p1");
        // Data rows exclude header and footer views, and row positions below are shifted by the
        // header count.
        int rows = table.getAdapter().getCount() - table.getHeaderViewsCount() - table.getFooterViewsCount();
        boolean found = false;
        for (int i = 0; i < rows; i++) {
            View r = row(table, i + table.getHeaderViewsCount());
            if (text(r, R.id.productName).equals("阿莫西林胶囊")) {
                found = true;
                assertEquals(String.valueOf(p1), text(r, R.id.total_number));
                assertEquals(String.valueOf(p1act), text(r, R.id.action_number));
                assertEquals(String.valueOf(p1 - p1act), text(r, R.id.default_number));
            }
        }
        // A row for the product must appear exactly when it sold this month, and never when p1 is
        // 0.
        assertEquals(p1 > 0, found);

        // inline search: an empty name is refused, a name keeps only the matching products
        products.findViewById(R.id.serach_text).performClick();
        // An empty search field gives this toast rather than starting a search.
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) products.findViewById(R.id.search_content)).setText("布洛芬");
        products.findViewById(R.id.serach_text).performClick();
        // Waits until the row count changes. When there are 0 or 1 rows the list cannot shrink, so
        // those cases end the wait at once.
        idleUntil(() -> table.getAdapter().getCount() - table.getHeaderViewsCount() - table.getFooterViewsCount() != rows
                || rows == 0 || rows == 1);
        // Every row left after the search must be the single matching product.
        for (int i = 0; i < table.getAdapter().getCount() - table.getHeaderViewsCount() - table.getFooterViewsCount(); i++) {
            assertEquals("布洛芬缓释胶囊", text(row(table, i + table.getHeaderViewsCount()), R.id.productName));
        }

        // the search screen searches within the month shown
        products.findViewById(R.id.search_layout).performClick();
        Activity search = follow(products);
        assertTrue(search instanceof CountProductSearchActivity);
        ((EditText) search.findViewById(R.id.title_center)).setText("阿莫西林");
        search.findViewById(R.id.native_search).performClick();
        ListView found2 = search.findViewById(R.id.pull_action_refresh_listview);
        idleUntil(() -> found2.getAdapter() != null);
        // The no-data view must be hidden exactly when the product sold this month.
        assertEquals(p1 > 0 ? View.GONE : View.VISIBLE, search.findViewById(R.id.no_data_view).getVisibility());
    }

    /** The count screen from the user's My page, once its figures arrived. */
    private CountActivity countScreen(String user) throws Exception {
        MainActivity main = logIn(user);
        View my = tab(main, R.id.tab_my, MainMyNewFragment.class);
        my.findViewById(R.id.count_layout).performClick();
        Activity count = follow(main);
        assertTrue(count instanceof CountActivity);
        // The time label fills in when the count figures arrive. The extra idle lets any follow-up
        // work, such as a dialog, settle before the screen is returned.
        idleUntil(() -> ((TextView) count.findViewById(R.id.time_tv)).getText().length() > 0);
        idle();
        return (CountActivity) count;
    }

    private static boolean roleNotice(CountActivity count) {
        boolean notice = false;
        // Any DialogFragment present counts as the role notice, whatever its class.
        for (Fragment f : count.getSupportFragmentManager().getFragments()) notice |= f instanceof DialogFragment;
        return notice;
    }

    /** The role notice shows only for a terminal whose organisation has no sales representative (康宁诊所). */
    @Test
    public void countFromMyPageShowsTheMonthAndTheRoleNoticeOnlyWithoutRepresentative() throws Exception {
        // User 13900000301 must see the notice, and terminal1 below must not.
        assertTrue("the role notice", roleNotice(countScreen("13900000301")));
        CountActivity count = countScreen("terminal1");
        assertFalse("the role notice", roleNotice(count));
        ListView list = count.findViewById(R.id.content_list);
        // Expected total: quantities bought by org o3 this month through activity orders only.
        long mine = qty(o -> Store.eq(o, "buyerOrgId", "o3") && o.has("activityId") && Store.num(o, "createDate") >= monthStart(), null);
        long shown = 0;
        // With no adapter the loop never runs and shown stays 0, so mine must then be 0 too;
        // footer rows are left out of the sum.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown += Long.parseLong(text(row(list, i), R.id.total_number));
        }
        assertEquals(mine, shown);
    }

    @Test
    public void dealerDayMonthAndProductStatistics() throws Exception {
        MainActivity main = logIn("dealer1");
        View v = tab(main, R.id.tab_salesman_statistics, SalesmanPerformanceStatisticsFragment.class);
        ListView orders = v.findViewById(R.id.listview);
        idleUntil(() -> orders.getAdapter() != null);
        // Counts o2's sales orders created since the start of today, excluding cancelled ones.
        long today = count("orders", o -> Store.eq(o, "sellerOrgId", "o2") && Store.num(o, "createDate") >= Store.day(0));
        assertEquals(String.valueOf(today), text(v, R.id.tv_order_quantity));
        assertEquals("待确认", text(row(orders, 0), R.id.tv_name));
        // The first row's count must equal today's o2 orders still in state NO_CONFIRM.
        assertEquals(String.valueOf(count("orders", o -> Store.eq(o, "sellerOrgId", "o2") && Store.eq(o, "state", "NO_CONFIRM")
                && Store.num(o, "createDate") >= Store.day(0))), text(row(orders, 0), R.id.tv_count));

        // The title's right-hand button opens the monthly statistics of this dealer.
        v.findViewById(R.id.title_right).performClick();
        Activity month = follow(main);
        assertTrue(month instanceof MonthlyStatisticsActivity);
        ListView returns = month.findViewById(R.id.lv_chargeback_listview);
        idleUntil(() -> returns.getAdapter() != null);
        // Month figures are record counts of o2's orders and returnOrders since monthStart.
        assertEquals(String.valueOf(count("orders", o -> Store.eq(o, "sellerOrgId", "o2") && Store.num(o, "createDate") >= monthStart())),
                text(month, R.id.tv_order_quantity));
        assertEquals(String.valueOf(count("returnOrders", o -> Store.eq(o, "sellerOrgId", "o2") && Store.num(o, "createDate") >= monthStart())),
                text(month, R.id.tv_today_number_chargeback));
        assertEquals("本月订单数", text(month, R.id.tv_today_order_quantity));

        // The summary text opens per-product statistics.
        v.findViewById(R.id.tv_the_number_summary).performClick();
        Activity product = follow(main);
        assertTrue(product instanceof ProductStatisticsActivity);
        // The pull-to-refresh wrapper holds the real ExpandableListView, which getRefreshableView
        // returns.
        ExpandableListView ex = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                product.findViewById(R.id.ptrlv_exlistview)).getRefreshableView();
        // When o2 sold nothing this month, no group is expected, so the wait for a first group is
        // skipped.
        if (qty(o -> Store.eq(o, "sellerOrgId", "o2") && Store.num(o, "createDate") >= monthStart(), null) > 0) {
            idleUntil(() -> ex.getExpandableListAdapter() != null && ex.getExpandableListAdapter().getGroupCount() > 0);
            assertEquals("康健制药有限公司", text(ex.getExpandableListAdapter().getGroupView(0, true, null, ex), R.id.tv_org_name));
            // The first group must already be expanded without any click.
            assertTrue(ex.isGroupExpanded(0));
        }
    }

    /** Sales: the named activity's effect page from the sales home's activity row, once its figures arrived. */
    Activity salesEffect(String name) throws Exception {
        MainActivity main = logIn("sales1");
        View home = tab(main, R.id.tab_sales_home, SalesFragment.class);
        ListView activities = home.findViewById(R.id.my_listview);
        // Waits for at least one activity row, since the scan below reads the adapter directly.
        idleUntil(() -> activities.getAdapter() != null && activities.getAdapter().getCount() > 0);
        int a1 = -1;
        for (int i = 0; i < activities.getAdapter().getCount(); i++) {
            // Scans every row, and a later row with the same name overrides an earlier match.
            if (name.equals(text(activities.getAdapter().getView(i, null, activities), R.id.tv_activity_name))) a1 = i;
        }
        // Position and id are both the row index found above.
        activities.performItemClick(activities.getAdapter().getView(a1, null, activities), a1, a1);
        Activity effect = follow(main);
        assertTrue(effect instanceof ActivityEffectActivity);
        // The scroll view becomes visible only once the effect figures have loaded; on a server
        // error it stays GONE, as the unknown-activity test shows.
        idleUntil(() -> effect.findViewById(R.id.sv_scrollview).getVisibility() == View.VISIBLE);
        return effect;
    }

    /** The line chart's points as "label=value", as the page handed them to the chart. */
    static List<String> series(Activity effect) {
        LineChart chart = effect.findViewById(R.id.line_chart1);
        // With no chart data there is no set, and the result is an empty list.
        ILineDataSet set = chart.getData() == null ? null : chart.getData().getDataSetByIndex(0);
        List<String> points = new ArrayList<>();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            // Each label comes from the x-axis formatter at index i, and each value is truncated
            // to a whole number, giving entries like "09:00=4".
            points.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()) + "=" + (long) set.getEntryForIndex(i).getY());
        }
        return points;
    }

    @Test
    public void activityEffectFromSalesHomeWithRankings() throws Exception {
        Activity effect = salesEffect("感冒药满十赠一");
        Predicate<JsonObject> ofA1 = o -> Store.eq(o, "activityId", "a1");
        // The cumulative figure has no date or org filter: every non-cancelled a1 order counts.
        assertEquals(String.valueOf(qty(ofA1, null)), text(effect, R.id.cumulative_sales));
        assertEquals(String.valueOf(qty(o -> ofA1.test(o) && Store.num(o, "createDate") >= Store.day(0), null)),
                text(effect, R.id.tv_today_sales));
        // Days, rank and leading name are fixed figures of activity a1 in the stored data.
        assertEquals("11", text(effect, R.id.tv_activity_days));
        assertEquals("1", text(effect, R.id.tv_ranking));
        assertEquals("张明", text(effect, R.id.tv_name));
        // Remaining days use integer division by a day in milliseconds, so 10.5 days left shows
        // "仅剩10天". The expectation is recomputed on every poll because it depends on the current
        // time and on a server time reply.
        idleUntil(() -> text(effect, R.id.tv_activity_remaining).equals("仅剩" + ((Store.num(server.store().byId("activities", "a1"), "endDate") - System.currentTimeMillis()) / 86400000) + "天"));
        // The statistics date must come from a real time, not a zero timestamp.
        assertFalse(text(effect, R.id.tv_statistical_date).contains("1970"));

        effect.findViewById(R.id.tv_current_champion).performClick();
        Activity sales = follow(effect);
        assertTrue(sales instanceof SalesRepresentativeRankingActivity);
        // The ranking list sits inside a pull-to-refresh wrapper.
        ListView salesList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) sales.findViewById(R.id.ptrlv_listview)).getRefreshableView();
        idleUntil(() -> salesList.getAdapter() != null);
        assertEquals("第1名", text(sales, R.id.tv_first_place).trim());
        // The top entry is the first row after any header views.
        View top = row(salesList, salesList.getHeaderViewsCount());
        assertEquals("张明", text(top, R.id.tv_name));
        // This holds only when the whole a1 total is credited to the first-ranked representative.
        assertEquals(String.valueOf(qty(ofA1, null)), text(top, R.id.tv_quantity));

        effect.findViewById(R.id.ll_terminal_ranking).performClick();
        Activity terminals = follow(effect);
        assertTrue(terminals instanceof TerminalRankingActivity);
        ListView tList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) terminals.findViewById(R.id.ptrlv_listview)).getRefreshableView();
        idleUntil(() -> tList.getAdapter() != null);
        assertEquals(String.valueOf(qty(ofA1, null)), text(terminals, R.id.tv_cumulative_sales));
        // The first terminal row after the headers must be this pharmacy.
        assertEquals("仁心大药房", text(row(tList, tList.getHeaderViewsCount()), R.id.tv_name));
    }

    /** The chart shows today's hours at first and the last 7 days once that range is picked, as the server counts a1's orders. */
    @Test
    public void activityEffectChartRanges() throws Exception {
        Activity effect = salesEffect("感冒药满十赠一");
        // The window is half-open, from inclusive to exclusive, so an order exactly on a boundary
        // falls in one slot only.
        LongBinaryOperator a1In = (from, to) -> qty(o -> Store.eq(o, "activityId", "a1")
                && Store.num(o, "createDate") >= from && Store.num(o, "createDate") < to, null);
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // For h=9 the window runs from 9 to 10 hours after Store.day(0), and its label is
            // "09:00=".
            hours.add(String.format("%02d:00=", h) + a1In.applyAsLong(Store.day(0) + h * 3600_000L, Store.day(0) + (h + 1) * 3600_000L));
        }
        // The today range is checked by default when the page opens.
        assertTrue(((RadioButton) effect.findViewById(R.id.rb_today)).isChecked());
        assertEquals(hours, series(effect));
        List<String> days = new ArrayList<>();
        // d runs from -6 to 0, giving seven days that end today, each labelled MM-dd.
        for (int d = -6; d <= 0; d++) {
            days.add(new SimpleDateFormat("MM-dd").format(new Date(Store.day(d))) + "=" + a1In.applyAsLong(Store.day(d), Store.day(d + 1)));
        }
        idleUntil(() -> {   // picked again until the 7-day series has arrived
            // Picking today and then 7 days on every poll resends the range request until seven
            // points arrive.
            effect.findViewById(R.id.rb_today).performClick();
            effect.findViewById(R.id.rb_7_days).performClick();
            return series(effect).size() == 7;
        });
        assertEquals(days, series(effect));
        // After the switch, the today button must no longer be checked.
        assertFalse(((RadioButton) effect.findViewById(R.id.rb_today)).isChecked());
    }

    @Test
    public void activityEffectOfAnUnknownActivityShowsTheServerError() throws Exception {
        MainActivity main = logIn("sales1");
        // Starts the effect page directly with an id that matches no activity, skipping the sales
        // home.
        Activity effect = AppHost.start(new Intent(main, ActivityEffectActivity.class).putExtra("activityId", "nope"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("活动不存在"));
        // The content stays hidden, because it only shows once figures have loaded.
        assertEquals(View.GONE, effect.findViewById(R.id.sv_scrollview).getVisibility());
    }

    /** A ranking pull-down that the server refuses ends the refresh, so the list can be pulled again. */
    @Test
    public void rankingPullThatFailsEndsTheRefresh() throws Exception {
        MainActivity main = logIn("sales1");
        Activity ranking = AppHost.start(new Intent(main, SalesRepresentativeRankingActivity.class).putExtra("activityId", "nope"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("活动不存在"));
        // Clears the toast from the first load, so the second wait can only pass on the toast
        // raised by the pull.
        ShadowToast.reset();
        PullToRefreshListView pull = ranking.findViewById(R.id.ptrlv_listview);
        // A vertical drag at x=10 from y=100 down to y=400: 300 pixels downward, then a release,
        // which starts a pull-down refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
        // Refreshing must have begun right after the release.
        assertTrue(pull.isRefreshing());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("活动不存在"));
        // The refused reload must end the refresh state, so the list can be pulled again.
        assertFalse(pull.isRefreshing());
    }

    /** Sales: an activity that ended a month ago, opened from the history list: its effect page keeps the list's state. */
    @Test
    public void activityEffectOfAnEndedActivityKeepsItsState() throws Exception {
        MainActivity main = logIn("sales1");
        // ProductJobsTest.homeFun opens the activity list through the home function named here.
        Activity acts = ProductJobsTest.homeFun(main, "toActivityList");
        // The right title button opens the history of activities.
        acts.findViewById(R.id.tv_right).performClick();
        Activity history = follow(acts);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.ptrelv_listview)).getRefreshableView();
        // Waits for at least one data row beyond the headers.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int at = list.getHeaderViewsCount();
        View ended = row(list, at);
        assertEquals("冬季进货节", text(ended, R.id.tv_activity_name));
        // The state text of the history row is kept, and the effect page's remaining label must
        // match it.
        String state = text(ended, R.id.tv_activity_state);
        list.performItemClick(ended, at, at);
        Activity effect = follow(history);
        idleUntil(() -> "冬季进货节".equals(text(effect, R.id.tv_activity_name)));
        AppHost.settle();  // the server time answered too
        assertEquals(state, text(effect, R.id.tv_activity_remaining));
    }

    /** Opened from an activity's details (dealer), as ActionDetailsInforActivity does. */
    @Test
    public void terminalListOfAnActivityForTheDealer() throws Exception {
        MainActivity main = logIn("dealer1");
        Activity list = AppHost.start(new Intent(main, TerminalListActivity.class).putExtra("activityId", "a1")
                .putExtra("orgName", "康健制药有限公司").putExtra("activeName", "感冒药满十赠一"));
        ListView rows = list.findViewById(R.id.listview);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Expected: a1 orders sold by o2 over all dates, with cancelled ones left out.
        long orders = count("orders", o -> Store.eq(o, "activityId", "a1") && Store.eq(o, "sellerOrgId", "o2"));
        assertEquals(String.valueOf(orders), text(list, R.id.set_meal_number));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // getNextStartedActivity reads the intent the tap produced without launching it, so its
        // extras can be checked.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FixInTimeOrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o3", next.getStringExtra("terminalId"));
        assertEquals("a1", next.getStringExtra("activityId"));
    }

    /** Registration (logged out): pick a city from the local database, then find an existing terminal by name. */
    @Test
    public void registrationPicksACityAndAnExistingTerminal() throws Exception {
        Activity login = StartAndLoginTest.startToLogin();
        // The city picker is started straight from the login screen, with no registration step
        // first.
        Activity city = AppHost.start(new Intent(login, com.sollaza.businesscontrol.db.CityList.class));
        ListView cities = city.findViewById(R.id.city_list);
        // the header (hot cities, search) is no city: tapping it keeps the screen open
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertFalse(city.isFinishing());
        int shanghai = -1;
        // The scan starts after the header views, because only later items are CityBeans.
        for (int i = cities.getHeaderViewsCount(); i < cities.getAdapter().getCount(); i++) {
            if ("上海".equals(((com.sollaza.businesscontrol.bean.CityBean) cities.getAdapter().getItem(i)).getCityName())) shanghai = i;
        }
        // A null view is enough, since the click is decided by position.
        cities.performItemClick(null, shanghai, shanghai);
        assertTrue(city.isFinishing());
        // Choosing a city finishes the picker and returns its id as the result.
        assertEquals("310100", shadowOf(city).getResultIntent().getStringExtra("cityId"));

        // The same bean goes both into the city list extra and into the cityId extra.
        com.sollaza.businesscontrol.bean.CityBean sh = new com.sollaza.businesscontrol.bean.CityBean();
        sh.setCityId("310100");
        sh.setCityName("上海");
        Activity search = AppHost.start(new Intent(login, com.sollaza.businesscontrol.activity.TerminalSearchActivity.class)
                .putParcelableArrayListExtra("mLocationCityName", new java.util.ArrayList<>(java.util.Collections.singletonList(sh)))
                .putExtra("cityId", sh));
        search.findViewById(R.id.tv_right).performClick();
        // idle then lets the refused click settle before a name is typed.
        assertNull("an empty name starts no search", shadowOf(search).getNextStartedActivity());
        idle();
        ((EditText) search.findViewById(R.id.et_center)).setText("药房");
        search.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // The intent is launched by hand, because getNextStartedActivity only records it.
        Activity select = AppHost.start(next);
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) select.findViewById(R.id.select_terminal_listview)).getRefreshableView();
        idleUntil(() -> found.getAdapter() != null);
        int rows = found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount();
        // Expected rows: orgs of type "3" whose name contains the query and whose regionId or
        // cityId is 310100.
        assertEquals(server.store().where("orgs", o -> Store.eq(o, "orgType", "3") && Store.str(o, "name").contains("药房")
                && (Store.eq(o, "regionId", "310100") || Store.eq(o, "cityId", "310100"))).size(), rows);
        View first = row(found, found.getHeaderViewsCount());
        assertEquals("仁心大药房", text(first, R.id.terminal_tv_name));
        // The position includes the header offset, while the id passed is 0.
        found.performItemClick(first, found.getHeaderViewsCount(), 0);
        // Picking a terminal finishes the screen and returns its name, district, district id and
        // type.
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("仁心大药房", result.getStringExtra("terminalName"));
        assertEquals("徐汇区", result.getStringExtra("districtsName"));
        assertEquals("310104", result.getStringExtra("districtsId"));
        assertEquals("单体药店", result.getStringExtra("terminalType"));
    }

    /** Sales: the product counts of the month picked in the title, the oldest month with orders. */
    @Test
    public void productCountsOfAnotherMonth() throws Exception {
        MainActivity main = logIn("sales1");
        // Opens the product counts the same way as the first test, through the footer link of the
        // statistics tab.
        ListView list = tab(main, R.id.tab_statistics, TerminalPerformanceStatisticeFragment.class).findViewById(R.id.content_list);
        idleUntil(() -> list.getAdapter() != null);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.look_products_tv).performClick();
        Activity products = follow(main);
        ListView table = products.findViewById(R.id.pull_action_refresh_listview);
        idleUntil(() -> table.getAdapter() != null);
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月");
        TreeSet<String> months = new TreeSet<>();
        // Months of o1's non-cancelled orders, in the app's year-month format. Zero-padded months
        // make string order match time order, so first() is the oldest.
        server.store().where("orders", o -> Store.eq(o, "factoryOrgId", "o1") && !Store.eq(o, "state", "CANCEL"))
                .forEach(o -> months.add(f.format(new Date(Store.num(o, "createDate")))));
        String oldest = months.first();
        // The oldest month must differ from the current one, or picking it would change nothing.
        assertFalse(oldest.equals(f.format(new Date())));
        products.findViewById(R.id.title_right).performClick();
        ListView picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_list);
        // The last picker entry is taken as the oldest month.
        picker.performItemClick(null, picker.getCount() - 1, 0);
        // The title keeps only the last three characters, so a value ending in "03月" shows "03月".
        assertEquals(oldest.substring(oldest.length() - 3), text(products, R.id.title_right));
        Predicate<JsonObject> inMonth = o -> Store.eq(o, "factoryOrgId", "o1") && oldest.equals(f.format(new Date(Store.num(o, "createDate"))));
        Set<String> sold = new TreeSet<>();
        for (JsonObject p : server.store().all("products")) {
            // Each product that sold that month is recorded as "commonName quantity".
            if (qty(inMonth, Store.str(p, "id")) > 0) sold.add(Store.str(p, "commonName") + " " + qty(inMonth, Store.str(p, "id")));
        }
        // Polls until the shown rows, as a set, equal the expected ones; row order is ignored.
        idleUntil(() -> {
            Set<String> shown = new TreeSet<>();
            for (int i = table.getHeaderViewsCount(); i < table.getAdapter().getCount() - table.getFooterViewsCount(); i++) {
                shown.add(text(row(table, i), R.id.productName) + " " + text(row(table, i), R.id.total_number));
            }
            return shown.equals(sold);
        });
    }

    /** About (My page, settings): the version, and the intro pages, the version notes and feedback it opens. */
    @Test
    public void aboutShowsTheVersionAndOpensIntroNotesAndFeedback() throws Exception {
        MainActivity main = logIn("terminal1");
        // The My page's left title button opens settings.
        tab(main, R.id.tab_my, MainMyNewFragment.class).findViewById(R.id.title_left).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.tv_about).performClick();
        Activity about = follow(settings);
        // The version text is the two string resources joined together.
        String version = about.getString(R.string.version_number) + about.getString(R.string.versionName);
        assertEquals(version, text(about, R.id.text_version));
        about.findViewById(R.id.ll_welcome_page_content).performClick();
        Activity intro = follow(about);
        assertTrue(intro instanceof WelcomePageActivity);
        // The close text finishes the intro pages.
        intro.findViewById(R.id.tv_colse).performClick();
        assertTrue(intro.isFinishing());
        about.findViewById(R.id.protocal_layout).performClick();
        Activity notes = follow(about);
        assertEquals(version, text(notes, R.id.tv_version));
        // The notes page repeats the version and shows the instruction text resource.
        assertEquals(notes.getString(R.string.version_instruction_content), text(notes, R.id.tv_version_content));
        about.findViewById(R.id.feedback_layout).performClick();
        // The feedback row opens the feedback screen.
        assertTrue(follow(about) instanceof FeedBackActivity);
    }
}
