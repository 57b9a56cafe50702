/*
 * Drives MainActivity through the first-run agreement dialog, the home entries and two tabs,
 * checking what is shown and which screens get started. A test that must skip the dialog sets
 * "app_enter_already" itself. start() builds the activity and waits for its requests, and tab()
 * clicks a tab and returns only the texts laid out inside main_pager.
 */
package com.welrerel.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.activity.CityListActivity;
import com.welrerel.phone.activity.ClubListActivity;
import com.welrerel.phone.activity.ConductListActivity;
import com.welrerel.phone.activity.LeaderListActivity;
import com.welrerel.phone.activity.MatchListActivity;
import com.welrerel.phone.activity.MsgListActivity;
import com.welrerel.phone.activity.NoticeListActivity;
import com.welrerel.phone.activity.OutDoorActListActivity;
import com.welrerel.phone.activity.map.FitnessMapActivity;
import com.welrerel.phone.activity.motion.MotionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Unlike AppTestBase.home, this leaves the agreement flag as it is and does not clear
     * activities recorded as started, so the first-run tests can inspect them.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        return activity;
    }

    private List<String> tab(MainActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        waitForHttp();
        // Limiting the texts to the pager keeps the bottom tab labels out of the list the tests
        // compare.
        return texts(activity.findViewById(R.id.main_pager));
    }

    @Test
    public void firstRunAgreeOpensMainAndIsNotAskedAgain() {
        MainActivity activity = start();
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Index 1 is the dialog's second visible text, in the depth-first order in which collect
        // walks the views.
        assertTrue(dialog.get(1).contains("《用户协议》"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mAgreeTextView).performClick();
        assertTrue(SharePrefUtil.getBoolean("app_enter_already", false));
        // Agreeing restarts MainActivity: a new start is recorded and the current instance
        // finishes.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Clearing the recorded dialogs makes the null check below see only a dialog shown by the
        // second start.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunDisagreeCloses() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.mNotAgreeTextView).performClick();
        assertTrue(activity.isFinishing());
        // Disagreeing leaves the flag unset, so the next start would show the agreement again.
        assertFalse(SharePrefUtil.getBoolean("app_enter_already", false));
    }

    @Test
    public void homeEntriesStartTheirScreens() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity activity = start();
        List<String> shown = texts(activity.findViewById(android.R.id.content));
        assertTrue(shown.containsAll(Arrays.asList("首页", "场馆", "资讯", "我的", "赛事", "健身地图", "选择城市")));
        Application app = (Application) QXApplication.getContext();
        // ids and screens are parallel arrays: the entry at index i must start the screen at index
        // i; e.g. home_motion at index 6 must start MotionListActivity.
        int[] ids = {R.id.home_match, R.id.home_act, R.id.home_club, R.id.home_leader, R.id.home_notice,
                R.id.home_conduct, R.id.home_motion, R.id.home_fitness_map, R.id.home_msg, R.id.home_city};
        Class<?>[] screens = {MatchListActivity.class, OutDoorActListActivity.class, ClubListActivity.class,
                LeaderListActivity.class, NoticeListActivity.class, ConductListActivity.class, MotionListActivity.class,
                FitnessMapActivity.class, MsgListActivity.class, CityListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes each recorded Intent, so each pass sees only the
            // start caused by its own click.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void venueTabListsTypesAndVenues() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        List<String> shown = tab(start(), R.id.tab_venue);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("篮球", "游泳", "市体育中心体育馆", "地址：新华大街10号", "全民健身游泳馆")));
    }

    @Test
    public void noticeTabShowsClassesAndTheChosenClassNotices() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity activity = start();
        List<String> shown = tab(activity, R.id.tab_notice);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("体育要闻", "赛事动态", "全市全民健身运动会开幕")));
        // Before any class is tapped, only the first class's notices are expected.
        assertFalse(shown.contains("城市马拉松报名启动"));

        RecyclerView classes = activity.findViewById(R.id.type_recycler);
        // Child 1 is the second laid-out class; after its request, its notices replace those of
        // the first class in the pager.
        classes.getChildAt(1).performClick();
        waitForHttp();
        shown = texts(activity.findViewById(R.id.main_pager));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("城市马拉松报名启动", "业余篮球联赛决赛落幕")));
        assertFalse(shown.contains("全市全民健身运动会开幕"));
    }
}
