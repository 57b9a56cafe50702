/*
 * Route summary that is passed between Android components as a Parcelable. It holds counts,
 * titles, a list of step texts, and at most one route line of each Baidu type. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: five ints, two strings,
 * the string list, then the two route lines.
 */
package com.welrerel.phone.model.baidu;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.List;

public class LineInfo implements Parcelable {
    public int walk;//步行
    public int type;//公交
    public int distance; //总距离
    public int duration;
    public int localType;
    public String title;
    public String line_name;
    public List<String> lineDetail;

    public MassTransitRouteLine massTransitRouteLine;
    public DrivingRouteLine drivingRouteLine;
    public LineInfo() {}

    public LineInfo(Parcel in) {
        walk=in.readInt();
        type=in.readInt();
        distance=in.readInt();
        duration=in.readInt();
        localType=in.readInt();
        title = in.readString();
        line_name = in.readString();
        // readArrayList returns a new ArrayList, or null when writeList was given null.
        lineDetail = in.readArrayList(String.class.getClassLoader());
        // writeParcelable writes a null marker for a missing route, so either route line can come
        // back null. The class loader must be the SDK class's own so the parcel can find that
        // class's CREATOR.
        massTransitRouteLine = (MassTransitRouteLine) in.readParcelable(MassTransitRouteLine.class.getClassLoader());
        drivingRouteLine = (DrivingRouteLine) in.readParcelable(DrivingRouteLine.class.getClassLoader());
    }

    public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
        @Override
        public LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }

        @Override
        public LineInfo createFromParcel(Parcel in) {
            return new LineInfo(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(walk);
        dest.writeInt(type);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeInt(localType);
        dest.writeString(title);
        dest.writeString(line_name);
        dest.writeList(lineDetail);
        dest.writeParcelable(massTransitRouteLine, flags);
        dest.writeParcelable(drivingRouteLine, flags);
    }

    @Override
    public String toString() {
        // Prints only distance, duration, walk, line_name and lineDetail.
        return "LineInfo{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", walk=" + walk +
                ", line_name='" + line_name + '\'' +
                ", lineDetail=" + lineDetail +
                '}';
    }
}
