/*
 * Reads type, title and hint title from an InfoType, falling back to defaults when the model is
 * null.
 */
package com.welrerel.phone.utils;

import com.welrerel.phone.model.InfoType;

/**
 * 修改用户信息，Type选项
 */
public class RegisUserTool {

    public static String getType(InfoType model){
        String mType = "";
        if(model != null){
            mType = model.type;
        }
        return mType;
    }

    public static int getTypeInt(InfoType model){
        String mType = "0";
        if(model != null){
            mType = model.type;
        }
        // A null model parses "0" and yields 0. A type that is null or not numeric makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(mType);
    }

    public static String getTitle(InfoType model){
        String mTitle = "";
        if(model != null){
            mTitle = model.title;
        }
        return mTitle;
    }

    public static String getHintTitle(InfoType model){
        String mTitle = "";
        if(model != null){
            mTitle = model.hintTitle;
        }
        return mTitle;
    }
}
