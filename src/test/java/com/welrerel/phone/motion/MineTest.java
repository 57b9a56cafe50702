/*
 * Robolectric tests for the signed-in user's own pages, reached from a circle: the invites they
 * posted, the invites they signed up for, and their posts. Each test opens the page from a circle
 * button, waits for a known row, and then checks that only the user's own items are listed and
 * that load-more reports no further page.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.motion.MotionDetailActivity;
import com.welrerel.phone.activity.motion.MyDynamicActivity;
import com.welrerel.phone.activity.motion.MyInviteActivity;
import com.welrerel.phone.activity.motion.MyInviteUsersActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MineTest extends MotionTestBase {

    @Test
    public void myInvitesAndTheirRegistrants() {
        login();
        circle("跑步圈").get().findViewById(R.id.my_invite).performClick();
        MyInviteActivity mine = open(MyInviteActivity.class).get();
        List<String> shown = shownWith(mine, "夜跑约伴");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的发布", "半马拉练", "报名列表")));
        // An invite posted by someone else stays out of the user's own list.
        assertFalse(shown.contains("周末奥森10公里"));
        ((SpringView) mine.findViewById(R.id.springview)).callLoadmore();
        assertEquals("没有更多数据了", toast());

        // On this page the row button of an own invite opens its list of registrants, each shown
        // with a sign-up time.
        rowWith(mine, "夜跑约伴").findViewById(R.id.item_regis_btn).performClick();
        MyInviteUsersActivity users = open(MyInviteUsersActivity.class).get();
        assertTrue(shownWith(users, "李四").contains("2026-12-01 10:00"));
    }

    @Test
    public void mySignUpsCanBeCancelled() {
        login();
        MotionDetailActivity circle = circle("跑步圈").get();
        // Signing up first gives the sign-up page a second row, so the cancel below can be seen to
        // remove only one row.
        rowWith(circle, "周末奥森10公里").findViewById(R.id.item_regis_btn).performClick();
        waitForHttp();
        circle.findViewById(R.id.my_regis).performClick();
        MyInviteActivity mine = open(MyInviteActivity.class).get();
        List<String> shown = shownWith(mine, "周三间歇跑");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的报名", "周末奥森10公里", "取消报名")));
        // The user's own invite is not among their sign-ups.
        assertFalse(shown.contains("夜跑约伴"));

        View cancel = rowWith(mine, "周三间歇跑").findViewById(R.id.item_regis_btn);
        assertEquals("取消报名", ((TextView) cancel).getText().toString());
        cancel.performClick();
        confirm();
        // The cancelled row leaves the list, while the other sign-up stays.
        waitUntil(() -> !texts(mine.findViewById(R.id.linear)).contains("周三间歇跑"), 5000);
        assertEquals("取消报名成功", toast());
        assertTrue(texts(mine.findViewById(R.id.linear)).contains("周末奥森10公里"));
        assertFalse(texts(mine.findViewById(R.id.linear)).contains("周三间歇跑"));
    }

    @Test
    public void myPostsAreOnlyMine() {
        login();
        // Posts are opened from the circle returned by PostTest.postsTab.
        MotionDetailActivity circle = PostTest.postsTab(circle("跑步圈").get());
        circle.findViewById(R.id.my_dynamic).performClick();
        MyDynamicActivity mine = open(MyDynamicActivity.class).get();
        List<String> shown = shownWith(mine, "新买的跑鞋");
        // A post by another member is not listed among the user's posts.
        assertFalse(shown.contains("冬天跑步注意保暖"));
        // The user's own post shows its delete button.
        assertEquals(View.VISIBLE, rowWith(mine, "新买的跑鞋").findViewById(R.id.item_delete).getVisibility());
        ((SpringView) mine.findViewById(R.id.springview)).callLoadmore();
        assertEquals("没有更多数据了", toast());
    }
}
