/*
 * Builds driving-route URIs for two external map apps and checks whether each app's package is
 * installed, so a caller can test for an app and then hand it the matching URI. Both builders only
 * concatenate their arguments: place names go through Uri.encode, while coordinates are inserted
 * exactly as given.
 */
package com.welrerel.phone.utils;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.qx.application.QXApplication;

/**
 * Route hand-off to the installed Baidu or Amap (Gaode) app through their URI schemes.
 */
public class OpenLocalMapUtil {
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GD_PACKAGE = "com.autonavi.minimap";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GD_PACKAGE);
    }

    /** Baidu driving route; its latlng pairs are latitude first. */
    public static String getAppBaiduMapUri(String originLon, String originLat, String originName,
                                           String desLon, String desLat, String desName) {
        // Parameters arrive longitude first, but the output puts latitude first; e.g. originLon
        // "116.4" and originLat "39.9" give "latlng:39.9,116.4".
        return "baidumap://map/direction?origin=latlng:" + originLat + "," + originLon + "|name:" + Uri.encode(originName)
                + "&destination=latlng:" + desLat + "," + desLon + "|name:" + Uri.encode(desName)
                + "&mode=driving&coord_type=bd09ll";
    }

    /** Amap driving route (t=0); dev=0 passes the coordinates unshifted. */
    public static String getAppGdMapUri(String appName, String originLat, String originLon, String originName,
                                        String desLat, String desLon, String desName) {
        // Unlike the other builder, this one takes latitude before longitude in its parameters, in
        // the same order it writes them.
        return "amapuri://route/plan/?sourceApplication=" + Uri.encode(appName)
                + "&slat=" + originLat + "&slon=" + originLon + "&sname=" + Uri.encode(originName)
                + "&dlat=" + desLat + "&dlon=" + desLon + "&dname=" + Uri.encode(desName) + "&dev=0&t=0";
    }

    private static boolean isInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException when no such package is installed, and that
        // case becomes false.
        try {
            QXApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
