/*
 * Collects one entrant's registration details for a match, checks them and hands them back to the
 * calling screen as a VotuntUser result. The screen runs in one of two modes, chosen by the model
 * passed in. A MatchSignOrder supplies the item and match ids for a new entrant. A VotuntUser
 * fills in every field so the entry can be edited. Sex, ID type and birth date are picked through
 * bottom sheets and a date picker, whose callbacks store InfoType values in fields; the submit
 * handler then reads those fields along with the text inputs and returns the result through
 * setResult and finish.
 */
package com.welrerel.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.InfoType;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.VotuntUser;
import com.welrerel.phone.utils.IdCodeTool;
import com.welrerel.phone.utils.RegisUserTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加报名选手信息界面
 */

@ContentView(R.layout.activity_act_add_player_person)
public class ActAddPlayerPersonActivity extends BaseActivity implements OnDateSetListener {

    /**
     * 参赛者信息
     */
    @ViewInject(R.id.user)
    EditText user;
    /**
     * 参赛者手机
     */
    @ViewInject(R.id.phone)
    EditText phone;
    /**
     * 证件类型
     */
    @ViewInject(R.id.code_type)
    TextView code_type;
    /**
     * 证件号码
     */
    @ViewInject(R.id.code_number)
    EditText code_number;
    /**
     * 常住地址
     */
    @ViewInject(R.id.user_address)
    EditText user_address;
    /**
     * 紧急联系电话
     */
    @ViewInject(R.id.urgent_phone)
    EditText urgent_phone;

    /**
     * 备注
     */
    @ViewInject(R.id.remarks)
    EditText remarks;

    /**
     * 性别
     */
    @ViewInject(R.id.sex_type)
    TextView sex_type;


    /**
     * 出生年月日
     */
    @ViewInject(R.id.brith_date)
    TextView brith_date;

    /**
     * Item id copied from a MatchSignOrder; it stays 0 when the screen is opened with a
     * VotuntUser, and it is sent back as a string either way.
     */
    int item_id;
    /**
     * 赛事id
     */
    int match_id;
    /**
     * 选手的id
     */
    long idUser;
    /**
     * 证件信息
     */
    InfoType codeType;

    /**
     * 性别信息
     */
    InfoType sexType;

    /**
     * 出生年月日
     */
    InfoType brithType;

    /**
     * 日历选择
     */
    TimePickerDialog timePickerDialog;

    /**
     * Picks the mode from the transferred model; any other type, or null (which fails instanceof),
     * leaves every input empty and all ids at 0.
     */
    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object object = getTransModels();
        if (object instanceof MatchSignOrder) {
            MatchSignOrder matchSignOrder = (MatchSignOrder) object;
            item_id = matchSignOrder.item_id;
            match_id = matchSignOrder.match_id;
        } else if (object instanceof VotuntUser) {
            VotuntUser votuntUser = (VotuntUser) object;
            setUserData(votuntUser);
        }
    }

    /**
     * Copies an existing entrant into the inputs and rebuilds the three InfoType selections, so
     * submit treats them as already chosen; for example, a stored sex of "1" with its title is
     * restored without reopening the bottom sheet.
     */
    private void setUserData(VotuntUser votuntUser) {
        user.setText(votuntUser.user_name);
        phone.setText(votuntUser.mobile);
        code_number.setText(votuntUser.id_code);
        brith_date.setText(votuntUser.birth_day);
        user_address.setText(votuntUser.address);
        urgent_phone.setText(votuntUser.emerg_contact_phone);

        String idTypeTitle = votuntUser.idTypeTitle;
        codeType = new InfoType(votuntUser.id_type, idTypeTitle);
        code_type.setText(idTypeTitle);

        String sexTitle = votuntUser.sexTitle;
        sexType = new InfoType(votuntUser.sex, sexTitle);
        sex_type.setText(sexTitle);

        // The birth selection is rebuilt with the fixed type "0" and the stored birth_day as its
        // title, the same type the date picker callback uses.
        brithType = new InfoType("0", votuntUser.birth_day);

        // Keeping the stored id lets submit return the same idUser, so the caller can match the
        // edited entry to the one it replaces.
        idUser = votuntUser.idUser;
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Event(value = {R.id.back, R.id.code_type, R.id.submit_regis_info, R.id.sex_type, R.id.remarks, R.id.brith_date})
    private void viewOnClick(View view) {
        // Dispatches every view listed in the @Event annotation; back finishes without setting any
        // result.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.remarks:
                break;
            case R.id.sex_type:
                // Sheet item ids 0 and 1 come back as which in the listener and map to sex types
                // "0" and "1".
                BottomSheet.Builder sexBuilder = new BottomSheet.Builder(ActAddPlayerPersonActivity.this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String manStr = QXApplication.getContext().getResources().getText(R.string.app_sex_man).toString();
                final String womanStr = QXApplication.getContext().getResources().getText(R.string.app_sex_woman).toString();
                sexBuilder.sheet(0, manStr);
                sexBuilder.sheet(1, QXApplication.getContext().getResources().getText(R.string.app_sex_woman));
                sexBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any other index leaves the previous choice as it was.
                        if (which == 0) {
                            sexType = new InfoType("0", manStr);
                            sex_type.setText(R.string.app_sex_man);
                        } else if (which == 1) {
                            sexType = new InfoType("1", womanStr);
                            sex_type.setText(R.string.app_sex_woman);
                        }
                    }
                });
                sexBuilder.build().show();
                break;
            case R.id.code_type:
                // The four ID types use sheet ids 0 to 3, which become InfoType types "0" to "3";
                // submit later passes that type string to IdCodeTool.isAppCodeTye together with
                // the typed number.
                BottomSheet.Builder codeBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));

                final String code_type_one = QXApplication.getContext().getResources().getText(R.string.code_type_one).toString();
                final String code_type_two = QXApplication.getContext().getResources().getText(R.string.code_type_two).toString();
                final String code_type_three = QXApplication.getContext().getResources().getText(R.string.code_type_three).toString();
                final String code_type_four = QXApplication.getContext().getResources().getText(R.string.code_type_four).toString();

                codeBuilder.sheet(0, code_type_one);
                codeBuilder.sheet(1, code_type_two);
                codeBuilder.sheet(2, code_type_three);
                codeBuilder.sheet(3, code_type_four);

                codeBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            codeType = new InfoType("0", code_type_one);
                            code_type.setText(R.string.code_type_one);
                        } else if (which == 1) {
                            codeType = new InfoType("1", code_type_two);
                            code_type.setText(R.string.code_type_two);
                        } else if (which == 2) {
                            codeType = new InfoType("2", code_type_three);
                            code_type.setText(R.string.code_type_three);
                        } else if (which == 3) {
                            codeType = new InfoType("3", code_type_four);
                            code_type.setText(R.string.code_type_four);
                        }
                    }
                });
                codeBuilder.build().show();
                break;
            case R.id.brith_date:
                // earliest selectable date: 90 years back
                long ninetyYears = 90L * 365 * 1000 * 60 * 60 * 24L;
                // The range uses 365-day years, so 90 years is 32,850 days or 2,838,240,000,000
                // ms; because leap days are not counted, this falls about three weeks short of 90
                // calendar years. The picker opens on today and cannot go past it.
                timePickerDialog = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCancelStringId("\u53d6\u6d88")
                        .setSureStringId("\u786e\u5b9a")
                        .setTitleStringId("\u51fa\u751f\u5e74\u6708")
                        .setMinMillseconds(System.currentTimeMillis() - ninetyYears)
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_main_6))
                        .setCallBack(this)
                        .build();
                // The chosen date comes back through onDateSet because this activity is passed as
                // the callback.
                timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
                break;
            // The checks run in a fixed order and stop at the first failure with a single toast:
            // empty text fields first, then missing selections, then phone formats, and last the
            // ID number against its type.
            case R.id.submit_regis_info:
                if (!isFilledIn(user, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_user_name_empty);
                    return;
                }
                if (!isFilledIn(phone, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_moblie_empty);
                    return;
                }
                if (!isFilledIn(code_number, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_id_code_empty);
                    return;
                }

                if (!isFilledIn(user_address, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_address_empty);
                    return;
                }

                if (!isFilledIn(urgent_phone, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_urgent_moblie_empty);
                    return;
                }

                // These selections stay null until a sheet callback, the picker callback or the
                // prefill in setUserData sets them.
                if (sexType == null) {
                    PromptManager.showToast(R.string.show_sex_type_empty);
                    return;
                }

                if (codeType == null) {
                    PromptManager.showToast(R.string.show_id_code_type_empty);
                    return;
                }


                if (brithType == null) {
                    PromptManager.showToast(R.string.show_brith_type_empty);
                    return;
                }

                String phoneStr = getEditToString(phone);

                // Both the entrant's phone and the emergency phone must pass
                // CommonUtil.judgePhoneNums before the ID number is checked.
                if (!CommonUtil.judgePhoneNums(phoneStr)) {
                    PromptManager.showToast(R.string.show_moblie_format_error);
                    return;
                }

                String urgentPhone = getEditToString(urgent_phone);
                if (!CommonUtil.judgePhoneNums(urgentPhone)) {
                    PromptManager.showToast(R.string.show_urgent_moblie_format_error);
                    return;
                }


                String codeStr = getEditToString(code_number);

                if (codeType != null) {
                    String type = codeType.type;
                    // When isAppCodeTye rejects the number, this method returns without showing a
                    // toast of its own.
                    if (!IdCodeTool.isAppCodeTye(type, codeStr)) {
                        return;
                    }
                }

                String userStr = getEditToString(user);

                String userAddress = getEditToString(user_address);

                // The item and match ids are passed as strings, and the selections go through
                // RegisUserTool.getType and getTitle rather than being read directly.
                VotuntUser votuntUser = new VotuntUser(userStr, RegisUserTool.getType(sexType), phoneStr, userAddress, String.valueOf(item_id), RegisUserTool.getType(codeType), codeStr, String.valueOf(match_id), RegisUserTool.getTitle(brithType), urgentPhone);
                // The titles are set after construction so that a later edit of this result can
                // restore the sheet labels in setUserData.
                votuntUser.sexTitle = sexType.title;
                votuntUser.idTypeTitle = codeType.title;
                // A new entrant (idUser 0) gets the current time in milliseconds as its id, while
                // an edited one keeps its own; for example, editing an entry whose idUser is 1234
                // returns 1234.
                votuntUser.idUser = 0 < idUser ? idUser : System.currentTimeMillis();
                Intent intent = new Intent();
                intent.putExtra("result", votuntUser);
                // TransformController.REQUEST_CODE is passed as the result code, and the entrant
                // travels in the "result" extra, so the caller must read it under that key.
                setResult(TransformController.REQUEST_CODE, intent);
                finish();
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Stores two renderings of the same instant: the day-only text shown in the field and used
        // as the title, and the full timestamp passed as the third InfoType argument.
        String title = getDateToString(millseconds);
        String hintTitle = getDateHintToString(millseconds);
        brith_date.setText(title);
        brithType = new InfoType("0", title, hintTitle);
    }

    public String getDateHintToString(long time) {
        // SimpleDateFormat uses the default time zone, so the hour, minute and second follow the
        // device setting.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Day precision only: the picked instant prints as a zero-padded year-month-day string, and
     * the time of day is dropped.
     */
    public String getDateToString(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(time);
        return sf.format(d);
    }

}
