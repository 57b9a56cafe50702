package com.welrerel.phone.motion;


import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.motion.MotionDetailActivity;
import com.welrerel.phone.activity.motion.MotionListActivity;
import com.welrerel.phone.utils.PopuUpdateApp;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Helpers for the community tests: open screens with the Intents the app makes, wait for the screens' worker threads. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class MotionTestBase extends AppTestBase {

    /** Home → circle list. */
    static MotionListActivity circles() {
        home().findViewById(R.id.home_motion).performClick();
        MotionListActivity list = open(MotionListActivity.class).get();
        shownWith(list, "跑步圈");
        return list;
    }

    /** Home → circle list → the circle with that title. */
    static ActivityController<MotionDetailActivity> circle(String title) {
        rowWith(circles(), title).performClick();
        ActivityController<MotionDetailActivity> c = open(MotionDetailActivity.class);
        shownWith(c.get(), title);
        return c;
    }

    /** Back from a screen this one started: the activity restarts. */
    static void back(ActivityController<?> c) {
        c.pause().stop().restart().start().resume();
        waitForHttp();
    }

    /** The row of the screen's list (R.id.recycler) that shows text. */
    static View rowWith(Activity a, String text) {
        RecyclerView r = a.findViewById(R.id.recycler);
        shownWith(a, text);
        for (int i = 0; i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(r));
    }

    static void confirm() {
        PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_sure).performClick();
        waitForHttp();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
