package com.qx.view.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

/**
 * Loads the Sonic session's pages into a WebView, sending the given headers. The map is kept,
 * not copied, so headers added before clientReady are sent.
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private final HashMap<String, String> headers;
    private WebView webView;

    public SonicSessionClientImpl(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        if (webView != null) webView.loadUrl(url, headers);
    }
}
