package com.welrerel.phone.utils;

import com.qx.application.QXApplication;
import com.welrerel.phone.R;

/**
 * Birth date and gender read from a valid ID number (see IdcardValidator). An invalid number gives
 * 0 for year, month and day and a null gender.
 */
public class IdcardInfoExtractor {
    private int year;
    private int month;
    private int day;
    private String gender;

    public IdcardInfoExtractor(String idNo) {
        if (!IdcardValidator.isValidatedAllIdcard(idNo)) {
            return;
        }
        // 18: birth at 6-14, sex digit at 16; 15: birth yyMMdd at 6-12, sex digit at 14
        boolean isNew = idNo.length() == 18;
        String birth = isNew ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
        year = Integer.parseInt(birth.substring(0, 4));
        month = Integer.parseInt(birth.substring(4, 6));
        day = Integer.parseInt(birth.substring(6, 8));
        int sex = idNo.charAt(isNew ? 16 : 14) - '0';
        gender = sex % 2 == 1 ? QXApplication.getContext().getString(R.string.umeng_socialize_male) : "女";
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The male string resource ("男") for odd sex digits, "女" for even. */
    public String getGender() {
        return gender;
    }
}
