// Stand-in for the CCB pay SDK's Platform: no bank; pay() answers "not paid" (onFailed("")) unless a test set the next answer.
package com.ccb.ccbnetpay.platform;

import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.Map;

public abstract class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    private static Map<String, String> nextResult;

    /** A test's call: the next pay() answers onSuccess(result); used once. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    private final CcbPayResultListener listener;

    Platform(CcbPayResultListener listener) {
        this.listener = listener;
    }

    public abstract void pay();

    void answer() {
        final Map<String, String> result;
        synchronized (Platform.class) {
            result = nextResult;
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (result != null) listener.onSuccess(result);
            else listener.onFailed("");
        });
    }
}
