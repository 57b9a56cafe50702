// Stand-in for Baidu map SDK GeoCoder: with no address data here, a point's address names its coordinates
// (e.g. "北纬40.842001° 东经111.694130°"). Answers on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Returns nothing here, where the SDK's reverseGeoCode returns a boolean telling whether the
     * request went out.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng p = option.location;
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = p;
            result.address = String.format(Locale.ROOT, "%s%.6f° %s%.6f°", p.latitude < 0 ? "南纬" : "北纬",
                    Math.abs(p.latitude), p.longitude < 0 ? "西经" : "东经", Math.abs(p.longitude));
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }
}
