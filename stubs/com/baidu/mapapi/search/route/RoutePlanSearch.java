// Stand-in for Baidu map SDK RoutePlanSearch: answers on the main looper with one straight route between the two
// ends (see RouteLine), or not found when an end has no position.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void masstransitSearch(MassTransitRoutePlanOption option) {
        MassTransitRouteResult result = new MassTransitRouteResult();
        if (located(option.from, option.to)) {
            // The route is made here from the two points alone; the SDK instead asks Baidu's route
            // service.
            result.lines = Collections.singletonList(new MassTransitRouteLine(option.from.location, option.to.location));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetMassTransitRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        if (located(option.from, option.to)) {
            result.lines = Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    private static boolean located(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    /** Results not yet delivered are dropped. */
    public void destroy() {
        listener = null;
    }
}
