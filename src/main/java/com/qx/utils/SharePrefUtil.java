/*
 * Stores app settings in the "qx_config" SharedPreferences file through typed save and get helpers
 * that share one lazily created instance. Login state comes down to whether "accessToken" holds a
 * non-empty string, so logout helpers write "" rather than removing keys. Step counts live in a
 * separate "relevant_data" file keyed by the string MotionUtil.getCurrentFormat() returns. Every
 * write uses commit, so it finishes before the method returns. KEY lists the key names.
 */
package com.qx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qx.application.QXApplication;
import com.welrerel.phone.utils.MotionUtil;

/**
 * 对SharedPreferences的封装
 * 
 * 
 */
public class SharePrefUtil {
    private static final String SP_NAME       = "qx_config";
    /**
     * Filled on first use; every accessor repeats the null check, so any of them can be the first
     * call.
     */
    private static SharedPreferences sp;
    private static String tag  = SharePrefUtil.class.getSimpleName();

    /**
     * 保存 布尔值
     * 
     * 
     * @param key
     * @param value
     */
    public static void saveBoolean(String key, boolean value) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and returns a success flag, which is ignored here.
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存 字符串
     * 
     * 
     * @param key
     * @param value
     */
    public static void saveString(String key, String value) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    /**
     * 
     * 清除 字符串
     * 
     * @param key
     */
    public static void clearString(String key) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // Stores "" instead of removing the key, so afterwards getString(key, "x") returns ""
        // rather than "x".
        sp.edit().putString(key, "").commit();
    }

    /**
     * 
     * 清楚 app_user 登录信息
     */
    public static void clearLogingSaveData() {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // Blanks only the user info entry; accessToken is untouched, so isAppUserLogin is
        // unaffected.
        sp.edit().putString(KEY.APP_USER, "").commit();
    }

    /**
     * app 是否应经登录 true 登录
     * 
     * @return
     */
    public static boolean isAppUserLogin() {
        // A missing token reads as "" through the default.
        String appUserValue = SharePrefUtil.getString(KEY.ACCESS_TOKEN, "");

        return CommonUtil.isRequestStr(appUserValue);
    }

    public static void clearAppUserLogin() {
        // After this, isAppUserLogin reads "" for the token.
        SharePrefUtil.saveString(KEY.ACCESS_TOKEN, "");
    }

    /**
     * 清除 SP 内所有内容
     * 
     * 
     */
    public static void clear() {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // Clears every key in qx_config; step counts in relevant_data are kept.
        sp.edit().clear().commit();
    }


    /**
     * 保存 长整形
     * 
     * 
     * @param key
     * @param value
     */
    public static void saveLong(String key, long value) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 保存 整形
     * 
     * 
     * @param key
     * @param value
     */
    public static void saveInt(String key, int value) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 保存 小数
     * 
     * 
     * @param key
     * @param value
     */
    public static void saveFloat(String key, float value) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putFloat(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // As with any SharedPreferences getter, reading a key that was stored with a different
        // type throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getFloat(key, defValue);
    }

    /**
     * 获取 布尔型
     * 
     * 
     * @param key
     * @param defValue
     *           默认值
     * @return
     */
    public static boolean getBoolean(String key, boolean defValue) {
        if (sp == null) {
            sp = QXApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        return sp.getBoolean(key, defValue);
    }


    /**
     *  清除步数
     */
    public static void deleteStepCount() {

        // Wipes the whole relevant_data file, that is, every saved step entry, not just the
        // current one.
        SharedPreferences spStep = QXApplication.getContext().getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        spStep.edit().clear().commit();
    }

    /**
     * 保存步数
     * @param value 保存的步数值
     */
    public static void saveStepCount(int value) {

        SharedPreferences spStep = QXApplication.getContext().getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spStep.edit();
        // One entry per distinct value returned by MotionUtil.getCurrentFormat(); saving again
        // under the same value overwrites it.
        editor.putInt(MotionUtil.getCurrentFormat(), value);
        // SystemPrintl.systemPrintl has an empty body, so this line produces no output.
        SystemPrintl.systemPrintl("我在保存 步数--->>" + MotionUtil.getCurrentFormat() + ",-->" + value);
        editor.commit();
    }



    /**
     * APP_PRIVACYPOLICY and PRIVACYPOLICY share "privacyPolicy", so they address the same entry.
     * ACCESS_TOKEN has the same value as JSONTool.Enum.ACCESS_TOKEN.
     */
    public interface KEY {
        /**
         * app 第一次进入
         */
        public static final String APP_ENTER_ALREADY = "app_enter_already"; // 第一次进入
        public static final String APP_INFO_SWITCH   = "app_info_switch"; // app更新提示 开关
        public static final String APP_UPDATE_SWITCH = "app_update_switch"; // app更新提示开关
        public static final String APP_VIDEO_SWITCH  = "app_video_switch"; // app视频播放 开关
        public static final String APP_NETWORK_DOWN_VIDEA = "app_network_down_videa"; // 无网络时视频下载 开关
        public static final String APP_MOBLIE       = "app_moblie"; // 手机型号
        public static final String APP_INFO         = "app_info"; // 系统版本
        public static final String APP_USER         = "app_user_info"; // 用户信息
        //Token
        public static final String ACCESS_TOKEN     = "accessToken"; //token
        public static final String HTML_IS_DISABLE_CACHE  = "html_is_disable_cache"; //html 是否禁用缓存
        //地图经纬度
        public static final String LONGITUDE  = "longitude";
        public static final String LATITUDE  = "latitude";
        // 站点、学校 地区id 地区名称 区编码 市级别
        public static final String CITY_ID = "city_id";
        public static final String CITY_CODE = "city_code";
        public static final String CITY_NAME = "city_name";
        public static final String BAIDU_LOCAL_CITY_NAME = "bd_local_city_name";
        public static final String CITY_STATE = "city_state";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";

        //步数保存
        public static final String STEP_HEIGHT = "step_height"; //步幅
        public static final String STEP_WEIGHT = "step_weight"; //体重
        public static final String STEP_ALL_COUNT = "step_all_count"; //总共的步数

        //app信息
        public static final String APP_LOGOFF= "logoff";//注销
        public static final String LOGOFF_MSG= "logoffMsg";//注销提示消息
        public static final String AUTHORIZATION= "Authorization";//访问token
        public static final String APP_HELP= "help";//帮助
        public static final String APP_ABOUT= "aboutUs";//关于我们
        public static final String APP_PRIVACYPOLICY= "privacyPolicy";//隐私政策
        public static final String USERAGREEMENT= "userAgreement";//用户协议
        public static final String PRIVACYPOLICY= "privacyPolicy";//隐私协议
    }
}
