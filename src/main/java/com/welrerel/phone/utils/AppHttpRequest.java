/*
 * Static helpers that send the app's HTTP requests asynchronously and reduce each library callback
 * to a single listener carrying a boolean and a string. Four request wrappers (GET, map GET, POST
 * and a POST variant) forward the response body on success and false with null on error or cancel,
 * then clear the caller's parameter map once the request finishes. Endpoint methods build a fresh
 * parameter map, pick a wrapper and turn failures into false with an empty string. The upload and
 * download wrappers can show a loading dialog from getZLoad, which is dismissed in onFinished.
 * fitMapRequest and getFieldMap reshape response JSON into padded lists for grid display, and
 * appConfig stores the token it receives in shared preferences.
 */
package com.welrerel.phone.utils;

import android.content.Context;
import android.graphics.Color;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.SharePrefUtil;
import com.qx.xutils.MyCallBack;
import com.qx.xutils.Xutils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.FieldInfo;
import com.welrerel.phone.model.FieldPlace;
import com.welrerel.phone.model.FieldPrice;
import com.welrerel.phone.model.FitMap;
import com.welrerel.phone.model.Theme;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The class holds no per-instance state. Its only shared state is the download executor, and
 * appConfig is the only method that writes to shared preferences.
 */
public class AppHttpRequest {

    /**
     * These are the keys under which getFieldMap puts its three lists in the map it hands to
     * OnFieldMapListener, so consumers must read that map using these same constants.
     */
    public static final String FIELD_INFO_PLACE = "field_place";
    public static final String FIELD_INFO_TIME = "field_time";
    public static final String FIELD_INFO_PRICE = "field_price";

    /**
     * Every showFileDownload call uses this one executor. It is created with a pool size of 2 and
     * FIFO ordering enabled, so further downloads queue behind two running ones instead of each
     * call starting its own pool.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    /**
     * This is the single result shape for every request here. When isState is true, result holds
     * the response body, a saved file path or a token. When isState is false, result is null from
     * the wrappers and an empty string from most endpoint methods.
     */
    public interface OnAppHttpListener {
        void onAppHttpState(boolean isState, String result);
    }

    /**
     * Sends a GET through Xutils.GetDefalut and relays the outcome. On success the listener gets
     * true with the body, and on both error and cancel it gets false with null. With the dialog
     * branch switched off, context and loadingText have no effect.
     */
    public static void showLoadGet(final Context context, String getUrl, final Map<String, String> mapKey, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        // loading dialog is switched off for these requests, isLoad is ignored
        boolean showDialog = false;
        ZLoadingDialog dialog = null;
        if (showDialog) {
            dialog = getZLoad(context, showDialog, loadingText);
        }
        // The anonymous callback can only capture effectively final locals, so the dialog is
        // copied here before it is used in onFinished.
        final ZLoadingDialog finalDialog = dialog;
        Xutils.GetDefalut(getUrl, mapKey, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                // Clearing empties the map object the caller passed in. Callers should hand over a
                // map they won't reuse and should expect it to be empty once the request ends. A
                // null or already empty map is skipped.
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * This has the same listener contract and the same map-clearing rule as showLoadGet, but it
     * sends through Xutils.GetMap. Any difference in how parameters are encoded lies inside
     * Xutils.
     */
    public static void showLoadMapGet(final Context context, String getUrl, final Map<String, String> mapKey, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        // loading dialog is switched off for these requests, isLoad is ignored
        boolean showDialog = false;
        ZLoadingDialog dialog = null;
        if (showDialog) {
            dialog = getZLoad(context, showDialog, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.GetMap(getUrl, mapKey, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * Sends a POST through Xutils.Post with the same contract as the GET wrappers. Most endpoint
     * methods below send through here and rely on it clearing their freshly built map.
     */
    public static void showLoadPost(final Context context, String getUrl, final Map<String, String> mapKey, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        // loading dialog is switched off for these requests, isLoad is ignored
        boolean showDialog = false;
        ZLoadingDialog dialog = null;
        if (showDialog) {
            dialog = getZLoad(context, showDialog, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.Post(getUrl, mapKey, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * Sends a POST through Xutils.PostDelCity with the same listener contract and the same
     * clearing of mapKey after the request finishes.
     */
    public static void showLoadPostDelCity(final Context context, String getUrl, final Map<String, String> mapKey, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        // loading dialog is switched off for these requests, isLoad is ignored
        boolean showDialog = false;
        ZLoadingDialog dialog = null;
        if (showDialog) {
            dialog = getZLoad(context, showDialog, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.PostDelCity(getUrl, mapKey, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * Returns null when isLoad is false or context is null. Otherwise it builds the dialog and
     * shows it at once, and the caller must dismiss the returned dialog. For example,
     * getZLoad(ctx, true, "") shows the dialog with the built-in default hint, because an empty
     * text fails CommonUtil.isRequestStr.
     */
    public static ZLoadingDialog getZLoad(Context context, boolean isLoad, String loadingText) {
        ZLoadingDialog dialog = null;
        if (isLoad && context != null) {
            String loadStr = CommonUtil.isRequestStr(loadingText) ? loadingText : "加载数据...";
            dialog = new ZLoadingDialog(context);
            dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                    .setLoadingColor(Color.WHITE)
                    .setHintText(loadStr)
                    .setHintTextSize(16)
                    .setHintTextColor(Color.WHITE)
                    .setDurationTime(0.8)
                    .setDialogBackgroundColor(Color.parseColor("#CC111111"))
                    .show();
        }
        return dialog;
    }

    /**
     * Runs a GET with no parameters and extracts the "data" field from the response. It saves that
     * value under the "Authorization" preference key only when the value passes isRequestStr. The
     * listener receives the extracted value whether or not it was saved, and on failure it
     * receives false with an empty string.
     */
    public static void appConfig(final Context context, String getUrl, final OnAppHttpListener onAppHttpListener) {
        showLoadGet(context, getUrl, null, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    String authorization = JSONTool.requestJSONfindName(result, "data");
                    if (CommonUtil.isRequestStr(authorization))
                        SharePrefUtil.saveString("Authorization", authorization);
                    if (onAppHttpListener != null)
                        onAppHttpListener.onAppHttpState(true, authorization);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    public interface OnFitmapRequestResult {
        void onFitmapResult(List<Theme> themes);
    }

    /**
     * Flattens the "nearByService" array into one list of Theme entries laid out in rows of four.
     * The listener is always called, with an empty list when the request fails or returns no
     * items.
     */
    public static void fitMapRequest(Context context, final OnFitmapRequestResult onFitmapRequestResult) {
        showLoadGet(context, "https://venue-api.example/front/relfile/json/fitmap.json", null, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                List<Theme> themes = new ArrayList<>();
                if (isState) {
                    List<FitMap> fitMaps = JSONTool.jsonDefaluTranClazzs(result, "nearByService", FitMap.class);
                    if (CommonUtil.isRequestList(fitMaps)) {
                        int j = fitMaps.size();
                        for (int i = 0; i < j; i++) {
                            FitMap itemFitmap = fitMaps.get(i);
                            // The section header built from the FitMap's own fields takes the
                            // first slot of its row.
                            Theme theme = new Theme(itemFitmap.id, itemFitmap.title, itemFitmap.type, itemFitmap.color, itemFitmap.imgUrl);
                            themes.add(theme);
                            // Three placeholder entries with id 0, an empty title and the
                            // section's type fill the rest of the header's row. As a result the
                            // header plus its filler always make four entries.
                            themes.add(new Theme(0, "", itemFitmap.type));
                            themes.add(new Theme(0, "", itemFitmap.type));
                            themes.add(new Theme(0, "", itemFitmap.type));
                            int itemContentSize = itemFitmap.content.size();
                            // If the content count is not a multiple of four, blank Themes are
                            // inserted before the content. For example, with 6 items, 6 % 4 = 2,
                            // so k = 2 blanks are added, and then the 6 items follow. The section
                            // becomes 4 + 2 + 6 = 12 entries, exactly three rows.
                            int divide = itemContentSize % 4;
                            if (divide != 0) {
                                int k = 4 - divide;
                                for (int z = 0; z < k; z++) {
                                    themes.add(new Theme());
                                }
                            }
                            // Content is appended after the padding, so any short row falls at the
                            // start of the section's content and not at its end.
                            themes.addAll(itemFitmap.content);
                        }
                    }
                }
                if (onFitmapRequestResult != null)
                    onFitmapRequestResult.onFitmapResult(themes);
            }
        });
    }

    /**
     * 获取场馆列表
     */
    public static void getSiteList(Context context, final OnAppHttpListener onAppHttpListener) {
        // The body is passed on unchanged on success. A failed request is reported as false with
        // an empty string instead of the wrapper's null.
        showLoadGet(context, "https://venue-api.example/front/site/list", null, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * 免费支付
     */
    public static void appFreePay(Context context, String type, String objectId, final OnAppHttpListener onAppHttpListener) {
        // Each call builds a new map because the POST wrapper clears the map when the request
        // finishes. The request sends "type" and "order_id".
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("type", type);
        mapKeys.put("order_id", objectId);
        showLoadPost(context, "https://venue-api.example/front/pay/freePay", mapKeys, false, QXApplication.getContext().getResources().getString(R.string.begin_canne_sign), new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * 取消赛事报名
     */
    public static void cancelMatchSign(Context context, String objectId, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("order_id", objectId);
        // Unlike the other order actions, this one is sent as a GET, with only "order_id" as a
        // parameter.
        showLoadGet(context, "https://venue-api.example/front/matchPersonal/cancel", mapKeys, false, QXApplication.getContext().getResources().getString(R.string.begin_canne_sign), new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * 删除报名赛事或场馆
     */
    public static void deleteMatchSign(Context context, String type, String objectId, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("type", type);
        mapKeys.put("order_id", objectId);
        // This shares the parameter shape of appFreePay and refundOrder ("type" and "order_id")
        // but posts to a different endpoint. Failures are reported as false with an empty string.
        showLoadPost(context, "https://venue-api.example/front/deleteOrder", mapKeys, false, QXApplication.getContext().getResources().getString(R.string.begin_canne_sign), new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * Posts "type" and "order_id" to the refund endpoint. The raw body is passed through on
     * success and an empty string on failure, with no status check on the response content.
     */
    public static void refundOrder(Context context, String type, String objectId, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("type", type);
        mapKeys.put("order_id", objectId);
        showLoadPost(context, "https://venue-api.example/front/pay/applyRefund", mapKeys, false, QXApplication.getContext().getResources().getString(R.string.begin_canne_sign), new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * 取消场馆预约
     */
    public static void cancelVenueSign(Context context, String objectId, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("order_id", objectId);
        // Posts only "order_id". The loading-text resource differs from the sign-up cancellation,
        // but the flow through showLoadPost is the same.
        showLoadPost(context, "https://venue-api.example/front/venuePersonal/cancelOrder", mapKeys, false, QXApplication.getContext().getResources().getString(R.string.begin_canne_order), new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    public static void motionDeleteDynamic(Context context, int objectId, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        // The int id is sent as its decimal string under "trend_id". For example, 57 becomes "57".
        mapKeys.put("trend_id", String.valueOf(objectId));
        showLoadPost(context, "https://venue-api.example/front/community/delPubCommTrend", mapKeys, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(isState, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    public static void appAddCollection(Context context, boolean isCollection, int objectId, String type, String title, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("type", type);
        mapKeys.put("title", title);
        mapKeys.put("object_id", String.valueOf(objectId));
        // The boolean is encoded as the operateType flag. For example, appAddCollection(ctx, true,
        // 42, t, s, l) sends object_id "42" with operateType "1", and false sends "0".
        mapKeys.put("operateType", isCollection ? "1" : "0");
        showLoadPost(context, "https://venue-api.example/front/favourite/collectioncontent", mapKeys, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(isState, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    public static void appPraise(Context context, String objectId, String type, final OnAppHttpListener onAppHttpListener) {
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("object_id", objectId);
        mapKeys.put("type", type);
        showLoadPost(context, "https://venue-api.example/front/praise/pubpraise", mapKeys, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // A response counts as success only if it arrives and also passes
                // JSONTool.isStatus. A body that arrives but fails the status check is reported as
                // false with an empty string, like a network failure.
                if (isState && JSONTool.isStatus(result)) {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
                } else {
                    if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, "");
                }
            }
        });
    }

    /**
     * Downloads the URL into CommonUtil.DOC_DIR using the shared executor, and on success reports
     * the saved file's absolute path. Unlike the request wrappers, this one honours isLoad and
     * shows a dialog through getZLoad when it is true.
     */
    public static void showFileDownload(Context context, String url, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setSaveFilePath(CommonUtil.DOC_DIR);//设置保存路径
        // All downloads share one executor rather than each call creating its own.
        params.setExecutor(DOWNLOAD_EXECUTOR);
        ZLoadingDialog dialog = null;
        if (isLoad) {
            dialog = getZLoad(context, isLoad, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        // Because the callback is typed to File, xUtils writes the body to the save path and hands
        // over the resulting File rather than a string.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error and cancel both report false with null, so a listener cannot tell them
                // apart. The dialog is still dismissed in onFinished.
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                if (finalDialog != null) finalDialog.dismiss();
            }

            // The waiting, start and progress hooks are required by ProgressCallback but do
            // nothing here, so no download progress reaches the listener.
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Uploads one file, given by path, together with the form fields through Xutils.UpLoadImg.
     * This honours isLoad for the dialog and clears mapKey after the request finishes, like the
     * other wrappers.
     */
    public static void showLoadPostOrFile(Context context, String getUrl, final Map<String, String> mapKey, String imgUrl, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        ZLoadingDialog dialog = null;
        if (isLoad) {
            dialog = getZLoad(context, isLoad, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.UpLoadImg(getUrl, mapKey, imgUrl, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * The same flow as showLoadPostOrFile, but it hands a list of file paths to Xutils.UpLoadImgs,
     * which builds the multipart request itself.
     */
    public static void showLoadPostOrFiles(Context context, String getUrl, final Map<String, String> mapKey, List<String> imgs, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        ZLoadingDialog dialog = null;
        if (isLoad) {
            dialog = getZLoad(context, isLoad, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.UpLoadImgs(getUrl, mapKey, imgs, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * Identical in flow to showLoadPostOrFiles except that the upload goes through
     * Xutils.UpLoadImgsDynamic. Any difference in how the request is built lives in Xutils.
     */
    public static void showLoadPostOrFilesDynamic(Context context, String getUrl, final Map<String, String> mapKey, List<String> imgs, boolean isLoad, String loadingText, final OnAppHttpListener onAppHttpListener) {
        ZLoadingDialog dialog = null;
        if (isLoad) {
            dialog = getZLoad(context, isLoad, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.UpLoadImgsDynamic(getUrl, mapKey, imgs, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * Passes both the raw image bytes and a file path to Xutils.UpLoadHeadImg, which chooses how
     * to use them. The dialog and map handling match the other upload wrappers.
     */
    public static void showLoadPostOrRealHeadImg(Context context, String getUrl, final Map<String, String>
            mapKey, byte[] img, String filePath, boolean isLoad, String loadingText,
                                                 final OnAppHttpListener onAppHttpListener) {
        ZLoadingDialog dialog = null;
        if (isLoad) {
            dialog = getZLoad(context, isLoad, loadingText);
        }
        final ZLoadingDialog finalDialog = dialog;
        Xutils.UpLoadHeadImg(getUrl, mapKey, img, filePath, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (finalDialog != null) finalDialog.dismiss();
                if (mapKey != null && !mapKey.isEmpty()) mapKey.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                if (onAppHttpListener != null) onAppHttpListener.onAppHttpState(false, null);
            }
        });
    }

    /**
     * On success, infoMap holds the place, time and price lists under the FIELD_INFO_* keys. On
     * any failure, infoMap is null.
     */
    public interface OnFieldMapListener {
        void onFieldState(boolean isState, Map<String, Object> infoMap);
    }

    /**
     * Sends the date, code and item id as GET parameters. The response is then turned into a
     * header row of places, a column of time slots, and price rows that each begin with their time
     * cell.
     */
    public static void getFieldMap(Context context, String currentTime, int code, int item_id, final OnFieldMapListener onFieldMapListener) {
        final Map<String, Object> infoMap = new HashMap<>();
        Map<String, String> mapKey = new HashMap<>();
        mapKey.put("sub_date", currentTime);
        mapKey.put("code", String.valueOf(code));
        mapKey.put("item_id", String.valueOf(item_id));
        showLoadGet(context, "https://venue-api.example/front/venue/getPriceByTime", mapKey, false, "", new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Requires both a delivered response and a passing JSONTool.isStatus. Anything
                // else is reported as false with a null map.
                if (isState && JSONTool.isStatus(result)) {
                    FieldInfo fieldInfo = JSONTool.jsonDefaluTranClazz(result, null, FieldInfo.class);
                    if (fieldInfo != null) {
                        List<FieldPrice> timeList = fieldInfo.timeList;
                        List<FieldPlace> places = fieldInfo.placeList;
                        // When the list is non-empty, a place with a single-space title is
                        // inserted at index 0 so the place header lines up above the time column.
                        // This modifies the parsed list in place.
                        if (CommonUtil.isRequestList(places)) {
                            FieldPlace place = new FieldPlace();
                            place.title = " ";
                            places.add(0, place);
                        }
                        infoMap.put(FIELD_INFO_PLACE, places);
                        infoMap.put(FIELD_INFO_TIME, timeList);
                        List<List<FieldPrice>> priceList = fieldInfo.priceList;
                        List<List<FieldPrice>> models = new ArrayList<>();
                        // Row i of priceList is paired with timeList entry i, marked type 1 and
                        // put at the front of that row. Looping stops once timeList runs out, so
                        // with 3 price rows and 2 times only 2 rows reach models. The marked
                        // entries are the same objects stored under FIELD_INFO_TIME, so those
                        // entries also carry type 1.
                        int j = priceList.size();
                        for (int i = 0; i < j; i++) {
                            List<FieldPrice> prices = priceList.get(i);
                            if (timeList.size() <= i) break;
                            FieldPrice price = timeList.get(i);
                            price.type = 1;
                            prices.add(0, price);
                            models.add(prices);
                        }
                        infoMap.put(FIELD_INFO_PRICE, models);
                        if (onFieldMapListener != null) onFieldMapListener.onFieldState(true, infoMap);
                    } else {
                        // Reached when parsing the response into FieldInfo yields null even though
                        // the status check passed.
                        if (onFieldMapListener != null) onFieldMapListener.onFieldState(false, null);
                    }
                } else {
                    if (onFieldMapListener != null) onFieldMapListener.onFieldState(false, null);
                }
            }
        });
    }
}
