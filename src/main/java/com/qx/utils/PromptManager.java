/*
 * Shows short or long toasts, either with a Context the caller passes or with the application
 * Context from QXApplication.getContext(). The message can be a String or a string resource id.
 */
package com.qx.utils;

import android.content.Context;
import android.widget.Toast;

import com.qx.application.QXApplication;

/**
 * 所有的提示信息,都必须经过PromptManager
 * 
 * 
 */
public class PromptManager {

    /**
     * 显示Toast
     * 
     * 
     */
    public static void showToast(Context context, String text) {
        // Each call builds and shows a new Toast at once; nothing is kept between calls.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示Toast
     * 
     * 
     */
    public static void showLongToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示Toast
     * 
     * 
     */
    public static void showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示Toast/备注：QXApplication.getContext()---- 在退出登录的情况下，获取Context：Activity不存在了，所以需要全局的context
     * 
     * 
     */
    public static void showToast(int resId) {
        Toast toast = Toast.makeText(QXApplication.getContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示Toast/备注：QXApplication.getContext()---- 在退出登录的情况下，获取Context：Activity不存在了，所以需要全局的context
     * 
     * 
     */
    public static void showToast(String text) {
        Toast toast = Toast.makeText(QXApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Long-duration counterpart of showToast(String); like it, it uses the application context, so
     * it works without a live Activity.
     */
    public static void showLongToast(String text) {
        Toast toast = Toast.makeText(QXApplication.getContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }

}
