// Stand-in for Baidu map SDK DrivingRouteLine: a driving route; with no road data here it is one straight step.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;
import java.util.List;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(LatLng from, LatLng to) {
        // Unlike the SDK's traffic-based times, duration here is the straight distance at a fixed
        // 40 km/h: 1000 m gives 90 s.
        super(from, to, 40);
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in.readParcelable(LatLng.class.getClassLoader()),
                    in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    public List<DrivingStep> getAllStep() {
        return Collections.singletonList(new DrivingStep("从起点驾车" + getDistance() + "米到达终点"));
    }

    public static class DrivingStep {
        private final String instructions;

        private DrivingStep(String instructions) {
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
