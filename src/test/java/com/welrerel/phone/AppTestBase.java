package com.welrerel.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.ActivityStackManager;
import com.qx.base.BaseActivity;
import com.qx.base.BaseFragment;
import com.qx.utils.SharePrefUtil;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xutils.http.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/** Starts the server stand-in once, points the app at it, and resets shared state between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void startServer() {
        if (server == null) server = BackendServer.start(0);
        server.reset();
        System.setProperty("app.server", server.url());
        resetStatic(SharePrefUtil.class, "sp");
        resetStatic(QXApplication.class, "db");
        BaseActivity.mapKeys.clear();
        BaseFragment.fMapKeys.clear();
        while (ActivityStackManager.getActivityStackManager().currentActivity() != null)
            ActivityStackManager.getActivityStackManager().popActivity(ActivityStackManager.getActivityStackManager().currentActivity());
    }

    /**
     * Waits for the test's requests, then closes its windows: the app's own timers (MyFragment's step refresh, once a
     * second) and Glide's callbacks go on posting after a test, and must not lay out a window while the next test's
     * environment is being set up.
     */
    @After
    public void clearState() {
        waitForHttp();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
        EventBus.clearCaches();
        resetStatic(EventBus.class, "defaultInstance");
    }

    protected static void resetStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded user 13800000001 in through LoginActivity, as a user would. */
    protected static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone_code)).setText("13800000001");
        ((TextView) login.findViewById(R.id.code)).setText("abc123456");
        login.findViewById(R.id.login).performClick();
        waitForHttp();
        if (!SharePrefUtil.isAppUserLogin()) throw new IllegalStateException("login failed");
    }

    /** Lays the window out (as a frame would) and returns the texts of the views shown in it. */
    protected static List<String> texts(View root) {
        View top = root.getRootView();
        DisplayMetrics screen = top.getResources().getDisplayMetrics();
        top.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, screen.widthPixels, screen.heightPixels);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Waits (list screens load from their own threads) until ok holds or ms have passed. */
    protected static void waitUntil(BooleanSupplier ok, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            waitForHttp();
            if (ok.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        waitForHttp();
    }

    protected static List<String> shownWith(Activity a, String expected) {
        waitUntil(() -> texts(a.findViewById(android.R.id.content)).contains(expected), 5000);
        return texts(a.findViewById(android.R.id.content));
    }

    /**
     * Runs the main looper until no request is in flight and no screen's state layout is still loading on its worker
     * thread (BaseViewStateLayout.obtionData sends a screen's first requests there); bounded.
     */
    protected static void waitForHttp() {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            boolean loading = layoutLoading();
            shadowOf(Looper.getMainLooper()).idle();
            if (!loading && HttpManager.pendingRequests() == 0 || System.currentTimeMillis() > end) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    private static boolean layoutLoading() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getClass().getName().startsWith(BaseViewStateLayout.class.getName() + "$")) return true;
        return false;
    }

    /** Runs the main looper until ok holds; fails after 10 s. */
    protected static void until(BooleanSupplier ok) {
        waitUntil(ok, 10000);
        assertTrue("timed out", ok.getAsBoolean());
    }

    /** Starts the app as a returning user (the agreement already accepted) and waits for its start requests. */
    protected static MainActivity home() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    protected static Application app() {
        return (Application) QXApplication.getContext();
    }

    /** The Intent of the activity the app started last (null when none). */
    protected static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Builds the screen the app started last, from the app's own Intent (it must be cls), and waits for its requests. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        waitForHttp();
        return c;
    }

    protected static <T extends Activity> T next(Class<T> cls) {
        return open(cls).get();
    }

    /** The first view of the type under v (v itself included), depth first. */
    protected static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first visible TextView under v whose text matches, depth first; null when none. */
    protected static View findText(View v, Predicate<String> text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.test(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
