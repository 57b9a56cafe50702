/*
 * Hands the context to the Sonic SDK's SonicRuntime base and overrides nothing.
 */
package com.qx.view.view;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * The app's Sonic runtime.
 */
public class SonicRuntimeImpl extends SonicRuntime {
    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
