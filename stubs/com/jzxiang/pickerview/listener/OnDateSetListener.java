// Stand-in for jzxiang pickerview's OnDateSetListener: receives the date chosen in the time picker.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
