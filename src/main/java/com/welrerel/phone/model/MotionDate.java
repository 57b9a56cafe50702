package com.welrerel.phone.model;

/**
 * One day of the step week: the day's start in millis and its step count.
 */
public class MotionDate {
    private long day_time;
    private int step_count;

    public MotionDate(long day_time, int step_count) {
        this.day_time = day_time;
        this.step_count = step_count;
    }

    public long getDay_time() {
        return day_time;
    }

    public int getStep_count() {
        return step_count;
    }
}
