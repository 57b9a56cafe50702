/*
 * Tests the outdoor-activity screens end to end against the backend server: list filters and
 * paging, the detail screen, sign-up through the participant form, and the order list by status.
 * Helpers click views by their shown text and wait for requests after each step, while next and
 * open build whichever screen the app started, from its own Intent. As a result, each test follows
 * the path a user would take. texts only collects views that have a visible rect, and the tall
 * h2000dp screen lets more rows be laid out and seen.
 */
package com.welrerel.phone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.ccb.ccbnetpay.platform.Platform;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.ActAddPlayerPersonActivity;
import com.welrerel.phone.activity.ActDetailActivity;
import com.welrerel.phone.activity.CreateDiscussActivity;
import com.welrerel.phone.activity.MyActOrderListActivity;
import com.welrerel.phone.activity.MyActOrderRegisInfoListActivity;
import com.welrerel.phone.activity.OrderPayActivity;
import com.welrerel.phone.activity.OutDoorActListActivity;
import com.welrerel.phone.activity.SignSucessActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Outdoor activities: browse with filters, detail, sign-up, my activity orders. */
@Config(qualifiers = "h2000dp")
public class ActJobsTest extends AppTestBase {

    /**
     * Resolves a string resource through the application context, so assertions compare against
     * the app's own texts.
     */
    static String str(int id) {
        return app().getString(id);
    }

    /**
     * home() marks the agreement as accepted and clears earlier starts, so next(cls) sees only the
     * start caused by this click.
     */
    static <T extends Activity> T fromHome(int entry, Class<T> cls) {
        home().findViewById(entry).performClick();
        return next(cls);
    }

    /** The texts the screen shows, joined by "|". */
    static String shown(Activity a) {
        // E.g. the texts ["a","b"] give "|a|b|", so a whole text can be matched as "|a|".
        return "|" + String.join("|", texts(a.getWindow().getDecorView())) + "|";
    }

    static void has(String shown, String... parts) {
        // Each part is checked with contains, so it also matches as a substring of a longer text;
        // the failure message carries the whole joined string.
        for (String p : parts) assertTrue(p + " in " + shown, shown.contains(p));
    }

    /** Clicks (the clickable holder of) the first view under root showing text, then waits for requests. */
    static void click(View root, String text) {
        // texts is called only for its measure and layout pass, so views have their sizes before
        // findText searches.
        texts(root);
        View v = findText(root, text::equals);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitForHttp();
    }

    static void toast(int res) {
        // Only the most recent toast is checked, so this must directly follow the step that shows
        // the expected toast.
        assertEquals(str(res), ShadowToast.getTextOfLatestToast());
    }

    private ActDetailActivity detail(String title) {
        // A fresh MainActivity is built on every call, so one test can open several details one
        // after another.
        OutDoorActListActivity list = fromHome(R.id.home_act, OutDoorActListActivity.class);
        click(list.getWindow().getDecorView(), title);
        return next(ActDetailActivity.class);
    }

    private static String web(Activity a) {
        // Reads the HTML last passed to loadDataWithBaseURL on the detail web view, not the
        // rendered page.
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void browseFiltersReloadPageOneAndLoadMore() {
        OutDoorActListActivity list = fromHome(R.id.home_act, OutDoorActListActivity.class);
        String s = shown(list);
        has(s, "全部主题", "全部时长", "全部状态", "全部强度", "周末香山徒步", "06-15", "北京", "报名中", "秋季登山节");
        // This title is only on the second page, which the load-more below brings in.
        assertFalse(s.contains("海滨晨跑"));
        SpringView spring = list.findViewById(R.id.springview);
        // Each call asks for the next page; the second call finds no more rows and shows the
        // more_no_datas toast.
        spring.callLoadmore();
        waitForHttp();
        has(shown(list), "海滨晨跑", "山地越野骑行");
        spring.callLoadmore();
        toast(R.string.more_no_datas);

        list.findViewById(R.id.one_rela).performClick();
        // The filter opens a popup window; the option is found by its text in the latest one, and
        // the list reloads with that filter applied.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), "骑行");
        s = shown(list);
        has(s, "骑行", "环湖骑行一日游", "千岛湖环湖骑行", "山地越野骑行");
        assertFalse(s.contains("周末香山徒步"));
        list.findViewById(R.id.two_rela).performClick();
        // Filters stack: the duration filter narrows the cycling list down to the one multi-day
        // ride.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), "三日及以上");
        s = shown(list);
        has(s, "山地越野骑行");
        assertFalse(s.contains("千岛湖环湖骑行"));
        // No activity matches: the empty state.
        list.findViewById(R.id.three_rela).performClick();
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), "即将报名");
        has(shown(list), str(R.string.empty_out_door_act));
    }

    @Test
    public void detailShowsPartsCommentsAndCollectsOnAndOff() {
        login();
        ActDetailActivity d = detail("周末香山徒步");
        String s = shown(d);
        has(s, "周末香山徒步", "香山公园东门", "香炉峰", "免费", "3/20", "上次徒步很开心。", "查看全部评论（1条）");
        assertTrue(web(d).contains("沿香山步道"));
        // Clicking a part tab replaces the web view's HTML with that part's text.
        click(d.findViewById(R.id.type_recycler), "费用说明");
        assertTrue(web(d).contains("本活动免费"));
        // The seeded user has this activity among the favourites.
        d.findViewById(R.id.collection).performClick();
        waitForHttp();
        // The first click removes the favourite and the second adds it back, so the collected
        // state ends the same way it began.
        toast(R.string.show_quit_collection_sucess);
        d.findViewById(R.id.collection).performClick();
        waitForHttp();
        toast(R.string.show_add_collection_sucess);
        d.findViewById(R.id.write_discuss).performClick();
        // The comment button only records a start of CreateDiscussActivity; that screen is not
        // built here.
        assertEquals(CreateDiscussActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the participant form; sex, ID type (passport) and birth date through their pickers. */
    private static void fill(ActAddPlayerPersonActivity a, String name, String phone) {
        ((TextView) a.findViewById(R.id.user)).setText(name);
        ((TextView) a.findViewById(R.id.phone)).setText(phone);
        ((TextView) a.findViewById(R.id.code_number)).setText("E1234567");
        ((TextView) a.findViewById(R.id.user_address)).setText("北京市海淀区");
        ((TextView) a.findViewById(R.id.urgent_phone)).setText("13900000009");
        a.findViewById(R.id.sex_type).performClick();
        // Index 1 picks the second grid item of the bottom sheet that the click opened; for the ID
        // type this is the passport, which later shows as "护照:E1234567".
        sheet(1);
        a.findViewById(R.id.code_type).performClick();
        sheet(1);
        a.findViewById(R.id.brith_date).performClick();
        // The looper runs so the picker dialog is showing before it is read, and again after OK so
        // the chosen date is delivered to the form.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sheet(int item) {
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        // performItemClick with a null view still calls the grid's item listener, with item as
        // both the position and the id.
        grid.performItemClick(null, item, item);
    }

    /** Sign-up: opens the participant form, enters one person and hands the result back to the detail screen. */
    private static ActAddPlayerPersonActivity addPerson(ActDetailActivity d, String name) {
        // Getting the request consumes it, so each addPerson needs a fresh start-for-result
        // recorded by a sign-up click or a dialog button.
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        ActAddPlayerPersonActivity a = Robolectric.buildActivity(ActAddPlayerPersonActivity.class, req.intent).setup().get();
        fill(a, name, "13912345678");
        a.findViewById(R.id.submit_regis_info).performClick();
        // Finishing shows that the form accepted the data; its result code and Intent are then fed
        // to the detail screen as onActivityResult would receive them.
        assertTrue(a.isFinishing());
        shadowOf(d).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    @Test
    public void freeSignUpOfTwoPeopleShowsThemInTheOrder() {
        login();
        ActDetailActivity d = detail("周末香山徒步");
        d.findViewById(R.id.sign_up).performClick();
        // Peeking leaves the request in place, so addPerson can still take it after the failed
        // submits on this first form.
        ShadowActivity.IntentForResult req = shadowOf(d).peekNextStartedActivityForResult();
        ActAddPlayerPersonActivity a = Robolectric.buildActivity(ActAddPlayerPersonActivity.class, req.intent).setup().get();
        a.findViewById(R.id.submit_regis_info).performClick();
        // An empty form fails on the name first; next, "12345" fails the mobile-number format
        // check, and the form stays open.
        toast(R.string.show_user_name_empty);
        fill(a, "王小明", "12345");
        a.findViewById(R.id.submit_regis_info).performClick();
        toast(R.string.show_moblie_format_error);
        assertFalse(a.isFinishing());

        addPerson(d, "王小明");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已添加1人：王小明", shadowOf(ask).getMessage().toString());
        // The neutral button leads to another form request, which the next addPerson takes; the
        // positive button then submits both people.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addPerson(d, "李小红");
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已添加2人：王小明、李小红", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHttp();
        toast(R.string.sucess_regis);

        // After the free sign-up succeeds, SignSucessActivity is started, and its detail button
        // opens the participant list.
        SignSucessActivity done = next(SignSucessActivity.class);
        done.findViewById(R.id.detail).performClick();
        MyActOrderRegisInfoListActivity people = next(MyActOrderRegisInfoListActivity.class);
        // "护照:E1234567" combines the ID type picked through sheet(1) with the number that fill
        // entered.
        has(shown(people), "王小明", "李小红", "报名成功", "护照:E1234567", "手机：13912345678");
    }

    @Test
    public void paidSignUpGoesToPayAndFullActivityIsRefused() {
        login();
        ActDetailActivity d = detail("城市夜跑");
        has(shown(d), "¥30.00", "10/50");
        d.findViewById(R.id.sign_up).performClick();
        addPerson(d, "王小明");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHttp();
        OrderPayActivity pay = next(OrderPayActivity.class);
        // The pay screen writes the amount as "30.0", unlike the "¥30.00" shown on the detail
        // screen.
        has(shown(pay), "城市夜跑", "30.0");
        // Signing up again for the same activity is refused.
        d.findViewById(R.id.sign_up).performClick();
        addPerson(d, "李小红");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHttp();
        // Compared as a literal string rather than through a string resource, like the
        // full-activity message below.
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());

        ActDetailActivity full = detail("环湖骑行一日游");
        full.findViewById(R.id.sign_up).performClick();
        addPerson(full, "王小明");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHttp();
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());

        // myOrders builds a new MainActivity, while the pay screen built earlier stays alive and
        // is clicked below.
        MyActOrderListActivity orders = myOrders();
        click(orders.findViewById(R.id.type_recycler), "待支付");
        String s = shown(orders);
        has(s, "城市夜跑", "野长城穿越", "去支付");
        assertFalse(s.contains("环湖骑行一日游"));

        // Queues the result the payment platform will hand back; with SUCCESS "Y", the paid order
        // is expected to move under "已报名".
        Platform.setNextResult(Collections.singletonMap("SUCCESS", "Y"));
        pay.findViewById(R.id.determine_payment).performClick();
        waitForHttp();
        click(orders.findViewById(R.id.type_recycler), "已报名");
        has(shown(orders), "城市夜跑");
    }

    private static MyActOrderListActivity myOrders() {
        MainActivity m = home();
        m.findViewById(R.id.tab_my).performClick();
        // The my tab must be selected first, so that its activity-order entry can be clicked.
        m.findViewById(R.id.fragment_my_act_regis).performClick();
        return next(MyActOrderListActivity.class);
    }

    /** Clicks a row's button, then confirms in the popup. */
    private static void confirm(Activity a, String button) {
        click(a.getWindow().getDecorView(), button);
        // delete_sure is the confirming view inside the latest popup, whatever action the row
        // button opened it for.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_sure).performClick();
        waitForHttp();
    }

    @Test
    public void myOrdersByStatusWithCancelRefundDeletePayAndComment() {
        login();
        MyActOrderListActivity orders = myOrders();
        has(shown(orders), "千岛湖环湖骑行", "湿地公园健走", "野长城穿越", "雪山露营之旅");
        click(orders.findViewById(R.id.type_recycler), "待支付");
        // The pending filter hides orders with other statuses, such as this one.
        assertFalse(shown(orders).contains("湿地公园健走"));
        click(orders.getWindow().getDecorView(), "去支付");
        assertEquals(OrderPayActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Cancelling the only pending order leaves the tab showing the empty text.
        confirm(orders, "取消订单");
        toast(R.string.canne_sign_sucess);
        has(shown(orders), str(R.string.empty_regis_act));

        click(orders.findViewById(R.id.type_recycler), "已报名");
        // Under "已报名", the refund and then the cancel each remove a row, after which the tab is
        // empty.
        confirm(orders, "申请退款");
        toast(R.string.refund_order_sucess);
        confirm(orders, "取消报名");
        toast(R.string.canne_sign_sucess);
        has(shown(orders), str(R.string.empty_regis_act));

        click(orders.findViewById(R.id.type_recycler), "已完成");
        click(orders.getWindow().getDecorView(), "评价");
        assertEquals(CreateDiscussActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        confirm(orders, "删除订单");
        toast(R.string.delete_order_sucess);

        click(orders.findViewById(R.id.type_recycler), "全部");
        String s = shown(orders);
        has(s, "已取消", "已退款", "千岛湖环湖骑行");
        // Cancelled and refunded orders stay under "全部" with their status, while the deleted order
        // is gone.
        assertFalse(s.contains("雪山露营之旅"));
        click(orders.getWindow().getDecorView(), "野长城穿越");
        // Tapping an order opens its participant list, here with both people shown as cancelled.
        has(shown(next(MyActOrderRegisInfoListActivity.class)), "张三", "赵六", "已取消");
    }
}
