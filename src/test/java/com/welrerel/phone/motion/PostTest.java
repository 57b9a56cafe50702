/*
 * Robolectric tests for the posts tab of the 跑步圈 circle. Each test reaches the circle through the
 * MotionTestBase helpers, switches to the posts tab with postsTab, and then drives real clicks,
 * waiting on the screens' HTTP work before it asserts. The tests cover list order and delete
 * buttons, paging of comments, likes, deletion and the full-screen image viewer. PublishTest
 * reuses postsTab on a circle controller it keeps.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.motion.CreateMotionDiscussActivity;
import com.welrerel.phone.activity.motion.DynamicDetailsActivity;
import com.welrerel.phone.activity.motion.MotionDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class PostTest extends MotionTestBase {

    /** The circle 跑步圈 on its posts tab. */
    private static MotionDetailActivity posts() {
        // circle walks Home → circle list → circle and waits for the title, and postsTab then
        // moves that screen to its posts tab.
        return postsTab(circle("跑步圈").get());
    }

    /**
     * Waits for 半马拉练, which shows on the circle's first tab. It then clicks the second entry of
     * type_recycler and waits until the post 新买的跑鞋 appears. It is package-private so PublishTest
     * can switch a circle it opened itself.
     */
    static MotionDetailActivity postsTab(MotionDetailActivity circle) {
        shownWith(circle, "半马拉练");
        ((RecyclerView) circle.findViewById(R.id.type_recycler)).getChildAt(1).performClick();
        shownWith(circle, "新买的跑鞋");
        return circle;
    }

    /**
     * Returns the controller, not just the activity, so a test can later restart the detail screen
     * with back().
     */
    private static ActivityController<DynamicDetailsActivity> post(MotionDetailActivity circle, String text) {
        rowWith(circle, text).performClick();
        return open(DynamicDetailsActivity.class);
    }

    /**
     * Throws ClassCastException when the view is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void postsTabShowsPostsNewestFirstWithOwnDeletable() {
        login();
        MotionDetailActivity circle = posts();
        // texts collects every string under R.id.linear, so rows, authors and contents are all in
        // one list.
        List<String> shown = texts(circle.findViewById(R.id.linear));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跑步达人", "新买的跑鞋", "李四", "今天跑了15公里，状态不错", "冬天跑步注意保暖")));
        // Both indexes are non-negative because containsAll passed above, so this only checks
        // order: the newer own post comes before the 15 km post.
        assertTrue(shown.indexOf("新买的跑鞋") < shown.indexOf("今天跑了15公里，状态不错"));
        // The first tab's content is gone once the posts tab is shown.
        assertFalse(shown.contains("半马拉练"));
        // The delete icon shows on the logged-in user's own post and is GONE on the other user's
        // post.
        assertEquals(View.VISIBLE, rowWith(circle, "新买的跑鞋").findViewById(R.id.item_delete).getVisibility());
        assertEquals(View.GONE, rowWith(circle, "冬天跑步注意保暖").findViewById(R.id.item_delete).getVisibility());
        // The nested dynamic_recycle of the 15 km post holds that post's two images.
        assertEquals(2, ((RecyclerView) rowWith(circle, "今天跑了15公里，状态不错").findViewById(R.id.dynamic_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void commentsOnAPostShowOnReturnAndPageByTen() {
        login();
        ActivityController<DynamicDetailsActivity> c = post(posts(), "今天跑了15公里，状态不错");
        DynamicDetailsActivity detail = c.get();
        assertTrue(shownWith(detail, "李四").contains("今天跑了15公里，状态不错"));
        detail.findViewById(R.id.release_discuss).performClick();
        // started() gives the Intent the comment button launched; the same Intent builds each
        // comment screen below.
        Intent write = started();
        // Eleven comments, each sent from a fresh CreateMotionDiscussActivity, are one more than a
        // page of ten.
        for (int i = 1; i <= 11; i++) {
            CreateMotionDiscussActivity a = Robolectric.buildActivity(CreateMotionDiscussActivity.class, write).setup().get();
            ((TextView) a.findViewById(R.id.content)).setText("第" + i + "条评论");
            a.findViewById(R.id.submit).performClick();
            waitForHttp();
            assertEquals("评论成功", toast());
        }
        // Restarting the detail screen reloads its comments.
        back(c);
        // The first page holds the newest ten comments, 11 down to 2, so comment 1 is left for the
        // next page.
        List<String> page = shownWith(detail, "第11条评论");
        assertTrue(page.contains("第2条评论"));
        assertFalse(page.contains("第1条评论"));

        ((SpringView) detail.findViewById(R.id.springview)).callLoadmore();
        // The second page is appended: the list waits for comment 1 and still holds comment 11.
        assertTrue(shownWith(detail, "第1条评论").contains("第11条评论"));
        ((SpringView) detail.findViewById(R.id.springview)).callLoadmore();
        // A third load finds nothing and reports it with a toast.
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void likeCountsOncePerUser() {
        login();
        DynamicDetailsActivity detail = post(posts(), "今天跑了15公里，状态不错").get();
        TextView like = detail.findViewById(R.id.item_regis);
        // The expected count is the shown count plus one, for example "7" becomes "8", so the test
        // does not depend on the seeded number.
        String liked = String.valueOf(Integer.parseInt(text(like)) + 1);
        like.performClick();
        waitForHttp();
        assertEquals(liked, text(like));
        // A second tap by the same user leaves the count unchanged.
        like.performClick();
        waitForHttp();
        assertEquals(liked, text(like));

        // posts() opens the circle again from Home, so this row shows the count that was reloaded,
        // and liking from the list is refused with a toast.
        View row = rowWith(posts(), "今天跑了15公里，状态不错");
        assertEquals(liked, text(row.findViewById(R.id.item_regis)));
        row.findViewById(R.id.item_regis).performClick();
        assertEquals("您已点过赞了", toast());
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() {
        login();
        MotionDetailActivity circle = posts();
        rowWith(circle, "新买的跑鞋").findViewById(R.id.item_delete).performClick();
        // confirm taps delete_sure in the confirmation popup and waits for the request.
        confirm();
        // Polls for up to 5000 ms until the row disappears from the list.
        waitUntil(() -> !texts(circle.findViewById(R.id.linear)).contains("新买的跑鞋"), 5000);
        assertEquals("动态已删除", toast());
        assertTrue(texts(circle.findViewById(R.id.linear)).contains("冬天跑步注意保暖"));
        // Opening the circle anew shows the post stays deleted on reload.
        assertFalse(texts(posts().findViewById(R.id.linear)).contains("新买的跑鞋"));
    }

    @Test
    public void imageOpensFullScreenAndBackClosesIt() {
        // The test makes no login(), so opening the detail screen and viewing its images works
        // while logged out.
        DynamicDetailsActivity detail = post(posts(), "今天跑了15公里，状态不错").get();
        RecyclerView images = detail.findViewById(R.id.dynamic_recycle);
        texts(images);
        // Child 1 is the second of the post's two images.
        images.getChildAt(1).findViewById(R.id.item_img).performClick();
        waitForHttp();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's second child is the counter; "2/2" shows the viewer opened at the image that
        // was tapped.
        assertEquals("2/2", text(((ViewGroup) popup.getContentView()).getChildAt(1)));
        // Back is consumed by closing the popup, so onKeyDown returns true and the activity keeps
        // running.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(popup.isShowing());
        assertFalse(detail.isFinishing());
    }
}
