// Stand-in for Tencent VasSonic's SonicSessionConfig: session settings (none in this cacheless stand-in).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
