/*
 * Registration screen: it fetches an image captcha when data is initialised, sends an SMS code
 * once the phone and captcha fields are filled, and submits the registration after a chain of
 * field checks. The three requests share the inherited mapKeys map, so keys put by one call stay
 * in it for the next unless removed; getCodeImg drops "password" and sets a new "uuid". The image
 * request also fills randmoStr and size, which the SMS request and the captcha length check depend
 * on. A worker thread drives the resend countdown through handler, and a successful registration
 * saves the token and user JSON to preferences and posts a login event.
 */
package com.welrerel.phone.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppUserInfo;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 立即注册界面
 */
@ContentView(R.layout.activity_regis)
public class RegisActivity extends BaseActivity {

    @ViewInject(R.id.phone)//电话
            EditText phone;

    @ViewInject(R.id.pass)//图片验证码
            EditText pass;

    @ViewInject(R.id.code_img)//图片验证码
            ImageView code_img;

    @ViewInject(R.id.msg_code)//短信验证码
            EditText msg_code;

    @ViewInject(R.id.get_code)//获取验证码
            TextView get_code;


    @ViewInject(R.id.pass_one)//密码
            EditText pass_one;

    @ViewInject(R.id.pass_two)//密码2
            EditText pass_two;


    @ViewInject(R.id.regis_click)//同意协议
            TextView regis_click;

    @ViewInject(R.id.regis_msg) //用户阅读
            TextView regis_msg;


    /**
     * Agreement checkbox state, flipped on each tap of regis_click; registration is refused while
     * it is false, and it starts false, so the user must tap once before submitting.
     */
    boolean isReadInfo;

    /**
     * Expected captcha length, taken from data.size of the image response; it stays 0 until the
     * first image arrives and each refresh overwrites it.
     */
    int size;

    /**
     * Single click handler bound by xUtils to the five listed view ids; each case either delegates
     * to one request method or toggles the agreement state.
     */
    @Event({R.id.back,
            R.id.get_code,
            R.id.regis,
            R.id.regis_click,
            R.id.code_img})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.code_img: // 获取图片验证码
                getCodeImg();

                break;

            case R.id.get_code: // 获取手机验证码
                getPhoneCode();
                break;

            case R.id.regis: // 立即注册
                getRegis();
                break;


            case R.id.regis_click: // 同意协议
                isReadInfo = !isReadInfo;
                // Swaps the drawable on regis_click to match the new state: regis_select when
                // agreed, regis_normal otherwise.
                CommonUtil.setTextViewDrawableDirection(regis_click,
                        4, isReadInfo ? R.mipmap.regis_select : R.mipmap.regis_normal);
                break;
        }
    }


    /**
     * Validates the form in screen order, then posts mobile, password and smsCode to the register
     * endpoint. Because mapKeys is shared, any type, uuid and imgCode left by an earlier SMS
     * request go out with this request too.
     */
    private void getRegis() {


        // A false result from isFilledIn is handled as an empty field. Checks run in screen
        // order and stop at the first failure, so only one toast ever shows.
        if (!isFilledIn(phone, R.string.please_edit_phone)) {
            PromptManager.showToast(R.string.show_moblie_empty);
            return;
        }
        String phoneStr = getEditToString(phone);
        if (!CommonUtil.judgePhoneNums(phoneStr)) {
            PromptManager.showToast(R.string.show_moblie_format_error);
            return;
        }

        if (!isFilledIn(pass, R.string.please_edit_img_code)) {
            PromptManager.showToast(R.string.show_img_code_empty);
            return;
        }
        // The typed captcha must have exactly the length the server reported; with size 4,
        // entering five characters shows please_edit_sure_img_code. Only the length is checked
        // here, not the content.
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
        String passOne = getEditToString(pass_one);
        // Length and content are checked separately but share one error toast, so the user is not
        // told which password rule failed.
        if (!CommonUtil.isPassLenght(passOne)) {
            PromptManager.showToast(R.string.show_pass_format_error);
            return;
        }
        if (!CommonUtil.isPassNO(passOne)) {
            PromptManager.showToast(R.string.show_pass_format_error);
            return;
        }

        if (!isFilledIn(pass_two, R.string.please_edit_pass_sure)) {
            PromptManager.showToast(R.string.show_two_pass_empty);
            return;
        }
        String passTwo = getEditToString(pass_two);
        // Compared with equals on the trimmed-or-raw text returned by getEditToString, so a repeat
        // that differs in any character is rejected.
        if (!passOne.equals(passTwo)) {
            PromptManager.showToast(R.string.show_pass_equals_empty);
            return;
        }
        if (!isReadInfo) {
            PromptManager.showToast(R.string.show_user_agreement_click);
            return;
        }
        // Reached only after every check has passed, so a failed check adds nothing to mapKeys.
        mapKeys.put("mobile", phoneStr); // 手机号,
        mapKeys.put("password", getEditToString(pass_one)); // 密码,
        mapKeys.put("smsCode", getEditToString(msg_code)); // 短信验证码

        AppHttpRequest.showLoadPost(this, "https://sports.app.example/front/register",
                mapKeys,
                true,
                QXApplication.getContext().getResources().getString(R.string.regis_progress),
                new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // When isState is false this listener shows nothing and the screen stays
                        // open.
                        if (isState) {
                            // The success toast and finish happen whenever the status check
                            // passes, even if the body cannot be parsed into AppUserInfo; in that
                            // case nothing is saved and no login event is posted.
                            if (JSONTool.isStatus(result)) {
                                PromptManager.showToast(R.string.regis_news_user_sucess);
                                // 保存用户信息
                                AppUserInfo model = JSONTool.jsonDefaluTranClazz(result,
                                        null, AppUserInfo.class);
                                if (model != null) {
                                    // The token, the full response JSON and the mobile are saved
                                    // under separate keys, then app.qx.login is posted on the
                                    // default EventBus, the same event SettingActivity posts on
                                    // logout.
                                    String accessToken = model.access_token;
                                    SharePrefUtil.saveString("accessToken",
                                            accessToken);
                                    SharePrefUtil.saveString("app_user_info", result);
                                    SharePrefUtil.saveString("app_moblie", model.mobile);
                                    EventBus.getDefault().post(new MessageEvent("app.qx.login"));
                                }
                                finish();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });

    }

    /**
     * Requests an SMS code; it needs the phone and image captcha fields filled and sends randmoStr
     * from the latest getCodeImg so the server can match the typed captcha to its image.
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

        //发送短信
        mapKeys.put("type", "0"); // 验证码类型 0:注册发送
        // randmoStr is the uuid sent with the image request; if the image was refreshed since,
        // this uuid belongs to the newest image.
        mapKeys.put("uuid", randmoStr); // 图片验证码对应的 uuid
        mapKeys.put("imgCode", getEditToString(pass)); // 图片验证码
        mapKeys.put("mobile", getEditToString(phone)); // 手机号
        AppHttpRequest.showLoadPost(this, "https://sports.app.example/front/sendSms", mapKeys, true,
                QXApplication.getContext().getResources().getString(R.string.begin_send_msg_code),
                new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                PromptManager.showToast(R.string.send_msg_code_sucess);
                                // The button is disabled before the countdown starts and is
                                // re-enabled only by the -8 message, so no second SMS can be
                                // requested while counting.
                                get_code.setClickable(false);
                                get_code.setText("重新发送(" + countdown + ")");
                                // Background countdown: each pass posts -9 to show the current
                                // value, sleeps one second and decrements, so from 60 the label
                                // reads 60, 59 down to 1 over about a minute before -8 restores
                                // the button.
                                countdownThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        while (countdown > 0) {
                                            handler.sendEmptyMessage(-9);
                                            // Reached just after the while test passed, so this
                                            // break fires only if countdown is set to 0 in
                                            // between, as onDestroy does.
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
                                        handler.sendEmptyMessage(-8);
                                    }

                                });
                                countdownThread.start();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
    }


    /**
     * Generates a fresh six-character uuid, asks for the matching captcha image and decodes its
     * Base64 body into code_img. It runs on start and on each tap of the image, so every tap
     * invalidates the captcha typed so far.
     */
    private void getCodeImg() {

        randmoStr = CommonUtil.randomStr(6);
        // Removes a password left by an earlier registration attempt so it is not sent with the
        // image request; other keys still in the map are sent along.
        mapKeys.remove("password");
        mapKeys.put("uuid", randmoStr);
        AppHttpRequest.showLoadGet(this, "https://sports.app.example/front/getImgCode",
                mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            String imgBase = JSONTool.jsonDefaluTranString(result, "imgBase64Str");
                            // data.size is what getRegis compares the typed captcha length
                            // against.
                            size = JSONTool.requestJSONfindNameCount(result, "data", "size");
                            byte[] byteArray = Base64.decode(imgBase, Base64.DEFAULT);
                            GlideBaseUtils.glideBeanByte(byteArray, code_img);
                        }
                    }
                });
    }

    /**
     * Seconds left before the SMS button is re-enabled; decremented on the worker thread, read on
     * the main thread for display, and reset to 60 by the -8 message.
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
                countdown = 60;
            }
        }
    };

    Thread countdownThread;

    /**
     * Stops the countdown: countdown is set to 0 so the loop ends, the thread is interrupted out
     * of its sleep, and queued messages are dropped so get_code is not updated from the queue
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        countdown = 0;
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Preloads the Authorization JSON whose userAgreement and privacyPolicy entries the
        // agreement links read; the click handlers re-read it when isRequestStr rejects this
        // cached value.
        dataValue = SharePrefUtil.getString("Authorization", "");
    }

    /**
     * uuid tying the image captcha to the SMS request; null until the first getCodeImg call, which
     * initData makes.
     */
    String randmoStr;

    /**
     * The span offsets in initData depend on this exact text: 20 characters, with 《用户协议》 at
     * positions 7 to 12 and 《隐私政策》 at 14 to 19.
     */
    String hint = "我已阅读并同意《用户协议》和《隐私政策》";

    @Override
    public void initData(Bundle savedInstanceState) {
        getCodeImg();

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(hint);
        // Opens the user agreement page: the URL comes from the userAgreement entry of dataValue,
        // and the page opens only when that URL passes isRequestStr; otherwise the tap does
        // nothing.
        ClickableSpan userAgressClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // 用户协议
                if (!isRequestStr(dataValue))
                    dataValue = SharePrefUtil.getString("Authorization", "");
                String userAgreementUrl = JSONTool.requestJSONfindName(dataValue, "userAgreement");
                if (isRequestStr(userAgreementUrl)) {
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            AppHtmlActivity.class,
                            new TransMsg(userAgreementUrl,
                                    QXApplication.getContext().getResources().getString(R.string.user_agreement)));
                }
            }
        };

        // Same flow as the agreement link, but it reads privacyPolicy and titles the page with
        // privacy_policy.
        ClickableSpan privateClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // 隐私政策
                if (!isRequestStr(dataValue))
                    dataValue = SharePrefUtil.getString("Authorization", "");
                String privacyPolicyUrl = JSONTool.requestJSONfindName(dataValue, "privacyPolicy");
                if (isRequestStr(privacyPolicyUrl)) {
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            AppHtmlActivity.class,
                            new TransMsg(privacyPolicyUrl,
                                    QXApplication.getContext().getResources().getString(R.string.privacy_policy)));
                }
            }
        };
        // End offsets are exclusive: 7 to 13 covers the six characters 《用户协议》, and 14 to 20 covers
        // 《隐私政策》 up to the end of the text, skipping 和 at 13.
        style.setSpan(userAgressClick, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privateClick, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        regis_msg.setText(style);
        // The colour spans are added after the first setText, and the text is set again below so
        // the displayed copy includes them.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#14c0d8"));
        style.setSpan(foregroundColorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privateColorSpan = new ForegroundColorSpan(Color.parseColor("#14c0d8"));
        style.setSpan(privateColorSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the background Android draws on a pressed link.
        regis_msg.setMovementMethod(LinkMovementMethod.getInstance());
        regis_msg.setText(style);
        regis_msg.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Cached Authorization JSON shared by both link handlers; it may be empty until preferences
     * hold a value.
     */
    String dataValue;
}
