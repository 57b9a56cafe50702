// Stand-in for Baidu location SDK LocationClientOption: how often to report and whether to add the address.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    /** Coordinates are always given as set (bd09ll), so the type is not kept. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** There is no GPS here; the fix comes from the setting. */
    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
