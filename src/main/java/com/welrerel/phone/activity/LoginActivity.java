/*
 * Runs a login screen with two modes: password login and SMS login, where an image code must be
 * fetched and entered before an SMS code can be requested. Clicks are routed through viewOnClick,
 * and the isPassShow flag chooses which fields login validates and which endpoint it posts to.
 * getCodeImg stores a random uuid in randmoStr, and getPhoneCode must send that same uuid so the
 * server can match the typed image code. After an SMS is sent, a background countdown thread
 * updates the button only through handler messages. A successful login stores the token and user
 * JSON in SharePrefUtil and posts an "app.qx.login" EventBus event.
 */
package com.welrerel.phone.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppUserInfo;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * In password mode phone_code holds the username and code holds the password; in SMS mode
     * phone, pass and msg_code hold the mobile number, the image code and the SMS code.
     */
    @ViewInject(R.id.phone_code)
    EditText phone_code;
    @ViewInject(R.id.pass)
    EditText pass;
    @ViewInject(R.id.code_img)
    ImageView code_img;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.msg_code)
    EditText msg_code;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.get_code)
    TextView get_code;
    @ViewInject(R.id.pass_text)
    TextView pass_text;
    @ViewInject(R.id.code_text)
    TextView code_text;
    @ViewInject(R.id.regis_msg)
    TextView regis_msg;

    @ViewInject(R.id.pass_line)
    View pass_line;
    @ViewInject(R.id.code_line)
    View code_line;
    @ViewInject(R.id.pass_linear)
    LinearLayout pass_linear;
    @ViewInject(R.id.code_login_linear)
    LinearLayout code_login_linear;

    /**
     * Holds the JSON string stored under the "Authorization" preference; the agreement links read
     * their page addresses from it.
     */
    String dataValue;
    /**
     * uuid of the most recently requested image code, reused by getPhoneCode.
     */
    String randmoStr;
    /**
     * Filled from data.size in the image-code response.
     */
    int size;
    /**
     * The span offsets in initViewHandler index into this text: the first bracketed title spans
     * characters 7 to 12 (end 13) and the second spans 14 to 19 (end 20), for a total length of
     * 20.
     */
    String hint = "登录即代表同意《用户协议》和《隐私政策》";

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Read once here; the link click handlers read it again if this value is not accepted by
        // isRequestStr.
        dataValue = SharePrefUtil.getString("Authorization", "");


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * xUtils binds these view ids to this method, so each listed id is handled by exactly one case
     * below.
     */
    @Event({R.id.back, R.id.code_text, R.id.pass_text, R.id.code_img, R.id.get_code, R.id.forget_pass, R.id.regis, R.id.login})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Both tab headers share one handler, which decides the mode by checking which view
            // was tapped.
            case R.id.pass_text:
            case R.id.code_text:
                setOnClickType(v);
                break;
            case R.id.code_img:
                getCodeImg();
                break;
            case R.id.get_code:
                getPhoneCode();
                break;
            case R.id.forget_pass:
                // Both screens are opened with the application context rather than this activity.
                TransformController.transformController(QXApplication.getContext(), ForgetActivity.class);
                break;
            case R.id.regis:
                TransformController.transformController(QXApplication.getContext(), RegisActivity.class);
                break;
            case R.id.login:
                login();
                break;

        }
    }

    //是否是密码登录
    boolean isPassShow = true;


    /**
     * Validates the fields of the current mode, adds them to mapKeys, and posts to /passwordLogin
     * when isPassShow is true or to /smsLogin otherwise. The password must pass both the length
     * check and the format check before it is added.
     */
    private void login() {

        // In password mode the username comes from phone_code and the password from code. A true
        // isFilledIn result is treated as filled in; anything else stops with a toast before
        // any request.
        if (isPassShow) {
            if (isFilledIn(phone_code, R.string.please_edit_phone)) {
                mapKeys.put("username", getEditToString(phone_code));
            } else {
                PromptManager.showToast(R.string.show_moblie_empty);
                return;
            }
            if (isFilledIn(code, R.string.please_edit_pass)) {
                String pass = getEditToString(code);
                if (CommonUtil.isPassLenght(pass)) {
                    if (CommonUtil.isPassNO(pass)) {
                        mapKeys.put("password", pass);
                    } else {
                        PromptManager.showToast(R.string.show_pass_format_error);
                        return;
                    }
                } else {
                    PromptManager.showToast(R.string.show_pass_format_error);
                    return;
                }
            } else {
                PromptManager.showToast(R.string.show_pass_empty);
                return;
            }
        } else {
            // Unlike password mode, the mobile number must also pass the judgePhoneNums format
            // check.
            if (isFilledIn(phone, R.string.please_edit_phone)) {
                String moble = getEditToString(phone);
                if (CommonUtil.judgePhoneNums(moble)) {
                    mapKeys.put("mobile", moble);
                } else {
                    PromptManager.showToast(R.string.show_moblie_format_error);
                    return;
                }
            } else {
                PromptManager.showToast(R.string.show_moblie_empty);
                return;
            }
            // The image code must be filled in, but it is not added to the login request; it is
            // only sent by getPhoneCode.
            if (!isFilledIn(pass, R.string.please_edit_img_code)) {
                PromptManager.showToast(R.string.show_img_code_empty);
                return;
            }
            if (isFilledIn(msg_code, R.string.please_edit_msg_code)) {
                mapKeys.put("smsCode", getEditToString(msg_code));
            } else {
                PromptManager.showToast(R.string.show_msg_code_empty);
                return;
            }

        }

        AppHttpRequest.showLoadPost(LoginActivity.this,
                "https://sports.app.example/front" + (isPassShow ? "/passwordLogin" : "/smsLogin"), mapKeys, true
                , QXApplication.getContext().getResources().getString(R.string.login_progress),
                new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // When isState is false, or when the result parses to a null model,
                        // nothing happens here.
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                AppUserInfo model = JSONTool.jsonDefaluTranClazz(result, null, AppUserInfo.class);
                                if (model != null) {
                                    // The mobile number, the access token and the full response
                                    // JSON are saved under separate keys before the screen closes.
                                    String accessToken = model.access_token;
                                    String mobile = model.mobile;
                                    SharePrefUtil.saveString("app_moblie", mobile);
                                    SharePrefUtil.saveString("accessToken", accessToken);
                                    SharePrefUtil.saveString("app_user_info", result);
                                    finish();
                                    PromptManager.showToast(R.string.login_sucess);
                                    // This activity also subscribes to MessageEvent, so any other
                                    // LoginActivity instance that is still registered finishes as
                                    // well.
                                    EventBus.getDefault().post(new MessageEvent("app.qx.login"));
                                }
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Requests an SMS code for the number in phone. It only checks that phone and the image code
     * are filled in, then sends type "1" with randmoStr as uuid so the server can check imgCode
     * against the image it issued.
     */
    private void getPhoneCode() {
        if (isFilledIn(phone, R.string.please_edit_phone)) {
            if (isFilledIn(pass, R.string.please_edit_img_code)) {
                mapKeys.put("type", "1");
                mapKeys.put("uuid", randmoStr);
                mapKeys.put("imgCode", getEditToString(pass));
                mapKeys.put("mobile", getEditToString(phone));
                AppHttpRequest.showLoadPost(LoginActivity.this, "https://sports.app.example/front/sendSms",
                        mapKeys, true, QXApplication.getContext().getResources().getString(R.string.begin_send_msg_code),
                        new AppHttpRequest.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isState, String result) {
                                if (isState) {
                                    if (JSONTool.isStatus(result)) {
                                        PromptManager.showToast(R.string.send_msg_code_sucess);
                                        // The button stays unclickable until the countdown thread
                                        // sends its final -8 message.
                                        get_code.setClickable(false);
                                        get_code.setText("重新发送(" + countdown + ")");
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Starting from 60, each pass shows the current
                                                // value, sleeps one second and decrements it, so the
                                                // label counts 60, 59 … 1; when countdown reaches 0
                                                // the loop ends, about 60 seconds later.
                                                while (countdown > 0) {

                                                    handler.sendEmptyMessage(-9);
                                                    // countdown can be set to 0 by onDestroy from
                                                    // another thread, which ends the loop without
                                                    // another sleep.
                                                    if (countdown <= 0) {
                                                        break;
                                                    }
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    countdown--;
                                                }
                                                // Always sent after the loop ends, so the button is
                                                // re-enabled even when the loop stops early.
                                                handler.sendEmptyMessage(-8);

                                            }
                                        }).start();
                                    } else {
                                        PromptManager.showToast(JSONTool.errorHint(result));
                                    }
                                }
                            }
                        });
            } else {
                PromptManager.showToast(R.string.please_edit_img_code);
            }
        } else {
            PromptManager.showToast(R.string.please_edit_phone);
        }
    }

    /**
     * Sets isPassShow to true only when v is pass_text, then swaps the tab colors, the underline
     * views and the two input groups.
     */
    private void setOnClickType(View v) {

        isPassShow = v == pass_text ? true : false;
        pass_text.setTextColor(QXApplication.getContext().getResources().getColor(isPassShow ? R.color.text_main_6 : R.color.text_main_2));
        code_text.setTextColor(QXApplication.getContext().getResources().getColor(!isPassShow ? R.color.text_main_6 : R.color.text_main_2));
        pass_line.setVisibility(isPassShow ? View.VISIBLE : View.GONE);
        code_line.setVisibility(!isPassShow ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the hidden input group's space in the layout, while the underline views
        // use GONE.
        pass_linear.setVisibility(isPassShow ? View.VISIBLE : View.INVISIBLE);
        code_login_linear.setVisibility(!isPassShow ? View.VISIBLE : View.INVISIBLE);

        if (!isPassShow) {
            // Each switch into SMS mode fetches a new image code and therefore a new uuid.
            getCodeImg();
        }
    }

    private void getCodeImg() {

        // A new uuid is generated for every fetch, so an SMS request must use the image currently
        // shown.
        randmoStr = CommonUtil.randomStr(6);
        mapKeys.put("uuid", randmoStr);
        AppHttpRequest.showLoadGet(LoginActivity.this, "https://sports.app.example/front/getImgCode",
                mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            String imgBase = JSONTool.jsonDefaluTranString(result, "imgBase64Str");
                            // size is taken from the data object in the same response.
                            size = JSONTool.requestJSONfindNameCount(result, "data", "size");
                            // The image arrives as a Base64 string and is decoded to bytes before
                            // Glide loads it into code_img.
                            byte[] bytes = Base64.decode(imgBase, Base64.DEFAULT);
                            GlideBaseUtils.glideBeanByte(bytes, code_img);
                        }
                    }
                });
    }

    /**
     * Shared between the countdown thread, which decrements it, the handler, which resets it, and
     * onDestroy, which zeroes it.
     */
    int countdown = 60;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                get_code.setText("重新发送(" + countdown + ")");
            } else if (msg.what == -8) {

                get_code.setText(R.string.get_code);
                get_code.setClickable(true);
                // Restored to 60 so the next successful SMS request starts a full countdown.
                countdown = 60;
            }
        }
    };

    /**
     * Because the subscriber is sticky, it also receives the latest sticky MessageEvent when it
     * registers, not only events posted afterwards.
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        String msg = event.msg;
        if (isRequestStr(msg)) {
            if ("app.qx.login".equals(msg)) {
                finish();
            }
        }
    }



    @Override
    public void initViewHandler() {
        // Builds the agreement line with two clickable titles that open AppHtmlActivity on the
        // address stored in dataValue.
        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append(hint);

        ClickableSpan userAgressClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reloads the preference if the value read at startup was not accepted, for
                // example when it was saved after this screen opened.
                if (!isRequestStr(dataValue)) {
                    dataValue = SharePrefUtil.getString("Authorization", "");
                }

                // The link is opened only when the key yields a value accepted by isRequestStr;
                // otherwise the tap does nothing.
                String aggerss = JSONTool.requestJSONfindName(dataValue, "userAgreement");
                if (isRequestStr(aggerss)) {
                    TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class,
                            new TransMsg(aggerss, QXApplication.getContext().getResources().getString(R.string.user_agreement)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link color and removes the underline so the title looks like
                // colored text.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        };

        ClickableSpan privateClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!isRequestStr(dataValue)) {
                    dataValue = SharePrefUtil.getString("Authorization", "");
                }

                String aggerss = JSONTool.requestJSONfindName(dataValue, "privacyPolicy");
                if (isRequestStr(aggerss)) {
                    TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class,
                            new TransMsg(aggerss, QXApplication.getContext().getResources().getString(R.string.privacy_policy)));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        };

        //放置到style的子串对象，和预备配置的起始位置
        style.setSpan(userAgressClick, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 14 to 20 cover the second bracketed title in hint; see the trace on the hint
        // field.
        style.setSpan(privateClick, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is set again below, after the color spans and movement method have been added.
        regis_msg.setText(style);




        //创建前景色Span对象
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#14c0d8"));

        //里面的参数分别是第一个要改变前景色的子串Span; 预备配置的起始位置 ，预备配置的终止位置
        style.setSpan(foregroundColorSpan, 7, 13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan secondForegroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#14c0d8"));

        //里面的参数分别是第一个要改变前景色的子串Span; 预备配置的起始位置 ，预备配置的终止位置
        style.setSpan(secondForegroundColorSpan, 14, 20,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        regis_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the builder again now that it also carries both ForegroundColorSpan objects.
        regis_msg.setText(style);

        //点击Link时的文本透明色
        regis_msg.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the SMS countdown thread and drops its pending updates.
        countdown = 0;
        handler.removeCallbacksAndMessages(null);
        // Unregisters to match the registration in initSucessView, so EventBus does not deliver
        // events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
