/*
 * Drives the leader and club lists opened from the home screen, narrows each with its search box,
 * opens a detail from a clicked row and checks the texts it shows. The leader test also follows
 * writing a comment: logged out, the button starts only the login screen; logged in, a submitted
 * comment appears once the detail screen goes through its lifecycle again and reloads. The
 * class-level qualifier makes the emulated screen 2000dp tall, so more rows are laid out at once.
 */
package com.welrerel.phone.act;

import static com.welrerel.phone.act.ActJobsTest.click;
import static com.welrerel.phone.act.ActJobsTest.fromHome;
import static com.welrerel.phone.act.ActJobsTest.has;
import static com.welrerel.phone.act.ActJobsTest.shown;
import static com.welrerel.phone.act.ActJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.ClubDetailActivity;
import com.welrerel.phone.activity.ClubListActivity;
import com.welrerel.phone.activity.CreateDiscussActivity;
import com.welrerel.phone.activity.LeaderDetailActivity;
import com.welrerel.phone.activity.LeaderListActivity;
import com.welrerel.phone.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Leaders and clubs: list, search by name, detail with its latest comments, comment. */
@Config(qualifiers = "h2000dp")
public class LeaderClubTest extends AppTestBase {

    /**
     * Types the word into the find field and clicks find_end, then waits for HTTP so callers read
     * the list only after the new results have arrived.
     */
    private static void search(Activity list, String word) {
        ((TextView) list.findViewById(R.id.find)).setText(word);
        list.findViewById(R.id.find_end).performClick();
        waitForHttp();
    }

    @Test
    public void leadersSearchDetailAndComment() {
        LeaderListActivity list = fromHome(R.id.home_leader, LeaderListActivity.class);
        has(shown(list), "王强", "李娜", "王磊", "高级领队", "擅长运动：徒步,登山");
        // 王 matches 王强 and 王磊 but not 李娜, so the search replaces the list with name matches
        // instead of adding to it.
        search(list, "王");
        String s = shown(list);
        has(s, "王强", "王磊");
        assertFalse(s.contains("李娜"));

        click(list.getWindow().getDecorView(), "王强");
        // The click only records an intent, so the detail is built from that intent; the
        // controller is kept so the test can restart the screen later.
        ActivityController<LeaderDetailActivity> ctl = Robolectric.buildActivity(LeaderDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        waitForHttp();
        LeaderDetailActivity d = ctl.get();
        has(shown(d), "等级：高级", "山野户外北京站", "领队经验丰富。", "查看全部评论（1条）");
        assertEquals("十年户外经验，多次带队穿越太行山。", ((TextView) d.findViewById(R.id.resume)).getText().toString().trim());
        // Not logged in: only the login screen opens.
        d.findViewById(R.id.write_discuss).performClick();
        // The login screen is the first start and nothing follows it, so the comment screen was
        // not opened.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());

        login();
        d.findViewById(R.id.write_discuss).performClick();
        CreateDiscussActivity write = next(CreateDiscussActivity.class);
        ((TextView) write.findViewById(R.id.content)).setText("路线安排合理");
        write.findViewById(R.id.submit).performClick();
        waitForHttp();
        assertTrue(write.isFinishing());
        // Taking the detail through pause, stop, restart, start and resume makes it fetch again,
        // and the comment count then goes from 1 to 2.
        ctl.pause().stop().restart().start().resume();
        waitForHttp();
        has(shown(d), "路线安排合理", "领队经验丰富。", "查看全部评论（2条）");
    }

    @Test
    public void clubsSearchReplacesListAndDetailShowsDescriptionAndComments() {
        ClubListActivity list = fromHome(R.id.home_club, ClubListActivity.class);
        has(shown(list), "山野户外俱乐部", "骑迹骑行俱乐部", "高原露营俱乐部");
        search(list, "骑迹");
        String s = shown(list);
        has(s, "骑迹骑行俱乐部");
        assertFalse(s.contains("山野户外俱乐部"));
        search(list, "潜水");
        has(shown(list), str(R.string.empty_club));
        // The search for 潜水 left the list empty, so it is searched again to bring the row back
        // before clicking it.
        search(list, "山野");
        click(list.getWindow().getDecorView(), "山野户外俱乐部");
        ClubDetailActivity d = next(ClubDetailActivity.class);
        has(shown(d), "山野户外俱乐部", "城市：北京", "户外徒步、登山培训", "俱乐部组织得很好。", "查看全部评论（1条）");
        // The club description is loaded into the WebView as data with a base URL rather than from
        // an address.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("北京历史最久"));
    }
}
