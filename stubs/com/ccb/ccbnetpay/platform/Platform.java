// Stand-in for the CCB pay SDK's Platform: no bank; pay() answers "not paid" (onFailed("")) unless a test set the next
// answer. A paid answer first sends the bank's notice, the pay parameters, to the server at app.server
// (/front/pay/ccbNotify), as the bank notifies the merchant's server.
package com.ccb.ccbnetpay.platform;

import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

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
    private final String params;

    Platform(CcbPayResultListener listener, String params) {
        this.listener = listener;
        this.params = params;
    }

    public void pay() {
        final Map<String, String> result;
        synchronized (Platform.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onFailed("");
            });
            return;
        }
        RequestParams notice = new RequestParams(System.getProperty("app.server") + "/front/pay/ccbNotify");
        for (String kv : (params == null ? "" : params).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) notice.addBodyParameter(kv.substring(0, eq), kv.substring(eq + 1));
        }
        x.http().post(notice, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String answer) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (listener != null) listener.onSuccess(result);
            }
        });
    }
}
