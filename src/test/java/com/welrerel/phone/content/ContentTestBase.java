package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for this package's tests: open screens as the app does and wait for the screens' worker threads. */
abstract class ContentTestBase extends AppTestBase {

    static MainActivity home() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        shadowOf((Application) QXApplication.getContext()).clearNextStartedActivities();
        return main;
    }

    /** Builds the next started activity from the Intent the app made; it must be of cls. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf((Application) QXApplication.getContext()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> false, 300);
        return a;
    }

    /** Clicks a home entry and opens its screen. */
    static <T extends Activity> T fromHome(int entry, Class<T> cls) {
        home().findViewById(entry).performClick();
        return next(cls);
    }

    static View row(Activity a, int recyclerId, int i) {
        RecyclerView r = a.findViewById(recyclerId);
        texts(r);
        return r.getChildAt(i);
    }
}
