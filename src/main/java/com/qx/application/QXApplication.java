package com.qx.application;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qx.config.ApplicationConfig;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.utils.MotionUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The manifest application. Its context outlives every activity, so code that runs after all
 * screens have closed (or off the main thread) uses getContext().
 */
public class QXApplication extends Application {
    private static Context context;
    private static DbManager db;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        countSteps();
    }

    /**
     * Feeds SharePrefUtil.saveStepCount from the step-counter sensor, which counts steps since boot:
     * the first reading of a day (or after a reboot) becomes the base that today's saved count continues from.
     */
    private void countSteps() {
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensors.registerListener(new SensorEventListener() {
            String day;
            int base;

            @Override
            public void onSensorChanged(SensorEvent event) {
                int total = (int) event.values[0];
                if (!MotionUtil.getCurrentFormat().equals(day) || total < base) {
                    day = MotionUtil.getCurrentFormat();
                    base = total - MotionUtil.getCurrentStepCount();
                }
                SharePrefUtil.saveStepCount(total - base);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app database (ApplicationConfig.DB_NAME), opened on first use.
     */
    public static synchronized DbManager getDB() {
        if (db == null) {
            db = x.getDb(new DbManager.DaoConfig()
                    .setDbName(ApplicationConfig.DB_NAME)
                    .setDbVersion(ApplicationConfig.DB_VERSION));
        }
        return db;
    }
}
