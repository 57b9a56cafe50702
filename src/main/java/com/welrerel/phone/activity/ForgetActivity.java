/*
 * Lets the user reset a password with a phone number, an image code and an SMS code. getCodeImg
 * runs at start and whenever the image is tapped: it sets randmoStr, which pairs the image code
 * with the SMS request, and size, which getRegis checks the typed image code against. A successful
 * getPhoneCode starts a worker thread that counts i down while the main-thread handler updates
 * get_code. destroyed and onDestroy stop that thread and silence the handler once the screen
 * closes.
 */
package com.welrerel.phone.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.utils.AppHttpRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_forget)
public class ForgetActivity extends BaseActivity {

    @Override
    public void initSucessView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fetching the image code on start sets randmoStr and size, which getPhoneCode and
        // getRegis rely on. Until that response arrives size stays 0, so getRegis rejects any
        // typed image code.
        getCodeImg();
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    protected void onDestroy() {
        // Setting the flag before clearing the queue stops the countdown loop at its next check.
        // It also makes handleMessage drop any message posted after the removal, so no label
        // update runs after the screen is destroyed.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.pass)
    EditText pass;
    @ViewInject(R.id.get_code)
    TextView get_code;
    @ViewInject(R.id.msg_code)
    EditText msg_code;
    @ViewInject(R.id.pass_one)
    EditText pass_one;
    @ViewInject(R.id.pass_two)
    EditText pass_two;
    @ViewInject(R.id.code_img)
    ImageView code_img;
    /**
     * Random id sent with the image code request and again with the SMS request. It is replaced on
     * every image refresh.
     */
    String randmoStr;
    /**
     * Required length of the image code, read from data.size in the image response; 0 until the
     * first image arrives.
     */
    int size;
    @Event(value = {R.id.back, R.id.regis, R.id.get_code, R.id.code_img})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regis:
                getRegis();
                break;
            case R.id.get_code:
                getPhoneCode();
                break;
            case R.id.code_img:
                getCodeImg();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with its own toast, then
     * posts mobile, the first password and the SMS code to the reset endpoint. The pass field
     * holds the image code here: it must be non-empty and exactly size characters long, so with
     * size 4 a typed 5-character code is rejected before the SMS code is checked. The image code
     * itself is not put into this request.
     */
    private void getRegis() {
        if (!isFilledIn(phone, R.string.please_edit_phone)) {
            PromptManager.showToast(R.string.please_edit_phone);
            return;
        }
        String moble = getEditToString(phone);
        if (!CommonUtil.judgePhoneNums(moble)) {
            PromptManager.showToast(R.string.show_moblie_format_error);
            return;
        }
        if (!isFilledIn(pass, R.string.please_edit_img_code)) {
            PromptManager.showToast(R.string.show_img_code_empty);
            return;
        }
        if (pass.length() != size) {
            PromptManager.showToast(R.string.please_edit_sure_img_code);
            return;
        }
        if (!isFilledIn(msg_code, R.string.please_edit_msg_code)) {
            PromptManager.showToast(R.string.show_msg_code_empty);
            return;
        }
        if (!isFilledIn(pass_one, R.string.please_edit_pass)) {
            PromptManager.showToast(R.string.show_pass_empty);
            return;
        }
        String passone = getEditToString(pass_one);
        if (!CommonUtil.isPassLenght(passone)) {
            PromptManager.showToast(R.string.show_pass_format_error);
            return;
        }
        if (!CommonUtil.isPassNO(passone)) {
            PromptManager.showToast(R.string.show_pass_format_error);
            return;
        }
        if (!isFilledIn(pass_two, R.string.please_edit_pass_sure)) {
            PromptManager.showToast(R.string.show_two_pass_empty);
            return;
        }
        String passtwo = getEditToString(pass_two);
        if (!passone.equals(passtwo)) {
            PromptManager.showToast(R.string.show_pass_equals_empty);
            return;
        }
        // mapKeys is shared with the other requests in this class and is not cleared here, so keys
        // put by earlier calls, such as uuid or imgCode, are not removed by this method.
        mapKeys.put("mobile", moble);
        mapKeys.put("password", getEditToString(pass_one));
        mapKeys.put("smsCode", getEditToString(msg_code));
        AppHttpRequest.showLoadPost(this, "https://backend.example/front/resetPwd",
                mapKeys, true, QXApplication.getContext().getResources()
                        .getString(R.string.begin_reset_password),
                new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isrequestState, String requestString) {
                        // A failed transport (isrequestState false) shows nothing here. A reply
                        // whose status check fails shows the server's error hint and leaves the
                        // screen open.
                        if (isrequestState) {
                            if (JSONTool.isStatus(requestString)) {
                                PromptManager.showToast(R.string.reset_password_sucess);
                                finish();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(requestString));
                            }
                        }
                    }
                });
    }
    /**
     * Requests an SMS code after checking only that the phone and image code fields are non-empty;
     * getRegis checks the phone format and image code length later. On success it disables
     * get_code and runs a countdown until it may be tapped again.
     */
    private void getPhoneCode() {
        if (!isFilledIn(phone, R.string.please_edit_phone)) {
            PromptManager.showToast(R.string.please_edit_phone);
            return;
        }
        if (!isFilledIn(pass, R.string.please_edit_img_code)) {
            PromptManager.showToast(R.string.please_edit_img_code);
            return;
        }
        mapKeys.put("type", "1");
        // uuid pairs the typed imgCode with the image that was fetched under the same randmoStr.
        mapKeys.put("uuid", randmoStr);
        mapKeys.put("imgCode", getEditToString(pass));
        mapKeys.put("mobile", getEditToString(phone));
        AppHttpRequest.showLoadPost(this, "https://backend.example/front/sendSms",
                mapKeys, true, QXApplication.getContext().getResources()
                        .getString(R.string.begin_send_msg_code),
                new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isrequestState, String requestString) {
                        if (isrequestState) {
                            if (JSONTool.isStatus(requestString)) {
                                PromptManager.showToast(R.string.send_msg_code_sucess);
                                // Disabling the button first stops a second tap from starting
                                // another countdown thread on the same counter i.
                                get_code.setClickable(false);
                                get_code.setText("重新发送(" + i + ")");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each pass posts -9 so the handler shows the current i,
                                        // sleeps one second, then decrements. Starting from 60,
                                        // the label shows 60 down to 1 over about 60 seconds, then
                                        // i reaches 0, the loop exits and -8 restores the button.
                                        // destroyed ends the loop early.
                                        while (i > 0 && !destroyed) {
                                            handler.sendEmptyMessage(-9);
                                            if (i <= 0) {
                                                break;
                                            }
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            i--;
                                        }
                                        // Sent on both a normal and an early exit; after onDestroy
                                        // the handler ignores it.
                                        handler.sendEmptyMessage(-8);
                                    }
                                }).start();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(requestString));
                            }
                        }
                    }
                });
    }
    /**
     * Seconds left in the countdown. The worker thread decrements it, and the -8 message resets it
     * to 60 so the next SMS request starts from 60 again.
     */
    int i = 60;

    /**
     * Set in onDestroy so the countdown thread stops and pending updates are ignored.
     */
    private volatile boolean destroyed;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            if (msg.what == -9) {
                get_code.setText("重新发送(" + i + ")");
            } else if (msg.what == -8) {
                get_code.setText(R.string.get_code);
                get_code.setClickable(true);
                i = 60;
            }
        }
    };

    /**
     * Makes a new id with CommonUtil.randomStr(6), stores it in randmoStr and mapKeys, and GETs
     * the image code without a loading message. On success it decodes imgBase64Str from base64
     * into bytes and loads them into code_img, and it updates size from the same reply. Tapping
     * the image calls this again, so the id and the image change together.
     */
    private void getCodeImg() {
        randmoStr = CommonUtil.randomStr(6);
        mapKeys.put("uuid", randmoStr);
        AppHttpRequest.showLoadGet(this, "https://backend.example/front/getImgCode",
                mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isrequestState, String requestString) {
                        if (isrequestState) {
                            String imgBase64Str = JSONTool.jsonDefaluTranString(requestString, "imgBase64Str");
                            size = JSONTool.requestJSONfindNameCount(requestString, "data", "size");
                            byte[] bin64 = Base64.decode(imgBase64Str, Base64.DEFAULT);
                            GlideBaseUtils.glideBeanByte(bin64, code_img);
                        }
                    }
                });
    }
}
