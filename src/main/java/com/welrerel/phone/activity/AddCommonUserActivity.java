/*
 * Lets the user add or edit a frequently used person record and send it to the server. When a
 * CommonUser arrives as the transferred model, initSucessView fills the form and keeps its id. A
 * later save uses that id as an update. Clicks on the birth date, ID type and sex fields open
 * pickers. Each picker sets both the shown text and the matching InfoType field. The submit click
 * checks the fields in turn, fills the shared mapKeys map and posts it, closing the screen only on
 * a successful response.
 */
package com.welrerel.phone.activity;

import android.content.DialogInterface;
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
import com.welrerel.phone.R;
import com.welrerel.phone.model.InfoType;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.IdCodeTool;
import com.welrerel.phone.utils.RegisUserTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 常用人添加修改页
 */
@ContentView(R.layout.activity_add_common_user)
public class AddCommonUserActivity extends BaseActivity implements
		OnDateSetListener {
	@ViewInject(R.id.user)
	EditText user;
	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.sex_type)
	TextView sex_type;
	@ViewInject(R.id.code_type)
	TextView code_type;
	@ViewInject(R.id.code_number)
	EditText code_number;
	@ViewInject(R.id.brith_date)
	TextView brith_date;
	@ViewInject(R.id.user_address)
	EditText user_address;
	@ViewInject(R.id.urgent_phone)
	EditText urgent_phone;
	@ViewInject(R.id.remarks)
	EditText remarks;
	// 出生年月
	TimePickerDialog timePickerDialog;
	// 证件类型
	InfoType codeType;
	// 出生年月类型
	InfoType brithType;
	// 性别类型
	InfoType sexType;
	// 常用人数据id
	// is update user data
	int common_user_id;

	@Override
	public void initViewHandler() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	/**
	 * Edit mode is detected only by the transferred model being a CommonUser. Any other object
	 * leaves the form empty and common_user_id at 0, so submitting creates a new record.
	 */
	@Override
	public void initSucessView(Bundle savedInstanceState) {
		// if is edit
		Object obj = getTransModels();
		if (obj instanceof CommonUser) {
			CommonUser model = (CommonUser) obj;
			setUserData(model);
		}
		// clear masked values when the field gains focus
		addClearWatcher(phone);
		addClearWatcher(urgent_phone);
		addClearWatcher(code_number);
	}

	/**
	 * clear the masked text when the input gains focus
	 * 
	 * @param editText
	 */
	private void addClearWatcher(final EditText editText) {
		// A focused value containing '*' is cleared rather than edited in place, so the user
		// retypes it whole. A field that never gets focus keeps its text, '*' included, and
		// submission validates that text.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// masked text contains '*'
				if (hasFocus && editText.getText().toString().contains("*"))
					editText.setText(null);
			}
		});
	}

	private void setUserData(CommonUser model) {
		// The request carries common_user_id only when this value is positive, which the submit
		// code treats as an update.
		common_user_id = model.common_user_id;
		user.setText(model.user_name);
		phone.setText(model.mobile);
		code_number.setText(model.id_code);
		brith_date.setText(model.birth_day);
		user_address.setText(model.address);
		urgent_phone.setText(model.emerg_contact_phone);
		remarks.setText(model.remark);

		String idTypeTitle = model.idTypeName;
		// Rebuilding the picker state from the stored numeric values lets an unchanged record pass
		// the null checks on submit and resend the same type digits.
		codeType = new InfoType(String.valueOf(model.id_type), idTypeTitle);
		code_type.setText(idTypeTitle);

		String sexTitle = model.sexName;
		sexType = new InfoType(String.valueOf(model.sex), sexTitle);
		sex_type.setText(sexTitle);

		// Uses the two-argument InfoType with the stored text, while onDateSet also passes a full
		// date-time hint.
		brithType = new InfoType("0", model.birth_day);
	}

	/**
	 * do nothing
	 */
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * handle view clicks
	 * 
	 * @param view
	 */
	@Event({ R.id.back, R.id.brith_date, R.id.code_type, R.id.sex_type,
			R.id.submit_regis_info })
	private void viewOnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// choice brith data
		case R.id.brith_date:
			// 90 years of 365 days is 90*365*86,400,000 = 2,838,240,000,000 ms, and 90L keeps the
			// product long so it cannot overflow int. Leap days are ignored, so the earliest
			// pickable day is about 22 days after the same calendar day 90 years back.
			long ninetyYears = 90L * 365 * 1000 * 60 * 60 * 24L;
			// A new dialog is built on each click, so its range always ends at the current time.
			// The result comes back through onDateSet because this activity is the callback.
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
			timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
			break;
		// choice code type
		case R.id.code_type:
			BottomSheet.Builder codeBuilder = new BottomSheet.Builder(this,
					R.style.BottomSheet_Dialog)
					.title(getString(R.string.please_select));
			// The labels are read once, so the listener stores in codeType the same text the
			// TextView shows.
			final String code_type_one = QXApplication.getContext()
					.getResources().getText(R.string.code_type_one).toString();
			final String code_type_two = QXApplication.getContext()
					.getResources().getText(R.string.code_type_two).toString();
			final String code_type_three = QXApplication.getContext()
					.getResources().getText(R.string.code_type_three)
					.toString();
			final String code_type_four = QXApplication.getContext()
					.getResources().getText(R.string.code_type_four).toString();
			// add types
			codeBuilder.sheet(0, code_type_one);
			codeBuilder.sheet(1, code_type_two);
			codeBuilder.sheet(2, code_type_three);
			codeBuilder.sheet(3, code_type_four);
			codeBuilder.listener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the id given to sheet(), so 0 to 3 select the four types, and the
					// same digit becomes the InfoType type.
					switch (which) {
					case 0:
						codeType = new InfoType("0", code_type_one);
						code_type.setText(R.string.code_type_one);
						break;
					case 1:
						codeType = new InfoType("1", code_type_two);
						code_type.setText(R.string.code_type_two);
						break;
					case 2:
						codeType = new InfoType("2", code_type_three);
						code_type.setText(R.string.code_type_three);
						break;
					case 3:
						codeType = new InfoType("3", code_type_four);
						code_type.setText(R.string.code_type_four);
						break;
					}
				}
			});
			codeBuilder.build().show();
			break;
		// choice sex type
		case R.id.sex_type:
			BottomSheet.Builder sexBuilder = new BottomSheet.Builder(this,
					R.style.BottomSheet_Dialog)
					.title(getString(R.string.please_select));
			final String manStr = QXApplication.getContext().getResources()
					.getText(R.string.app_sex_man).toString();
			final String womanStr = QXApplication.getContext().getResources()
					.getText(R.string.app_sex_woman).toString();
			// Sex ids follow the same pattern: 0 for the man label and 1 for the woman label, kept
			// as the InfoType type.
			sexBuilder.sheet(0, manStr);
			sexBuilder.sheet(1, QXApplication.getContext().getResources()
					.getText(R.string.app_sex_woman));
			sexBuilder.listener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						sexType = new InfoType("0", manStr);
						sex_type.setText(R.string.app_sex_man);
						break;
					case 1:
						sexType = new InfoType("1", womanStr);
						sex_type.setText(R.string.app_sex_woman);
						break;
					}
				}
			});
			sexBuilder.build().show();
			break;
		// submit user info
		case R.id.submit_regis_info:
			// is null
			if (!isFilledIn(user, R.string.please_edit)) {
				PromptManager.showToast(R.string.show_user_name_empty);
				break;
			}
			// Checks run in a fixed order. The first failure shows its toast and leaves the
			// switch, so nothing is posted and one message appears per tap.
			if (!isFilledIn(phone, R.string.please_edit)) {
				PromptManager.showToast(R.string.show_moblie_empty);
				break;
			}
			if (!isFilledIn(code_number, R.string.please_edit)) {
				PromptManager.showToast(R.string.show_id_code_empty);
				break;
			}
			if (!isFilledIn(urgent_phone, R.string.please_edit)) {
				PromptManager.showToast(R.string.show_urgent_moblie_empty);
				break;
			}
			// In add mode the three picker states start null, so sex, ID type and birth date must
			// all be picked. In edit mode setUserData has already set them.
			if (sexType == null) {
				PromptManager.showToast(R.string.show_sex_type_empty);
				break;
			}
			if (codeType == null) {
				PromptManager.showToast(R.string.show_id_code_type_empty);
				break;
			}
			if (brithType == null) {
				PromptManager.showToast(R.string.show_brith_type_empty);
				break;
			}
			// is phone format error
			String phoneStr = getEditToString(phone);
			// check mobile number format
			if (!CommonUtil.judgePhoneNums(phoneStr)) {
				PromptManager.showToast(R.string.show_moblie_format_error);
				break;
			}
			String urgentPhone = getEditToString(urgent_phone);
			if (!CommonUtil.judgePhoneNums(urgentPhone)) {
				PromptManager.showToast(R.string.show_urgent_moblie_format_error);
				break;
			}

			// verify the id card code format is correct
			String codeStr = getEditToString(code_number);
			// If the ID number does not fit the chosen type, submission stops here without a toast
			// from this method.
			if (codeType != null) {
				String type = codeType.type;
				if (!IdCodeTool.isAppCodeTye(type, codeStr))
					break;
			}
			// The keys match the CommonUser fields that setUserData reads, so an edited record
			// goes back under the same names.
			mapKeys.put("user_name", getEditToString(user));
			mapKeys.put("mobile", phoneStr);
			mapKeys.put("id_type", RegisUserTool.getType(codeType));
			mapKeys.put("id_code", codeStr);
			mapKeys.put("sex", RegisUserTool.getType(sexType));
			mapKeys.put("birth_day", RegisUserTool.getTitle(brithType));
			mapKeys.put("address", getEditToString(user_address));
			mapKeys.put("emerg_contact_phone", urgentPhone);
			mapKeys.put("remark", getEditToString(remarks));
			// if is update user
			if (common_user_id > 0) {
				// Added only for edits, since common_user_id stays 0 when no CommonUser was passed
				// in.
				mapKeys.put("common_user_id", String.valueOf(common_user_id));
			}
			AppHttpRequest.showLoadPost(this,
					"https://api.example/front/matchPersonal/saveCommonUser",
					mapKeys, true, QXApplication.getContext().getResources()
							.getString(R.string.begin_sumbit_data),
					new AppHttpRequest.OnAppHttpListener() {

						@Override
						public void onAppHttpState(boolean isState, String json) {
							// When isState is false nothing happens here, so the form stays open
							// with its values.
							if (isState) {
								// Success is judged from the response JSON. Otherwise the toast
								// shows errorHint's text from that JSON and the page stays open
								// for another try.
								if (JSONTool.isStatus(json)) {
									PromptManager
											.showToast(R.string.show_add_common_user);
									// back page
									finish();
								} else {
									PromptManager.showToast(JSONTool
											.errorHint(json));
								}
							}
						}
					});
			break;
		}
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// The date-only string is shown and becomes the title, while the full date-time string
		// goes into the InfoType hint.
		String title = getDateToString(millseconds);
		String hintTitle = getDateHintToString(millseconds);
		brith_date.setText(title);
		brithType = new InfoType("0", title, hintTitle);
	}

	/**
	 * getTimeMillis to date time
	 * 
	 * @param time
	 * @return
	 */
	public String getDateHintToString(long time) {
		// A new SimpleDateFormat is made on each call, using the default locale and time zone. HH
		// gives a 24-hour clock, so the result is always 19 characters.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(time);
		return sf.format(d);
	}

	/**
	 * getTimeMillis to date
	 * 
	 * @param time
	 * @return
	 */
	public String getDateToString(long time) {
		// Uses the same default time zone as getDateHintToString, so both strings name the same
		// local day.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(time);
		return sf.format(d);
	}

}
