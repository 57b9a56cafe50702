// Stand-in for the bradero ID-card ScannerView: no camera; shows the view finder and hands a delivered Result to the callback while resumed.
package com.bradero.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {

    private Callback callback;
    private View viewFinder;
    private boolean resumed;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldAdjustFocusArea(boolean adjust) {
    }

    public void setViewFinder(IViewFinder finder) {
        if (viewFinder != null) removeView(viewFinder);
        viewFinder = finder instanceof View ? (View) finder : null;
        if (viewFinder != null) addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSaveBmp(boolean save) {
    }

    public void setEnableIdCard(boolean enable) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void restartPreviewAfterDelay(long delayMillis) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** What the camera would do: reports a scanned card; returns false when not resumed or no callback. */
    public boolean deliver(Result result) {
        if (!resumed || callback == null) return false;
        callback.result(result);
        return true;
    }
}
