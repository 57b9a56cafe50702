/*
 * Holds debug flags and logging and toast methods whose bodies are empty, so calling them has no
 * effect. Only isApkDebugable does any work: it reads FLAG_DEBUGGABLE from the application's
 * ApplicationInfo.
 */
package com.qx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qx.application.QXApplication;

public class SystemPrintl {

    /**
     * Both flags are compile-time false constants.
     */
    public static final boolean isDebug = false;
    private static final boolean        isShow     = false;
    private static final String  TAG_KEY_TEXT = "DDY-L";

    /**
     * 是否是DEBUG模式
     * 
     * @return 是否是debug
     */
    public static boolean isApkDebugable() {
        try {
            ApplicationInfo info = QXApplication.getContext().getApplicationInfo();
            // A non-zero masked result means the installed app was built debuggable; if getting
            // the ApplicationInfo throws, the empty catch leads to false.
            return (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return false;
    }

    // 调试输出已关闭，以下方法均不做任何处理
    public static void systemPrintl(String outMsg) {
    }

    public static void systemPrintlKey(String console, String outMsg) {
    }

    public static void showShort(Context context, CharSequence title) {
    }

    public static void showShort(Context context, int title) {
    }

    public static void showLong(Context context, CharSequence title) {
    }

    public static void showLong(Context context, int title) {
    }

    public static void show(Context context, CharSequence message, int duration) {
    }

    public static void show(Context context, int message, int duration) {
    }

}
