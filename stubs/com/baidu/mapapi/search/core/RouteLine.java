// Stand-in for Baidu map SDK RouteLine: a route between two points. With no road data here it is one straight step:
// distance = great-circle metres, duration = that distance at the given speed. Parcelled as its two ends.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public abstract class RouteLine implements Parcelable {
    private final LatLng from, to;
    private final int distance, duration;

    protected RouteLine(LatLng from, LatLng to, double kmPerHour) {
        this.from = from;
        this.to = to;
        distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        duration = (int) Math.round(distance * 3.6 / kmPerHour);
    }

    public RouteNode getStarting() {
        return RouteNode.location(from);
    }

    public RouteNode getTerminal() {
        return RouteNode.location(to);
    }

    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
    }
}
