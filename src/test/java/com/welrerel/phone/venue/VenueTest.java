/*
 * Drives the venue screens end to end: browsing and filtering venues, venue detail and favourites,
 * booking time slots, paying, and managing one's venue orders. Each test reaches a screen the way
 * a user does, through the private navigation helpers (main, detail, field, submit, pay,
 * myOrders). Each helper clicks a view and then takes the newly started activity with next. Views
 * are found by the exact text they show, using find, click and pick. Every click that sends a
 * request is followed by waitForHttp, so the assertions see the response.
 */
package com.welrerel.phone.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ccb.ccbnetpay.platform.Platform;
import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.MyVenueDetailActivity;
import com.welrerel.phone.activity.MyVenueListActivity;
import com.welrerel.phone.activity.OrderPayActivity;
import com.welrerel.phone.activity.OrderSucessActivity;
import com.welrerel.phone.activity.OrderSureActivity;
import com.welrerel.phone.activity.VenueDetailActivity;
import com.welrerel.phone.activity.VenueFieldActivity;
import com.welrerel.phone.activity.VenueListActivity;
import com.welrerel.phone.utils.PopuUpdateApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tall screen, so that whole lists are laid out and shown. */
@Config(qualifiers = "w360dp-h2400dp")
public class VenueTest extends AppTestBase {

    @Test
    public void browseVenuesFilterPageAndEmpty() {
        MainActivity main = main();
        click(main.findViewById(R.id.main_pager), "篮球");
        VenueListActivity list = next(VenueListActivity.class);
        List<String> shown = texts(list.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部区域", "篮球", "全部类型", "默认排序", "市体育中心体育馆", "滨河公园篮球场")));
        assertFalse(shown.contains("全民健身游泳馆"));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The basketball filter from the home pager yields four venues.
        assertEquals(4, rows.getAdapter().getItemCount());

        pick(list, R.id.two_rela, "全部项目");
        // Clearing the project filter gives ten rows, so a further page can be loaded.
        assertEquals(10, rows.getAdapter().getItemCount());
        ((SpringView) list.findViewById(R.id.springview)).callLoadmore();
        waitForHttp();
        // Loading more appends two rows: 10 + 2 = 12.
        assertEquals(12, rows.getAdapter().getItemCount());

        pick(list, R.id.four_rela, "评分最高");
        // A new sort order reloads from the first page, so the count drops back to ten.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("青少年羽毛球馆", texts(rows).get(0));

        pick(list, R.id.one_rela, "开发区");
        // A region with no venues shows the empty-state text in place of the list.
        assertTrue(texts(list.findViewById(R.id.linear)).contains("暂无场馆"));
    }

    @Test
    public void venueDetailAndFavourite() {
        login();
        VenueDetailActivity detail = detail("市体育中心体育馆");
        List<String> shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("市体育中心体育馆", "室内场馆", "地铁1号线体育中心站B口",
                "地址：新华大街10号", "2人预订", "优惠", "羽毛球", "篮球", "标准羽毛球场地3片", "LED无眩光灯", "免费停车2小时")));
        ViewGroup banner = detail.findViewById(R.id.banner);
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // The venue starts as a favourite for the logged-in user, so the first click cancels it
        // and the second restores it; the two toasts depend on that order.
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void venueDetailLoggedOut() {
        // Logged out: the venue has no phone, favouriting asks for a login, and picking a date
        // opens LoginActivity instead of the booking screen.
        VenueDetailActivity detail = detail("滨河公园篮球场");
        detail.findViewById(R.id.phone).performClick();
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        texts(detail.findViewById(android.R.id.content));
        ((RecyclerView) detail.findViewById(R.id.item_date_recycler)).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bookSlots() {
        login();
        VenueFieldActivity field = field("市体育中心体育馆");
        // Dates come from the real calendar, so the date headers and the weekday or weekend price
        // follow the day the test runs.
        LocalDate today = LocalDate.now(), next = today.plusDays(1);
        List<String> shown = texts(field.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("市体育中心体育馆", monthDay(today), monthDay(next), "1号场", "3号场", "09:00", "20:00")));
        // Row 0, column 1 is the 09:00 slot of court 1, priced 60 on weekends and 40 on weekdays.
        assertEquals(weekend(today) ? "¥60.0" : "¥40.0", ((TextView) cell(field, 0, 1)).getText().toString());
        cell(field, 0, 1).performClick();

        ((RecyclerView) field.findViewById(R.id.img_recycler)).getChildAt(1).performClick();
        waitForHttp();
        assertEquals(weekend(next) ? "¥60.0" : "¥40.0", ((TextView) cell(field, 0, 1)).getText().toString());
        // The first four clicks map to court 1 at 10:00, and courts 1, 2 and 3 at 09:00. The
        // fifth, (1,2), is refused by the four-slot limit, and the order page shows only next-day
        // slots.
        for (int[] p : new int[][]{{1, 1}, {0, 1}, {0, 2}, {0, 3}, {1, 2}}) cell(field, p[0], p[1]).performClick();
        assertEquals("一次最多选择4个场地", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((RecyclerView) field.findViewById(R.id.select_recycler)).getAdapter().getItemCount());

        OrderSureActivity sure = submit(field);
        shown = texts(sure.findViewById(android.R.id.content));
        // Four one-hour slots: 4 × 40 = 160 with a member price of 120 on a weekday, or 4 × 60 =
        // 240 with 180 on a weekend.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("市体育中心体育馆", "羽毛球", next.toString(), "1号场: 10:00-11:00",
                "1号场: 09:00-10:00", "2号场: 09:00-10:00", "3号场: 09:00-10:00", "13800000001",
                weekend(next) ? "￥240.00  会员￥180.00(4小时)" : "￥160.00  会员￥120.00(4小时)")));
    }

    @Test
    public void bookedSlotsAreTaken() {
        login();
        // Both screens are opened before either submits, so the second one holds a slot that the
        // first then books.
        VenueFieldActivity first = field("青少年羽毛球馆"), second = field("青少年羽毛球馆");
        cell(first, 0, 1).performClick();
        submit(first);
        cell(second, 0, 1).performClick();
        // Submitted directly rather than through submit, because the rejection keeps the user on
        // this screen.
        second.findViewById(R.id.submit_order).performClick();
        waitForHttp();
        assertEquals("所选场地已被预订", ShadowToast.getTextOfLatestToast());

        VenueFieldActivity again = field("青少年羽毛球馆");
        // A fresh screen shows the booked cell without a price, and clicking it selects nothing,
        // so the bottom bar stays hidden.
        assertEquals("", ((TextView) cell(again, 0, 1)).getText().toString());
        cell(again, 0, 1).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.bottom_linear).getVisibility());
    }

    @Test
    public void freeOrderPaysThenDetailAndHome() {
        login();
        VenueFieldActivity field = field("滨河公园篮球场");
        for (int c = 1; c <= 2; c++) cell(field, 0, c).performClick();
        // A free venue allows two slots, so this third click is refused.
        cell(field, 1, 1).performClick();
        assertEquals("免费场地一次最多选择2个", ShadowToast.getTextOfLatestToast());
        OrderSureActivity sure = submit(field);
        // Back from another app, the order can still be paid.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(sure);
        assertEquals(View.VISIBLE, sure.findViewById(R.id.immediate_payment).getVisibility());
        OrderPayActivity pay = pay(sure);
        assertTrue(texts(pay.findViewById(android.R.id.content)).containsAll(Arrays.asList("滨河公园篮球场", "0.0")));
        pay.findViewById(R.id.determine_payment).performClick();
        waitForHttp();
        OrderSucessActivity done = next(OrderSucessActivity.class);
        assertTrue(pay.isFinishing());

        done.findViewById(R.id.detail).performClick();
        MyVenueDetailActivity detail = next(MyVenueDetailActivity.class);
        List<String> shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("滨河公园篮球场", "待使用", "东场：08:00-09:00", "西场：08:00-09:00", "申请退款")));
        // The verification code is eight digits.
        assertTrue(shown.stream().anyMatch(t -> t.matches("核销码：\\d{8}")));

        // A new instance built from a copy of the same intent, so the home button is checked on a
        // screen that has not already gone to the detail page.
        done = Robolectric.buildActivity(OrderSucessActivity.class, new Intent(done.getIntent())).setup().get();
        waitForHttp();
        done.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void paidOrderBankSaysNotPaidThenPaid() {
        login();
        VenueFieldActivity field = field("市体育中心体育馆");
        cell(field, 2, 2).performClick();
        OrderPayActivity pay = pay(submit(field));
        RecyclerView methods = pay.findViewById(R.id.recycler);
        texts(methods);
        // Position 1 in the payment list is the WeChat entry, which is not available.
        methods.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("微信支付暂未开通", ShadowToast.getTextOfLatestToast());
        // With no result set on the bank platform, payment fails, and the pay screen stays open
        // for another try.
        pay.findViewById(R.id.determine_payment).performClick();
        waitForHttp();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        MyVenueListActivity mine = myOrders();
        click(mine.findViewById(R.id.type_recycler), "待支付");
        waitForHttp();
        List<String> shown = texts(mine.findViewById(R.id.linear));
        // The pending tab shows the new unpaid order next to the pending order already on the
        // account.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("市体育中心体育馆", "青少年羽毛球馆", "去支付")));

        // Sets a successful result for the bank platform's next payment, so pressing the button
        // again on the still-open pay screen succeeds.
        Platform.setNextResult(Collections.singletonMap("SUCCESS", "Y"));
        pay.findViewById(R.id.determine_payment).performClick();
        waitForHttp();
        next(OrderSucessActivity.class);
        mine = myOrders();
        click(mine.findViewById(R.id.type_recycler), "待使用");
        assertTrue(texts(mine.findViewById(R.id.linear)).contains("市体育中心体育馆"));
    }

    @Test
    public void myVenueOrdersByStatusCancelRefundDelete() {
        login();
        MyVenueListActivity mine = myOrders();
        View linear = mine.findViewById(R.id.linear);
        List<String> shown = texts(mine.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部", "待支付", "待使用", "已完成", "青少年羽毛球馆", "全民健身游泳馆", "已取消")));
        // The account starts with four venue orders.
        assertEquals(4, ((RecyclerView) mine.findViewById(R.id.recycler)).getAdapter().getItemCount());

        click(linear, "取消订单");
        // Dismisses the popup instead of confirming it; the order must remain cancellable.
        PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_quit).performClick();
        waitForHttp();
        assertTrue(texts(linear).contains("取消订单"));
        confirm(linear, "取消订单");
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // After cancelling, no order is left in the pending status.
        assertFalse(texts(linear).contains("待支付"));

        confirm(linear, "申请退款");
        assertEquals("退款申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(linear).contains("已退款"));

        click(mine.findViewById(R.id.type_recycler), "已完成");
        waitForHttp();
        confirm(linear, "删除订单");
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(linear).contains("暂无场馆订单"));
    }

    @Test
    public void oneVenueOrderDetailActs() {
        login();
        MyVenueListActivity mine = myOrders();
        // This order is pending, so its detail page offers both pay and cancel.
        click(mine.findViewById(R.id.linear), "青少年羽毛球馆");
        MyVenueDetailActivity detail = next(MyVenueDetailActivity.class);
        View content = detail.findViewById(android.R.id.content);
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单编号：V202701120003", "下单时间：2026-12-12 16:40", "电话：0311-86009999",
                "地址：文化路21号", "待支付", "2027-01-12", "A场：09:00-10:00", "B场：09:00-10:00", "去支付", "取消订单")));
        click(content, "去支付");
        // Going to pay only starts OrderPayActivity, so the actions below still run on the same
        // detail screen.
        assertEquals(OrderPayActivity.class.getName(), started().getComponent().getClassName());

        confirm(content, "取消订单");
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        shown = texts(content);
        // A cancelled order can only be deleted; the pay button disappears.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已取消", "删除订单")));
        assertFalse(shown.contains("去支付"));
        confirm(content, "删除订单");
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(content).contains("已删除"));
    }

    // --- the way the app reaches each screen ---

    private static MainActivity main() {
        // Opens the venue tab of the home screen and waits for its list to load.
        MainActivity main = home();
        main.findViewById(R.id.tab_venue).performClick();
        waitForHttp();
        return main;
    }

    private static VenueDetailActivity detail(String venue) {
        // Clicks the venue's name in the home pager's list.
        click(main().findViewById(R.id.main_pager), venue);
        return next(VenueDetailActivity.class);
    }

    /** The booking screen for the venue's first project on its first day. */
    private static VenueFieldActivity field(String venue) {
        VenueDetailActivity detail = detail(venue);
        texts(detail.findViewById(android.R.id.content));
        ((RecyclerView) detail.findViewById(R.id.item_date_recycler)).getChildAt(0).performClick();
        return next(VenueFieldActivity.class);
    }

    private static OrderSureActivity submit(VenueFieldActivity field) {
        field.findViewById(R.id.submit_order).performClick();
        waitForHttp();
        return next(OrderSureActivity.class);
    }

    private static OrderPayActivity pay(OrderSureActivity sure) {
        sure.findViewById(R.id.immediate_payment).performClick();
        return next(OrderPayActivity.class);
    }

    /**
     * Goes through the "my" tab to the venue-order entry.
     */
    private static MyVenueListActivity myOrders() {
        MainActivity main = main();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.fragment_my_venue_order).performClick();
        return next(MyVenueListActivity.class);
    }

    // --- helpers ---

    /** Picks an entry in a filter bar's drop-down. */
    private static void pick(Activity list, int bar, String entry) {
        list.findViewById(bar).performClick();
        // The drop-down is the latest popup window opened in the application.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        texts(popup);
        // Searches without the on-screen check that click uses.
        find(popup, entry, false).performClick();
        waitForHttp();
    }

    /** Clicks a row button and confirms the popup it opens. */
    private static void confirm(View root, String button) {
        click(root, button);
        // delete_sure confirms the shared popup, whereas delete_quit dismisses it.
        PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_sure).performClick();
        waitForHttp();
    }

    private static String monthDay(LocalDate d) {
        // Formats as month-day with two digits each, for example 2027-01-05 becomes "01-05".
        return String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth());
    }

    private static boolean weekend(LocalDate d) {
        // ISO day numbers run from Monday = 1 to Sunday = 7, so 6 and 7 are Saturday and Sunday.
        return d.getDayOfWeek().getValue() >= 6;
    }

    private static View cell(Activity field, int row, int column) {
        // Descends through first children until it reaches the table.
        View v = field.findViewById(R.id.vht_table);
        while (!(v instanceof TableLayout)) v = ((ViewGroup) v).getChildAt(0);
        // Table row 0 is skipped, so row 0 here is the first slot row, 09:00 in the bookings
        // above; column n is court n.
        return ((TableRow) ((TableLayout) v).getChildAt(row + 1)).getChildAt(column);
    }

    /** Clicks the list item that shows the text. */
    private static void click(View root, String text) {
        texts(root);
        // The text must be shown on screen inside a RecyclerView item; otherwise the climb below
        // fails.
        View v = find(root, text, true);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        waitForHttp();
    }

    private static View find(View view, String text, boolean onScreen) {
        // Subtrees that are not visible are skipped whole; with onScreen set, so are views with no
        // visible area on screen.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) return null;
        // Depth-first search that returns the first TextView whose text matches exactly, or null
        // if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, onScreen);
            if (found != null) return found;
        }
        return null;
    }
}
