/*
 * Tests for publishing into the 跑步圈 circle: a post with text and two picked images, and an invite
 * whose fields are filled through a date picker, the map screen and bottom sheets. Other screens
 * are not really run for their results. The test answers the Intent the form started with
 * ShadowActivity.receiveResult, and for the map it builds MapActivity from that Intent and copies
 * its result back. Each test ends by returning to the circle with back() and finding the new row
 * there.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.jzxiang.pickerview.TimePickerDialog;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.map.MapActivity;
import com.welrerel.phone.activity.motion.MotionDetailActivity;
import com.welrerel.phone.activity.motion.ReleaseDynamicActivity;
import com.welrerel.phone.activity.motion.ReleaseInviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

public class PublishTest extends MotionTestBase {

    /**
     * Writes a three-byte temporary file ending in .jpg and returns its path, so the picker result
     * names files that exist on disk.
     */
    private static String picked(String name) throws IOException {
        File f = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getPath();
    }

    @Test
    public void postWithTextAndPickedImagesShowsInTheCircle() throws IOException {
        login();
        ActivityController<MotionDetailActivity> c = circle("跑步圈");
        // Keeps the controller c so the circle can be restarted with back() after the release
        // screen finishes.
        MotionDetailActivity circle = PostTest.postsTab(c.get());
        circle.findViewById(R.id.release_dynamic).performClick();
        ReleaseDynamicActivity release = open(ReleaseDynamicActivity.class).get();
        assertTrue(texts(release.findViewById(R.id.release_title_type)).contains("发布到#跑步圈"));
        // An empty post is refused with a prompt toast, and the screen stays open.
        release.findViewById(R.id.release).performClick();
        assertEquals("请输入内容或添加图片", toast());

        RecyclerView grid = release.findViewById(R.id.recycler);
        texts(grid);
        // Before any image is picked, the grid's only child is the slot that opens the picker for
        // a result.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        ArrayList<MediaEntity> images = new ArrayList<>();
        // One entity has no second path and the other has a second file, so both shapes of picker
        // result are handled.
        images.add(new MediaEntity(picked("run1"), null));
        images.add(new MediaEntity(picked("run2"), picked("run2-small")));
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Phoenix.EXTRA_RESULT, images));
        texts(grid);
        // Two picked images plus the add slot make three children.
        assertEquals(3, grid.getChildCount());
        ((TextView) release.findViewById(R.id.content)).setText("晨跑打卡");
        // 晨跑打卡 is four characters, counted against the 500 limit.
        assertTrue(texts(release.findViewById(R.id.content_num)).contains("4/500"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing listens on port 1, so the first release fails with the service error toast. The
        // property is set back to the test server once the wait ends, and the retry below succeeds
        // against it.
        System.setProperty("app.server", "http://127.0.0.1:1");
        release.findViewById(R.id.release).performClick();
        waitForHttp();
        System.setProperty("app.server", server.url());
        assertEquals("服务异常，请稍后重试", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        release.findViewById(R.id.release).performClick();
        waitForHttp();
        assertEquals("动态发布成功", toast());
        // A successful release closes the screen.
        assertTrue(release.isFinishing());

        back(c);
        RecyclerView row = rowWith(circle, "晨跑打卡").findViewById(R.id.dynamic_recycle);
        // The row published from the restarted circle shows both images.
        assertEquals(2, row.getAdapter().getItemCount());
    }

    /**
     * Clicks a date field and idles so the TimePickerDialog fragment tagged year_month_day is
     * attached. It then picks a time days × 86400000 ms from now, for example 10 → 864,000,000 ms
     * ahead, confirms, and idles again so the choice reaches the form. The long literal keeps the
     * product from overflowing int: 30 days is 2,592,000,000 ms.
     */
    private static void date(ReleaseInviteActivity a, int view, int days) {
        a.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("year_month_day");
        picker.pick(System.currentTimeMillis() + days * 86400000L);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a bottom sheet and clicks entry item of its grid; no view is passed, and the id equals
     * the position.
     */
    private static void sheet(ReleaseInviteActivity a, int view, int item) {
        a.findViewById(view).performClick();
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        grid.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inviteWithItsFieldsAndAPlaceFromTheMapShowsInTheCircle() {
        login();
        ActivityController<MotionDetailActivity> c = circle("跑步圈");
        c.get().findViewById(R.id.release_invite).performClick();
        ReleaseInviteActivity form = open(ReleaseInviteActivity.class).get();
        assertTrue(texts(form.findViewById(R.id.my_cycle)).contains("跑步圈"));
        ((TextView) form.findViewById(R.id.act_title)).setText("周日长距离");
        // The activity time is ten days ahead; the end of registration is set against it below.
        date(form, R.id.act_time, 10);
        form.findViewById(R.id.aggregate_address).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        // MapActivity is built from the Intent the form started, so it sees the same extras. A
        // long press at 39.9, 116.4 chooses the place.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, ask.intent).setup().get();
        ((MapView) map.findViewById(R.id.bmapView)).getMap().performMapLongClick(new LatLng(39.9, 116.4));
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.release).performClick();
        // The map screen's own result code and Intent are handed back to the form as if it had
        // returned.
        shadowOf(form).receiveResult(ask.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(texts(form.findViewById(R.id.aggregate_address)).contains("北纬39.900000° 东经116.400000°"));
        // Cost entry 1 appears later as AA制. People entry 0 with the number 6 appears as 不限(6人).
        sheet(form, R.id.cost_type, 1);
        date(form, R.id.end_regis, 20);
        sheet(form, R.id.require_person, 0);
        ((TextView) form.findViewById(R.id.require_num)).setText("6");
        // Release stays disabled until the explanation is filled as well.
        assertFalse(form.findViewById(R.id.release).isEnabled());
        ((TextView) form.findViewById(R.id.invite_explain)).setText("配速6分半");
        assertTrue(form.findViewById(R.id.release).isEnabled());

        form.findViewById(R.id.release).performClick();
        // A registration end twenty days ahead is after the activity ten days ahead, so release is
        // refused. Moving the end to five days ahead lets the release go through.
        assertEquals("活动时间不能早于报名截止时间", toast());
        date(form, R.id.end_regis, 5);
        form.findViewById(R.id.release).performClick();
        waitForHttp();
        assertEquals("邀约发布成功", toast());
        assertTrue(form.isFinishing());

        back(c);
        // The row shows the author, people, cost, place and explanation that were entered.
        assertTrue(texts(rowWith(c.get(), "周日长距离")).containsAll(java.util.Arrays.asList("跑步达人", "不限(6人)", "AA制", "北纬39.900000° 东经116.400000°", "配速6分半")));
    }
}
