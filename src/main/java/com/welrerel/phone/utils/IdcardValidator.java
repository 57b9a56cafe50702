package com.welrerel.phone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks mainland resident ID numbers: 15 digits (old form, birth date yyMMdd of 19xx) or 18
 * characters (birth date yyyyMMdd and the ISO 7064 MOD 11-2 check character, 0-9 or X).
 */
public class IdcardValidator {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.matches("\\d{15}")) {
            return isDate("19" + idcard.substring(6, 12));
        }
        if (!idcard.matches("\\d{17}[0-9Xx]") || !isDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /** True for a real calendar date written yyyyMMdd. */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
