/*
 * Screen for cancelling the logged-in account with two codes. A captcha image is fetched on open,
 * and the user types its text into pass. The user then requests an SMS code for the displayed
 * mobile number and submits that code to the logoff endpoint. All three requests write into the
 * inherited mapKeys map, and the image and SMS requests share randmoStr as the uuid, so the typed
 * image code travels with the uuid of the image currently shown. After a successful SMS send, a
 * background thread counts the shared i down and posts to handler, which relabels get_code. A
 * successful logoff clears the stored login and returns RESULT_OK to the caller.
 */
package com.welrerel.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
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
import com.qx.utils.SharePrefUtil;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppUserInfo;
import com.welrerel.phone.utils.AppHttpRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cancellation)
public class CancellationActivity extends BaseActivity {
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.hint)
    TextView hint;
    @ViewInject(R.id.pass)
    EditText pass;
    @ViewInject(R.id.code_img)
    ImageView code_img;
    @ViewInject(R.id.msg_code)
    EditText msg_code;
    @ViewInject(R.id.get_code)
    TextView get_code;
    /**
     * uuid of the captcha image most recently requested; getPhoneCode sends it back with the typed
     * image code, so tapping code_img replaces both the image and this value.
     */
    String randmoStr;
    int size;
    /**
     * Seconds left on the resend countdown; decremented by the counting thread and reset to 60 by
     * the handler when the count ends.
     */
    int i=60;
    /**
     * Counting thread started after a successful SMS send, kept so onDestroy can interrupt it.
     */
    Thread countThread;

    @Override
    public void initSucessView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getCodeImg();
        String str = SharePrefUtil.getString("Authorization", "");
        // The logoff message is read from the stored Authorization JSON; when that preference is
        // empty the hint keeps its layout text.
        if (isRequestStr(str)) {
            String logoffmsg=JSONTool.requestJSONfindName(str, "logoffMsg");
            hint.setText(logoffmsg);
        }
        String result=SharePrefUtil.getString("app_user_info", "");
        // The mobile number comes from the cached user JSON and is what both the SMS request and
        // the submit send as mobile.
        if(JSONTool.isStatus(result)){
            AppUserInfo model=JSONTool.jsonDefaluTranClazz(result,null,AppUserInfo.class);
            phone.setText(setAttributeText(model.mobile));
        }
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the sleeping thread return without posting -8, and removing callbacks
        // drops any -9 already queued, so no message reaches the destroyed views.
        if (countThread != null) {
            countThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // -9 refreshes the resend countdown, -8 restores the button
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -9) {
                get_code.setText("重新发送(" + i + ")");
            } else if (msg.what == -8) {
                get_code.setText(R.string.get_code);
                get_code.setClickable(true);
                // Resetting i here lets the next successful send count again from 60.
                i = 60;
            }
        };
    };

    @Event({R.id.back,R.id.code_img,R.id.get_code,R.id.submit})
    private void viewOnClick(View v){
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // mobile is put into mapKeys before validation, so it stays there even when a
                // check below fails and no request is sent.
                String phoneStr = getEditToString(phone);
                mapKeys.put("mobile", phoneStr);
                if (!isFilledIn(pass, R.string.please_edit_img_code)) {
                    PromptManager.showToast(R.string.show_img_code_empty);
                } else if (!isFilledIn(msg_code, R.string.please_edit_msg_code)) {
                    PromptManager.showToast(R.string.show_msg_code_empty);
                } else {
                    mapKeys.put("smsCode", getEditToString(msg_code));
                    AppHttpRequest.showLoadPost(this, "https://api.example/front/user/smsLogoff", mapKeys, true,QXApplication.getContext().getResources().getString(R.string.begin_cancelleation), new AppHttpRequest.OnAppHttpListener() {
                        @Override
                        public void onAppHttpState(boolean isState, String result) {
                            if(isState){
                                if(JSONTool.isStatus(result)){
                                    // On success the stored login is cleared and RESULT_OK tells
                                    // the caller the account is gone; when isState is false
                                    // nothing is shown here.
                                    SharePrefUtil.clearAppUserLogin();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    PromptManager.showToast(R.string.cancellation_user_sucess);
                                }else{
                                    PromptManager.showToast(JSONTool.errorHint(result));
                                }
                            }
                        }
                    });
                }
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

    private void getCodeImg(){
        // Each refresh makes a new 6-character uuid, so an image code typed for an older image no
        // longer pairs with the one shown.
        randmoStr = CommonUtil.randomStr(6);
        mapKeys.put("uuid", randmoStr);
        AppHttpRequest.showLoadGet(this, "https://api.example/front/getImgCode", mapKeys, false,"", new AppHttpRequest.OnAppHttpListener() {
            @RequiresApi(api = 19)
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState){
                    String imgBase64Str=JSONTool.jsonDefaluTranString(result, "imgBase64Str");
                    size=JSONTool.requestJSONfindNameCount(result, "data","size");
                    // The image arrives as Base64 text in imgBase64Str and is decoded to raw bytes
                    // for the Glide helper.
                    byte[]  decode = Base64.decode(imgBase64Str, Base64.DEFAULT);
                    GlideBaseUtils.glideBeanByte(decode, code_img);
                }
            }
        });
    }

    private void getPhoneCode() {
        if(!isFilledIn(phone,R.string.please_edit_phone)){
            PromptManager.showToast(R.string.please_edit_phone);
        }else if(!isFilledIn(pass,R.string.please_edit_img_code)){
            PromptManager.showToast(R.string.please_edit_img_code);
        }else{
            // type 1 with uuid, imgCode and mobile requests the SMS; the button stays clickable
            // until the server reports success.
            mapKeys.put("type", "1");
            mapKeys.put("uuid",randmoStr);
            mapKeys.put("imgCode",getEditToString(pass));
            mapKeys.put("mobile",getEditToString(phone));
            AppHttpRequest.showLoadPost(this, "https://api.example/front/sendSms", mapKeys, true,QXApplication.getContext().getResources().getString(R.string.begin_send_msg_code), new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if(isState){
                        if(JSONTool.isStatus(result)){
                            PromptManager.showToast(R.string.send_msg_code_sucess);
                            // The button is disabled and shows 60 at once, before the thread's
                            // first message arrives.
                            get_code.setClickable(false);
                            get_code.setText("重新发送(" + i + ")");
                            countThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace from i = 60: post -9 showing the value, sleep one
                                    // second, decrement. The label shows 60 down to 1, and after
                                    // about 60 seconds i reaches 0, the loop ends and -8 restores
                                    // the button.
                                    while (i > 0) {
                                        handler.sendEmptyMessage(-9);
                                        if (i <= 0) {
                                            break;
                                        }
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        i--;
                                    }
                                    handler.sendEmptyMessage(-8);
                                }
                            });
                            countThread.start();
                        }else{
                            PromptManager.showToast(JSONTool.errorHint(result));
                        }
                    }
                }
            });
        }
    }
}
