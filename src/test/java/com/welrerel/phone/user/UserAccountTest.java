/*
 * Account tests driven through MainActivity's My tab and the login, register, password, settings,
 * profile, feedback and invitation screens. It also provides the static helpers that RealNameTest
 * imports. myTab builds MainActivity into the shared static main, which myView, click(a == null),
 * and backToMyTab read. A test therefore has to call myTab before those helpers. UserApi reads the
 * image code, SMS codes and stored tables from the test server, so the tests can type the codes a
 * real user would receive.
 */
package com.welrerel.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.liaoinstan.springview.widget.SpringView;

import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppFeedbackActivity;
import com.welrerel.phone.activity.CancellationActivity;
import com.welrerel.phone.activity.ForgetActivity;
import com.welrerel.phone.activity.InviationCodeActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.RegisActivity;
import com.welrerel.phone.activity.SettingActivity;
import com.welrerel.phone.activity.UpdateInfoActivity;
import com.welrerel.phone.activity.UpdatePassActivity;
import com.welrerel.phone.activity.UserInviatListActivity;
import com.welrerel.phone.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.UserApi;

public class UserAccountTest extends AppTestBase {

    /**
     * Set by myTab. Every later My tab lookup, and the restart in backToMyTab, uses the controller
     * from the latest myTab call.
     */
    static ActivityController<MainActivity> main;

    /** MainActivity (agreement already accepted) on its My tab. */
    static List<String> myTab() {
        // Marks the agreement as accepted, so MainActivity starts straight at its tabs.
        SharePrefUtil.saveBoolean("app_enter_already", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForHttp();
        main.get().findViewById(R.id.tab_my).performClick();
        // Waits for the requests started by opening the My tab before its texts are read.
        waitForHttp();
        return texts(myView());
    }

    /** Back on MainActivity after the screens above it closed: onRestart refreshes the My tab. */
    static List<String> backToMyTab() {
        // The controller goes through pause, stop, restart and resume, then the wait lets the
        // refresh's requests finish.
        main.pause().stop().restart().resume();
        waitForHttp();
        return texts(myView());
    }

    /** Taps a row or button of the activity (or of the My tab when a is null). */
    static void click(Activity a, int id) {
        (a == null ? myView() : a.getWindow().getDecorView()).findViewById(id).performClick();
        // Waiting after every tap means the requests it starts have finished before the next
        // assertion.
        waitForHttp();
    }

    /**
     * Searches the attached fragments for MyFragment and throws when the My tab has not been
     * added.
     */
    static View myView() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) return f.getView();
        throw new IllegalStateException("no My tab");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String sms(String phone) {
        // Reads from the test server the SMS code it issued for that phone.
        return UserApi.smsCode(server, phone);
    }

    /** Types the shown image code and the phone and asks for the SMS code. */
    static void askSms(Activity a, String phone) {
        type(a, R.id.phone, phone);
        // The view with id pass takes the image code the server is currently showing.
        type(a, R.id.pass, UserApi.imgCode(server));
        click(a, R.id.get_code);
    }

    static String str(int id) {
        return QXApplication.getContext().getString(id);
    }

    /** Logs in through a fresh LoginActivity and returns the toast. */
    static String loginAs(String phone, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_code, phone);
        type(login, R.id.code, pass);
        click(login, R.id.login);
        return toast();
    }

    /** Taps the entry with this label in the bottom sheet on screen. */
    static void pickSheet(String label) {
        AbsListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && label.equals(((MenuItem) item).getTitle().toString()))
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
        }
    }

    /** The address Glide was last asked to load into the view. */
    static Object glideModel(ImageView img) throws Exception {
        Object request = img.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void passwordLoginFromMyTab() {
        assertTrue(myTab().contains("登录/注册"));
        click(null, R.id.login_or_regis);
        LoginActivity login = next(LoginActivity.class);
        // Logging in with an empty phone is refused before any request.
        click(login, R.id.login);
        assertEquals(str(R.string.show_moblie_empty), toast());
        type(login, R.id.phone_code, "13800000001");
        type(login, R.id.code, "abc999999");
        click(login, R.id.login);
        assertEquals("密码错误", toast());
        // A wrong password keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.code, "abc123456");
        click(login, R.id.login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        // The phone of the logged-in user is stored under app_moblie.
        assertEquals("13800000001", SharePrefUtil.getString("app_moblie", ""));
        List<String> my = backToMyTab();
        assertTrue(my.toString(), my.contains("跑步达人"));
        assertFalse(my.contains("登录/注册"));
    }

    @Test
    public void smsLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.code_text);
        type(login, R.id.phone, "13800000002");
        type(login, R.id.msg_code, "123456");
        click(login, R.id.login);
        // Before an image code is typed, SMS login is refused with a toast.
        assertEquals(str(R.string.show_img_code_empty), toast());
        // One extra character makes the typed image code differ from the issued one, so the SMS
        // request is refused.
        type(login, R.id.pass, UserApi.imgCode(server) + "0");
        click(login, R.id.get_code);
        assertEquals("图形验证码错误", toast());
        // Tapping code_img comes before askSms, which then types the server's current image code.
        click(login, R.id.code_img);
        askSms(login, "13800000002");
        assertEquals(str(R.string.send_msg_code_sucess), toast());
        type(login, R.id.msg_code, sms("13800000002"));
        click(login, R.id.login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals("13800000002", SharePrefUtil.getString("app_moblie", ""));
    }

    @Test
    public void registerFromLogin() {
        myTab();
        click(null, R.id.login_or_regis);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.regis);
        RegisActivity reg = next(RegisActivity.class);
        // A seven-digit phone is rejected as malformed.
        type(reg, R.id.phone, "1390000");
        click(reg, R.id.regis);
        assertEquals(str(R.string.show_moblie_format_error), toast());

        askSms(reg, "13900009999");
        assertEquals(str(R.string.send_msg_code_sucess), toast());
        String code = sms("13900009999");
        // Picks a six-digit code that cannot match: 000000, or 111111 when the issued code happens
        // to be 000000.
        type(reg, R.id.msg_code, code.equals("000000") ? "111111" : "000000");
        // A five-character password fails the format check.
        type(reg, R.id.pass_one, "abc12");
        type(reg, R.id.pass_two, "abc12");
        click(reg, R.id.regis);
        assertEquals(str(R.string.show_pass_format_error), toast());
        type(reg, R.id.pass_one, "abc12345");
        type(reg, R.id.pass_two, "abc12345");
        click(reg, R.id.regis_click);
        click(reg, R.id.regis);
        assertEquals("短信验证码错误", toast());
        // A failed registration leaves the user logged out.
        assertFalse(SharePrefUtil.isAppUserLogin());

        type(reg, R.id.msg_code, code);
        click(reg, R.id.regis);
        assertEquals(str(R.string.regis_news_user_sucess), toast());
        // Registering closes both the register screen and the login screen under it and logs the
        // user in.
        assertTrue(reg.isFinishing() && login.isFinishing());
        assertEquals("13900009999", SharePrefUtil.getString("app_moblie", ""));
        List<String> my = backToMyTab();
        // The new account shows the nickname 用户9999 on the My tab, and a login with the chosen
        // password succeeds.
        assertTrue(my.toString(), my.contains("用户9999"));
        assertEquals(str(R.string.login_sucess), loginAs("13900009999", "abc12345"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        // login() opens a session with the old password, which the reset below ends.
        login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pass);
        ForgetActivity forget = next(ForgetActivity.class);
        askSms(forget, "13800000001");
        type(forget, R.id.msg_code, sms("13800000001"));
        type(forget, R.id.pass_one, "new12345");
        type(forget, R.id.pass_two, "new12346");
        click(forget, R.id.regis);
        // Different passwords are refused before any request.
        assertEquals(str(R.string.show_pass_equals_empty), toast());
        type(forget, R.id.pass_two, "new12345");
        click(forget, R.id.regis);
        assertEquals(str(R.string.reset_password_sucess), toast());
        assertTrue(forget.isFinishing());
        // The session opened with the old password is over: the next request answers 114.
        Robolectric.buildActivity(UpdateInfoActivity.class).setup();
        waitForHttp();
        PopupWindow expired = shadowOf(app()).getLatestPopupWindow();
        assertTrue(texts(expired.getContentView()).contains("登录已失效，请重新登录"));
        // The expired-session popup's button clears the login.
        expired.getContentView().findViewById(R.id.login_out).performClick();
        assertFalse(SharePrefUtil.isAppUserLogin());
        // After the reset, the old password fails and the new one works.
        assertEquals("密码错误", loginAs("13800000001", "abc123456"));
        assertEquals(str(R.string.login_sucess), loginAs("13800000001", "new12345"));
    }

    @Test
    public void changePasswordLogsOut() {
        login();
        myTab();
        click(null, R.id.fragment_home_find);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.update_pass);
        UpdatePassActivity change = next(UpdatePassActivity.class);
        type(change, R.id.old_pass, "abc000000");
        type(change, R.id.new_pass, "xyz12345");
        type(change, R.id.sure_pass, "xyz12346");
        click(change, R.id.sumbit);
        // A confirmation that differs from the new password is caught first. A wrong old password
        // is then refused by the server.
        assertEquals(str(R.string.pass_equal_error), toast());
        type(change, R.id.sure_pass, "xyz12345");
        click(change, R.id.sumbit);
        assertEquals("原密码错误", toast());
        type(change, R.id.old_pass, "abc123456");
        click(change, R.id.sumbit);
        assertEquals(str(R.string.update_password_sucess), toast());
        assertTrue(change.isFinishing());
        // A successful change logs the user out, and the new password then logs in.
        assertFalse(SharePrefUtil.isAppUserLogin());
        assertEquals(str(R.string.login_sucess), loginAs("13800000001", "xyz12345"));
    }

    @Test
    public void settingsSwitchesCacheAndLogOut() throws Exception {
        login();
        File cached = new File(QXApplication.getContext().getCacheDir(), "img.cache");
        // A 3 × 1024-byte file in the cache directory shows as 3.0KB.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        myTab();
        click(null, R.id.fragment_home_find);
        SettingActivity setting = next(SettingActivity.class);
        TextView clear = setting.findViewById(R.id.clear_storage);
        assertEquals("3.0KB", clear.getText().toString());
        int[] ids = {R.id.accept_app_msg, R.id.app_wifi_play_video, R.id.app_wifi_update_app};
        String[] keys = {"app_info_switch", "app_video_switch", "app_update_switch"};
        // Each switch, once tapped, is selected and stores true under its preference key.
        for (int i = 0; i < ids.length; i++) {
            click(setting, ids[i]);
            assertTrue(setting.findViewById(ids[i]).isSelected() && SharePrefUtil.getBoolean(keys[i], false));
        }
        click(setting, R.id.accept_app_msg);
        // Reading with a default of true means the check passes only when the key is stored as
        // false after the second tap.
        assertFalse(setting.findViewById(R.id.accept_app_msg).isSelected() || SharePrefUtil.getBoolean(keys[0], true));
        click(setting, R.id.clear_storage);
        // Clearing the cache shows 0.0 and deletes the file.
        assertEquals("0.0", clear.getText().toString());
        assertFalse(cached.exists());

        click(setting, R.id.quit_login);
        assertFalse(SharePrefUtil.isAppUserLogin());
        // After logging out, the password entry is GONE and the logout button is INVISIBLE.
        assertEquals(View.GONE, setting.findViewById(R.id.update_pass).getVisibility());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.quit_login).getVisibility());
        click(setting, R.id.back);
        assertTrue(backToMyTab().contains("登录/注册"));
    }

    @Test
    public void cancelAccountWithSmsCode() {
        login();
        myTab();
        click(null, R.id.fragment_home_find);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.cancellation_user);
        // Cancellation starts for a result, so the test builds that screen from the Intent and
        // later hands its result back to SettingActivity.
        Intent asked = shadowOf(setting).getNextStartedActivity();
        CancellationActivity cancel = Robolectric.buildActivity(CancellationActivity.class, asked).setup().get();
        waitForHttp();
        List<String> shown = texts(cancel.findViewById(android.R.id.content));
        // The screen shows the account's phone, and its third text is the cancellation notice.
        assertTrue(shown.toString(), shown.contains("13800000001") && shown.get(2).startsWith("注销账号后"));
        click(cancel, R.id.submit);
        // Submitting before an image code is typed is refused with a toast.
        assertEquals(str(R.string.show_img_code_empty), toast());
        type(cancel, R.id.pass, UserApi.imgCode(server));
        click(cancel, R.id.get_code);
        type(cancel, R.id.msg_code, sms("13800000001"));
        click(cancel, R.id.submit);
        assertEquals(str(R.string.cancellation_user_sucess), toast());
        // A successful cancellation returns RESULT_OK and logs the user out.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        assertFalse(SharePrefUtil.isAppUserLogin());
        shadowOf(setting).receiveResult(asked, Activity.RESULT_OK, null);
        // Given RESULT_OK, the settings screen closes as well.
        assertTrue(setting.isFinishing());
        // The account no longer exists on the server.
        assertEquals("账号不存在", loginAs("13800000001", "abc123456"));
    }

    @Test
    public void editProfileAndAvatar() throws Exception {
        login();
        // With the server unreachable while the profile loads, the screen has no user data, so a
        // submit is refused with the delayed-init toast. The property is set back right after the
        // wait.
        System.setProperty("app.server", "http://127.0.0.1:1");
        UpdateInfoActivity failed = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        waitForHttp();
        System.setProperty("app.server", server.url());
        type(failed, R.id.nice_name, "晨跑者");
        click(failed, R.id.submit);
        assertEquals(str(R.string.show_user_delayed_init), toast());
        myTab();
        click(null, R.id.person_user_name);
        UpdateInfoActivity info = next(UpdateInfoActivity.class);
        List<String> shown = texts(info.findViewById(android.R.id.content));
        // The seeded profile of user 1 fills nickname, real name, birthday, marriage, education,
        // industry and employer.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跑步达人", "张三", "1990-05-12", "已婚", "大专", "企业", "体育局")));
        type(info, R.id.nice_name, "");
        click(info, R.id.submit);
        // An empty nickname is refused.
        assertEquals(str(R.string.show_nice_name_empty), toast());

        type(info, R.id.nice_name, "晨跑者");
        click(info, R.id.industry);
        // Chooses 学生 from the industry bottom sheet.
        pickSheet("学生");
        click(info, R.id.img);
        File photo = File.createTempFile("head", ".jpg");
        Files.write(photo.toPath(), new byte[100]);
        ArrayList<MediaEntity> picked = new ArrayList<>(Collections.singletonList(new MediaEntity(photo.getPath(), null)));
        // Answers the avatar picker with one 100-byte file. The upload that follows sets the image
        // URL that is read back from the view.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Phoenix.EXTRA_RESULT, picked));
        waitForHttp();
        String url = (String) glideModel((ImageView) info.findViewById(R.id.img));
        // The uploaded avatar URL starts with the upload prefix for user 1.
        assertTrue(url, url.startsWith("https://img.example/upload/1_"));
        click(info, R.id.submit);
        assertEquals(str(R.string.update_user_info_sucess), toast());
        assertTrue(info.isFinishing());

        assertTrue(backToMyTab().contains("晨跑者"));
        click(null, R.id.person_user_name);
        info = next(UpdateInfoActivity.class);
        shown = texts(info.findViewById(android.R.id.content));
        // The reopened profile shows the new nickname and industry, and keeps the other fields,
        // such as 已婚, unchanged.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("晨跑者", "学生", "已婚")));
        assertEquals(url, glideModel((ImageView) info.findViewById(R.id.img)));
    }

    @Test
    public void feedbackIsStored() {
        login();
        myTab();
        click(null, R.id.my_feedback);
        AppFeedbackActivity feedback = next(AppFeedbackActivity.class);
        click(feedback, R.id.submit);
        // An empty submit shows the edit box's own hint as the toast.
        assertEquals(((EditText) feedback.findViewById(R.id.mFeedbackEditText)).getHint().toString(), toast());
        type(feedback, R.id.mFeedbackEditText, "希望增加夜间开放时段");
        click(feedback, R.id.submit);
        assertEquals(str(R.string.submit_feedback_sucess), toast());
        assertTrue(feedback.isFinishing());
        // The first row of the server's feedbacks table holds the text and the id of the logged-in
        // user, 1.
        JSONObject stored = UserApi.table(server, "feedbacks").getJSONObject(0);
        assertEquals("希望增加夜间开放时段", stored.getString("content"));
        assertEquals(1, stored.getIntValue("userId"));
    }

    @Test
    public void inviteCodeAndInvitedFriendsPages() throws Exception {
        login();
        myTab();
        click(null, R.id.user_inviation);
        InviationCodeActivity code = next(InviationCodeActivity.class);
        // The invite screen loads the user's QR image URL.
        assertEquals("https://img.example/invite/qr_QX100001.png", glideModel((ImageView) code.findViewById(R.id.img)));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        click(code, R.id.save_local);
        shadowOf(app()).grantPermissions(storage);
        // Toasts are reset after the save tap, so the count covers only what follows the
        // permission result.
        ShadowToast.reset();
        // Request code 100 with two results of 0, the value of PERMISSION_GRANTED, is delivered
        // directly as the system would after a grant.
        code.onRequestPermissionsResult(100, storage, new int[]{0, 0});
        waitForHttp();
        // The save after the grant shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        click(null, R.id.my_inviation);
        UserInviatListActivity list = next(UserInviatListActivity.class);
        List<String> shown = texts(list.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13900001078", "2024-04-25 10:21", "13900001071")));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The first page of invited friends holds ten rows. Loading more brings the total to 12,
        // and a third load reports no more data.
        assertEquals(10, rows.getAdapter().getItemCount());
        SpringView spring = list.findViewById(R.id.springview);
        spring.callLoadmore();
        waitForHttp();
        assertEquals(12, rows.getAdapter().getItemCount());
        spring.callLoadmore();
        waitForHttp();
        assertEquals(str(R.string.more_no_datas), toast());
    }

    @Test
    public void loggedOutRowsOpenLogin() {
        myTab();
        // While logged out, each of these five My tab rows starts LoginActivity instead of its own
        // screen.
        int[] rows = {R.id.person_user_name, R.id.my_feedback, R.id.user_inviation, R.id.my_inviation, R.id.my_code_sure};
        for (int row : rows) {
            click(null, row);
            assertEquals(LoginActivity.class.getName(),
                    started().getComponent().getClassName());
        }
    }
}
