// Stand-in for Baidu location SDK LocationClient: reports the fix set by the system properties app.location
// ("lat,lng") and app.location.address, or by setLocation; with none set it reports a failed fix, whose coordinates
// are 4.9E-324 (Double.MIN_VALUE) as the SDK's are. Fixes arrive on the main looper after start() and then every scan
// span (when it is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String at = System.getProperty("app.location");
            String[] p = at == null ? null : at.split(",");
            BDLocation fix = p == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null)
                    : new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
                    option.needAddress ? System.getProperty("app.location.address") : null);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the position to report ("lat,lng") and its address, as the properties do; null clears it. */
    public static void setLocation(String latLng, String address) {
        put("app.location", latLng);
        put("app.location.address", address);
    }

    private static void put(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
