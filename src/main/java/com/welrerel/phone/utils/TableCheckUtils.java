/*
 * Validates a list of dynamic form rows in order and stops at the first row whose value is missing
 * or fails a pattern. Each row's required flag, current value, control type and pattern list
 * decide which checks run. A failure shows a toast, and a pattern failure also sends false through
 * the callback. Rows with a button state of 1 send true through the same callback, so one call may
 * deliver several results, or none when every row passes and no row has that state.
 */
package com.welrerel.phone.utils;

import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.welrerel.phone.model.table.DynamicTable;
import com.welrerel.phone.model.table.PropReg;

import java.util.List;

public class TableCheckUtils {

    /**
     * Receives true for each row whose btnState is 1 and false when a pattern check fails; callers
     * may pass null to get no notification.
     */
    public interface OnTableCheckState {
        void onTableState(boolean state);
    }

    /**
     * 动态Table校验工具
     *
     * @param datas            请求参数or集合
     * @param onTableCheckState 状态回调
     */
    public static void tableCheckTool(List<DynamicTable> datas, OnTableCheckState onTableCheckState) {

        if (CommonUtil.isRequestList(datas)) {

            boolean isRegError = false;//是否检测正则错误

            int count = datas.size();

            for (int index = 0; index < count; index++) {

                DynamicTable itemTable = datas.get(index);

                // A pattern failure only breaks the inner pattern loop, so the stop happens here
                // when the next row begins; a failure on the last row just ends the loop. Example:
                // for rows A (btnState 1), B (failing pattern) and C, the callback gets true and
                // then false, and C is never checked.
                if (isRegError) {
                    //曾经有过校验错误
                    return;
                }

                // This runs before the row's own checks, so a true can come before a false for the
                // same row.
                if (itemTable.btnState == 1) {

                    if (onTableCheckState != null)
                        onTableCheckState.onTableState(true);

                }

                //是否必填:1.如果必填，3：当pro_type=3或9时，prop_value的值为-1即为默认未选中状态
                int is_required = itemTable.is_required;

                //数据值（操作后的新value
                String prop_value = itemTable.prop_value;

                //控件类型
                int pro_type = itemTable.pro_type;

                String msg;

                //正则集合
                List<PropReg> regs = itemTable.prop_reg;


                // Only 1 marks a row as required; any other value, including 3, takes the optional
                // branch below.
                if (is_required == 1) {

                    if (!CommonUtil.isRequestStr(prop_value)) {

                        msg = itemTable.prop_msg;

                        if (CommonUtil.isRequestStr(msg)) {
                            PromptManager.showToast(msg);
                        }

                        // A missing required value stops the whole check with a toast but no
                        // callback, unlike a pattern failure.
                        return;
                    }

                    if (CommonUtil.isRequestList(regs)) {

                        int regCount = regs.size();

                        // Every non-empty pattern must match, empty pattern strings are skipped,
                        // and only the first failing pattern's message is shown.
                        for (int regIndex = 0; regIndex < regCount; regIndex++) {

                            PropReg itemReg = regs.get(regIndex);

                            String regstr = itemReg.regstr;

                            if (CommonUtil.isRequestStr(regstr)) {

                                //----开始 正则验证------------------------------
                                boolean isRegex = CommonUtil.isRegex(regstr, prop_value);

                                if (!isRegex) {

                                    SystemPrintl.systemPrintl("正则验证失败---regstr>>" + regstr + ",prop_value->" + prop_value);

                                    isRegError = true;

                                    msg = itemReg.regmsg;
                                    PromptManager.showToast(CommonUtil.setAttributeText(msg));

                                    if (onTableCheckState != null)
                                        onTableCheckState.onTableState(false);

                                    break;
                                }
                            }
                        }
                    }

                } else {

                    //判断非必填项的值是否为空与正则验证
                    if (CommonUtil.isRequestStr(prop_value)) {

                        //当pro_type=3或9时，prop_value的值为-1即为默认未选中状态
                        if (prop_value.equals("-1")
                                && (itemTable.pro_type == 3
                                || itemTable.pro_type == 9)) {
                            // On control type 3 or 9, "-1" is the unselected default, so the row
                            // is skipped along with its patterns.
                            continue;
                        }

                        // Patterns run here only for a non-empty optional value, with the same
                        // failure handling as the required branch.
                        if (CommonUtil.isRequestList(regs)) {

                            int regCount = regs.size();

                            //不为null，需要进行正则验证
                            for (int regIndex = 0; regIndex < regCount; regIndex++) {

                                PropReg itemReg = regs.get(regIndex);

                                String regstr = itemReg.regstr;

                                if (CommonUtil.isRequestStr(regstr)) {

                                    //----开始 正则验证------------------------------
                                    boolean isRegex = CommonUtil.isRegex(regstr, prop_value);

                                    if (!isRegex) {

                                        SystemPrintl.systemPrintl("正则验证失败---regstr>>" + regstr + ",prop_value->" + prop_value);

                                        isRegError = true;

                                        msg = itemReg.regmsg;
                                        PromptManager.showToast(CommonUtil.setAttributeText(msg));

                                        if (onTableCheckState != null)
                                            onTableCheckState.onTableState(false);

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
