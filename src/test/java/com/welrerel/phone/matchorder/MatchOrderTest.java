/*
 * Robolectric tests for match and volunteer sign-ups and the logged-in user's match and volunteer
 * orders, run against seeded server data. Each test opens screens by clicking real views, waits
 * for the HTTP work each click starts, and then compares the texts on screen and the latest toast
 * with expected strings. The small helpers read texts from the window, find a view by a text
 * prefix, click it, and confirm the app's popup. The sign-up test also drives the add-person form
 * with startActivityForResult bookkeeping, so that the form's result reaches the sign-up screen.
 */
package com.welrerel.phone.matchorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AddVoluntPersonActivity;
import com.welrerel.phone.activity.MatchDetailActivity;
import com.welrerel.phone.activity.MatchListActivity;
import com.welrerel.phone.activity.MatchPlayerOrderSureActivity;
import com.welrerel.phone.activity.MatchVolunteerRegisActivity;
import com.welrerel.phone.activity.MyMatchDetailsActivity;
import com.welrerel.phone.activity.MyMatchOrderListActivity;
import com.welrerel.phone.activity.MyVolunDetailsActivity;
import com.welrerel.phone.activity.MyVolunOrderListActivity;
import com.welrerel.phone.activity.OrderSucessActivity;
import com.welrerel.phone.activity.SignSucessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** A tall screen, so each list and detail shows whole. */
@Config(qualifiers = "h2400dp")
public class MatchOrderTest extends AppTestBase {

    /**
     * Reads every text in the activity's whole window, including dialogs or lists drawn inside its
     * decor view.
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Runs the main looper until text shows (some screens send their first request from a worker thread). */
    private static void until(Activity a, String text) {
        // The texts() result is dropped on each poll; only the find() check decides when to stop,
        // and the 4000 passed to waitUntil bounds the wait.
        waitUntil(() -> {
            texts(a.getWindow().getDecorView());
            return find(a.getWindow().getDecorView(), text) != null;
        }, 4000);
    }

    /**
     * Position i is an adapter position, so 0 is the top order; the texts(list) call runs first so
     * that the row lookup sees the list as currently laid out.
     */
    private static List<String> row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recycler);
        texts(list);
        return texts(list.getLayoutManager().findViewByPosition(i));
    }

    /**
     * Each wanted string must equal one shown text exactly, in any order and with extras allowed;
     * the failure message prints everything that was on screen.
     */
    private static void has(Activity a, String... want) {
        List<String> s = shown(a);
        assertTrue(s.toString(), s.containsAll(Arrays.asList(want)));
    }

    private static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view whose text starts with text, or the list row holding it. */
    private static void click(View root, String text) {
        texts(root);
        View v = find(root, text);
        assertTrue("not shown: " + text, v != null);
        // Climbs from the matched text towards the root; the first ancestor whose parent is a
        // RecyclerView is the item view, and it gets the click so the row's own click handler
        // runs. With no list ancestor, the text view itself is clicked.
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) {
                v = row;
                break;
            }
        }
        v.performClick();
        // Lets any request the click started finish before the caller asserts on the result.
        waitForHttp();
    }

    /** The shown view whose text starts with text. */
    private static View find(View v, String text) {
        return findText(v, s -> s.startsWith(text));
    }

    /** Taps an order's button, then confirms in the popup. */
    private static void confirm(Activity a, String button) {
        // The confirmation appears as the app's latest PopupWindow, and its delete_sure button
        // accepts it; the second wait covers the request that the acceptance sends.
        click(a, button);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_sure).performClick();
        waitForHttp();
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, and it must match exactly, so an earlier toast
        // from the same step cannot satisfy the check.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The app started by the logged-in seeded user. */
    protected static MainActivity home() {
        // Logging in first means the main activity starts with the seeded user signed in; this
        // hides the base class's home() for every test here.
        login();
        return AppTestBase.home();
    }

    /**
     * Goes through the My tab and then the given entry, and returns the activity of type cls that
     * was started next.
     */
    private static <T extends Activity> T my(int entry, Class<T> cls) {
        MainActivity main = home();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(entry).performClick();
        return next(cls);
    }

    private static void sheet(int item) {
        // Picks an item from the latest dialog's bottom-sheet grid; the item index serves as both
        // the position and the id, and no view is passed.
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        grid.performItemClick(null, item, item);
    }

    @Test
    public void volunteerSignUpStoresTheVolunteers() {
        home().findViewById(R.id.home_match).performClick();
        MatchListActivity list = next(MatchListActivity.class);
        // The match list may load off the main thread, so the test waits for the match before
        // clicking it.
        until(list, "全市业余篮球联赛");
        click(list, "全市业余篮球联赛");
        MatchDetailActivity detail = next(MatchDetailActivity.class);
        until(detail, "检录与引导");
        // Selects the volunteer sign-up type in the detail's registration list before the
        // volunteer button is pressed.
        click(detail.findViewById(R.id.regis_recycler), "赛事志愿者");
        detail.findViewById(R.id.volunteer_regis).performClick();
        MatchVolunteerRegisActivity regis = next(MatchVolunteerRegisActivity.class);
        has(regis, "赛事志愿者", "检录与引导", "暂无报名人员");
        // Submitting with nobody selected is refused with a toast and starts no screen.
        regis.findViewById(R.id.submit_regis_info).performClick();
        toast("请选择报名人员");

        AddVoluntPersonActivity add = add(regis, "钱七", "110101199901010011", true);
        // The form shows the date chosen in the picker, and the labels picked with sheet items 1
        // and 0.
        has(add, "1999-01-01", "女", "身份证");
        submit(regis, add);
        has(regis, "钱七", "手机：13500000005", "出生日期：1999-01-01", "身份证:110101199901010011");
        // A second person is added without the deliberate mistake, giving two people to choose
        // from.
        submit(regis, add(regis, "赵敏", "110101200001010022", false));

        tick(regis, "钱七");
        tick(regis, "赵敏");
        // With both people ticked, the server refuses the whole submit and names the second person
        // in its toast, so nothing is signed up yet.
        regis.findViewById(R.id.submit_regis_info).performClick();
        waitForHttp();
        toast("赵敏已报名该赛事志愿者");
        // Ticking the second person again unticks them, so the next submit carries only the first
        // person.
        tick(regis, "赵敏");
        regis.findViewById(R.id.submit_regis_info).performClick();
        waitForHttp();
        next(SignSucessActivity.class).findViewById(R.id.detail).performClick();
        MyMatchDetailsActivity order = next(MyMatchDetailsActivity.class);
        // The order detail lists exactly one person, and the assertion below confirms that the
        // refused person did not slip in.
        has(order, "全市业余篮球联赛", "报名成功", "赛事志愿者", "共1人", "姓名：钱七", "性别：女", "取消报名");
        assertFalse(shown(order).contains("姓名：赵敏"));
    }

    /** Opens the volunteer form from the sign-up screen and fills it (first with only the name, when mistake is set). */
    private static AddVoluntPersonActivity add(MatchVolunteerRegisActivity regis, String name, String code, boolean mistake) {
        regis.findViewById(R.id.add_person).performClick();
        // startActivityForResult is recorded both as a plain start and as a for-result start; this
        // pops the plain record so a later next(...) call does not pick up the form, while the
        // for-result record is only peeked and stays for submit() to consume.
        shadowOf(app()).getNextStartedActivity();
        // setup() takes the form through its lifecycle to resumed, using the same intent that the
        // sign-up screen sent.
        AddVoluntPersonActivity add = Robolectric.buildActivity(AddVoluntPersonActivity.class,
                shadowOf(regis).peekNextStartedActivityForResult().intent).setup().get();
        ((TextView) add.findViewById(R.id.user)).setText(name);
        // Submitting with only the name filled is refused with the phone-number toast, which
        // checks that the form validates before it sends anything.
        if (mistake) {
            add.findViewById(R.id.submit_regis_info).performClick();
            toast("请输入手机号");
        }
        ((TextView) add.findViewById(R.id.phone)).setText("13500000005");
        ((TextView) add.findViewById(R.id.code_number)).setText(code);
        ((TextView) add.findViewById(R.id.user_address)).setText("北京市西城区");
        ((TextView) add.findViewById(R.id.urgent_phone)).setText("13900000005");
        // Sheet item 1 sets the sex shown in the form and sheet item 0 sets the ID type, both
        // checked after the form returns.
        add.findViewById(R.id.sex_type).performClick();
        sheet(1);
        add.findViewById(R.id.code_type).performClick();
        sheet(0);
        add.findViewById(R.id.brith_date).performClick();
        // Idling the main looper commits the picker fragment, so it can be found by its tag below.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        // Only the year, month and day are set; the time of day stays as the clock gives it, and
        // the date text checked later shows only the date.
        day.set(1999, Calendar.JANUARY, 1);
        ((TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("year_month_day")).pick(day.getTimeInMillis());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the UI updates posted after the dialog's positive button, so the chosen date is on
        // screen before the form is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static void tick(Activity a, String name) {
        shown(a);
        // Unlike click(), this clicks the matched text view itself, with no climb to the row and
        // no wait for HTTP, because ticking a person is local to the screen.
        find(a.getWindow().getDecorView(), name).performClick();
    }

    /** Submits the form and hands its result back to the sign-up screen. */
    private static void submit(MatchVolunteerRegisActivity regis, AddVoluntPersonActivity add) {
        add.findViewById(R.id.submit_regis_info).performClick();
        // Finishing the form is the sign that it accepted the input; a refused form stays open and
        // this fails.
        assertTrue(add.isFinishing());
        // Consumes the for-result record that add() left in place; receiveResult then passes the
        // form's result code and intent into the sign-up screen's onActivityResult.
        ShadowActivity.IntentForResult req = shadowOf(regis).getNextStartedActivityForResult();
        shadowOf(regis).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void myMatchOrdersCancelAndDelete() {
        MyMatchOrderListActivity list = my(R.id.fragment_my_match_regis, MyMatchOrderListActivity.class);
        has(list, "我的比赛", "订单编号：M202611200008", "全市业余篮球联赛", "夏季游泳挑战赛", "全民健身羽毛球公开赛",
                "待支付", "报名成功", "已取消", "报名人数:2人", "¥200.00", "去支付", "申请退款", "删除订单");
        // One seeded order is absent from the page, and load-more reports that there is no further
        // page, so that order is not listed at all.
        assertFalse(shown(list).contains("订单编号：M202611100005"));
        ((SpringView) list.findViewById(R.id.springview)).callLoadmore();
        toast("没有更多数据了");

        // The prefix lookup takes the first cancel button shown, which belongs to the top order;
        // after the cancel, that same row turns cancelled and offers deletion.
        confirm(list, "取消订单");
        toast("取消报名成功");
        assertTrue(row(list, 0).containsAll(Arrays.asList("订单编号：M202611200008", "已取消", "删除订单")));
        confirm(list, "删除订单");
        toast("删除订单成功");
        // Deletion removes the row from the list itself, not only its status.
        assertFalse(shown(list).contains("订单编号：M202611200008"));
    }

    @Test
    public void myMatchOrderDetailRefundAndPay() {
        MyMatchOrderListActivity list = my(R.id.fragment_my_match_regis, MyMatchOrderListActivity.class);
        click(list, "夏季游泳挑战赛");
        MyMatchDetailsActivity detail = next(MyMatchDetailsActivity.class);
        has(detail, "订单编号：M202611080003", "报名成功", "赛事状态：报名中", "比赛时间：2027-07-05 08:30", "上海市体育局",
                "上海全民健身游泳馆", "自由泳50米", "报名人数：1人", "¥50.00", "姓名：张三", "身份证:110101199005120019");
        // The refund is made from the detail screen; the status then changes and the refund button
        // is no longer shown.
        confirm(detail, "申请退款");
        toast("退款申请成功");
        has(detail, "退款中");
        assertFalse(shown(detail).contains("申请退款"));

        // The list is still alive under the detail, so clicking a second order starts another
        // detail screen, taken here as a controller so its lifecycle can be driven.
        click(list, "订单编号：M202611200008");
        ActivityController<MyMatchDetailsActivity> order = open(MyMatchDetailsActivity.class);
        has(order.get(), "待支付", "亲子组", "¥0.00", "姓名：张小明");
        // The pay button is looked up inside the detail's button list, and the payment
        // confirmation screen's go_pay button sends the payment.
        click(order.get().findViewById(R.id.btn_recycler), "去支付");
        open(MatchPlayerOrderSureActivity.class).get().findViewById(R.id.go_pay).performClick();
        waitForHttp();
        assertEquals(OrderSucessActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Takes the detail through pause and stop and then back through restart and resume; after
        // that, and after the wait, it shows the paid status.
        order.pause().stop().restart().start().resume();
        waitForHttp();
        has(order.get(), "报名成功", "取消报名");
    }

    /** The list keeps its rows when a detail changes the order: the next action answers with the server's refusal. */
    @Test
    public void staleOrderActionsShowTheRefusal() {
        MyMatchOrderListActivity list = my(R.id.fragment_my_match_regis, MyMatchOrderListActivity.class);
        // The detail cancels the order first, leaving the list's row out of date.
        click(list, "订单编号：M202611200008");
        confirm(next(MyMatchDetailsActivity.class), "取消订单");
        toast("取消报名成功");
        confirm(list, "取消订单");
        toast("当前订单不能取消");
        // The list was not reloaded, so its top row still shows the old status even though the
        // server refused the action.
        assertTrue(row(list, 0).contains("待支付"));
    }

    @Test
    public void myVolunteerSignUpsShownAndCancelled() {
        MyVolunOrderListActivity list = my(R.id.fragment_my_volunteer, MyVolunOrderListActivity.class);
        has(list, "我的志愿", "订单编号：M202611120006", "订单编号：M202611150007", "报名人数:1人", "报名成功", "已取消", "取消报名", "删除订单");
        // Volunteer orders show no price line, not even a zero price.
        assertFalse(shown(list).contains("¥0.00"));
        click(list, "订单编号：M202611120006");
        MyVolunDetailsActivity detail = next(MyVolunDetailsActivity.class);
        has(detail, "全市业余篮球联赛", "报名时间：2026-11-12 16:20", "共1人", "姓名：赵敏", "紧急联系人电话：13900000004");
        confirm(detail, "取消报名");
        toast("取消报名成功");
        has(detail, "已取消", "删除订单");

        // The list still offers cancellation for the order that the detail already cancelled, so
        // the server refuses it.
        confirm(list, "取消报名");
        toast("当前订单不能取消");
    }
}
