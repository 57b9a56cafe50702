/*
 * Runs a form for one match participant's details (name, phone, ID type and number, birth date,
 * emergency phone, sex, address) and hands a validated VotuntUser back to the calling screen. The
 * form starts empty with the match and item ids taken from a MatchSignOrder, or it is prefilled
 * from a VotuntUser passed in for editing. A contact picked on the contact-list screen arrives
 * later as a sticky EventBus message and overwrites the fields. The three selection fields
 * sexType, codeType and brithType are written by the prefill paths, the pickers and the event
 * handler, and they are read on submit. EventBus registration happens only when the contact list
 * is opened and is undone in onDestroy.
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
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.InfoType;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.VotuntUser;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.IdCodeTool;
import com.welrerel.phone.utils.RegisUserTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_match_add_player_person)
public class MatchAddPlayerPersonActivity extends BaseActivity implements OnDateSetListener {

    @ViewInject(R.id.user)
    EditText user;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.code_type)
    TextView code_type;
    @ViewInject(R.id.code_number)
    EditText code_number;
    @ViewInject(R.id.brith_date)
    TextView brith_date;
    @ViewInject(R.id.urgent_phone)
    EditText urgent_phone;
    @ViewInject(R.id.sex_type)
    TextView sex_type;
    @ViewInject(R.id.user_address)
    EditText user_address;
    @ViewInject(R.id.remarks)
    EditText remarks;


    /**
     * Stays 0 unless a VotuntUser is passed in; on submit a positive value is reused, so an edited
     * entry keeps its identity, while 0 is replaced by the current time in milliseconds.
     */
    long idUser;
    /**
     * item_id and match_id are set only from a MatchSignOrder; in any other case they stay 0 and
     * are submitted as "0".
     */
    int item_id;
    int match_id;

    /**
     * Each is null until it is chosen or prefilled, and submit refuses to proceed while any of
     * them is null.
     */
    InfoType sexType,codeType,brithType;

    /**
     * A new dialog is built on every tap of the birth date field, with its range based on the time
     * of that tap.
     */
    TimePickerDialog timePickerDialog;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Any other type, including null, fails both instanceof checks and leaves the form empty.
        Object obj = getTransModels();
        if (obj instanceof MatchSignOrder){
            MatchSignOrder item = (MatchSignOrder)obj;
            item_id =item.item_id ;
            match_id = item.match_id;
        }
        else if (obj instanceof  VotuntUser){
            VotuntUser user = (VotuntUser)obj;
            setUserData(user);
        }
    }

    private void setUserData(VotuntUser model){
        user.setText(model.user_name);
        phone.setText(model.mobile);
        code_number.setText(model.id_code);
        brith_date.setText(model.birth_day);
        user_address.setText( model.address);
        urgent_phone.setText(model.emerg_contact_phone);

        // The titles are stored with the codes so that a VotuntUser returned by this screen and
        // passed back in restores both the code and its label.
        String idTypeTitle = model.idTypeTitle;
        codeType = new InfoType(model.id_type, idTypeTitle);
        code_type.setText(idTypeTitle);

        String sexTitle = model.sexTitle;
        sexType = new InfoType(model.sex,sexTitle);
        sex_type.setText(sexTitle);

        // Set whatever birth_day holds, so a prefilled record always passes the birth-date null
        // check on submit; no hint is stored here, unlike onDateSet.
        brithType = new InfoType("0", model.birth_day);

        idUser = model.idUser;
    }

    @Override
    public void initViewHandler() {

    }

    /**
     * Being sticky, this also receives the last MessageEvent posted before registration, which
     * covers a contact chosen while the list screen was showing. Only messages containing the
     * marker text are parsed as a CommonUser.
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent event){
        final String msg = event.msg;
        if (CommonUtil.isRequestStr(msg)){
            if(msg.contains("app_common_qx_l")){
                CommonUser model = JSONTool.requestJSONClazz(msg, CommonUser.class);
                if (model !=null){
                    user.setText(setAttributeText(model.user_name));
                    phone.setText(setAttributeText(model.mobile));
                    code_number.setText(setAttributeText(model.id_code));
                    brith_date.setText(setAttributeText(model.birth_day));
                    user_address.setText(setAttributeText(model.address));
                    urgent_phone.setText(setAttributeText(model.emerg_contact_phone));

                    // ID type and sex are replaced only when their names are non-empty; otherwise
                    // the earlier selection and label stay as they were.
                    String idTypeTitle = model.idTypeName;
                    if (isRequestStr(idTypeTitle)){
                        codeType = new InfoType(String.valueOf(model.id_type), idTypeTitle);
                        code_type.setText(idTypeTitle);
                    }

                    String sexTitle = model.sexName;
                    if (isRequestStr(sexTitle)){
                        sexType = new InfoType(String.valueOf(model.sex), sexTitle);
                        sex_type.setText(sexTitle);
                    }
                    // brithType is replaced, and cleared when the contact has no birth day.
                    brithType = isRequestStr(model.birth_day) ? new InfoType("0", model.birth_day) : null;
                }
            }
        }
    }

    @Event({R.id.submit_regis_info, R.id.code_type, R.id.back, R.id.brith_date,R.id.sex_type,R.id.top_contacts})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.brith_date:
                // Ninety 365-day years in milliseconds: 90 × 365 × 86,400,000 = 2,838,240,000,000.
                // The 90L keeps the product in long arithmetic and avoids int overflow. Leap days
                // are ignored, so the earliest date allowed is about 22 days later than ninety
                // calendar years ago. The picker then ranges from that point up to now and opens
                // on today.
                long ninetyYears = 90L * 365 * 1000 * 60 * 60 * 24L;
                timePickerDialog = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("出生年月")
                        .setMinMillseconds(System.currentTimeMillis() - ninetyYears)
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_main_6))
                        .setCallBack(this)
                        .build();

                timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.code_type:
                // The sheet item id arrives as which, and the listener maps ids 0 to 3 to the type
                // codes "0" to "3", keeping the resource text as the title.
                BottomSheet.Builder codeBuilder = new BottomSheet.Builder(this,R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String code_type_one = QXApplication.getContext().getResources().getText(R.string.code_type_one).toString();
                final String code_type_two = QXApplication.getContext().getResources().getText(R.string.code_type_two).toString();
                final String code_type_three = QXApplication.getContext().getResources().getText(R.string.code_type_three).toString();
                final String code_type_four = QXApplication.getContext().getResources().getText(R.string.code_type_four).toString();
                codeBuilder.sheet(0,code_type_one);
                codeBuilder.sheet(1,code_type_two);
                codeBuilder.sheet(2,code_type_three);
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
            case R.id.sex_type:
                BottomSheet.Builder sexBuilder = new BottomSheet.Builder(this,R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String manStr = QXApplication.getContext().getResources().getText(R.string.app_sex_man).toString();
                final String womanStr = QXApplication.getContext().getResources().getText(R.string.app_sex_woman).toString();
                sexBuilder.sheet(0,manStr);
                // Sex codes follow the same pattern: id 0 stores "0" with the man label, id 1
                // stores "1" with the woman label.
                sexBuilder.sheet(1, QXApplication.getContext().getResources().getText(R.string.app_sex_woman));
                sexBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
            case R.id.submit_regis_info:
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // the five text fields, then the sex, ID type and birth-date selections, then both
                // phone formats, then the ID number for the chosen type.
                if (!isFilledIn(user,R.string.please_edit)){
                    PromptManager.showToast(R.string.show_user_name_empty);
                    return;
                }
                if (!isFilledIn(phone,R.string.please_edit)){
                    PromptManager.showToast(R.string.show_moblie_empty);
                    return;
                }
                if (!isFilledIn(code_number,R.string.please_edit)){
                    PromptManager.showToast(R.string.show_id_code_empty);
                    return;
                }
                if (!isFilledIn(user_address,R.string.please_edit)){
                    PromptManager.showToast(R.string.show_address_empty);
                    return;
                }
                if (!isFilledIn(urgent_phone,R.string.please_edit)){
                    PromptManager.showToast(R.string.show_urgent_moblie_empty);
                    return;
                }
                if (sexType == null){
                    PromptManager.showToast(R.string.show_sex_type_empty);
                    return;
                }
                if (codeType == null){
                    PromptManager.showToast(R.string.show_id_code_type_empty);
                    return;
                }
                if (brithType == null){
                    PromptManager.showToast(R.string.show_brith_type_empty);
                    return;
                }
                String userStr = getEditToString(user);
                String userAddress = getEditToString(user_address);

                String phoneStr = getEditToString(phone);
                if (!CommonUtil.judgePhoneNums(phoneStr)){
                    PromptManager.showToast(R.string.show_moblie_format_error);
                    return;
                }

                String urgentPhone = getEditToString(urgent_phone);
                if (!CommonUtil.judgePhoneNums(urgentPhone)){
                    PromptManager.showToast(R.string.show_urgent_moblie_format_error);
                    return;
                }

                String codeStr = getEditToString(code_number);

                // codeType is already known to be non-null here, so the ID check always runs; on
                // rejection submit returns without a toast of its own.
                if (codeType !=null){
                    String type = codeType.type;
                    boolean isCodeTye = IdCodeTool.isAppCodeTye(type,codeStr);
                    if (!isCodeTye)
                        return;
                }

                // Codes come from RegisUserTool.getType, and the birth value comes from getTitle,
                // which from the picker is the "yyyy-MM-dd" string.
                VotuntUser votuntUser = new VotuntUser(userStr,RegisUserTool.getType(sexType),
                        phoneStr,userAddress,String.valueOf(item_id)
                ,RegisUserTool.getType(codeType),codeStr,String.valueOf(match_id), RegisUserTool.getTitle(brithType),
                        urgentPhone);
                votuntUser.sexTitle = sexType.title;
                votuntUser.idTypeTitle = codeType.title;
                // For example, an edited entry with idUser 42 keeps 42, while a new entry (0) gets
                // System.currentTimeMillis() as its id.
                votuntUser.idUser = ( 0L<idUser) ? idUser:System.currentTimeMillis();
                Intent intent = new Intent();
                intent.putExtra("result",votuntUser);
                // The result code is TransformController.REQUEST_CODE rather than RESULT_OK, so
                // the caller must compare against that value to pick up the "result" extra.
                setResult(TransformController.REQUEST_CODE, intent);
                finish();
                break;
            case R.id.top_contacts:
                // The list screen is launched with the marker string, and this activity then
                // registers. The sticky subscription delivers the chosen contact even if it was
                // posted before registration. The isRegistered guard stops a second tap from
                // registering twice, which EventBus rejects with an exception.
                TransformController.transformControllerString(QXApplication.getContext(),CommonUserListActivity.class,"app_match_add_common");
                if (!EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().register(this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The date-only string is shown and stored as the title, and the full timestamp is kept as
        // the hint.
        String title  = getDateToString(millseconds);
        String hintTitle = getDateHintToString(millseconds);
        brith_date.setText(title);
        brithType =new InfoType("0",title,hintTitle);
    }

    public String getDateHintToString(long time) {
        // Formats in the device's default locale and time zone, so the day shown depends on where
        // the picker's millisecond value is rendered.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        return sf.format(d);
    }

    public  String getDateToString(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    protected void onDestroy() {
        // Registration happens only after the contacts button is tapped, so the check covers
        // screens that never opened the list.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
