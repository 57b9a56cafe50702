/*
 * Settings screen: three switches each persist a boolean under their own preference key and mirror
 * it in the view's selected state, while other entries clear the cache, change the password, log
 * out or cancel the account. Login state decides which entries show and is re-checked on creation,
 * on restart and after logout. Account cancellation is started for a result, and a RESULT_OK from
 * it is passed back to this screen's caller before closing.
 */
package com.welrerel.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CleanMessageUtil;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.trans.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置面板
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {


    @ViewInject(R.id.update_pass)
    TextView update_pass; // 修改密码

    @ViewInject(R.id.accept_app_msg)
    TextView app_msg;  // 是否允许消息通知

    // 是否允许在非WiFi播放视频
    @ViewInject(R.id.app_wifi_play_video)
    TextView play_video;

    // 是否允许在非wifi更新app
    @ViewInject(R.id.app_wifi_update_app)
    TextView update_app;

    @ViewInject(R.id.clear_storage)
    TextView clear_storage; // 清除缓存

    @ViewInject(R.id.quit_login)
    TextView quit_login; // 退出登录

    @ViewInject(R.id.divider_1)
    View divider_1;

    @Event({R.id.back,
            R.id.update_pass,
            R.id.accept_app_msg,
            R.id.app_wifi_play_video,
            R.id.app_wifi_update_app,
            R.id.clear_storage,
            R.id.quit_login,
            R.id.cancellation_user
    })
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;

            case R.id.update_pass: // 修改密码
                TransformController.transformController(QXApplication.getContext(),
                        UpdatePassActivity.class);
                break;

            case R.id.cancellation_user: // 注销
                // Without a login, the login screen opens instead and no cancellation is started.
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(),
                            LoginActivity.class);
                    return;
                }
                // Request code 0; onActivityResult checks only the result code.
                TransformController.transformControllerTypeForResult(this,
                        CancellationActivity.class, 0);
                break;

            case R.id.accept_app_msg: // 允许通知
                // Each switch flips its stored value: a stored false, which is also the default
                // when unset, makes the view selected and saves true, and the next tap reverses
                // both.
                boolean appInfoSwitch = SharePrefUtil.getBoolean("app_info_switch", false);
                app_msg.setSelected(appInfoSwitch ? false : true);

                // 更改
                SharePrefUtil.saveBoolean("app_info_switch",
                        appInfoSwitch ? false : true);
                break;
            case R.id.app_wifi_play_video: // 是否允许在非WiFi播放视频
                // 更改
                boolean appVideoSwitch = SharePrefUtil.getBoolean("app_video_switch",
                        false);
                play_video.setSelected(appVideoSwitch ? false : true);
                SharePrefUtil.saveBoolean("app_video_switch",
                        appVideoSwitch ? false : true);

                break;
            case R.id.app_wifi_update_app: // 是否允许在非wifi更新app
                // 更改
                boolean appUpdateSwitch = SharePrefUtil.getBoolean("app_update_switch", false);
                update_app.setSelected(appUpdateSwitch ? false : true);
                SharePrefUtil.saveBoolean("app_update_switch", appUpdateSwitch ? false : true);
                break;

            case R.id.clear_storage: // 清除缓存
                CleanMessageUtil.clearAllCache(QXApplication.getContext());
                // The label is set to 0.0 directly rather than recomputed with getTotalCacheSize.
                clear_storage.setText("0.0");
                break;
            case R.id.quit_login: // 退出登录

                // Clears the login, posts the same app.qx.login event that RegisActivity sends
                // after registering, then hides the login-only entries.
                SharePrefUtil.clearAppUserLogin();
                EventBus.getDefault().post(new MessageEvent("app.qx.login"));
                isUserChangeUI();
                break;


        }
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        isUserChangeUI();
        boolean appInfoSwitch = SharePrefUtil.getBoolean("app_info_switch", false);
        boolean appVideoSwitch = SharePrefUtil.getBoolean("app_video_switch", false);
        boolean appUpdateSwitch = SharePrefUtil.getBoolean("app_update_switch", false);
        app_msg.setSelected(appInfoSwitch);
        play_video.setSelected(appVideoSwitch);
        update_app.setSelected(appUpdateSwitch);
        // The cache size is read once here; afterwards only the clear action changes the label.
        clear_storage.setText(CleanMessageUtil.getTotalCacheSize(QXApplication.getContext()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Refreshes the login-dependent entries on return, for example after the login screen opened
     * from the cancellation entry.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        isUserChangeUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, is forwarded to this screen's caller and
        // closes it; other results leave the screen open.
        switch (resultCode) {

            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void isUserChangeUI() {
        boolean isAppUserLogin = SharePrefUtil.isAppUserLogin();
        // update_pass becomes GONE, so the rows below move up, while divider_1 and quit_login
        // become only INVISIBLE and keep their space.
        update_pass.setVisibility(isAppUserLogin ? View.VISIBLE : View.GONE);
        divider_1.setVisibility(isAppUserLogin ? View.VISIBLE : View.INVISIBLE);
        quit_login.setVisibility(isAppUserLogin ? View.VISIBLE : View.INVISIBLE);
    }
}
