/*
 * Lets the user change their password. The submit click checks the input in this order: old
 * password present, new password present, length check, CommonUtil.isPassNO check, confirmation
 * field filled, and confirmation equal to the new password. Each failed check shows its own toast
 * and stops. Only when all pass are the old and new passwords posted; success clears the stored
 * login, closes the screen and posts "app.qx.login" on EventBus.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description： 密码修改
 */
@ContentView(R.layout.activity_update_pass)
public class UpdatePassActivity extends BaseActivity {
    @ViewInject(R.id.old_pass)
    EditText old_pass;
    @ViewInject(R.id.new_pass)
    EditText new_pass;
    @ViewInject(R.id.sure_pass)
    EditText sure_pass;
    int size = 6;

    @Override
    public void initViewHandler() {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * The layout's submit button uses the id sumbit, so it must stay spelled that way here.
     */
    @Event(value = {R.id.back, R.id.sumbit})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sumbit:
                String old = getEditToString(old_pass);
                if (!isRequestStr(old)) {
                    PromptManager.showToast(R.string.show_pass_empty);
                    return;
                }
                String newStr = getEditToString(new_pass);
                if (!isRequestStr(newStr)) {
                    PromptManager.showToast(R.string.please_eidt_new_pass);
                    return;
                }
                // Both format checks share one message, so the user cannot tell which rule the new
                // password failed.
                if (!CommonUtil.isPassLenght(newStr)) {
                    PromptManager.showToast(R.string.show_pass_format_error);
                    return;
                }
                if (!CommonUtil.isPassNO(newStr)) {
                    PromptManager.showToast(R.string.show_pass_format_error);
                    return;
                }
                // isFilledIn is handed the prompt for the confirmation field; whatever it does
                // with it, an empty confirmation stops here with show_two_pass_empty.
                if (!isFilledIn(sure_pass, R.string.please_eidt_new_pass_repeat)) {
                    PromptManager.showToast(R.string.show_two_pass_empty);
                    return;
                }
                String sure = getEditToString(sure_pass);
                // Compares the exact strings, so a difference in case or spacing counts as a
                // mismatch.
                if (!isRequestStr(sure) || !newStr.equals(sure)) {
                    PromptManager.showToast(R.string.pass_equal_error);
                    return;
                }
                // mapKeys comes from BaseActivity; only oldPwd and newPwd are written here, and
                // the new password is sent as typed.
                mapKeys.put("oldPwd", old);
                mapKeys.put("newPwd", newStr);
                String url = "https://app.example/front/user/changePwd";
                AppHttpRequest.showLoadPost(this, url,
                        mapKeys, true,
                        QXApplication.getContext().getResources().getString(
                                R.string.begin_update_password), new AppHttpRequest.OnAppHttpListener() {

                            @Override
                            public void onAppHttpState(boolean isState, String result) {
                                if (isState) {
                                    if (JSONTool.isStatus(result)) {
                                        PromptManager
                                                .showToast(R.string.update_password_sucess);
                                        // The stored login is cleared on success, so the event
                                        // posted after finish lets listeners react to being logged
                                        // out.
                                        SharePrefUtil
                                                .clearAppUserLogin();
                                        finish();
                                        //重新刷新 获取最新数据
                                        EventBus.getDefault().post(new MessageEvent("app.qx.login"));

                                    } else {
                                        PromptManager.showToast(JSONTool.errorHint(result));
                                    }
                                }
                            }
                        });
            default:
                break;
        }
    }

}
