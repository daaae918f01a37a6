package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static com.sollaza.businesscontrol.StartAndLoginTest.logIn;
import static com.sollaza.businesscontrol.StartAndLoginTest.startToLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.activity.AccountSecurityActivity;
import com.sollaza.businesscontrol.activity.GestureEditActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.appwidget.MyLetterListView;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBarTab;
import com.sollaza.businesscontrol.db.CityList;
import com.sollaza.businesscontrol.fragment.OrderFragment;
import com.sollaza.businesscontrol.fragment.TerminalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** Rules that the app's jobs rest on and that live in its views: the bottom bar, the gesture grid, the letter index. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }

    /** The red count over a tab's icon. */
    static TextView badge(BottomBarTab tab) {
        return (TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
    }

    static Fragment shown(MainActivity main, Class<?> type) {
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(type.getSimpleName());
        return f != null && !f.isHidden() ? f : null;
    }

    @Test
    public void bottomBarSelectsReselectsAndShowsServerCounts() throws Exception {
        MainActivity main = logIn(startToLogin(), "terminal1", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        BottomBar bar = main.findViewById(R.id.bottombar);
        BottomBarTab home = bar.getTabWithId(R.id.tab_terminal_home);
        BottomBarTab order = bar.getTabWithId(R.id.tab_order);
        assertTrue(home.isSelected());
        assertFalse(order.isSelected());
        assertTrue(shown(main, TerminalFragment.class) != null);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        // The server counts the terminal's unconfirmed orders; the order tab's badge shows that count.
        int pending = AppHost.server().store().where("orders",
                o -> Store.eq(o, "buyerOrgId", "o3") && Store.eq(o, "state", "NO_CONFIRM")).size();
        assertTrue(pending > 0);
        idleUntil(() -> badge(order).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(pending), badge(order).getText().toString());
        order.setBadgeCount(0);
        assertEquals(View.GONE, badge(order).getVisibility());

        order.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.isSelected());
        assertFalse(home.isSelected());
        Fragment orders = shown(main, OrderFragment.class);
        assertTrue(orders != null);
        assertTrue(shown(main, TerminalFragment.class) == null);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());

        // Tapping the current tab again adds nothing and keeps the order list.
        order.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main, OrderFragment.class) == orders);
    }

    /** Touches the view at (x, y) in its own coordinates. */
    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes across the grid's points (0 to 8, row by row) in the given order, lifting the finger unless told not to. */
    static void swipe(View grid, boolean lift, int... points) {
        float block = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        for (int i = 0; i < points.length; i++) {
            float x = block * (points[i] % 3) + block / 2;
            float y = block * (points[i] / 3) + block / 2;
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        if (lift) {
            touch(grid, MotionEvent.ACTION_UP, 0, 0);
        }
    }

    @Test
    public void gestureCodeIsOneCharacterPerPointInConnectionOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureEditActivity.class)
                .putExtra("token", "t").putExtra(AccountSecurityActivity.class.getSimpleName(),
                        AccountSecurityActivity.class.getSimpleName());
        Activity edit = AppHost.start(intent);
        View grid = ((ViewGroup) edit.findViewById(R.id.gesture_container)).getChildAt(0);
        TextView tip = edit.findViewById(R.id.text_tip);
        assertTrue(grid.getWidth() > 0);

        // Going back over a point adds nothing: three points are too few.
        swipe(grid, false, 0, 1, 2, 1);
        assertEquals("", tip.getText().toString());
        touch(grid, MotionEvent.ACTION_UP, 0, 0);
        assertEquals("至少连接4个点, 请重新绘制", tip.getText().toString());

        swipe(grid, true, 0, 1, 2, 5);
        assertEquals(edit.getString(R.string.re_input_enter), tip.getText().toString());
        // The same points in the reverse order are another code.
        swipe(grid, true, 5, 2, 1, 0);
        assertEquals("密码不一致，请重新设置", tip.getText().toString());
    }

    /**
     * The city list (opened as the terminal registration opens it): a touch on the letter bar reports the letter at
     * that height, once while the finger stays on it, to the screen's listener, which scrolls to a letter with cities
     * and ignores one without.
     */
    @Test
    public void letterIndexReportsTheLetterAtTheTouchedHeight() throws Exception {
        Activity cities = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CityList.class));
        MyLetterListView letters = cities.findViewById(R.id.cityLetterListView);
        Field field = MyLetterListView.class.getDeclaredField("mListener");
        field.setAccessible(true);
        MyLetterListView.OnTouchingLetterChangedListener screen =
                (MyLetterListView.OnTouchingLetterChangedListener) field.get(letters);
        List<String> reported = new ArrayList<>();
        letters.setOnTouchingLetterChangedListener(s -> {
            reported.add(s);
            screen.onTouchingLetterChanged(s);
        });
        float row = letters.getHeight() / 27f; // "#", then A to Z
        touch(letters, MotionEvent.ACTION_DOWN, 5, row * 26.5f);
        touch(letters, MotionEvent.ACTION_MOVE, 5, row * 26.2f);
        touch(letters, MotionEvent.ACTION_MOVE, 5, row * 19.5f);
        touch(letters, MotionEvent.ACTION_MOVE, 5, row * 2.5f);
        touch(letters, MotionEvent.ACTION_UP, 5, row * 2.5f);
        assertEquals(Arrays.asList("Z", "S", "B"), reported);
    }
}
