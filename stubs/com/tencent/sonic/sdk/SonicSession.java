// Stand-in for Tencent VasSonic's SonicSession: ties a URL to the client that loads it; no cache.
package com.tencent.sonic.sdk;

public class SonicSession {

    final String url;
    private SonicSessionClient client;

    SonicSession(String url) {
        this.url = url;
    }

    public void bindClient(SonicSessionClient client) {
        this.client = client;
        client.session = this;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        if (client != null) client.session = null;
    }
}
