/*
 * Pulls values out of JSON response text, usually one field of the top-level object or of its
 * nested "data" object. org.json handles the lookups and fastjson turns the extracted text into
 * entities or lists. Most helpers chain requestJSONfindName, which returns a nested value as JSON
 * text, so one call's output is the next call's input. Failures are printed and reported as null,
 * "", 0 or false instead of thrown. isStatus checks "code" and, for 114, shows a popup whose
 * button logs the user out and reopens MainActivity; Enum holds the key names.
 */
package com.qx.utils;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.application.QXApplication;
import com.qx.base.ActivityStackManager;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.PopuUpdateApp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具
 */
public class JSONTool {

    /**
     * 解析外部Json，并获取 key 对应的整数值
     *
     * @param requestJson
     * @param allKey 解析键
     * @param key 获取解析分页的值键
     * @return
     */
    public static int requestJSONfindNameCount(String requestJson, final String allKey, final String key) {
        // Defaults to 0 when requestJson is null or the field can't be read. With allKey, the text
        // is first narrowed to that child's value: {"data":{"totalPage":5}} with allKey "data" and
        // key null gives {"totalPage":5}, then 5.
        int count = 0;
        if (requestJson != null) {
            if (allKey != null && allKey.length() > 0) {
                requestJson = requestJSONfindName(requestJson, allKey);
            }
            try {
                JSONObject jo = new JSONObject(requestJson);
                count = jo.getInt(key == null ? Enum.TOTALPAGE : key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 解析Json的解析 键
     *
     * @param requestStr
     * @param findName
     * null 解析默认data
     * @return
     */
    public static String requestJSONfindName(final String requestStr, String findName) {
        // There are three possible results: null for null or empty input; "" when the key text
        // isn't in the input or parsing fails; otherwise the value as a string. For an object or
        // array, that string is its JSON text, which is what lets callers look up the next level.
        String requestFindName = "";
        if (requestStr == null || requestStr.length() == 0) {
            requestFindName = null;
        } else {
            try {
                JSONObject jo = new JSONObject(requestStr);
                if (findName == null) {
                    findName = Enum.DATA;
                }
                // This is a plain substring search of the raw text, so the key can match anywhere,
                // even inside a value. If the key is not actually a top-level key, getString
                // throws and the catch leaves "".
                if (requestStr.contains(findName)) {
                    requestFindName = jo.getString(findName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestFindName;
    }

    /**
     * 解析类实体
     *
     * @param <T>
     * @param JSONStr
     * @param clazz
     * @return
     */
    public static <T> List<T> jsonTransformClazzs(String JSONStr, Class<T> clazz) {

        List<T> requestData = null;

        // Requires at least three characters, the length of the shortest non-empty array such as
        // [1]. Null, "" and [] give null rather than an empty list.
        if (JSONStr != null && JSONStr.length() >= 3 && !JSONStr.equals("[]")) {
            requestData = JSON.parseArray(JSONStr, clazz);
        }

        return requestData;
    }

    /**
     * 解析键包含的值 实体
     *
     * @param requestJson
     * @param allKey 需要解析的key
     * 可为null 默认data
     * @param clazz
     * @return
     * @param <T>
     */
    public static <T> List<T> requestJSONfindName(String requestJson, final String allKey, Class<T> clazz) {

        // When the key is absent, jsonResult is "" and the returned list is null.
        String jsonResult = requestJSONfindName(requestJson, allKey);

        List<T> requestData = jsonTransformClazzs(jsonResult, clazz);

        return requestData;

    }

    /**
     * 获取数据 对key下的 解析类
     *
     * @param requestJson
     * @param key
     * @param clazz
     * @return
     */
    public static <T> List<T> jsonDefaluTranClazzs(String requestJson, String key, Class<T> clazz) {

        List<T> requestData = null;

        // Reads "data" and then key from the top-level object; the list is parsed only when
        // CommonUtil.isRequestStr accepts the extracted text.
        String jonStr = jsonDefaluTranString(requestJson, key);

        if (CommonUtil.isRequestStr(jonStr)) {

            requestData = JSONTool.jsonTransformClazzs(jonStr, clazz);

        }
        return requestData;
    }

    /**
     * 获取数据 对key下的实体类
     *
     * @param request
     * @param key
     * @param clazz
     * @return
     */
    public static <T> T jsonDefaluTranClazz(String request, String key, Class<T> clazz) {
        T t = null;
        if (request != null && !request.isEmpty()) {
            // A null key means the "data" child itself is parsed as the entity.
            if (key == null) {
                key = Enum.DATA;
            }
            // A missing key yields "", which passes the null check below and is still handed to
            // requestJSONClazz.
            String submitRequest = JSONTool.requestJSONfindName(request, key);
            if (submitRequest != null) {
                t = JSONTool.requestJSONClazz(submitRequest, clazz);
            }
        }
        return t;
    }

    /**
     * 获取 data 下 对key下的 对象实体
     *
     * @param request
     * @param key       解析键
     * @param clazz     类型实体
     * @param <T>
     * @return
     */
    public static <T> T jsonDataOrKeyClazz(String request, String key, Class<T> clazz) {
        T t = null;
        if (request != null && !request.isEmpty()) {
            // Two-level lookup of request.data.key. If "data" is missing, dataStr is "", the
            // second lookup then returns null, and t stays null.
            String dataStr = JSONTool.requestJSONfindName(request, Enum.DATA);
            String keyStr = JSONTool.requestJSONfindName(dataStr, key);
            if (keyStr != null) {
                t = JSONTool.requestJSONClazz(keyStr, clazz);
            }
        }
        return t;
    }

    /**
     * 获取默认data对应的 key value
     *
     * @param requestJson
     * @param key
     * @return
     */
    public static String jsonDefaluTranString(String requestJson, String key) {

        // For example, {"data":{"name":"a"}} with key "name" gives "a". Without "data", the first
        // step yields "" and the second yields null.
        requestJson = JSONTool.requestJSONfindName(requestJson, Enum.DATA);

        requestJson = JSONTool.requestJSONfindName(requestJson, key);

        return requestJson;
    }

    /**
     * 接口获取data下的 对应key下的 返回结果，进行判断
     *
     * @param requestJson
     * @param key
     *
     * @return
     */
    public static boolean jsonDefaluTranBoolean(String requestJson, String key) {
        // If "data" is missing this passes "", which fails to parse, so the answer is false.
        requestJson = JSONTool.requestJSONfindName(requestJson, Enum.DATA);

        return requestJSONBooleanKey(requestJson, key);

    }

    /**
     * 解析 键 Success 返回 true or false
     *
     * @param requestStr
     * @param success 解析字段
     * 默认 null 则找字段success
     * @return
     */
    public static boolean requestJSONBooleanKey(String requestStr, String success) {

        // A missing key, a value getBoolean can't read, or unparsable text all end in the catch
        // and return false. A null key reads "success".
        boolean uuid = false;

        if (requestStr == null) {
            uuid = false;
        } else {
            JSONObject jo;
            try {
                jo = new JSONObject(requestStr);
                uuid = jo.getBoolean(success == null ? Enum.SUCCESS : success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return uuid;
    }


    /**
     * 解析 键 Object JSONobject
     *
     * @param requestStr
     * @param clazz
     * @return
     */
    public static <T> T requestJSONClazz(String requestStr, Class<T> clazz) {

        T uuid = null;

        if (requestStr == null) {
            uuid = null;
        } else {
            try {
                // Any exception fastjson throws while building clazz from the text is printed, and
                // null is returned.
                uuid = JSON.parseObject(requestStr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uuid;
    }


    /**
     * 解析 键 key 返回 value
     *
     * @param requestStr
     * @param key JOSN KEY 值
     * @return
     */
    public static String requestJSONStringKey(String requestStr, String key) {

        // Unlike requestJSONfindName, there is no substring pre-check and no default key; a
        // missing key gives null rather than "".
        String requestJSONKey = null;

        if (requestStr == null) {
            requestJSONKey = null;
        } else {
            JSONObject jo;
            try {
                jo = new JSONObject(requestStr);
                requestJSONKey = jo.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestJSONKey;
    }

    /**
     * 返回值code 进行判断  返回操作
     * @param requestStr
     * @return
     */
    public static boolean isStatus(String requestStr) {
        // Returns true only when the top-level code is 0. A missing or unparsable code becomes
        // Integer.MIN_VALUE, which falls to the default branch.
        boolean isStatus = false;
        if (requestStr != null) {
            int code;
            try {
                code = new JSONObject(requestStr).getInt(Enum.CODE);
            } catch (JSONException e) {
                e.printStackTrace();
                code = Integer.MIN_VALUE;
            }
            switch (code) {
                case 0: { //成功
                    isStatus = true;
                    break;
                }
                case 114: { //token 失效
                    // Shows the expired-token popup over the window of the Activity currently on
                    // top of the stack, with the response's msg as its text; isStatus still
                    // returns false.
                    Activity activity = ActivityStackManager.getActivityStackManager().currentActivity();
                    String message = requestJSONfindName(requestStr, Enum.MSG);
                    PopuUpdateApp.showInvalidateToken(activity.getWindow().getDecorView(), message, new PopuUpdateApp.OnClickState() {
                        @Override
                        public boolean OnItemClick(TextView button, boolean isClick) {
                            // Runs only when the popup button is clicked. The login event is
                            // posted first, and MainActivity is started from the application
                            // context because every Activity has been closed by that point.
                            EventBus.getDefault().post(new MessageEvent("app.qx.login"));
                            // 清空本地 token
                            SharePrefUtil.clearAppUserLogin();
                            // 关闭所有activity
                            ActivityStackManager.getActivityStackManager().popAllActivity();
                            //加载主界面
                            TransformController.transformController(QXApplication.getContext(), MainActivity.class);
                            return false;
                        }
                    });
                    isStatus = false;
                    break;
                }
                default:
                    isStatus = false;
                    break;
            }
        }
        return isStatus;
    }

    public static String errorHint(String value) {
        String errorHint;
        // Uses the response's msg when CommonUtil.isRequestStr accepts the text, and otherwise the
        // service_error string resource.
        if (CommonUtil.isRequestStr(value)) {
            errorHint = JSONTool.requestJSONfindName(value, Enum.MSG);
        } else {
            errorHint = QXApplication.getContext().getString(R.string.service_error);
        }

        return errorHint;
    }

    /**
     * Key names used by the lookups above. VERSION and LINE_VERSION are both "version", and
     * TARGETURL and TARGET_URL are both "targetUrl", so each pair reads the same field.
     */
    public interface Enum {

        //token
        String ACCESS_TOKEN = "accessToken";

        /**
         * 一般data
         */
        public String VERSION = "version";//版本号
        public String CODE = "code";
        public String MSG = "msg";
        public String DATA = "data";
        public String CONTENT_LIST = "contentList";
        public String FAVOURITE_TYPE = "favouriteType";
        public String TOTALPAGE = "totalPage";
        public String TOTALCOUNT = "totalCount";
        public String TOTAL_COUNT_MSG = "totalCountMsg";

        public String ACT_LIST = "actList";
        public String ACT_THEME_LIST = "actThemeList";
        public String ACT_TIME_LIST = "actTimeList";
        public String APP_MESSAGE = "message";
        public String APP_TITLE = "title";
        public String APP_URL = "url";
        public String APP_VERSION = "appVersion";
        public String BD_MAP_ICO = "bdMapIco";
        public String CNT = "cnt";
        public String CONTENT_COUNT = "contentTotalCount";
        public String CONTENT_TOTAL_PAGE = "contentTotalPage";
        public String COUNTY_LIST = "countyList";
        public String DATE_LIST = "dateList";
        public String DISCOUNT_FREE_INFO = "discountFreeInfo";
        public String FIT_MAP_TYPE = "fitMapType";
        public String HOME_PAGE = "homePage";
        public String HOT_SEARCH = "hotSearch";
        public String IMG_BASE_64_STR = "imgBase64Str";
        public String IMG_URL = "imgUrl";
        public String IS_COLLECT = "isCollect";
        public String ITEM_LIST = "itemList";
        public String LEVL_LIST = "levlList";
        public String LINE_VERSION = "version";
        public String MATCH_LIST = "matchList";
        public String MATCH_PAGE = "matchPage";
        public String MATCH_TOTAL_COUNT = "matchTotalCount";
        public String MORE = "more";
        public String NEAR_BY_SERVICE = "nearByService";
        public String NODATA = "nodata";
        public String NOTICE_LIST = "list";
        public String ORDERS_TYPE = "ordersType";
        public String ORDER_ID = "order_id";
        public String ORDER_STATUS = "order_status";
        public String PAY_PARAM = "payParam";
        public String PUB_ACT_TYPE = "pubActType";
        public String SEARCH_TYPE = "searchType";
        public String SIZE = "size";
        public String STATUS_LIST = "statusList";
        public String TARGETURL = "targetUrl";
        public String TARGET_URL = "targetUrl";
        public String VENUE_LIST = "venueList";
        public String VENUE_ORDER_TYPE = "venueOrderType";
        public String VENUE_TOTAL_PAGE = "venueTotalPage";
        public String VENUE_TYPE = "venueType";
        public String WAIT = "wait";

        // 成功失败
        public String SUCCESS = "success";


    }
}
