/*
 * Walks the match flows as a signed-in user taps through them. These are browsing and filtering
 * the list, the detail page with its comments, collecting and sharing, signing athletes up through
 * a form whose rows come from the server, paying or finishing free, and keeping frequent contacts.
 * Helpers chain the screens in tap order, from home to list to detail to item to sign-up screen to
 * form. find() locates views by their visible text, climbing to the whole RecyclerView row when
 * asked. Results one activity returns to another are handed over with receiveResult, and reloads
 * after a child screen finishes are triggered with callActivityOnRestart.
 */
package com.welrerel.phone.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ccb.ccbnetpay.platform.Platform;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.utils.SharePrefUtil;
import com.umeng.socialize.ShareAction;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.CreateDiscussActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.DiscussListActivity;
import com.welrerel.phone.activity.MatchDetailActivity;
import com.welrerel.phone.activity.AddCommonUserActivity;
import com.welrerel.phone.activity.CommonUserListActivity;
import com.welrerel.phone.activity.MatchListActivity;
import com.welrerel.phone.activity.MatchPlayerOrderSureActivity;
import com.welrerel.phone.activity.MatchPlayerRegisActivity;
import com.welrerel.phone.activity.MyMatchDetailsActivity;
import com.welrerel.phone.activity.MyMatchOrderListActivity;
import com.welrerel.phone.activity.OrderSucessActivity;
import com.welrerel.phone.activity.SignSucessActivity;
import com.welrerel.phone.activity.TempMatchAddPlayerPersonActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tall screen, so long forms and details show whole without scrolling. */
@Config(qualifiers = "h2000dp")
public class MatchTest extends AppTestBase {

    static List<String> shown(Activity a) {
        // The whole decor view is read, so titles outside the content area count as shown too.
        return texts(a.getWindow().getDecorView());
    }

    /** The shown TextView with this text (or the row holding it, when row is set). */
    static View find(View root, String text, boolean row) {
        texts(root);
        View v = findText(root, text::equals);
        // A null view fails with the missing text in the message.
        assertTrue("not shown: " + text, v != null);
        while (row && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void click(Activity a, String text, boolean row) {
        find(a.getWindow().getDecorView(), text, row).performClick();
        // Each click waits on HTTP afterwards, so callers can read the loaded result straight
        // away.
        waitForHttp();
    }

    /** Home → match list, as a user opens it. */
    static MatchListActivity matchList() {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        main.findViewById(R.id.home_match).performClick();
        MatchListActivity list = next(MatchListActivity.class);
        // Waiting for both a filter label and a known title means the filter bar and the first
        // page of rows are in.
        until(() -> shown(list).contains("全部状态") && shown(list).contains("高校羽毛球团体赛"));
        return list;
    }

    /** Home → match list → the match with this title. */
    static MatchDetailActivity detail(String title) {
        // Clicking the whole row, not only its title text, runs the row's own click handler.
        click(matchList(), title, true);
        MatchDetailActivity detail = next(MatchDetailActivity.class);
        until(() -> shown(detail).contains(title));
        return detail;
    }

    @Test
    public void browseFiltersReloadFromPageOneAndLoadMorePages() {
        MatchListActivity list = matchList();
        List<String> rows = shown(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("全部状态", "全部项目", "全部时间", "高校羽毛球团体赛", "南京", "06-01", "比赛结束")));
        assertFalse(rows.contains("蛙泳精英赛"));
        SpringView spring = list.findViewById(R.id.springview);
        spring.callLoadmore();
        waitForHttp();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // One load-more brings the list to 12 items. A second finds no further page and only shows
        // a toast, which is read without waiting on HTTP.
        assertEquals(12, recycler.getAdapter().getItemCount());
        spring.callLoadmore();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.one_rela).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Each filter reloads from page one: a status cuts the 12 loaded items to 5, and adding a
        // month cuts them to 2.
        find(popup, "报名中", false).performClick();
        waitForHttp();
        assertEquals(5, recycler.getAdapter().getItemCount());
        list.findViewById(R.id.three_rela).performClick();
        popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        find(popup, "2027年8月", false).performClick();
        waitForHttp();
        rows = shown(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("报名中", "2027年8月", "街头篮球嘉年华", "羽毛球单打积分赛")));
        assertEquals(2, recycler.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsItemsCommentsCollectsSharesAndTakesANewComment() {
        login();
        MatchDetailActivity detail = detail("全市业余篮球联赛");
        List<String> shown = shown(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("篮球", "2027-06-12 09:00", "北京市体育中心体育馆", "北京市体育局",
                "成年组 [收费]", "¥100.00", "剩余名额：40人", "亲子组 [部分收费]", "期待比赛！", "李四", "查看全部评论（1条）")));

        // The button toggles: the first press collects and the second removes the collection, each
        // answered by the server.
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded share actions first makes the count of 1 prove that this click
        // opened exactly one share.
        ShareAction.opened().clear();
        detail.findViewById(R.id.shared).performClick();
        assertEquals(1, ShareAction.opened().size());

        detail.findViewById(R.id.write_discuss).performClick();
        CreateDiscussActivity create = next(CreateDiscussActivity.class);
        // An empty comment is refused before any text is entered, and the toast is read without
        // waiting on HTTP.
        create.findViewById(R.id.submit).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.content)).setText("场地很棒，报名了！");
        create.findViewById(R.id.submit).performClick();
        waitForHttp();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // Restarting the detail, as happens when the finished comment screen returns to it, makes
        // it reload, so the new comment and the count of 2 appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(detail);
        waitForHttp();
        assertTrue(shown(detail).containsAll(Arrays.asList("场地很棒，报名了！", "期待比赛！", "查看全部评论（2条）")));

        detail.findViewById(R.id.discuss_count).performClick();
        DiscussListActivity all = next(DiscussListActivity.class);
        shown = shown(all);
        // The full list shows the new comment ahead of the older one.
        assertTrue(shown.toString(), shown.indexOf("场地很棒，报名了！") < shown.indexOf("期待比赛！"));
        assertTrue(shown.contains("跑步达人"));
    }

    /** Detail → the item → the athlete sign-up screen. */
    static MatchPlayerRegisActivity regis(String match, String item) {
        MatchDetailActivity detail = detail(match);
        // The item has to be selected on the detail before player_regis opens sign-up; with none
        // selected, the last detail test gets a toast instead.
        click(detail, item, true);
        detail.findViewById(R.id.player_regis).performClick();
        return next(MatchPlayerRegisActivity.class);
    }

    /** Opens the item's form from the sign-up screen. */
    static TempMatchAddPlayerPersonActivity form(MatchPlayerRegisActivity regis) {
        regis.findViewById(R.id.add_person).performClick();
        TempMatchAddPlayerPersonActivity form = next(TempMatchAddPlayerPersonActivity.class);
        // The form's rows come from the server, so the wait ends once the phone-number label is
        // shown.
        until(() -> shown(form).contains("手机号码"));
        return form;
    }

    /** Submits the filled form and hands its result back to the sign-up screen, which lists the person. */
    static void submit(TempMatchAddPlayerPersonActivity form, MatchPlayerRegisActivity regis) {
        form.findViewById(R.id.item_sumbit).performClick();
        assertTrue(form.isFinishing());
        // The form's own launch intent tells regis which request the result answers.
        shadowOf(regis).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The wait ends when a person row exists and shows the name typed or picked on the form.
        until(() -> regis.findViewById(R.id.item_name) != null && shown(regis).contains(value(form, "姓名")));
    }

    static TextView field(Activity a, String key) {
        // Form rows pair a label with an item_value view: the row is found by its label text, then
        // its value view is returned.
        return find(a.getWindow().getDecorView(), key, true).findViewById(R.id.item_value);
    }

    static String value(Activity a, String key) {
        return field(a, key).getText().toString();
    }

    static void type(Activity a, String key, String text) {
        field(a, key).setText(text);
        waitForHttp();
    }

    /** The form's 常用联系人 → the contact list → the contact tapped; the form fills in. */
    static void pickContact(TempMatchAddPlayerPersonActivity form, String name) {
        form.findViewById(R.id.top_contacts).performClick();
        CommonUserListActivity contacts = next(CommonUserListActivity.class);
        click(contacts, name, true);
        assertTrue(contacts.isFinishing());
        // The contact screen finishes on the tap and the form fills from it; the name field is the
        // signal that filling is done.
        until(() -> name.equals(value(form, "姓名")));
    }

    /** Ticks the listed person and submits the sign-up. */
    static void tickAndSubmit(MatchPlayerRegisActivity regis) {
        // item_name is the listed person's row. Tapping it ticks the person; without that,
        // submitting is refused with 请选择报名人员.
        regis.findViewById(R.id.item_name).performClick();
        regis.findViewById(R.id.submit_regis_info).performClick();
        waitForHttp();
    }

    @Test
    public void signUpFillsTheServerFormUploadsThePhotoAndEndsAFreeOrder() throws Exception {
        login();
        MatchPlayerRegisActivity regis = regis("全民健身羽毛球公开赛", "公开组 [免费]");
        assertTrue(shown(regis).containsAll(Arrays.asList("公开组", "免费报名，需上传照片", "¥0.00", "暂无报名人员")));
        regis.findViewById(R.id.submit_regis_info).performClick();
        assertEquals("请选择报名人员", ShadowToast.getTextOfLatestToast());

        TempMatchAddPlayerPersonActivity form = form(regis);
        assertTrue(shown(form).containsAll(Arrays.asList("姓名", "性别", "证件类型", "身份证", "证件号码", "出生日期", "免冠照片")));
        type(form, "姓名", "赵强");
        type(form, "证件号码", "110105198803150037");
        type(form, "手机号码", "13912345678");
        // Birth date and sex follow from the ID number: its digits 19880315 give 1988-03-15, and
        // its odd seventeenth digit, 3, matches 男. The contact below gets 1992-07-08 and 女 the
        // same way, from 19920708 and the even digit 2.
        assertEquals("1988-03-15", value(form, "出生日期"));
        assertEquals("男", value(form, "性别"));
        // Submit stays disabled until the required photo is uploaded.
        assertFalse(form.findViewById(R.id.item_sumbit).isEnabled());

        find(form.getWindow().getDecorView(), "免冠照片", true).findViewById(R.id.item_img).performClick();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent().putParcelableArrayListExtra(Phoenix.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(new MediaEntity(photo.getPath(), null))));
        // The picker's answer comes back with RESULT_OK and the temp photo's path under
        // Phoenix.EXTRA_RESULT, against the intent the image tap started; the upload then runs and
        // enables submit.
        shadowOf(form).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK, picked);
        waitForHttp();
        assertTrue(form.findViewById(R.id.item_sumbit).isEnabled());

        // A 4-character number is refused on submit even with the photo in place, then the valid
        // number is typed back.
        type(form, "证件号码", "1234");
        form.findViewById(R.id.item_sumbit).performClick();
        assertEquals("证件号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(form, "证件号码", "110105198803150037");
        submit(form, regis);
        // On the sign-up screen, phone and ID number are shown in full, unlike the masked contact
        // list.
        assertTrue(shown(regis).containsAll(Arrays.asList("赵强", "手机：13912345678", "出生日期：1988-03-15", "身份证：110105198803150037")));
        tickAndSubmit(regis);
        // A free item skips the order confirmation and goes straight to the success screen.
        next(SignSucessActivity.class);
    }

    /** Sign-up of a contact picked on the form; returns the screen the sign-up opened. */
    static void signUpContact(String match, String item, String contact) {
        MatchPlayerRegisActivity regis = regis(match, item);
        TempMatchAddPlayerPersonActivity form = form(regis);
        pickContact(form, contact);
        submit(form, regis);
        tickAndSubmit(regis);
        // A finished sign-up screen marks the sign-up as accepted; the duplicate test asserts the
        // opposite.
        assertTrue(regis.isFinishing());
    }

    @Test
    public void aPaidOrderIsConfirmedAndTheBankAnswersNotPaidThenPaid() {
        login();
        MatchPlayerRegisActivity regis = regis("全市业余篮球联赛", "成年组 [收费]");
        TempMatchAddPlayerPersonActivity form = form(regis);
        pickContact(form, "李娜");
        assertEquals("13700000002", value(form, "手机号码"));
        assertEquals("310104199207080023", value(form, "证件号码"));
        assertEquals("1992-07-08", value(form, "出生日期"));
        assertEquals("女", value(form, "性别"));
        submit(form, regis);
        tickAndSubmit(regis);
        MatchPlayerOrderSureActivity sure = next(MatchPlayerOrderSureActivity.class);
        assertTrue(shown(sure).toString(), shown(sure).containsAll(Arrays.asList("全市业余篮球联赛", "成年组", "李娜", "身份证：310104199207080023", "¥100.00")));

        ((RecyclerView) sure.findViewById(R.id.pay_recycler)).getChildAt(2).performClick();
        // Row 2 of the payment list is refused with a toast.
        assertEquals("暂不支持支付宝支付", ShadowToast.getTextOfLatestToast());
        sure.findViewById(R.id.go_pay).performClick();
        waitForHttp();
        // With no bank result set, the first payment fails. setNextResult makes the next answer
        // carry SUCCESS = Y, and the order then succeeds.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Platform.setNextResult(Collections.singletonMap("SUCCESS", "Y"));
        sure.findViewById(R.id.go_pay).performClick();
        waitForHttp();
        next(OrderSucessActivity.class);
        MainActivity main = home();
        main.findViewById(R.id.tab_my).performClick();
        // The paid match then appears first in the order list opened from the my tab, marked as
        // signed up.
        main.findViewById(R.id.fragment_my_match_regis).performClick();
        RecyclerView orders = next(MyMatchOrderListActivity.class).findViewById(R.id.recycler);
        texts(orders);
        List<String> row = texts(orders.getLayoutManager().findViewByPosition(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("全市业余篮球联赛", "报名成功")));
    }

    @Test
    public void aMinorInThePartlyChargedItemPaysFree() {
        login();
        signUpContact("全市业余篮球联赛", "亲子组 [部分收费]", "王小雨");
        MatchPlayerOrderSureActivity sure = next(MatchPlayerOrderSureActivity.class);
        // This contact's sign-up in the partly charged item costs nothing. Paying therefore goes
        // through without setting a bank result, which in the paid test first led to 支付失败.
        assertTrue(shown(sure).contains("¥0.00"));
        sure.findViewById(R.id.go_pay).performClick();
        waitForHttp();
        next(OrderSucessActivity.class);
    }

    @Test
    public void afterSignUpTheSuccessScreenOpensTheOrderOrHome() {
        login();
        signUpContact("街头篮球嘉年华", "趣味投篮 [免费]", "张三");
        // peekNextStartedActivity leaves the success intent unconsumed, so the success screen can
        // be built again from it below to test its home button.
        Intent success = shadowOf(app()).peekNextStartedActivity();
        next(SignSucessActivity.class).findViewById(R.id.detail).performClick();
        MyMatchDetailsActivity order = next(MyMatchDetailsActivity.class);
        until(() -> shown(order).contains("姓名：张三"));
        assertTrue(shown(order).toString(), shown(order).containsAll(Arrays.asList("趣味投篮", "紧急联系人电话：")));
        Robolectric.buildActivity(SignSucessActivity.class, success).setup().get().findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the entry at position in the bottom sheet shown last. */
    static void sheet(int position) {
        // The sheet is the first AdapterView in the latest dialog. performItemClick passes a null
        // view, so the sheet's listener must rely only on position and id.
        AdapterView<?> grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class);
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        waitForHttp();
    }

    static void edit(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void frequentContactsAreListedAddedEditedAndDeleted() throws Exception {
        login();
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.usually_user_list).performClick();
        CommonUserListActivity list = next(CommonUserListActivity.class);
        // Contact numbers are masked here, keeping the first three and last four characters.
        assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("张三", "身份证：110****0019", "手机：138****0001", "出生日期：1990-05-12", "李娜", "王小雨")));
        assertFalse(shown(list).contains("李四"));

        list.findViewById(R.id.add).performClick();
        AddCommonUserActivity add = next(AddCommonUserActivity.class);
        // An empty form is refused on the name; later the 7-digit phone is refused with every
        // other field filled.
        add.findViewById(R.id.submit_regis_info).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.user, "赵强");
        edit(add, R.id.phone, "1391234");
        edit(add, R.id.code_number, "110105198803150037");
        edit(add, R.id.urgent_phone, "13800000001");
        add.findViewById(R.id.sex_type).performClick();
        sheet(0);
        add.findViewById(R.id.code_type).performClick();
        sheet(0);
        add.findViewById(R.id.brith_date).performClick();
        waitForHttp();
        // The birth date picker is a fragment tagged year_month_day: pick sets the date in
        // milliseconds and the positive button confirms it.
        TimePickerDialog picker = (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("year_month_day");
        picker.pick(new SimpleDateFormat("yyyy-MM-dd").parse("1988-03-15").getTime());
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForHttp();
        add.findViewById(R.id.submit_regis_info).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.phone, "13912345678");
        add.findViewById(R.id.submit_regis_info).performClick();
        waitForHttp();
        assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        waitForHttp();
        // Masking in action: the new phone 13912345678 is listed as 139****5678.
        assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("赵强", "手机：139****5678", "出生日期：1988-03-15")));

        find(list.getWindow().getDecorView(), "李娜", true).findViewById(R.id.item_edit).performClick();
        AddCommonUserActivity change = next(AddCommonUserActivity.class);
        // Editing opens with the masked phone in its field, so every number is typed in full again
        // before saving.
        assertEquals("137****0002", ((TextView) change.findViewById(R.id.phone)).getText().toString());
        edit(change, R.id.user, "李娜娜");
        edit(change, R.id.phone, "13700000002");
        edit(change, R.id.code_number, "310104199207080023");
        edit(change, R.id.urgent_phone, "13900000002");
        change.findViewById(R.id.submit_regis_info).performClick();
        waitForHttp();
        assertTrue(change.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        waitForHttp();
        assertTrue(shown(list).contains("李娜娜"));

        // A long press opens a confirm popup; after deleting, 3 contacts remain, one fewer than
        // after the add.
        find(list.getWindow().getDecorView(), "王小雨", true).performLongClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_sure).performClick();
        waitForHttp();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(list).contains("王小雨"));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void detailChecksLoginTheItemKindItsPlacesAndTheSignUpTime() {
        MatchDetailActivity detail = detail("全市业余篮球联赛");
        detail.findViewById(R.id.player_regis).performClick();
        // Without a login, the sign-up button opens LoginActivity; after login, pressing it with
        // no item selected only shows a toast.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        login();
        detail.findViewById(R.id.player_regis).performClick();
        assertEquals("请选择报名项目", ShadowToast.getTextOfLatestToast());
        // Items are checked when selected. A team item and a full item are refused with toasts,
        // and a volunteer item turns off player sign-up and turns on volunteer sign-up.
        click(detail, "团体组 [收费]", true);
        assertEquals("团队项目请联系主办方报名", ShadowToast.getTextOfLatestToast());
        click(detail, "体验组 [免费]", true);
        assertEquals("该项目报名人数已满", ShadowToast.getTextOfLatestToast());
        click(detail, "赛事志愿者 [免费]", true);
        assertFalse(detail.findViewById(R.id.player_regis).isClickable());
        assertTrue(detail.findViewById(R.id.volunteer_regis).isClickable());

        MatchDetailActivity later = detail("青少年篮球训练营赛");
        // In this match the selected item still leaves player_regis unclickable, the case the test
        // name ties to the sign-up time.
        click(later, "U12组 [收费]", true);
        assertFalse(later.findViewById(R.id.player_regis).isClickable());
    }

    @Test
    public void thePersonSignedUpOnceIsRefusedTheSecondTime() {
        login();
        signUpContact("街头篮球嘉年华", "趣味投篮 [免费]", "张三");
        MatchPlayerRegisActivity regis = regis("街头篮球嘉年华", "趣味投篮 [免费]");
        TempMatchAddPlayerPersonActivity form = form(regis);
        pickContact(form, "张三");
        submit(form, regis);
        tickAndSubmit(regis);
        // The second sign-up of the same person is refused with a toast naming them, and the
        // sign-up screen stays open.
        assertEquals("张三已报名该项目", ShadowToast.getTextOfLatestToast());
        assertFalse(regis.isFinishing());
    }

    @Test
    public void aPassportHolderChoosesTypeSexAndBirthDateThenSubmits() throws Exception {
        login();
        MatchPlayerRegisActivity regis = regis("夏季游泳挑战赛", "自由泳50米 [收费]");
        TempMatchAddPlayerPersonActivity form = form(regis);
        type(form, "姓名", "Anna");
        field(form, "证件类型").performClick();
        // sheet(1) picks the second entry of each sheet: the passport type, shown as 护照 later, and
        // 女.
        sheet(1);
        type(form, "证件号码", "E12345678");
        field(form, "性别").performClick();
        sheet(1);
        type(form, "手机号码", "13912345678");
        // No birth date comes from a passport number, so submit stays disabled until a date is
        // picked.
        assertFalse(form.findViewById(R.id.item_sumbit).isEnabled());
        field(form, "出生日期").performClick();
        waitForHttp();
        TimePickerDialog picker = (TimePickerDialog) form.getSupportFragmentManager().findFragmentByTag("year_month_day");
        picker.pick(new SimpleDateFormat("yyyy-MM-dd").parse("1995-02-03").getTime());
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForHttp();
        assertEquals("女", value(form, "性别"));
        assertTrue(form.findViewById(R.id.item_sumbit).isEnabled());
        submit(form, regis);
        assertTrue(shown(regis).toString(), shown(regis).containsAll(Arrays.asList("Anna", "出生日期：1995-02-03", "护照：E12345678")));
    }
}
