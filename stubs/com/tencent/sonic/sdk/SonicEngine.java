// Stand-in for Tencent VasSonic's SonicEngine: the process-wide engine that opens sessions; no cache.
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /**
     * Ignores runtime and config, which VasSonic's engine keeps and uses.
     */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) instance = new SonicEngine();
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) throw new IllegalStateException("SonicEngine.createInstance was not called");
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return new SonicSession(url);
    }
}
