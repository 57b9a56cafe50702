package com.qx.xutils;

import com.qx.config.AppHttpKey;
import com.qx.utils.FileTool;
import com.qx.utils.SharePrefUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * xUtils 网络请求封装。
 * The map's entries are copied when the request is made (callers clear their maps afterwards); the map may be null.
 * Uploads are multipart: one image goes in field "file", several images in repeated fields "files".
 */
public class Xutils {

    public static void GetDefalut(String url, Map<String, String> map, MyCallBack<String> callBack) {
        x.http().get(params(url, map, true), callBack);
    }

    /** Same as GetDefalut: the callers put the location parameters themselves. */
    public static void GetMap(String url, Map<String, String> map, MyCallBack<String> callBack) {
        GetDefalut(url, map, callBack);
    }

    public static void Post(String url, Map<String, String> map, MyCallBack<String> callBack) {
        x.http().post(params(url, map, false), callBack);
    }

    /** Same as Post: no city or site parameter is added. */
    public static void PostDelCity(String url, Map<String, String> map, MyCallBack<String> callBack) {
        Post(url, map, callBack);
    }

    /** imgPath may be null: the other fields are still sent as multipart. */
    public static void UpLoadImg(String url, Map<String, String> map, String imgPath, MyCallBack<String> callBack) {
        RequestParams params = params(url, map, false);
        params.setMultipart(true);
        if (imgPath != null) params.addBodyParameter("file", new File(imgPath));
        x.http().post(params, callBack);
    }

    public static void UpLoadImgs(String url, Map<String, String> map, List<String> imgs, MyCallBack<String> callBack) {
        RequestParams params = params(url, map, false);
        params.setMultipart(true);
        if (imgs != null) {
            for (String img : imgs) params.addBodyParameter("files", new File(img));
        }
        x.http().post(params, callBack);
    }

    public static void UpLoadImgsDynamic(String url, Map<String, String> map, List<String> imgs, MyCallBack<String> callBack) {
        UpLoadImgs(url, map, imgs, callBack);
    }

    /** Writes the image bytes to filePath, then uploads that file as "file". */
    public static void UpLoadHeadImg(String url, Map<String, String> map, byte[] img, String filePath, MyCallBack<String> callBack) {
        FileTool.getFileFromBytes(img, filePath);
        UpLoadImg(url, map, filePath, callBack);
    }

    private static RequestParams params(String url, Map<String, String> map, boolean query) {
        RequestParams params = new RequestParams(url);
        String token = SharePrefUtil.getString(SharePrefUtil.KEY.ACCESS_TOKEN, "");
        if (token != null && !token.isEmpty()) params.addHeader(AppHttpKey.ACCESS_TOKEN, token);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (query) params.addQueryStringParameter(e.getKey(), e.getValue());
                else params.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        return params;
    }
}
