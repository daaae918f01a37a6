/*
 * Checks shared helpers against the server that AppHost runs. These are NetUtils' post with a
 * logged-in session, a missing path and an ended session; the order of RetrofitUtils' callbacks;
 * NoDoubleClickListener's time window; and GestureUtils' per-user counters in shared preferences.
 * Each test starts from AppHost.server() and a new process, and settle runs after it. The network
 * tests first log in through StartAndLoginTest's helpers. They then idle the main looper with
 * idleUntil until a callback has arrived.
 */
package com.sollaza.businesscontrol;

import static com.sollaza.businesscontrol.AppHost.idleUntil;
import static com.sollaza.businesscontrol.StartAndLoginTest.logIn;
import static com.sollaza.businesscontrol.StartAndLoginTest.startToLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.bean.GestureFiveTimeBean;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ClickUtils;
import com.sollaza.businesscontrol.util.GestureUtils;
import com.sollaza.businesscontrol.util.NoDoubleClickListener;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules of the shared classes that the jobs rest on: NetUtils' session and error paths, RetrofitUtils' callbacks, the click guard, the gesture counters. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Before
    public void setUp() throws Exception {
        // The server is obtained before newProcess, so it exists when the fresh app process is set
        // up.
        AppHost.server();
        AppHost.newProcess();
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }

    /** Collects what NetUtils hands to an OnResponseErrorListener. */
    static class Answer implements NetUtils.OnResponseErrorListener {
        /**
         * A call is expected to fill only one of body and error. done() turns true as soon as
         * either is set, and post waits on that.
         */
        String body;
        String error;

        public void onSuccess(String response) { body = response; }

        public void onFailure(String message) { error = message; }

        boolean done() { return body != null || error != null; }
    }

    /**
     * Posts an empty form through NetUtils and idles the main looper until the listener gets an
     * answer. The path is passed as given, leading slash included.
     */
    static Answer post(MainActivity context, String path) throws InterruptedException {
        Answer answer = new Answer();
        NetUtils.post(context, path, new HashMap<String, String>(), answer);
        idleUntil(answer::done);
        return answer;
    }

    @Test
    public void netUtilsUsesTheLoginSessionAndHandsOnServerErrors() throws Exception {
        MainActivity main = logIn(startToLogin(), "dealer1", "123456");   // the session cookie comes through Retrofit

        // A body naming the logged-in user's loginName shows that the request carried that user's
        // session.
        Answer info = post(main, "/user/basicInfo");
        assertNull(info.error);
        assertTrue(info.body, info.body.contains("\"loginName\":\"dealer1\""));

        Answer missing = post(main, "/no/such/path");
        assertNull(missing.body);
        // The expected message gives the path without its leading slash.
        assertEquals("接口不存在: no/such/path", missing.error);

        // Logged out on the server (as the settings screens do), a call answers user_logout and goes to the login screen.
        final boolean[] out = {false};
        // Uses the Retrofit post that takes a bean class and an error callback. onNext only flips
        // the flag that the wait below polls.
        RetrofitUtils.getApi(main).post("logout", new HashMap<String, String>(), LogOutBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<LogOutBean>() {
                    public void onNext(LogOutBean bean) { out[0] = true; }

                    public void onError() { }
                });
        // Waits for the logout answer, so the next NetUtils call goes out on a session the server
        // has already ended.
        idleUntil(() -> out[0]);
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call removes one queued intent. Emptying the queue here
        // means the check below sees only what the logged-out call starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }   // drop the screens started so far
        Answer loggedOut = post(main, "/message/v2/unReadCount");
        assertNull(loggedOut.body);
        // The error is the app's own user_logout string rather than the server's text. It comes
        // together with a jump to the login screen.
        assertEquals(app.getString(R.string.user_logout), loggedOut.error);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void retrofitAnswerEndsWithOnCompleted() throws Exception {
        MainActivity main = logIn(startToLogin(), "dealer1", "123456");
        final List<String> calls = new ArrayList<>();
        RetrofitUtils.getApi(main).post("user", "basicInfo", new HashMap<String, String>(), PersonBasDataBean.class,
                new RetrofitUtils.OnRetrofitResponse<PersonBasDataBean>() {
                    public void onNext(PersonBasDataBean bean) { calls.add("onNext"); }

                    public void onCompleted() { calls.add("onCompleted"); }
                });
        // Waits for the first callback, then idles once more so that an onCompleted posted after
        // onNext can run before the order is checked.
        idleUntil(() -> !calls.isEmpty());
        AppHost.idle();
        assertEquals(Arrays.asList("onNext", "onCompleted"), calls);
    }

    @Test
    public void noDoubleClickFiresOnceWithinTheInterval() throws InterruptedException {
        final int[] fired = {0};
        // A plain View built on the application context is enough, because the listener needs no
        // activity.
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                fired[0]++;
            }
        });
        button.performClick();
        // The first click only sets a starting point and its count is not checked. before is read
        // after the wait, so the checks below cover only the later pair of clicks.
        Thread.sleep(ClickUtils.INTERVAL + 50);       // ClickUtils reads the real clock: a later, separate click
        int before = fired[0];
        button.performClick();
        assertEquals(before + 1, fired[0]);
        button.performClick();                        // a second click at once is swallowed
        assertEquals(before + 1, fired[0]);
    }

    @Test
    public void gestureCountersKeepOneEntryPerUser() {
        Application app = RuntimeEnvironment.getApplication();
        GestureUtils.saveFiveTime(app, "u1", 3);
        GestureUtils.saveFiveTime(app, "u2", 1);
        // Saving u1 again replaces its entry instead of adding one. After 3, 1 and then 0, the
        // list is u1 with "0" and u2 with "1": two entries, in the order first saved.
        GestureUtils.saveFiveTime(app, "u1", 0);
        // The counters live as one JSON list under the key gestureFiveTime. The chances were saved
        // as ints but read back as strings.
        List<GestureFiveTimeBean> list = new Gson().fromJson(SharePreferenceUtil.getString(app, "gestureFiveTime"),
                new TypeToken<List<GestureFiveTimeBean>>() { }.getType());
        assertEquals(2, list.size());
        assertEquals("u1", list.get(0).getUserId());
        assertEquals("0", list.get(0).getChance());
        assertEquals("u2", list.get(1).getUserId());
        assertEquals("1", list.get(1).getChance());
    }
}
