package com.sollaza.businesscontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Plays the host's part for the app under Robolectric: the stand-in server that the setting bcs.server points at,
 * the running task that BaseActivity asks ActivityManager for, and starting the activities the app asks for.
 */
public final class AppHost {
    private static StandInServer server;

    private AppHost() {
    }

    /** Starts the stand-in server once per run and points the app at it. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(0).start();
            System.setProperty("bcs.server", server.baseUrl());
        }
        return server;
    }

    /**
     * A new app process for each test: Robolectric gives each test a new Application but keeps static fields, so the
     * network singletons are built anew on it; and ActivityManager's running task follows the resumed activity, as
     * the system's does.
     */
    public static void newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RetrofitUtils.getApi(app);
        Constructor<RetrofitUtils> api = RetrofitUtils.class.getDeclaredConstructor();
        api.setAccessible(true);
        Field holder = Class.forName(RetrofitUtils.class.getName() + "$ApiHolder").getDeclaredField("retrofit");
        holder.setAccessible(true);
        holder.set(null, api.newInstance());
        Field queue = NetUtils.class.getDeclaredField("sQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();  // the old process's dispatchers end with it
        queue.set(null, null);
        setTop(new ComponentName(app, AppHost.class));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { setTop(a.getComponentName()); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { setTop(a.getComponentName()); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    private static void setTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Starts the activity an intent names, through its whole start (create, start, resume, visible). */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher activity of the manifest. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that {@code from} asked for last. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return start(next);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView under the activity or view (null while a fragment's view is not there yet). */
    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until no call to the server has been running for a while, so that no late answer reaches
     * the main looper while the next test sets up its application.
     */
    public static void settle() throws InterruptedException {
        Set<?> loads = loads();
        long end = System.currentTimeMillis() + 15_000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            quiet = loads.isEmpty() && RetrofitUtils.mOkHttpClient.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();  // bounded: an endless animation never idles
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until every Volley load is answered, so that a late answer (a resume's, an operation's
     * reload, an answer the next screen takes its extras from) cannot come after the step that needs it.
     */
    public static void answered() throws InterruptedException {
        idleUntil(loads()::isEmpty);
    }

    /** The Volley loads not yet answered (a load leaves the set once its answer has been delivered). */
    static Set<?> loads() {
        Object queue = ReflectionHelpers.getStaticField(NetUtils.class, "sQueue");
        return queue == null ? Collections.emptySet() : ReflectionHelpers.getField(queue, "mCurrentRequests");
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
