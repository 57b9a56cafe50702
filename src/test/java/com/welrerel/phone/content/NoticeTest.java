/*
 * Exercises the notice list and the conduct list, both opened from home. The notice list shows a
 * page of 10 rows, grows with load-more until the last page and then refuses with a toast; a class
 * tab swaps the rows for that class. A conduct row opens a detail screen that loads its page with
 * the user's access token and can share it.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.liaoinstan.springview.widget.SpringView;
import com.qx.utils.SharePrefUtil;
import com.umeng.socialize.ShareAction;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.ConductListActivity;
import com.welrerel.phone.activity.NoticeDetailActivity;
import com.welrerel.phone.activity.NoticeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class NoticeTest extends ContentTestBase {

    @Test
    public void classTabsSwitchAndLoadMorePages() {
        NoticeListActivity list = fromHome(R.id.home_notice, NoticeListActivity.class);
        List<String> shown = shownWith(list, "关于体育馆检修闭馆的通知");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("通知公告", "办事指南", "2024-05-04")));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The first page holds 10 notices.
        assertEquals(10, rows.getAdapter().getItemCount());

        SpringView spring = list.findViewById(R.id.springview);
        spring.callLoadmore();
        // The second page adds 2 rows, making 12.
        waitUntil(() -> rows.getAdapter().getItemCount() == 12, 5000);
        assertEquals(12, rows.getAdapter().getItemCount());
        spring.callLoadmore();
        // The next load-more only toasts, with no wait, because no rows follow.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Tab 1 replaces the rows with that class's two entries rather than adding them.
        row(list, R.id.type_recycler, 1).performClick();
        shown = shownWith(list, "场馆预约退款办理指南");
        assertTrue(shown.contains("赛事报名材料清单"));
        assertFalse(shown.contains("关于体育馆检修闭馆的通知"));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void conductItemOpensDetailWithTheUsersTokenAndShares() {
        login();
        ConductListActivity list = fromHome(R.id.home_conduct, ConductListActivity.class);
        shownWith(list, "关于体育馆检修闭馆的通知");
        row(list, R.id.type_recycler, 1).performClick();
        shownWith(list, "场馆预约退款办理指南");
        row(list, R.id.recycler, 0).performClick();

        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertTrue(texts(detail.findViewById(android.R.id.content)).containsAll(Arrays.asList("场馆预约退款办理指南", "2024-05-01")));
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals("https://www.example.com/content/20.html", shadowOf(web).getLastLoadedUrl());
        // The header must equal the stored accessToken; the default ? would not match an empty
        // header.
        assertEquals(SharePrefUtil.getString("accessToken", "?"), shadowOf(web).getLastAdditionalHttpHeaders().get("access-token"));

        // Earlier recorded shares are cleared so the count of 1 comes only from this click.
        ShareAction.opened().clear();
        detail.findViewById(R.id.share).performClick();
        assertEquals(1, ShareAction.opened().size());
    }
}
