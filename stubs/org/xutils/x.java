// Stand-in for xUtils3 (org.xutils): the entry point x — view injection, HTTP and SQLite for the app.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();
    private static Application app;

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return new DbManager(app, config);
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
