// Stand-in for zyao89 ZLoadingDialog: a plain Dialog showing the hint text; no animation.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class ZLoadingDialog {

    private final Context context;
    private String hintText;
    private float hintTextSize = 14;
    private int hintTextColor = 0xFFFFFFFF, backgroundColor = 0xCC000000;
    private Dialog dialog;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Ignored in this stub, as are setLoadingColor and setDurationTime; zyao89's ZLoadingDialog
     * uses these to pick, colour and time its loading animation.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) { return this; }

    public ZLoadingDialog setLoadingColor(int color) { return this; }

    public ZLoadingDialog setHintText(String text) { hintText = text; return this; }

    public ZLoadingDialog setHintTextSize(float size) { hintTextSize = size; return this; }

    public ZLoadingDialog setHintTextColor(int color) { hintTextColor = color; return this; }

    public ZLoadingDialog setDurationTime(double ratio) { return this; }

    public ZLoadingDialog setDialogBackgroundColor(int color) { backgroundColor = color; return this; }

    public void show() {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(60, 60, 60, 60);
        hint.setText(hintText);
        hint.setTextSize(hintTextSize);
        hint.setTextColor(hintTextColor);
        dialog = new Dialog(context);
        dialog.setContentView(hint);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
