// Stand-in for the app's compass helper carried in com.baidu.location: reports the heading from the orientation
// sensor (nothing when the device has none).
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers for the orientation sensor at UI rate and passes each event's azimuth in degrees to
 * the listener, if set; stop unregisters it from all sensors.
 */
public class MyOrientationListener implements SensorEventListener {
    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private final Context context;
    private OnOrientationListener listener;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            listener.onOrientationChanged(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
