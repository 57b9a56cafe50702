/*
 * Collects an invite for the community passed in as a MotionHead. The form holds a title, an event
 * date, a registration end date, a meeting place from the map screen, cost and participant
 * choices, a head count and a description. Date pickers and bottom sheets store each choice in an
 * InfoType and show it in a TextView. The map screen returns a SuggestionInfo through
 * onActivityResult. A TextWatcher enables the release button only when the form looks complete.
 * setRelease then re-checks the inputs, enforces the date order and posts the whole invite as one
 * JSON string.
 */
package com.welrerel.phone.activity.motion;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cocosw.bottomsheet.BottomSheet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.map.MapActivity;
import com.welrerel.phone.model.InfoType;
import com.welrerel.phone.model.MotionHead;
import com.welrerel.phone.model.motion.ReleaseInvite;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.RegisUserTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_release_invite)
public class ReleaseInviteActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.act_title)
    EditText act_title;
    @ViewInject(R.id.my_cycle)
    TextView my_cycle;
    @ViewInject(R.id.act_time)
    TextView act_time;
    @ViewInject(R.id.aggregate_address)
    TextView aggregate_address;
    @ViewInject(R.id.cost_type)
    TextView cost_type;
    @ViewInject(R.id.end_regis)
    TextView end_regis;
    @ViewInject(R.id.require_person)
    TextView require_person;
    @ViewInject(R.id.require_num)
    EditText require_num;
    @ViewInject(R.id.invite_explain)
    EditText invite_explain;
    @ViewInject(R.id.release)
    TextView release;
    MotionHead model;
    /**
     * Place returned from the map screen. Its key is the address text, and pt supplies the
     * coordinates sent with the invite.
     */
    SuggestionResult.SuggestionInfo suggestionInfo;
    /**
     * Choices made in the pickers and sheets. All four must be non-null before setRelease posts.
     */
    InfoType actType, endType, requireType, costType;
    /**
     * Milliseconds in 730 days: 730 × 86,400,000 = 63,072,000,000. It caps both date pickers.
     */
    long twoYears;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // initData and setRelease read model, so the caller must pass a MotionHead.
        Object obj = getTransModels();
        if (obj instanceof MotionHead) {
            model = (MotionHead) obj;
        }
        twoYears = 63072000000L;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        my_cycle.setText(model.title);
    }

    @Event({R.id.back, R.id.act_time, R.id.aggregate_address, R.id.cost_type, R.id.end_regis, R.id.release, R.id.require_person})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.release:
                setRelease();
                break;
            case R.id.act_time:
                // Offers days from today up to twoYears ahead, starting on today. The shown text
                // comes from CommonUtil.getDateToString, and setRelease later parses that text as
                // yyyy-MM-dd.
                new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("出生年月")
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + twoYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_main_6))
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String title = CommonUtil.getDateToString(millseconds);
                                String hintTitle = CommonUtil.getDateHintToString(millseconds);
                                act_time.setText(title);
                                // The id "0" is fixed. setRelease only tests actType for null and
                                // sends the text of act_time instead.
                                actType = new InfoType("0", title, hintTitle);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.aggregate_address:
                // Opens the map screen for a result; the chosen place arrives in onActivityResult.
                TransformController.transformControllerModelForResult(this, MapActivity.class, model);
                break;
            case R.id.cost_type:
                BottomSheet.Builder costBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String cost_one = QXApplication.getContext().getResources().getText(R.string.cost_one).toString();
                final String cost_two = QXApplication.getContext().getResources().getText(R.string.cost_two).toString();
                final String cost_three = QXApplication.getContext().getResources().getText(R.string.cost_three).toString();
                // Sheet ids 0 to 2 arrive as which and become InfoType ids "0" to "2". setRelease
                // turns the chosen one into an integer through RegisUserTool.getType.
                costBuilder.sheet(0, cost_one);
                costBuilder.sheet(1, cost_two);
                costBuilder.sheet(2, cost_three);
                costBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // costType is assigned before setText because setText fires the
                            // watcher, which must already see costType non-null to enable release.
                            costType = new InfoType("0", cost_one);
                            cost_type.setText(R.string.cost_one);
                        } else if (which == 1) {
                            costType = new InfoType("1", cost_two);
                            cost_type.setText(R.string.cost_two);
                        } else if (which == 2) {
                            costType = new InfoType("2", cost_three);
                            cost_type.setText(R.string.cost_three);
                        }
                    }
                });
                costBuilder.build().show();
                break;
            case R.id.require_person:
                BottomSheet.Builder requireBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select));
                final String require_person_one = QXApplication.getContext().getResources().getText(R.string.require_person_one).toString();
                final String require_person_two = QXApplication.getContext().getResources().getText(R.string.require_person_two).toString();
                final String require_person_three = QXApplication.getContext().getResources().getText(R.string.require_person_three).toString();
                requireBuilder.sheet(0, require_person_one);
                requireBuilder.sheet(1, require_person_two);
                requireBuilder.sheet(2, require_person_three);
                requireBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // requireType is set before the text for the same reason as costType:
                            // the watcher runs inside setText.
                            requireType = new InfoType("0", require_person_one);
                            require_person.setText(require_person_one);
                        } else if (which == 1) {
                            requireType = new InfoType("1", require_person_two);
                            require_person.setText(require_person_two);
                        } else if (which == 2) {
                            requireType = new InfoType("2", require_person_three);
                            require_person.setText(require_person_three);
                        }
                    }
                });
                requireBuilder.build().show();
                break;
            case R.id.end_regis:
                // Same range as the event date picker. endType only records that an end date was
                // picked.
                new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("出生年月")
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + twoYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.text_main_6))
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String title = CommonUtil.getDateToString(millseconds);
                                String hintTitle = CommonUtil.getDateHintToString(millseconds);
                                end_regis.setText(title);
                                endType = new InfoType("0", title, hintTitle);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    private void setRelease() {
        final String actTitle = getEditToString(act_title);
        final String actTime = getEditToString(act_time);
        final String endRegisTime = getEditToString(end_regis);
        final String requireNum = getEditToString(require_num);
        final String inviteExplain = getEditToString(invite_explain);
        // Only one of the five texts has to pass isRequestStr here. The stricter check is the
        // watcher that gates the button.
        if (isRequestStr(actTitle) || isRequestStr(actTime) || isRequestStr(endRegisTime) || isRequestStr(requireNum) || isRequestStr(inviteExplain)) {
            // When this or any later check fails, the else branch calls finish(), and the screen
            // closes without posting.
            if (actType != null && endType != null && requireType != null && costType != null) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Date.compareTo returns exactly -1 when the event day is earlier, so an event
                    // before the registration end day is refused. An event on the same day passes.
                    if (sdf.parse(actTime).compareTo(sdf.parse(endRegisTime)) == -1) {
                        PromptManager.showToast(R.string.please_release_invite);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The place must have a key that passes isRequestStr and non-null coordinates.
                if (suggestionInfo != null) {
                    final String key = suggestionInfo.key;
                    if (isRequestStr(key)) {
                        final LatLng latLng = suggestionInfo.pt;
                        if (latLng != null) {
                            final double latitude = latLng.latitude;
                            final double longitude = latLng.longitude;
                            // requireNum and both RegisUserTool.getType results go through
                            // Integer.valueOf, so each must be a decimal integer string. Latitude
                            // and longitude are sent as strings.
                            String dataValue = JSON.toJSONString(new ReleaseInvite(key, model.id, Integer.valueOf(RegisUserTool.getType(costType)), 0, actTime, inviteExplain, String.valueOf(latitude), String.valueOf(longitude), Integer.valueOf(requireNum), Integer.valueOf(RegisUserTool.getType(requireType)), endRegisTime, actTitle));
                            SystemPrintl.systemPrintl("dataValue----->" + dataValue);
                            // The whole invite travels as one fastjson string under data in the
                            // inherited mapKeys.
                            mapKeys.put("data", dataValue);
                            AppHttpRequest.showLoadPost(this, "https://api.example/front/community/pubMotorInvite", mapKeys, true, QXApplication.getContext().getResources().getString(R.string.begin_release_invite), new AppHttpRequest.OnAppHttpListener() {
                                @Override
                                public void onAppHttpState(boolean isState, String result) {
                                    // A transport failure shows nothing and keeps the screen open.
                                    // A rejected result shows the server's error hint.
                                    if (isState) {
                                        if (JSONTool.isStatus(result)) {
                                            finish();
                                            PromptManager.showToast(R.string.release_invite_sucess);
                                        } else {
                                            PromptManager.showToast(JSONTool.errorHint(result));
                                        }
                                    }
                                }
                            });
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is handled, whatever the requestCode. type defaults to 0 when absent, so a
        // reply without it is still read as a place.
        switch (resultCode) {
            case Activity.RESULT_OK:
                int type = data.getIntExtra("type", 0);
                if (type == 0) {
                    suggestionInfo = (SuggestionResult.SuggestionInfo) data.getParcelableExtra("info");
                    if (suggestionInfo != null) {
                        // Setting the address fires the watcher, which now sees suggestionInfo set
                        // because it was assigned first.
                        aggregate_address.setText(suggestionInfo.key);
                    }
                }
                break;
        }
    }

    @Override
    public void initViewHandler() {
        // act_time and end_regis get no watcher. A picked date affects the button only when one of
        // these six views next changes.
        act_title.addTextChangedListener(this);
        require_num.addTextChangedListener(this);
        invite_explain.addTextChangedListener(this);
        aggregate_address.addTextChangedListener(this);
        cost_type.addTextChangedListener(this);
        require_person.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // onTextChanged runs right after and turns the button back on when the form is complete.
        release.setEnabled(false);
        release.setBackgroundResource(R.color.cover_9);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All five texts must pass isFilledIn, and cost, participants and place must be chosen.
        // actType and endType are not checked here, but setRelease still requires them.
        if (isFilledIn(act_title, R.string.act_title_hint) && isFilledIn(require_num, R.string.require_num_hint) && isFilledIn(invite_explain, R.string.please_invite_explain_hint) && isFilledIn(act_time, R.string.please_select) && isFilledIn(end_regis, R.string.please_select) && requireType != null && costType != null && suggestionInfo != null) {
            // The cover_6 background marks the enabled state and cover_9 the disabled one.
            release.setEnabled(true);
            release.setBackgroundResource(R.color.cover_6);
        } else {
            release.setEnabled(false);
            release.setBackgroundResource(R.color.cover_9);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
