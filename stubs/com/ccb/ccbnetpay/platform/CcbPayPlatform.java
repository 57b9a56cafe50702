// Stand-in for the CCB pay SDK's CcbPayPlatform (bank app / H5 pay): see Platform for the answer it gives.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {

    private CcbPayPlatform(CcbPayResultListener listener, String params) {
        super(listener, params);
    }

    public static class Builder {
        private CcbPayResultListener listener;
        private String params;

        public Builder setActivity(Activity activity) { return this; }

        public Builder setListener(CcbPayResultListener listener) { this.listener = listener; return this; }

        public Builder setParams(String params) { this.params = params; return this; }

        public Builder setPayStyle(PayStyle style) { return this; }

        public Platform build() {
            return new CcbPayPlatform(listener, params);
        }
    }
}
