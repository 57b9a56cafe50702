/*
 * Covers the message list opened from home after login. Each row's icon shows read state:
 * activity_msg_select while unread, activity_msg_normal once read. Opening a message or tapping
 * mark-all switches icons, and deleting needs a long click followed by confirming in a popup.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welrerel.phone.R;
import com.welrerel.phone.activity.MsgDetailActivity;
import com.welrerel.phone.activity.MsgListActivity;
import com.welrerel.phone.utils.PopuUpdateApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MsgTest extends ContentTestBase {
    /**
     * Text of the message in row 0, used to wait for and find it.
     */
    private static final String FIRST = "您预约的市体育中心体育馆场地已确认。";

    /**
     * Returns the drawable resource that the row's item_img background was created from, which is
     * how the read state is checked.
     */
    private static int icon(MsgListActivity list, int i) {
        return shadowOf(row(list, R.id.recycler, i).findViewById(R.id.item_img).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsOwnMessagesAndOpeningOneMarksItRead() {
        login();
        MsgListActivity list = fromHome(R.id.home_msg, MsgListActivity.class);
        List<String> shown = shownWith(list, FIRST);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(FIRST, "城市马拉松报名已开始，欢迎参加。", "周末香山徒步活动报名成功。")));
        // This message exists but is left out of the list.
        assertFalse(shown.contains("欢迎注册体育服务平台。"));
        assertEquals(R.mipmap.activity_msg_select, icon(list, 0));

        row(list, R.id.recycler, 0).performClick();
        MsgDetailActivity detail = next(MsgDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.content)).contains(FIRST));
        // The list is opened again so it fetches the read state after the detail was viewed; only
        // row 0 changes, and row 2 stays unread.
        MsgListActivity again = fromHome(R.id.home_msg, MsgListActivity.class);
        shownWith(again, FIRST);
        assertEquals(R.mipmap.activity_msg_normal, icon(again, 0));
        assertEquals(R.mipmap.activity_msg_select, icon(again, 2));
    }

    @Test
    public void markAllReadAndDeleteAfterConfirming() {
        login();
        MsgListActivity list = fromHome(R.id.home_msg, MsgListActivity.class);
        shownWith(list, FIRST);
        list.findViewById(R.id.all_aleart).performClick();
        // Row 2 was still unread, so waiting for its icon shows the mark-all request has finished.
        waitUntil(() -> icon(list, 2) == R.mipmap.activity_msg_normal, 5000);
        assertEquals(R.mipmap.activity_msg_normal, icon(list, 0));
        assertEquals(R.mipmap.activity_msg_normal, icon(list, 2));

        // Cancelling the confirmation keeps the message; confirming deletes it.
        row(list, R.id.recycler, 0).performLongClick();
        // The confirmation popup is reached through the static popupWindow field, since it is not
        // part of the activity's views.
        assertTrue(PopuUpdateApp.popupWindow.isShowing());
        assertEquals("确定删除吗？", ((TextView) PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_content_text)).getText().toString());
        // Cancelling only closes the popup, and after HTTP settles the message is still listed.
        PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_quit).performClick();
        waitForHttp();
        assertTrue(texts(list.findViewById(R.id.linear)).contains(FIRST));
        row(list, R.id.recycler, 0).performLongClick();
        PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_sure).performClick();
        // Deleting is asynchronous, so the test waits until the text leaves the list before
        // checking the toast and the other messages.
        waitUntil(() -> !texts(list.findViewById(R.id.linear)).contains(FIRST), 5000);
        assertEquals("消息已删除", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(list.findViewById(R.id.linear));
        assertFalse(shown.contains(FIRST));
        assertTrue(shown.contains("周末香山徒步活动报名成功。"));
    }
}
