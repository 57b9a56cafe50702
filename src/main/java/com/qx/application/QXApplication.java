package com.qx.application;

import android.app.Application;
import android.content.Context;

import com.qx.config.ApplicationConfig;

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
