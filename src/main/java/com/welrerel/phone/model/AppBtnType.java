/*
 * Describes one button: its id, its text and three colour strings.
 */
package com.welrerel.phone.model;

public class AppBtnType {
    public int btnId;
    public String backgroundColor; // 背景色
    public String borderColor;  //  边框颜色
    public String fontColor;  //  文字颜色
    public String btnText;  //  按钮文字
}
