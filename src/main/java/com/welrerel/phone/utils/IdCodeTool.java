/*
 * Validates identity document numbers by type and shows a toast for the first problem found.
 * isAppCodeTye is the entry point: it calls isCodeLegal for type "0" and isPassPortLegal for "1",
 * "2" and "3". The two regex checks are separate methods that isAppCodeTye does not call.
 */
package com.welrerel.phone.utils;

import android.text.TextUtils;

import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.welrerel.phone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCodeTool {

    /**
     * Only non-emptiness is checked; any content passes.
     */
    public static boolean isPassPortLegal(String codeNum) {
        if (TextUtils.isEmpty(codeNum)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * 香港通行证
     * @param codeNum
     * @return
     */
    public static boolean isHKPassPortLegal(String codeNum) {
        //正则验证
        Pattern idNumPattern = Pattern.compile("(^([a-z]{1}|[A-Z]{1})([0-9]{10}|[0-9]{8})$)");
        // matches() needs the whole input to fit: one ASCII letter followed by exactly 8 or 10
        // digits, so A12345678 passes and A123456789 (9 digits) fails.
        Matcher idNumMatcher = idNumPattern.matcher(codeNum);
        return idNumMatcher.matches();
    }
    /**
     *台湾通行证
     * @param codeNum
     * @return
     */
    public static boolean isTWPassPortLegal(String codeNum) {
        //正则验证
        Pattern idNumPattern = Pattern.compile("(^[0-9]{8}|^[0-9]{10}$)");
        // Because matches() covers the whole input, this accepts exactly 8 or 10 digits; 9 digits
        // or any letter fails.
        Matcher idNumMatcher = idNumPattern.matcher(codeNum);
        return idNumMatcher.matches();
    }

    public static boolean isCodeLegal(String codeNum) {
        if (TextUtils.isEmpty(codeNum)) {
            return false;
        }else {
            // Only length is tested: 15 or 18 chars pass whatever they contain, and a 17-char
            // value fails.
            if (codeNum.length() != 15 && codeNum.length() != 18) {
                return false;
            }else {
                return true;
            }
        }
    }

    public static boolean isAppCodeTye(String type, String codeStr) {
        // Each known type first checks presence through CommonUtil.isRequestStr, then the format,
        // with its own toast for each failure. Any other type string, including null, skips all
        // checks and returns true.
        if ("0".equals(type)) {
            if (!CommonUtil.isRequestStr(codeStr)) {
                PromptManager.showToast(R.string.show_id_code_one_empty);
                return false;
            } else {
                if (!isCodeLegal(codeStr)) {
                    PromptManager.showToast(R.string.show_id_code_one_error);
                    return false;
                }
            }
        } else if ("1".equals(type)) {
            if (!CommonUtil.isRequestStr(codeStr)) {
                PromptManager.showToast(R.string.show_id_code_two_empty);
                return false;
            } else {
                if (!isPassPortLegal(codeStr)) {
                    PromptManager.showToast(R.string.show_id_code_two_error);
                    return false;
                }
            }
        } else if ("2".equals(type)) {
            if (!CommonUtil.isRequestStr(codeStr)) {
                PromptManager.showToast(R.string.show_id_code_three_empty);
                return false;
            } else {
                if (!isPassPortLegal(codeStr)) {
                    PromptManager.showToast(R.string.show_id_code_three_error);
                    return false;
                }
            }
        } else if ("3".equals(type)) {
            if (!CommonUtil.isRequestStr(codeStr)) {
                PromptManager.showToast(R.string.show_id_code_four_empty);
                return false;
            } else {
                if (!isPassPortLegal(codeStr)) {
                    PromptManager.showToast(R.string.show_id_code_four_error);
                    return false;
                }
            }
        }
        return true;
    }


}
