// Stand-in for jzxiang pickerview's TimePickerDialog: shows the title and the chosen time (kept within [min,max]) with cancel/sure.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimePickerDialog extends DialogFragment {

    private Type type = Type.ALL;
    private String cancel, sure, title;
    private long min = Long.MIN_VALUE, max = Long.MAX_VALUE, current;
    private int selectorColor = 0xFF333333;
    private OnDateSetListener callBack;
    private TextView value;

    /** The user's pick: sets the chosen time, kept within [min,max]. */
    public void pick(long millis) {
        current = Math.max(min, Math.min(max, millis));
        if (value != null) {
            String pattern = type == Type.ALL ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            value.setText(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(current)));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One text view replaces the picker's scroll wheels, so the shown time changes only
        // through pick.
        value = new TextView(getActivity());
        value.setGravity(Gravity.CENTER);
        value.setPadding(0, 40, 0, 40);
        value.setTextColor(selectorColor);
        pick(current);
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(value)
                .setNegativeButton(cancel, null)
                .setPositiveButton(sure, (dialog, which) -> {
                    if (callBack != null) callBack.onDateSet(this, current);
                    dismiss();
                }).create();
    }

    public static class Builder {
        private final TimePickerDialog d = new TimePickerDialog();

        public Builder setType(Type type) { d.type = type; return this; }

        public Builder setCancelStringId(String text) { d.cancel = text; return this; }

        public Builder setSureStringId(String text) { d.sure = text; return this; }

        public Builder setTitleStringId(String text) { d.title = text; return this; }

        public Builder setMinMillseconds(long millis) { d.min = millis; return this; }

        public Builder setMaxMillseconds(long millis) { d.max = millis; return this; }

        public Builder setCurrentMillseconds(long millis) { d.current = millis; return this; }

        /**
         * Ignored, as there are no wheels; jzxiang's picker colours its unselected wheel items
         * with it.
         */
        public Builder setWheelItemTextNormalColor(int color) { return this; }

        public Builder setWheelItemTextSelectorColor(int color) { d.selectorColor = color; return this; }

        public Builder setCallBack(OnDateSetListener listener) { d.callBack = listener; return this; }

        public TimePickerDialog build() {
            d.pick(d.current);
            return d;
        }
    }
}
