/*
 * Lets the signed-in user view and edit their profile. initData fetches the profile into model and
 * setData fills the views from it. The bottom-sheet pickers and the date picker write the chosen
 * codes back into model. submitUserInfo sends model's codes together with the text fields. A new
 * avatar is picked with Phoenix, uploaded at once in updateImg, and its returned URL is kept in
 * targetUrl; submitUserInfo adds that URL only when the upload succeeded. All picker writes to
 * model are skipped while the profile has not loaded, and submit refuses to run until it has.
 */
package com.welrerel.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppUserDetailInfo;
import com.welrerel.phone.model.InfoType;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description： 用户信息修改模块
 */
@ContentView(R.layout.activity_update_info)
public class UpdateInfoActivity extends BaseActivity implements
        OnDateSetListener {

    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.nice_name)
    EditText nice_name;
    @ViewInject(R.id.true_name)
    TextView true_name;
    @ViewInject(R.id.sex)
    TextView sex;
    @ViewInject(R.id.brith_date)
    TextView brith_date;
    @ViewInject(R.id.marital_status)
    TextView marital_status;
    @ViewInject(R.id.education)
    TextView education;
    @ViewInject(R.id.work_unit)
    EditText work_unit;
    @ViewInject(R.id.industry)
    TextView industry;
    /**
     * Profile loaded by initData; the pickers overwrite its sex, edu_level, industry,
     * marital_status and birth_day, and submitUserInfo sends those fields, so it is the single
     * source for the coded values.
     */
    AppUserDetailInfo model;
    InfoType brithType;
    InfoType educationType;
    InfoType industryType;
    InfoType maritalType;
    InfoType sexType;
    /**
     * True only after the latest avatar upload succeeded; together with targetUrl it decides
     * whether submitUserInfo sends fixImgUrl.
     */
    boolean isUpdateImg;
    String targetUrl;

    @Override
    public void initViewHandler() {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fetches the current profile when the screen opens; nothing in this activity fills the
        // views until this answers.
        String urlPath = "https://app.example/front/user/detail";
        AppHttpRequest.showLoadGet(this, urlPath, null, true, "",
                new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // When isState is false nothing is shown here and model stays null, which
                        // makes submitUserInfo refuse to send.
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                // 获得数据
                                model = JSONTool.jsonDefaluTranClazz(result, null,
                                        AppUserDetailInfo.class);
                                // A response that does not convert leaves the views at their
                                // layout defaults.
                                if (model != null) {
                                    setData(model);
                                }
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
    }

    /**
     * xUtils binds clicks on every listed id to this method; an id missing from the list never
     * reaches the switch.
     */
    @Event(value = {R.id.back, R.id.submit, R.id.img, R.id.sex,
            R.id.brith_date, R.id.industry, R.id.marital_status,
            R.id.education})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submitUserInfo();
                break;
            case R.id.img:
                popuImgSelect();
                break;
            case R.id.education:
                // Sheet ids 0–5 are the stored education codes, so the first entry,
                // eduLevel_seven, has code 0, matching setData's mapping.
                BottomSheet.Builder educationBuilder = new BottomSheet.Builder(
                        this, R.style.BottomSheet_Dialog);
                final String eduLevel_seven = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_seven).toString();
                final String eduLevel_one = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_one).toString();
                final String eduLevel_two = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_two).toString();
                final String eduLevel_three = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_three).toString();
                final String eduLevel_four = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_four).toString();
                final String eduLevel_five = QXApplication.getContext().getResources()
                        .getText(R.string.eduLevel_five).toString();
                educationBuilder.sheet(0, eduLevel_seven);
                educationBuilder.sheet(1, eduLevel_one);
                educationBuilder.sheet(2, eduLevel_two);
                educationBuilder.sheet(3, eduLevel_three);
                educationBuilder.sheet(4, eduLevel_four);
                educationBuilder.sheet(5, eduLevel_five);
                educationBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // which is the sheet id of the tapped entry, not its position in the list.
                        if (which == 0) {
                            educationType = new InfoType("0", eduLevel_seven);
                        } else if (which == 1) {
                            educationType = new InfoType("1", eduLevel_one);
                        } else if (which == 2) {
                            educationType = new InfoType("2", eduLevel_two);
                        } else if (which == 3) {
                            educationType = new InfoType("3", eduLevel_three);
                        } else if (which == 4) {
                            educationType = new InfoType("4", eduLevel_four);
                        } else if (which == 5) {
                            educationType = new InfoType("5", eduLevel_five);
                        }

                        // educationType keeps the last choice across openings of the sheet, so the
                        // null check only guards the very first selection.
                        if (educationType != null) {
                            education.setText(educationType.title);
                            if (model != null) {
                                // Stores the sheet id unchanged; for example, tapping eduLevel_two
                                // stores 2, which setData shows again as eduLevel_two.
                                model.edu_level = which;
                            }
                        }

                    }
                });

                educationBuilder.build().show();
                break;

            case R.id.industry:
                BottomSheet.Builder industryBuilder = new BottomSheet.Builder(
                        this, R.style.BottomSheet_Dialog);
                final String industry_one = QXApplication.getContext().getResources()
                        .getText(R.string.industry_one).toString();
                final String industry_two = QXApplication.getContext().getResources()
                        .getText(R.string.industry_two).toString();
                final String industry_three = QXApplication.getContext().getResources()
                        .getText(R.string.industry_three).toString();
                final String industry_four = QXApplication.getContext().getResources()
                        .getText(R.string.industry_four).toString();
                final String industry_five = QXApplication.getContext().getResources()
                        .getText(R.string.industry_five).toString();
                final String industry_six = QXApplication.getContext().getResources()
                        .getText(R.string.industry_six).toString();
                industryBuilder.sheet(0, industry_one);
                industryBuilder.sheet(1, industry_two);
                industryBuilder.sheet(2, industry_three);
                industryBuilder.sheet(3, industry_four);
                industryBuilder.sheet(4, industry_five);
                // This entry uses sheet id 99, not 5.
                industryBuilder.sheet(99, industry_six);
                industryBuilder
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                int which) {
                                // Only industryType's title is read below; the code sent to the
                                // server is derived from which in the next block, not from these
                                // strings.
                                if (which == 0) {
                                    industryType = new InfoType("0",
                                            industry_one);
                                } else if (which == 1) {
                                    industryType = new InfoType("1",
                                            industry_two);
                                } else if (which == 2) {
                                    industryType = new InfoType("3",
                                            industry_three);
                                } else if (which == 3) {
                                    industryType = new InfoType("4",
                                            industry_four);
                                } else if (which == 4) {
                                    industryType = new InfoType("5",
                                            industry_five);
                                } else if (which == 99) {
                                    industryType = new InfoType("99",
                                            industry_six);
                                }

                                if (industryType != null) {
                                    industry.setText(industryType.title);
                                    if (model != null) {
                                        // Sheet ids 0–4 and 99 are stored as the codes 1–6 that setData reads back.
                                        model.industry = which == 99 ? 6 : which + 1;
                                    }
                                }

                            }
                        });

                industryBuilder.build().show();
                break;

            case R.id.marital_status:

                // Sheet ids 0–2 are stored directly as the marital code.
                BottomSheet.Builder maritalBuilder = new BottomSheet.Builder(
                        this, R.style.BottomSheet_Dialog);
                final String unmarried = QXApplication.getContext().getResources()
                        .getText(R.string.unmarried).toString();
                final String married = QXApplication.getContext().getResources()
                        .getText(R.string.married).toString();
                final String divorce = QXApplication.getContext().getResources()
                        .getText(R.string.divorce).toString();
                maritalBuilder.sheet(0, unmarried);
                maritalBuilder.sheet(1, married);
                maritalBuilder.sheet(2, divorce);
                maritalBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (which == 0) {
                            maritalType = new InfoType("0", unmarried);
                        } else if (which == 1) {
                            maritalType = new InfoType("1", married);
                        } else if (which == 2) {
                            maritalType = new InfoType("2", divorce);
                        }

                        if (maritalType != null) {
                            marital_status.setText(maritalType.title);
                            if (model != null) {
                                // setData shows married for 1, divorce for 2 and unmarried for any
                                // other value, so these three codes round-trip.
                                model.marital_status = which;
                            }
                        }

                    }
                });

                maritalBuilder.build().show();

                break;

            case R.id.brith_date:
                // earliest selectable date: 90 years back
                long ninetyYears = 90L * 365 * 24 * 60 * 60 * 1000;
                // Lets the user pick a day between about 90 years back and today, starting at
                // today; setCallBack(this) sends the choice to onDateSet. The span is 90 × 365 =
                // 32,850 days, so leap days are not counted and the earliest date falls about 22
                // days after the calendar date 90 years back.
                timePickerDialog = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("出生年月")
                        .setMinMillseconds(System.currentTimeMillis() - ninetyYears)
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(
                                getResources().getColor(
                                        R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(
                                getResources().getColor(R.color.text_main_6))
                        .setCallBack(this).build();
                timePickerDialog
                        .show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.sex:
                // Sheet id 0 is stored as sex code 0 and shown as man; id 1 is stored as 1 and
                // shown as woman.
                BottomSheet.Builder sexBuilder = new BottomSheet.Builder(this,
                        R.style.BottomSheet_Dialog)
                        .title(getString(R.string.please_select));
                final String manStr = QXApplication.getContext().getResources()
                        .getText(R.string.app_sex_man).toString();
                final String womanStr = QXApplication.getContext().getResources()
                        .getText(R.string.app_sex_woman).toString();
                sexBuilder.sheet(0, manStr);
                sexBuilder.sheet(1, womanStr);
                sexBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (which == 0) {
                            sexType = new InfoType("0", manStr);
                        } else if (which == 1) {
                            sexType = new InfoType("1", womanStr);
                        }

                        if (sexType != null) {
                            sex.setText(sexType.title);
                            if (model != null) {
                                // setData shows man only for 0 and woman for every other code.
                                model.sex = which;
                            }
                        }

                    }
                });

                sexBuilder.build().show();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the loaded profile into the views. The coded fields are turned back into string
     * resources, so this mapping must stay in step with the codes the pickers store.
     */
    private void setData(AppUserDetailInfo model) {
        nice_name.setText(setAttributeText(model.nick_name));
        true_name.setText(setAttributeText(model.userName));

        brith_date.setText(setAttributeText(model.birth_day));
        // Any sex code other than 0 is shown as woman.
        sex.setText(model.sex == 0 ? R.string.app_sex_man : R.string.app_sex_woman);

        int maritalStatus = model.marital_status;
        int marital_id = R.string.unmarried;
        if (1 == maritalStatus) {
            marital_id = R.string.married;
        } else if (2 == maritalStatus) {
            marital_id = R.string.divorce;
        }
        marital_status.setText(QXApplication.getContext().getResources().getString(marital_id));

        int eduLevel = model.edu_level;

        // 0 marks "no match", because real resource ids are positive, so an education code outside
        // 0–6 leaves the field's current text in place.
        int eduLevelId = 0;
        if (eduLevel == 0) {
            eduLevelId = R.string.eduLevel_seven;
        } else if (1 == eduLevel) {
            eduLevelId = R.string.eduLevel_one;
        } else if (2 == eduLevel) {
            eduLevelId = R.string.eduLevel_two;
        } else if (3 == eduLevel) {
            eduLevelId = R.string.eduLevel_three;
        } else if (4 == eduLevel) {
            eduLevelId = R.string.eduLevel_four;
        } else if (5 == eduLevel) {
            eduLevelId = R.string.eduLevel_five;
        } else if (6 == eduLevel) {
            eduLevelId = R.string.eduLevel_six;
        }
        if (eduLevelId > 0) {
            education.setText(QXApplication.getContext().getResources().getString(eduLevelId));
        }

        int industryStatus = model.industry;
        // The starting value makes every industry code outside 1–6, including 0, show as
        // industry_one.
        int industryId = R.string.industry_one;
        if (1 == industryStatus) {
            industryId = R.string.industry_one;
        } else if (2 == industryStatus) {
            industryId = R.string.industry_two;
        } else if (3 == industryStatus) {
            industryId = R.string.industry_three;
        } else if (4 == industryStatus) {
            industryId = R.string.industry_four;
        } else if (5 == industryStatus) {
            industryId = R.string.industry_five;
        } else if (6 == industryStatus) {
            industryId = R.string.industry_six;
        }
        industry.setText(QXApplication.getContext().getResources().getString(industryId));

        // Shows the stored avatar as a circle; a later upload replaces it in updateImg.
        GlideBaseUtils.glideCircleHead(model.fixImgUrl, img);
        // 工作单位
        String workUnit = model.work_unit;
        // An empty work unit shows the no_time string as a hint rather than as text, so submitting
        // sends an empty work_unit.
        if (isRequestStr(workUnit)) {
            work_unit.setText(workUnit);
        } else {
            work_unit.setHint(QXApplication.getContext().getResources().getString(
                    R.string.no_time));
        }
    }


    /**
     * 修改用户基本信息
     */
    private void submitUserInfo() {
        // Without a loaded profile there are no coded values to send.
        if (model == null) {
            PromptManager.showToast(R.string.show_user_delayed_init);
            return;
        }
        String niceNameStr = getEditToString(nice_name);
        if (!isRequestStr(niceNameStr)) {
            PromptManager.showToast(R.string.show_nice_name_empty);
            return;
        }
        // fixImgUrl is sent only after a successful upload that returned a non-empty URL;
        // otherwise the server keeps the current avatar.
        if (isUpdateImg && isRequestStr(targetUrl)) {
            mapKeys.put("fixImgUrl", targetUrl);

        }
        mapKeys.put("nick_name", getEditToString(nice_name));
        // Read from the TextView, which holds either the loaded birth_day or the date last chosen
        // in onDateSet.
        mapKeys.put("birth_day", getEditToString(brith_date));
        mapKeys.put("work_unit", getEditToString(work_unit));
        // The picker codes come from model, which initData loaded (checked above); unchanged
        // fields resend the loaded values.
        mapKeys.put("edu_level", String.valueOf(model.edu_level));
        mapKeys.put("industry", String.valueOf(model.industry));
        mapKeys.put("marital_status", String.valueOf(model.marital_status));
        mapKeys.put("sex", String.valueOf(model.sex));
        String urlPath = "https://app.example/front/user/updateUserInfo";

        // mapKeys is shared request state from BaseActivity; every key above is written on each
        // submit, so the fields of an earlier attempt are replaced.
        AppHttpRequest.showLoadPost(this, urlPath,
                mapKeys, true,
                QXApplication.getContext().getResources().getString(
                        R.string.begin_update_user_info), new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                PromptManager
                                        .showToast(R.string.update_user_info_sucess);
                                // The activity closes before the "app.qx.login" event is posted,
                                // so listeners elsewhere reload the profile with the saved values.
                                finish();
                                //重新刷新 获取最新数据
                                EventBus.getDefault().post(new MessageEvent("app.qx.login"));
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
    }

    /**
     * Result of the last image pick; updateImg reads its first entry.
     */
    List<MediaEntity> imgs = new ArrayList<>();

    private void popuImgSelect() {
        // Opens the picker for exactly one image, with camera and compression on; the choice comes
        // back through onActivityResult under REQUEST_CODE.
        Phoenix.with()
                // 设置主题
                .theme(PhoenixOption.THEME_DEFAULT)
                // 设置要显示的文件类型
                .fileType(MimeType.ofImage())
                // 设置最大选择数量
                .maxPickNumber(1)
                // 设置最小选择数量
                .minPickNumber(1)
                // 设置列表每行显示个数
                .spanCount(4)
                // 设置是否开启预览功能
                .enablePreview(true)
                // 设置是否开启相机功能
                .enableCamera(true)
                // 设置是否开启动画功能
                .enableAnimation(true)
                // 设置是否开启压缩
                .enableCompress(true)
                // 设置图片压缩最小阀值
                .compressPictureFilterSize(1024)
                // 设置视频压缩最小阀值
                .compressVideoFilterSize(2018)
                // 设置压缩缩略图的大小
                .thumbnailHeight(720).thumbnailWidth(720)
                // 设置是否开启点击声音
                .enableClickSound(false)
                // 设置最小选择视频时间
                .videoFilterTime(300)
                // 设置最大选择文件的大小
                .mediaFilterSize(6 * 1024)
                // 跳转到选择页面
                .start(this, 1, REQUEST_CODE);
    }

    /**
     * Request code for the image picker, checked in onActivityResult to ignore results from other
     * screens.
     */
    int REQUEST_CODE = 137;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    @Nullable Intent data) {
        // Cancelled picks and results for other request codes are ignored without a message.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                imgs = Phoenix.result(data);
                if (isRequestList(imgs)) {
                    // The upload is started on the UI thread because updateImg opens a loading
                    // dialog and later updates the avatar view.
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            MediaEntity entity = imgs.get(0);
                            if (entity != null) {
                                updateImg();
                            }
                        }
                    });
                } else {
                    PromptManager.showToast(R.string.select_img_error);
                }
            }
        }
    }

    /**
     * 上传照片 给用户
     */
    private void updateImg() {
        // Uses the compressed file when compression produced one and the original local path
        // otherwise; if imgs is empty the path stays null.
        String imgLocalPath = null;
        if (isRequestList(imgs)) {
            MediaEntity mediaEntity = imgs.get(0);
            String upcomPressPath = mediaEntity.getCompressPath();
            if (isRequestStr(upcomPressPath)) {
                imgLocalPath = upcomPressPath;
            } else {
                imgLocalPath = mediaEntity.getLocalPath();
            }
        }

        String urlPath = "https://app.example/front/user/uploadPhoto";

        AppHttpRequest.showLoadPostOrFile(this, urlPath,
                null, imgLocalPath, false,
                QXApplication.getContext().getResources().getString(
                        R.string.begin_update_user_info), new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // Cleared before each result is checked, so after a failed upload
                        // submitUserInfo ignores any URL kept from an earlier success.
                        isUpdateImg = false;
                        if (isState && JSONTool.isStatus(result)) {
                            // 获得数据
                            targetUrl = JSONTool.jsonDefaluTranString(result,
                                    "targetUrl");

                            isUpdateImg = true;
                            // Shows the uploaded image right away, even though the profile change
                            // is only saved when the user submits.
                            GlideBaseUtils.glideCircleHead(targetUrl, img);
                        } else {
                            PromptManager
                                    .showToast(R.string.update_headImage_error);
                        }
                    }
                });
    }

    /**
     * Built anew each time the birth-date field is tapped.
     */
    TimePickerDialog timePickerDialog;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The day-only string goes to the view and to model; the string with the time of day is
        // kept only in brithType.
        String title = getDateToString(millseconds);
        String hintTitle = getDateHintToString(millseconds);
        brith_date.setText(title);
        brithType = new InfoType("0", title, hintTitle);
        if (model != null) {
            model.birth_day = title;
        }
    }

    /**
     * Builds a new formatter on each call, using the device's default time zone and locale.
     */
    public String getDateHintToString(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        return sf.format(d);
    }

    public String getDateToString(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(time);
        return sf.format(d);
    }

}
