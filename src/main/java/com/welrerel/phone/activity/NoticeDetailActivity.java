/*
 * Shows a notice's title and date and loads its detail page in a WebView, routing the load through
 * a Sonic session when one can be created. initSucessView reads the Notice passed to the activity
 * and configures the WebView. initData then calls getData, which makes sure the Sonic engine
 * exists, opens a session for the detail URL and hands over to initWebView. initWebView adds the
 * stored access token to headerMap, starts the page through the Sonic client or a plain loadUrl,
 * and installs a client that sends those headers only on later navigations to the same host and
 * scheme. onDestroy tears down the WebView and the session.
 */
package com.welrerel.phone.activity;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.SharePrefUtil;
import com.qx.view.view.SonicRuntimeImpl;
import com.qx.view.view.SonicSessionClientImpl;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.NoticeDetail;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notice_detail)
public class NoticeDetailActivity extends BaseActivity {


    @ViewInject(R.id.title)//标题
            TextView title;
    @ViewInject(R.id.time)//发布时间
            TextView time;
    @ViewInject(R.id.web_view)//链接
            WebView web_view;
    private Notice mNotice;

    /**
     * 加载需要显示的View
     *
     * @param savedInstanceState
     */
    @Override
    public void initSucessView(Bundle savedInstanceState) {

        // The title and date are set only when the transferred model is a Notice; otherwise
        // mNotice stays null and getData receives an empty string.
        Object obj = getTransModels();
        if (obj instanceof Notice) {
            mNotice = (Notice) obj;
            title.setText(setAttributeText(mNotice.title));
            time.setText(setAttributeText(mNotice.pub_date));
        }

        WebSettings settings = web_view.getSettings();
        //是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setSupportMultipleWindows(true);
        settings.setTextZoom(100);
        // With caching disabled, each open fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.setWebChromeClient(new WebChromeClient());

         /* 设置为false,禁止滑动条设为false, 禁止滑动条 */
        web_view.setHorizontalScrollBarEnabled(false);
        // A colour value of 0 is fully transparent.
        web_view.setBackgroundColor(0);//设置背景色透明
    }


    /**
     * 数据初始化，一般请求网络数据时使用
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        //请求数据
        getData(mNotice==null ?"" : mNotice.detailUrl);
    }

    /**
     * 分享
     *
     * @param view
     */
    @Event(R.id.share)
    private void share(View view) {
        // Sharing does nothing unless a Notice was received.
        if (null != mNotice) {
            ShareOtherUtils.shareTool(this, mNotice.detailUrl, mNotice.title, mNotice.source, mNotice.fixThumbImg).open();
        }
    }

    private void setData(NoticeDetail model) {

    }

    /**
     * Set in getData only when a session was created; initWebView uses its presence to choose the
     * Sonic path.
     */
    SonicSessionClientImpl sonicSessionClient;

    SonicSession sonicSession;

    /**
     * Headers shared by the Sonic client and plain loads; they include access-token when a token
     * is stored.
     */
    HashMap<String, String> headerMap = new HashMap<>();


    /**
     * 获取文章详情
     */
    private void getData(String url) {
        // If the engine cannot yet be fetched, it is created with the default config; later calls
        // reuse it.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(QXApplication.getContext()), new SonicConfig.Builder().build());
        }

        // When no session is created, no client is bound and initWebView falls back to a plain
        // loadUrl.
        sonicSession = SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl(headerMap));
        }

        initWebView(url);
    }

    private void initWebView(String url) {

        // The first page's address is kept so headersFor can compare every later navigation
        // against it.
        final String pageUrl = url;
        String access_token = SharePrefUtil.getString("accessToken", "");
        // The token header is added only when the stored token passes isRequestStr.
        if (CommonUtil.isRequestStr(access_token)) {
            headerMap.put("access-token", access_token);
        }

        //sonic start
        if (sonicSessionClient != null) {
            // On the Sonic path the client is bound to the WebView, and clientReady lets the
            // session deliver the page.
            sonicSessionClient.bindWebView(web_view);
            sonicSessionClient.clientReady();
        } else { // default mode
            web_view.loadUrl(url, headerMap);
        }
        //sonic end

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this WebView, and returning true keeps the system from
                // handling it.
                view.loadUrl(url, headersFor(pageUrl, url));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // On Lollipop and above, links are handled the same way; otherwise returning false
                // lets the WebView load them itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    String tempURL = request.getUrl().toString();
                    view.loadUrl(tempURL, headersFor(pageUrl, tempURL));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //sonic start
                if (null != sonicSession) {
                    // Tells the Sonic session that the page finished loading.
                    sonicSession.getSessionClient().pageFinish(url);
                }
                //sonic end

            }

            //sonic start
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                // Delegates to the string overload so both API paths share the same interception.
                return shouldInterceptRequest(view, requestUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicSession) {
                    // The Sonic session may supply the response; null lets the WebView fetch the
                    // resource normally.
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }
            //sonic end
        });
    }


    /**
     * Returns the shared headerMap only when the target has the same host and scheme as the base,
     * ignoring case; a different host, a different scheme or a base with no host gets a new empty
     * map, so the token is not sent.
     */
    private HashMap<String, String> headersFor(String base, String target) {
        Uri baseUri = Uri.parse(base == null ? "" : base);
        Uri targetUri = Uri.parse(target == null ? "" : target);
        if (baseUri.getHost() != null && baseUri.getHost().equalsIgnoreCase(targetUri.getHost())
                && baseUri.getScheme() != null && baseUri.getScheme().equalsIgnoreCase(targetUri.getScheme())) {
            return headerMap;
        }
        return new HashMap<>();
    }

    @Event({
            R.id.back
    })
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clients are detached before destroy, and the field is nulled so a second pass skips
        // this block.
        if (null != web_view) {
            web_view.setWebChromeClient(null);
            web_view.setWebViewClient(null);
            web_view.destroy();
            web_view = null;
        }

        // The session is released after the WebView is destroyed and then cleared.
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }

    }

}
