/*
 * Collects one participant's details for a match sign-up (name, phone, ID document, address,
 * emergency phone, sex and birth date) and either hands them back to the calling screen or posts
 * them to the server as an update. initSucessView picks the mode from the model passed in. A
 * MatchSignOrder supplies only the item and match ids, a VotuntUser refills the form for local
 * editing, and a PlayerUser refills it and switches submit to a server update. Sex, document type
 * and birth date are chosen in dialogs and held in InfoType fields, and submit requires all three.
 * The contacts button opens a list screen whose choice arrives as a sticky EventBus message that
 * refills the form.
 */
package com.welrerel.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.welrerel.phone.model.PlayerUser;
import com.welrerel.phone.model.VotuntUser;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.IdCodeTool;
import com.welrerel.phone.utils.RegisUserTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_volunt_person)
public class AddVoluntPersonActivity extends BaseActivity implements OnDateSetListener {

    @ViewInject(R.id.user)
    EditText user;
    @ViewInject(R.id.brith_date)
    TextView brith_date;
    @ViewInject(R.id.sex_type)
    TextView sex_type;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.code_type)
    TextView code_type;
    @ViewInject(R.id.code_number)
    EditText code_number;
    @ViewInject(R.id.user_address)
    EditText user_address;
    @ViewInject(R.id.urgent_phone)
    EditText urgent_phone;
    @ViewInject(R.id.remarks)
    EditText remarks;

    /**
     * These are set by the dialogs, by a chosen contact or by a passed-in model. Each stays null
     * until set, and submit stops with a prompt while any of them is null.
     */
    InfoType codeType;
    InfoType sexType;
    InfoType brithType;
    TimePickerDialog timePickerDialog;

    /**
     * Both are sent with the participant as strings. They stay 0 when the passed-in model is a
     * VotuntUser or none of the known types, so "0" is sent then.
     */
    int item_id;
    int match_id;
    /**
     * Existing participant id copied from a passed-in model. A value of 0 means a new entry, and
     * submit then uses the current time in milliseconds as the id.
     */
    long idUser;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Only the three model types below are recognised. Anything else leaves the form blank
        // with both ids at 0.
        Object obj = getTransModels();
        if (obj instanceof MatchSignOrder) {
            MatchSignOrder item = (MatchSignOrder) obj;
            this.item_id = item.item_id;
            this.match_id = item.match_id;
        } else if (obj instanceof VotuntUser) {
            VotuntUser votuntUser = (VotuntUser) obj;
            setUserData(votuntUser);
        } else if (obj instanceof PlayerUser) {
            // Unlike the VotuntUser branch, this one also copies the ids, and its setUserData
            // overload turns on update mode.
            PlayerUser user = (PlayerUser) obj;
            this.item_id = user.item_id;
            this.match_id = user.match_id;
            setUserData(user);
        }
    }

    @Override
    public void initViewHandler() {
    }

    @Event(value = {R.id.back, R.id.top_contacts, R.id.sex_type, R.id.code_type, R.id.brith_date, R.id.submit_regis_info,})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.top_contacts:
                // The list screen's choice comes back through the Event method below, not through
                // an activity result.
                TransformController.transformControllerString(com.qx.application.QXApplication.getContext(), CommonUserListActivity.class, "app_match_add_common");
                // The guard matters because EventBus throws when the same subscriber registers
                // twice, which a second tap would do. Because the handler is sticky, a message
                // posted before this registration is still delivered.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                return;
            case R.id.brith_date:
                // 90 × 365 days in milliseconds is 2,838,240,000,000, which needs the long literal
                // because int arithmetic would overflow. Leap days are ignored, so the earliest
                // selectable date is about 22 days short of 90 calendar years back.
                long ninetyYears = 90L * 365 * 24 * 60 * 60 * 1000;
                // The range runs from that bound up to now and opens on today. The chosen value
                // arrives in onDateSet through setCallBack(this).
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
                return;
            case R.id.sex_type:
                BottomSheet.Builder sexBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String manStr = com.qx.application.QXApplication.getContext().getResources().getText(R.string.app_sex_man).toString();
                final String womanStr = com.qx.application.QXApplication.getContext().getResources().getText(R.string.app_sex_woman).toString();
                // The sheet id becomes the which value in the listener, so id 0 maps to type "0"
                // and id 1 maps to type "1".
                sexBuilder.sheet(0, manStr);
                sexBuilder.sheet(1, com.qx.application.QXApplication.getContext().getResources().getText(R.string.app_sex_woman));
                sexBuilder.listener(new DialogInterface.OnClickListener() {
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
                return;
            case R.id.code_type:
                BottomSheet.Builder codeBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String code_type_one = com.qx.application.QXApplication.getContext().getResources().getText(R.string.code_type_one).toString();
                final String code_type_two = com.qx.application.QXApplication.getContext().getResources().getText(R.string.code_type_two).toString();
                final String code_type_three = com.qx.application.QXApplication.getContext().getResources().getText(R.string.code_type_three).toString();
                final String code_type_four = com.qx.application.QXApplication.getContext().getResources().getText(R.string.code_type_four).toString();
                // Ids 0 to 3 map one to one onto the type codes "0" to "3" stored in codeType, and
                // IdCodeTool later checks the number against that code.
                codeBuilder.sheet(0, code_type_one);
                codeBuilder.sheet(1, code_type_two);
                codeBuilder.sheet(2, code_type_three);
                codeBuilder.sheet(3, code_type_four);
                codeBuilder.listener(new DialogInterface.OnClickListener() {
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
                return;
            case R.id.submit_regis_info:
                // A false result from isFilledIn counts as a missing value. Text fields are
                // checked in screen order, then sex, document type and birth date. Only the first
                // problem found is shown.
                if (!isFilledIn(this.user, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_user_name_empty);
                    return;
                } else if (!isFilledIn(this.phone, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_moblie_empty);
                    return;
                } else if (!isFilledIn(this.code_number, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_id_code_empty);
                    return;
                } else if (!isFilledIn(this.user_address, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_address_empty);
                    return;
                } else if (!isFilledIn(this.urgent_phone, R.string.please_edit)) {
                    PromptManager.showToast(R.string.show_urgent_moblie_empty);
                    return;
                } else if (sexType == null) {
                    PromptManager.showToast(R.string.show_sex_type_empty);
                    return;
                } else if (codeType == null) {
                    PromptManager.showToast(R.string.show_id_code_type_empty);
                    return;
                } else if (brithType == null) {
                    PromptManager.showToast(R.string.show_brith_type_empty);
                    return;
                }
                // Format checks run only after every field is present. Both phone numbers use the
                // same check but show their own messages.
                String phoneStr = this.getEditToString(this.phone);
                if (!CommonUtil.judgePhoneNums(phoneStr)) {
                    PromptManager.showToast(R.string.show_moblie_format_error);
                    return;
                }
                String urgentPhone = getEditToString(this.urgent_phone);
                if (!CommonUtil.judgePhoneNums(urgentPhone)) {
                    PromptManager.showToast(R.string.show_urgent_moblie_format_error);
                    return;
                }
                String codeStr = this.getEditToString(this.code_number);
                // If the number fails the check for the chosen document type, submission stops
                // here and this method shows no prompt of its own.
                if (codeType != null) {
                    String type = codeType.type;
                    if (!IdCodeTool.isAppCodeTye(type, codeStr)) {
                        return;
                    }
                }
                String userStr = this.getEditToString(this.user);
                String userAddress = this.getEditToString(this.user_address);

                VotuntUser votuntUser = new VotuntUser(userStr //用户姓名
                        , RegisUserTool.getType(sexType) //用户性别
                        , phoneStr //手机号
                        , userAddress //地址
                        , String.valueOf(this.item_id) //赛事项目ID
                        , RegisUserTool.getType(codeType) //证件类型
                        , codeStr //证件号码
                        , String.valueOf(this.match_id) //赛事Id
                        , RegisUserTool.getTitle(brithType) //出生日期
                        , urgentPhone // 紧急联系人电话
                );
                // The display titles travel with the object so that setUserData(VotuntUser) can
                // show them again when the entry is reopened.
                votuntUser.sexTitle = sexType.title;
                votuntUser.idTypeTitle = codeType.title;
                // An existing id is kept so the caller can match the edited entry. A new entry
                // gets the current time in milliseconds as its id.
                votuntUser.idUser = 0 < this.idUser ? this.idUser : System.currentTimeMillis();
                // Update mode is set only by the PlayerUser overload. In that mode the participant
                // is posted to the server instead of returned to the caller.
                if (this.isUpdateInfo) {
                    votuntUser.sign_user_id = String.valueOf(this.idUser);
                    String dataValue = JSON.toJSONString(votuntUser);
                    // The request carries type "2", the item id as order_id, and the participant
                    // serialised to JSON with fastjson.
                    mapKeys.put("type", "2");
                    mapKeys.put("order_id", String.valueOf(this.item_id));
                    mapKeys.put("data", dataValue);
                    AppHttpRequest.showLoadPost(
                            com.qx.application.QXApplication.getContext(),
                            "https://sports.example/front/matchPersonal/user/update",
                            mapKeys,
                            false,
                            "",
                            new AppHttpRequest.OnAppHttpListener() {
                                @Override
                                public void onAppHttpState(boolean isState, String result) {
                                    // If the request itself fails, nothing is shown and the form
                                    // stays open. A failure reported by the server shows the
                                    // server's hint instead.
                                    if (isState) {
                                        if (JSONTool.isStatus(result)) {
                                            PromptManager.showToast(R.string.update_match_regis_info_subcess);
                                            finish();
                                        }else{
                                            PromptManager.showToast(JSONTool.errorHint(result));
                                        }
                                    }
                                }
                            });
                    return;
                }
                // Otherwise the participant goes back to the caller under the "result" extra with
                // REQUEST_CODE as the result code. VotuntUser must therefore be storable in an
                // Intent.
                Intent intent = new Intent();
                intent.putExtra("result", votuntUser);
                setResult(TransformController.REQUEST_CODE, intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The date-only text is shown and becomes the title. The full timestamp text is stored as
        // the third InfoType value.
        String title = getDateToString(millseconds);
        String hintTitle = getDateHintToString(millseconds);
        brith_date.setText(title);
        brithType = new InfoType("0", title, hintTitle);
    }


    /**
     * Formats in the device's default time zone. A new formatter is built on each call, so no
     * SimpleDateFormat instance is shared.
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

    @Override
    protected void onDestroy() {
        // Unregistering happens only if the contacts button registered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        String msg = event.msg;
        if (CommonUtil.isRequestStr(msg)) {
            if (msg.contains("app_common_qx_l")) {
                CommonUser model = JSONTool.requestJSONClazz(msg, CommonUser.class);
                if (model != null) {
                    user.setText(setAttributeText(model.user_name));
                    phone.setText(setAttributeText(model.mobile_str));
                    code_number.setText(setAttributeText(model.id_code_str));
                    brith_date.setText(setAttributeText(model.birth_day));
                    user_address.setText(setAttributeText(model.address));
                    urgent_phone.setText(setAttributeText(model.emerg_contact_phone_str));

                    // Document type and sex are replaced only when the contact has a name for
                    // them. Otherwise the earlier selection stays.
                    final String idTypeTitle = model.idTypeName;
                    if (isRequestStr(idTypeTitle)) {
                        codeType = new InfoType(String.valueOf(model.id_type), idTypeTitle);
                        code_type.setText(idTypeTitle);
                    }
                    final String sexTitle = model.sexName;
                    if (isRequestStr(sexTitle)) {
                        sexType = new InfoType(String.valueOf(model.sex), sexTitle);
                        sex_type.setText(sexTitle);
                    }
                    // The birth date is always replaced. When the contact has none, it is cleared.
                    brithType = isRequestStr(model.birth_day) ? new InfoType("0", model.birth_day) : null;
                }
            }
        }
    }

    /**
     * Restores a participant that this screen returned earlier, including idUser, so a
     * resubmission keeps the same id. Update mode is not turned on.
     */
    private void setUserData(VotuntUser model) {
        user.setText(model.user_name);
        phone.setText(model.mobile);
        code_number.setText(model.id_code);
        brith_date.setText(model.birth_day);
        user_address.setText(model.address);
        urgent_phone.setText(model.emerg_contact_phone);

        final String idTypeTitle = model.idTypeTitle;
        codeType = new InfoType(model.id_type, idTypeTitle);
        code_type.setText(idTypeTitle);
        final String sexTitle = model.sexTitle;
        sexType = new InfoType(model.sex, sexTitle);
        sex_type.setText(sexTitle);
        brithType = new InfoType("0", model.birth_day);
        this.idUser = model.idUser;
    }

    /**
     * Stays false unless the PlayerUser overload has run. It decides whether submit posts an
     * update or returns the result.
     */
    boolean isUpdateInfo;

    /**
     * Fills the form from a PlayerUser. Its user_id becomes idUser and is sent as sign_user_id on
     * submit.
     */
    private void setUserData(PlayerUser model) {
        user.setText(model.user_name);
        phone.setText(model.mobile);
        code_number.setText(model.id_code);
        brith_date.setText(model.birth_day);
        user_address.setText(model.address);
        urgent_phone.setText(model.emerg_contact_phone);

        final String idTypeTitle = model.id_type_name;
        codeType = new InfoType(String.valueOf(model.id_type), idTypeTitle);
        code_type.setText(idTypeTitle);
        final String sexTitle = model.sex_name;
        sexType = new InfoType(String.valueOf(model.sex), sexTitle);
        sex_type.setText(sexTitle);
        brithType = new InfoType("0", model.birth_day);
        this.idUser = model.user_id;
        isUpdateInfo = true;
    }
}
