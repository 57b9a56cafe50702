/*
 * Converts a Type's class_id or id to a string, using 0 when the model is null.
 */
package com.welrerel.phone.utils;

import com.welrerel.phone.model.Type;

public class AppTool {
    public static String getAppType(Type model) {
        int type = 0;
        if (model != null) {
            type = model.class_id;
        }
        return String.valueOf(type);
    }

    public static String getAppId(Type model) {
        int id = 0;
        if (model != null) {
            id = model.id;
        }
        return String.valueOf(id);
    }

    public static String getAppTypeOrEmpty(Type model) {
        int type = 0;
        if (model != null) {
            type = model.class_id;
        }
        // This differs from getAppType only for a negative class_id: -1 gives "", while a null
        // model still gives "0".
        return type < 0 ? "" : String.valueOf(type);
    }

}
