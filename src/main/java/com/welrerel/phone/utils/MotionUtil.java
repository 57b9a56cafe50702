package com.welrerel.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qx.application.QXApplication;
import com.welrerel.phone.model.MotionDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Step counts per day, read from the "relevant_data" preferences where SharePrefUtil.saveStepCount
 * stores them under the day key getCurrentFormat() ("yyyy-MM-dd").
 */
public class MotionUtil {
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Today's key, e.g. "2024-05-06". */
    public static String getCurrentFormat() {
        return dayKey(System.currentTimeMillis());
    }

    public static int getCurrentStepCount() {
        return steps(getCurrentFormat());
    }

    /** Steps summed over the seven days of this week. */
    public static int findWeekDataStepCount() {
        int total = 0;
        for (MotionDate date : getCurrenWeekData()) {
            total += date.getStep_count();
        }
        return total;
    }

    /** Monday to Sunday of the current week, each with its day start and steps. */
    public static List<MotionDate> getCurrenWeekData() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // days back to Monday: Sunday (1) is 6, Monday (2) is 0
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<MotionDate> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long millis = day.getTimeInMillis();
            week.add(new MotionDate(millis, steps(dayKey(millis))));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** The day of month, "dd". */
    public static String getMillisChangeDateDD(long millis) {
        return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(millis));
    }

    /** The weekday label, e.g. "周一". */
    public static String getWeekOfDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String dayKey(long millis) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(new Date(millis));
    }

    private static int steps(String key) {
        SharedPreferences sp = QXApplication.getContext().getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
}
