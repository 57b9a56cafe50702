// Stand-in for Tencent VasSonic's SonicConfig: engine settings (none in this cacheless stand-in).
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
