// Stand-in for Baidu location SDK BDLocation: one fix (bd09ll degrees, accuracy radius in metres, address).
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String address;

    BDLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The setting gives no accuracy, so the radius is 0. */
    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return address;
    }
}
