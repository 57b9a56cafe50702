/*
 * Drives a multi-step real-name verification screen: the user picks front and back ID-card photos,
 * uploads them for OCR, reviews the parsed fields, then runs a liveness check whose first captured
 * image is uploaded for identity verification. Four boolean step flags hold the current stage, and
 * each handler that changes a stage sets them and then calls setVision, which derives every
 * panel's visibility and the step icons from those flags alone. Photo paths come back through
 * onActivityResult from IdCardActivity, and liveness images come back from LivenessInterface.
 * Leaving is blocked by a confirm panel until verification has succeeded.
 */
package com.welrerel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.liveness.impl.LivenessInterface;
import com.welrerel.phone.R;
import com.welrerel.phone.model.IdCardInfo;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 实名认证
 */
@ContentView(R.layout.activity_rela_name_two)
public class RealNameActivityTwo extends BaseActivity {

    @ViewInject(R.id.delete_quit)
    TextView delete_quit;
    @ViewInject(R.id.authentication_result_type)
    TextView authentication_result_type;
    @ViewInject(R.id.fact_piont)
    TextView fact_piont;
    @ViewInject(R.id.update_id_card_type)
    TextView update_id_card_type;
    @ViewInject(R.id.open_person_head)
    TextView open_person_head;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.rela_name_quit)
    RelativeLayout rela_name_quit;
    @ViewInject(R.id.relese_btn)
    TextView relese_btn;
    @ViewInject(R.id.card_btn)
    TextView card_btn;
    //身份证
    @ViewInject(R.id.id_card_up_two)
    ImageView id_card_up_two;
    @ViewInject(R.id.id_card_down_two)
    ImageView id_card_down_two;
    @ViewInject(R.id.card_sure)
    TextView card_sure;
    @ViewInject(R.id.update_id_card_constrain)
    ConstraintLayout update_id_card_constrain;
    @ViewInject(R.id.person_head_constra)
    ConstraintLayout person_head_constra;
    @ViewInject(R.id.update_id_card_linear)
    LinearLayout update_id_card_linear;

    @ViewInject(R.id.sex)
    TextView sex;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.code)
    TextView code;
    @ViewInject(R.id.code_data)
    TextView code_data;

    //身份证照片
    @ViewInject(R.id.id_card_up_backgroud)
    ImageView id_card_up_backgroud;
    @ViewInject(R.id.id_card_down_backgroud)
    ImageView id_card_down_backgroud;
    @ViewInject(R.id.botton_constra)
    ConstraintLayout botton_constra;

    @ViewInject(R.id.person_head_sucess)
    ConstraintLayout person_head_sucess;
    @ViewInject(R.id.person_head_sucess_sure)
    TextView person_head_sucess_sure;

    //用户名
    @ViewInject(R.id.person_name_hint)
    TextView person_name_hint;
    //提示文字
    @ViewInject(R.id.real_head_icon_config_rela)
    RelativeLayout real_head_icon_config_rela;
    @ViewInject(R.id.real_person_head_error)
    RelativeLayout real_person_head_error;
    @ViewInject(R.id.head_error_know)
    TextView head_error_know;

    //图片地址
    String idCardUpPath;//上面
    /**
     * Local file paths of the two ID-card photos, set only in onActivityResult and both required
     * before updateIcCard will upload.
     */
    String idCardDownPath;//下面
    //身份证配置
    @ViewInject(R.id.id_card_shot_config_rela)
    RelativeLayout id_card_shot_config_rela;
    //头部状态
    boolean isUpateCard;//身份证
    /**
     * Step flags read by setVision; each transition in this class sets the flags it needs and then
     * calls setVision so the UI follows. isCardSure only decides whether the face-check
     * instruction panel is hidden.
     */
    boolean isUpdateCardTwo;//身份证结果
    boolean isPersonHead;//人体测
    boolean isHeadSucess;//认证成功
    boolean isCardSure;//头像认证同意

    //头部
    @ViewInject(R.id.head_error_content)
    TextView head_error_content;

    /**
     * Lets onActivityResult tell the liveness result apart from TransformController.REQUEST_CODE
     * results.
     */
    int REQUEST_HEAD_CODE = 0x00000081;

    /**
     * Images returned by the liveness SDK; only the first entry is uploaded.
     */
    List<byte[]> imgs;

    /**
     * Set when the liveness activity is launched and checked for null before its result is read.
     */
    LivenessInterface liveness;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Ensures the image folder exists; mkdirs also creates any missing parent directories.
     */
    @Override
    public void initSucessView(Bundle savedInstanceState) {

        //创建保存图片的文件夹
        File file = new File(CommonUtil.IMG_PATH_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void initViewHandler() {
        // Returning true consumes every touch on the error overlay, so taps do not reach the views
        // underneath while it is shown.
        real_person_head_error.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Event({R.id.back, R.id.card_btn, R.id.id_card_up_backgroud, R.id.id_card_down_backgroud, R.id.find_carde_config,
            R.id.delete_quit, R.id.delete_sure, 2131297026, R.id.card_sure, R.id.open_person_head, R.id.head_error_know,
            R.id.person_head_sucess_sure, R.id.real_head_icon_config_text, R.id.real_head_icon_config_sure,
            R.id.id_card_shot_config_sure, R.id.relese_btn})
    private void viewOnClick(View view) {
        // Reset on every click so that only open_person_head leaves it true. After card_sure it is
        // false and setVision shows the face-check instruction panel; after open_person_head it is
        // true and the panel is hidden.
        isCardSure = false;
        switch (view.getId()) {
            // Before success, back asks for confirmation through rela_name_quit; after success it
            // simply closes.
            case R.id.back:
                if (!isHeadSucess)
                    rela_name_quit.setVisibility(View.VISIBLE);
                else finish();
                break;
            // Returns from the parsed-result stage to the photo-upload stage; the stored photo
            // paths are kept.
            case R.id.relese_btn://重新上传身份证
                isUpateCard = true;
                isUpdateCardTwo = false;
                setVision();
                break;
            case R.id.card_btn://上传身份证识别
                updateIcCard();
                break;

            // Accepts the OCR result and moves to the face-check stage.
            case R.id.card_sure:
                isUpateCard = false;
                isUpdateCardTwo = false;
                isPersonHead = true;
                setVision();
                break;
            case R.id.delete_quit: //取消按钮
                rela_name_quit.setVisibility(View.GONE);
                break;
            // Confirms leaving from the quit panel, closing without a completed verification.
            case R.id.delete_sure:
                rela_name_quit.setVisibility(View.GONE);
                //未认证成功的时候
                finish();
                break;
            // Both sides open IdCardActivity; the TransMsg value tells it which side, and the side
            // comes back as result code 107 or 108.
            case R.id.id_card_up_backgroud:
                TransformController.transformControllerModelForResult(this, IdCardActivity.class, new TransMsg("1"));
                break;
            case R.id.id_card_down_backgroud:
                TransformController.transformControllerModelForResult(this, IdCardActivity.class, new TransMsg("2"));
                break;
            // Starts the liveness activity and switches to the face-check stage at once, before
            // any result arrives.
            case R.id.open_person_head:
                liveness = LivenessInstance.getInstance();
                liveness.startLivenessActivityForResult(this, REQUEST_HEAD_CODE, 2, false, Sequence);
                isUpateCard = false;
                isUpdateCardTwo = false;
                isPersonHead = true;
                isCardSure = true;
                setVision();
                break;
            case R.id.person_head_sucess_sure:
                //成功的时候
                finish();
                break;
            // The remaining cases only show or hide help and error overlays and do not change any
            // step flag.
            case R.id.find_carde_config:
                id_card_shot_config_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.id_card_shot_config_sure:
                id_card_shot_config_rela.setVisibility(View.GONE);
                break;
            case R.id.real_head_icon_config_sure:
                real_head_icon_config_rela.setVisibility(View.GONE);
                break;
            case R.id.real_head_icon_config_text:
                real_head_icon_config_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.head_error_know:
                real_person_head_error.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uploads both photos in one multipart request only when both paths pass isRequestStr;
     * otherwise it shows a toast asking for the pictures.
     */
    private void updateIcCard() {
        //判断是否完成图片读取
        if (isRequestStr(idCardUpPath) && isRequestStr(idCardDownPath)) {
            //说明图片信息获取完全
            List<String> imgs = new ArrayList<String>();
            imgs.add(idCardUpPath);
            imgs.add(idCardDownPath);
            // Files are sent in list order, front then back.
            AppHttpRequest.showLoadPostOrFiles(this, "https://api.example/front/user/idCardOCRVerify", null, imgs, true,
                    QXApplication.getContext().getResources().getString(R.string.begin_update_code_img_info),
                    new AppHttpRequest.OnAppHttpListener() {
                        @Override
                        public void onAppHttpState(boolean success, String result) {
                            // A transport failure (success false) is ignored here without a
                            // message; only a response whose status check fails shows the server's
                            // error hint.
                            if (success) {
                                if (JSONTool.isStatus(result)) {
                                    //验证成功
                                    isUpateCard = false;
                                    isUpdateCardTwo = true;
                                    IdCardInfo model = JSONTool.jsonDefaluTranClazz(result, null, IdCardInfo.class);
                                    setIDCardInfo(model);
                                    setVision();
                                } else {
                                    PromptManager.showToast(JSONTool.errorHint(result));
                                }
                            }
                        }
                    });

        } else {
            //提示获取图片信息
            PromptManager.showToast(R.string.please_update_code_img_info);
        }
    }

    /**
     * Recomputes every stage-dependent visibility from the four flags, so calling it repeatedly
     * with the same flags has no further effect.
     */
    private void setVision() {
        //刷新部分数据
        card_btn.setVisibility(isUpateCard ? View.VISIBLE : View.GONE);
        update_id_card_linear.setVisibility(isUpateCard ? View.VISIBLE : View.GONE);
        relese_btn.setVisibility(isUpdateCardTwo ? View.VISIBLE : View.GONE);

        relese_btn.setVisibility(isUpdateCardTwo ? View.VISIBLE : View.GONE);
        card_sure.setVisibility(isUpdateCardTwo ? View.VISIBLE : View.GONE);
        update_id_card_constrain.setVisibility(isUpdateCardTwo ? View.VISIBLE : View.GONE);
        //人体测
        person_head_constra.setVisibility(isPersonHead ? View.VISIBLE : View.GONE);
        // Instruction panel shows only in the face-check stage before the liveness activity has
        // been opened from this screen.
        real_head_icon_config_rela.setVisibility(isPersonHead && !isCardSure ? View.VISIBLE : View.GONE);
        open_person_head.setVisibility(isPersonHead ? View.VISIBLE : View.GONE);
        //人脸测验
        person_head_sucess.setVisibility(isHeadSucess ? View.VISIBLE : View.GONE);
        // Example of the step icons below: after card_sure (only isPersonHead true) the ID step
        // shows the right icon, the face step shows the selected icon, and the result step is
        // normal. After success (only isHeadSucess true) both earlier steps show the right icon
        // and the result step shows the selected icon.
        botton_constra.setVisibility(isHeadSucess ? View.GONE : View.VISIBLE);
        //人脸识别步骤
        CommonUtil.setTextViewDrawableDirection(fact_piont, 8, isPersonHead ? R.mipmap.rela_type_select : (isHeadSucess ?
                R.mipmap.rela_type_select_right : R.mipmap.rela_type_normal));
        //身份证更新
        CommonUtil.setTextViewDrawableDirection(update_id_card_type, 8, (isUpateCard || isUpdateCardTwo) ?
                R.mipmap.rela_type_select : (isPersonHead || isHeadSucess ? R.mipmap.rela_type_select_right : R.mipmap.rela_type_normal));
        //认证结果
        CommonUtil.setTextViewDrawableDirection(authentication_result_type, 8, isHeadSucess ?
                R.mipmap.rela_type_select : R.mipmap.rela_type_normal);
    }

    /**
     * Routes results by request code: photo picks from IdCardActivity, or images from the liveness
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 107 stores the front photo path and 108 the back path. Each path is also
        // shown on its picker background.
        if (TransformController.REQUEST_CODE == requestCode) {
            if (107 == resultCode) {
                if (data != null) {
                    Object obj = data.getStringExtra("result");
                    // getStringExtra returns null when the extra is absent, and the instanceof
                    // check filters that out, so a stored path is never overwritten with null.
                    if (obj instanceof String) {
                        idCardUpPath = (String) obj;
                        GlideBaseUtils.glideBean(idCardUpPath, id_card_up_backgroud);
                    }
                }
            } else if (108 == resultCode) {
                if (data != null) {
                    Object obj = data.getStringExtra("result");
                    if (obj instanceof String) {
                        idCardDownPath = (String) obj;
                        GlideBaseUtils.glideBean(idCardDownPath, id_card_down_backgroud);
                    }
                }
            }
        } else if (requestCode == REQUEST_HEAD_CODE) {
            SystemPrintl.systemPrintl("活体检测OnResult liveness = " + liveness);
            // If no liveness instance was created on this screen, the result is ignored and
            // nothing is submitted.
            if (null != liveness) {
                // 根据返回结果解析，获取资料
                imgs = liveness.getLivenessResultImages(data, 60);
                sumbitRealHeadImg();
            }
        }
    }

    /**
     * Uploads only the first liveness image, and only when isRequestList accepts the list.
     */
    private void sumbitRealHeadImg() {

        if (isRequestList(imgs)) {
            final byte[] oneimg = imgs.get(0);
            //byte []侦测图片
            SystemPrintl.systemPrintl("活体检测 开始执行 imgs = " + imgs);
            AppHttpRequest.showLoadPostOrRealHeadImg(this, "https://api.example/front/user/identityVerify",
                    null, oneimg, CommonUtil.IMG_PATH, true,
                    QXApplication.getContext().getResources().getString(R.string.begin_person_test),
                    new AppHttpRequest.OnAppHttpListener() {
                        @Override
                        public void onAppHttpState(boolean success, String result) {
                            SystemPrintl.systemPrintl("活体检测 结果--->>>" + result + "; success = " + success);
                            if (success) {
                                // On success, all stage flags except isHeadSucess are cleared, the
                                // final stage is shown, and a "real_head_img" MessageEvent lets
                                // EventBus subscribers elsewhere refresh.
                                if (JSONTool.isStatus(result)) {
                                    //认证成功
                                    isUpateCard = false;
                                    isPersonHead = false;
                                    isUpdateCardTwo = false;
                                    isHeadSucess = true;
                                    setVision();
                                    //通知刷新
                                    EventBus.getDefault().post(new MessageEvent("real_head_img"));
                                } else {
                                    //提示异常信息
                                    real_person_head_error.setVisibility(View.VISIBLE);
                                    // A rejected verification shows the server's hint in the error
                                    // overlay, which stays until head_error_know hides it.
                                    head_error_content.setText(setAttributeText(JSONTool.errorHint(result)));
                                }
                            } else {
                                //提示异常信息
                                head_error_content.setText(R.string.person_head_error_content);
                                // A transport failure shows a fixed error text instead of a server
                                // message.
                                real_person_head_error.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * MessageFormat replaces {0} with the user name parsed from the ID card.
     */
    String PERSON_HEAD_HINT = "请{0}本人亲自完成本次确认";

    /**
     * Copies the OCR result into the review panel, reusing the local photo paths for the two
     * preview images. The model's fields are read directly, so it must be non-null.
     */
    private void setIDCardInfo(IdCardInfo model) {
        GlideBaseUtils.glideBean(idCardUpPath, id_card_up_two);//上面
        GlideBaseUtils.glideBean(idCardDownPath, id_card_down_two);//下面
        sex.setText(setAttributeText(model.sex));
        String userName = setAttributeText(model.userName);
        user_name.setText(userName);
        code.setText(setAttributeText(model.idCode));
        code_data.setText(setAttributeText(model.effectiveDate));
        // The same formatted name also feeds the face-check hint, so that hint reflects the latest
        // OCR result.
        person_name_hint.setText(MessageFormat.format(PERSON_HEAD_HINT,userName));
    }

    /**
     * Same rule as the back button: confirmation is required until verification has succeeded.
     */
    @Override
    public void onBackPressed() {
        if (!isHeadSucess)
            rela_name_quit.setVisibility(View.VISIBLE);
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passed unchanged as the last argument to startLivenessActivityForResult.
     */
    int[] Sequence = new int[]{1};
}
