/*
 * Robolectric tests for interest circles: the list of all circles and of the followed ones, a
 * circle's header and its list of invites in both time orders, and following a circle as a
 * signed-in user and as a guest. Each test opens a circle through MotionTestBase helpers, waits
 * for a known text to appear, and then checks the shown texts, their order, or the latest toast.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.motion.MotionDetailActivity;
import com.welrerel.phone.activity.motion.MotionListActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CircleTest extends MotionTestBase {

    @Test
    public void allCirclesAndFollowedOnes() {
        login();
        MotionListActivity list = circles();
        // The wait is keyed on the third circle's name before the whole list is checked with its
        // follower counts.
        List<String> all = shownWith(list, "羽毛球圈");
        assertTrue(all.toString(), all.containsAll(Arrays.asList("跑步圈", "一起跑步，一起健康", "2人关注", "骑行圈", "1人关注", "羽毛球圈", "0人关注")));

        ((SpringView) list.findViewById(R.id.springview)).callLoadmore();
        assertEquals("没有更多数据了", toast());

        ((RecyclerView) list.findViewById(R.id.type_recycler)).getChildAt(1).performClick();
        waitUntil(() -> !texts(list.findViewById(R.id.linear)).contains("羽毛球圈"), 5000);
        List<String> followed = texts(list.findViewById(R.id.linear));
        assertTrue(followed.contains("跑步圈"));
        assertFalse(followed.contains("骑行圈"));
    }

    @Test
    public void circleShowsHeaderAndInvitesNewestFirstAndSortsByTime() {
        login();
        MotionDetailActivity detail = circle("跑步圈").get();
        List<String> shown = shownWith(detail, "半马拉练");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2人关注", "已关注", "本周六奥森公园集体晨跑", "邀请", "动态",
                "李四", "周末奥森10公里", "不限(10人)", "免费", "奥林匹克森林公园南门", "2030-06-08", "2030-06-06")));
        // By default invites are newest first, so the latest title comes before the older ones.
        assertTrue(shown.indexOf("半马拉练") < shown.indexOf("周末奥森10公里"));
        assertTrue(shown.indexOf("周末奥森10公里") < shown.indexOf("元旦迎新跑"));

        // The time control flips the order to oldest first; the wait checks that two titles have
        // swapped, and the assertion then checks three titles in ascending order.
        detail.findViewById(R.id.time).performClick();
        waitUntil(() -> { List<String> t = texts(detail.findViewById(R.id.linear)); return t.indexOf("元旦迎新跑") < t.indexOf("半马拉练"); }, 5000);
        List<String> up = texts(detail.findViewById(R.id.linear));
        assertTrue(up.toString(), up.indexOf("元旦迎新跑") < up.indexOf("周三间歇跑") && up.indexOf("周三间歇跑") < up.indexOf("半马拉练"));
    }

    @Test
    public void followAndUnfollowFlipWithToasts() {
        login();
        MotionDetailActivity detail = circle("羽毛球圈").get();
        shownWith(detail, "0人关注");
        assertTrue(texts(detail.findViewById(R.id.linear)).contains("暂无邀约"));
        detail.findViewById(R.id.release_invite).performClick();
        // Posting an invite in a circle the user does not follow is refused with a toast.
        assertEquals("请先关注该圈子", toast());

        detail.findViewById(R.id.follow_state).performClick();
        waitForHttp();
        assertEquals("关注成功", toast());
        assertTrue(texts(detail.findViewById(R.id.follow_state)).contains("已关注"));
        detail.findViewById(R.id.follow_state).performClick();
        waitForHttp();
        assertEquals("已取消关注", toast());
        // texts() returns exact strings, so finding the bare follow label means the button has
        // gone back from followed to unfollowed.
        assertTrue(texts(detail.findViewById(R.id.follow_state)).contains("关注"));

        detail.findViewById(R.id.follow_state).performClick();
        waitForHttp();
        // After a third press the circle is opened again, and its new follower count and followed
        // label show that the change was stored by the server.
        assertTrue(shownWith(circle("羽毛球圈").get(), "1人关注").contains("已关注"));
    }

    @Test
    public void guestIsSentToLoginToFollow() {
        MotionDetailActivity detail = circle("骑行圈").get();
        assertTrue(shownWith(detail, "环湖骑行").contains("关注"));
        detail.findViewById(R.id.follow_state).performClick();
        // With no login, following starts the login screen instead of sending a request.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
