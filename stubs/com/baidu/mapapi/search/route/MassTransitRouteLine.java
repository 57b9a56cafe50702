// Stand-in for Baidu map SDK MassTransitRouteLine: a transit route; with no bus data here it is one walked step.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;
import java.util.List;

public class MassTransitRouteLine extends RouteLine {
    MassTransitRouteLine(LatLng from, LatLng to) {
        super(from, to, 5);
    }

    public static final Creator<MassTransitRouteLine> CREATOR = new Creator<MassTransitRouteLine>() {
        @Override
        public MassTransitRouteLine createFromParcel(Parcel in) {
            return new MassTransitRouteLine(in.readParcelable(LatLng.class.getClassLoader()),
                    in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public MassTransitRouteLine[] newArray(int size) {
            return new MassTransitRouteLine[size];
        }
    };

    /** The legs of the route, each a list of alternative steps. */
    public List<List<TransitStep>> getNewSteps() {
        return Collections.singletonList(Collections.singletonList(
                new TransitStep("从起点步行" + getDistance() + "米到达终点", getDistance())));
    }

    public static class TransitStep {
        private final String instructions;
        private final int distance;

        private TransitStep(String instructions, int distance) {
            this.instructions = instructions;
            this.distance = distance;
        }

        public String getInstructions() {
            return instructions;
        }

        /** Null: the step is walked. */
        public BusInfo getBusInfo() {
            return null;
        }

        public int getDistance() {
            return distance;
        }
    }
}
