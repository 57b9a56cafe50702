// Stand-in for Tencent VasSonic's SonicRuntime: the app-supplied runtime base; this cacheless stand-in needs nothing from it.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    public SonicRuntime(Context context) {
    }
}
