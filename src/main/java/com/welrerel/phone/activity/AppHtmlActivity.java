/*
 * Displays a web page in an in-app WebView for any of several incoming models, each supplying the
 * page address and a title. Unless a one-shot preference flag is set, a Sonic session is created
 * for the address and bound to the WebView. The session is then asked to serve intercepted
 * requests and is told when pages finish; otherwise the page loads directly. The stored access
 * token goes into headerMap, which is used for the direct load, handed to the Sonic client, and
 * sent with followed links on the first page's host. Back steps through the page history before
 * closing, and onDestroy tears down both the WebView and the session.
 */
package com.welrerel.phone.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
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
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.MyVenueDetail;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.motion.SignUser;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_html)
public class AppHtmlActivity extends BaseActivity {
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.web_view)
    WebView web_view;
    /**
     * url is the first page loaded and is not changed afterwards. isSameHost compares followed
     * links against it.
     */
    String url,type,title;
    boolean isShowCollection = true,isCollection;

    SonicSession sonicSession;
    SonicSessionClientImpl sonicSessionClient;
    /**
     * Shared header map. The Sonic client gets it when it is created, and initWebView puts the
     * access token into it afterwards.
     */
    HashMap<String,String> headerMap = new HashMap<>();

    @Override
    public void initViewHandler() {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Each model type keeps its address in a different field, and a SignUser title also goes
        // through setAttributeText. Nothing loads if no model matched or the address is blank.
        Object object = getTransModels();
        if(object instanceof Notice){
            Notice newMsg = (Notice) object;
            title = newMsg.title;
            url =  newMsg.detailUrl;
        }else if(object instanceof TransMsg){
            TransMsg model = (TransMsg) object;
            url =  model.url;
            title = model.title;
        }else if(object instanceof MyVenueDetail){
            MyVenueDetail model = (MyVenueDetail) object;
            url =  model.refundRule;
            title = model.venueName;
        }else if(object instanceof FitnessMap){
            FitnessMap model = (FitnessMap) object;
            url =  model.more;
            title = model.title;
        }else if(object instanceof SignUser){
            SignUser signUser = (SignUser) object;
            url =  signUser.memberInfo;
            title = setAttributeText(signUser.title);
        }
        if(isRequestStr(url)){
            getData(url);
        }
    }

    private void getData(String url){
        // One-shot flag. When it is set, it is cleared and this load skips Sonic, so later loads
        // use Sonic again.
        boolean isDisableCache = SharePrefUtil.getBoolean("html_is_disable_cache",false);
        if(isDisableCache){
            SharePrefUtil.saveBoolean("html_is_disable_cache",false);
        }else{
            // Creates the shared Sonic engine only when no instance can be fetched yet.
            if (!SonicEngine.isGetInstanceAllowed()) {
                SonicEngine.createInstance(new SonicRuntimeImpl(QXApplication.getContext()), new SonicConfig.Builder().build());
            }
            // 4.2 创建Session，注意此处调用SonicSessionConfig.Builder().build()方法
            sonicSession = SonicEngine.getInstance().createSession(url,new SonicSessionConfig.Builder().build());
            // Without a session, sonicSessionClient stays null and initWebView falls back to a
            // plain loadUrl.
            if (null != sonicSession) {
                sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl(headerMap));
            }
        }
        // 5、加载h5资源
        initWebView(url);
        // The page title replaces the text of the back control.
        if(isRequestStr(title)){
            back.setText(title);
        }
    }

    /**
     * 初始化显示类
     * @param url
     */
    private void initWebView(String url){
        WebSettings settings = web_view.getSettings();
        //js
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setSupportZoom(false);	//不支持缩放
        settings.setBuiltInZoomControls(false); //关闭内置的缩放控件
        settings.setDisplayZoomControls(false);//隐藏缩放控件
        settings.setSupportMultipleWindows(false);  //不开启多个窗口，新窗口链接在当前页打开
        settings.setTextZoom(100);//设置网页内容的显示比例(显示字体大小)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭网页缓存
        web_view.setWebChromeClient(new WebChromeClient());
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setBackgroundColor(Color.TRANSPARENT);//背景
        // The token is read on each load. An empty or missing token adds no header.
        String access_token = SharePrefUtil.getString("accessToken","");
        if(CommonUtil.isRequestStr(access_token)){
            headerMap.put("access-token",access_token);
        }
        if (null != sonicSessionClient) {
            // 4.5 当WebView创建完成后，与其建立联系
            sonicSessionClient.bindWebView(web_view);
            // 4.6 WebView可以开始加载页面了
            sonicSessionClient.clientReady();
        } else { // default mode
            web_view.loadUrl(url, headerMap);
        }
        // The client is attached after loading has started. Link taps and redirects go through
        // loadTarget so that headers are added per host.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadTarget(view, url);
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below Lollipop this returns false and leaves the link to the WebView itself.
                boolean back = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String tempURL = request.getUrl().toString();
                    loadTarget(view, tempURL);
                    back = true;
                }
                return back;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // 4.8 页面加载完成后onPageFinished()方法，调用sonicSession.getSessionClient().pageFinish(url);
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            // Forwards to the string variant so both request callbacks share one Sonic lookup.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            // Returning null lets the WebView fetch the resource itself, so without a session
            // nothing is intercepted.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
                // 4.7 拦截WebView加载URL请求，调用sonicSession.getSessionClient().requestResource(url);
                return null != sonicSession ? (WebResourceResponse) sonicSession.getSessionClient().requestResource(url) : null;
            }
        });
    }

    private void loadTarget(WebView view, String target) {
        // Headers, including the access token, go only to the starting page's host; links to other
        // hosts load without them.
        if (isSameHost(target)) {
            view.loadUrl(target, headerMap);
        } else {
            view.loadUrl(target);
        }
    }

    private boolean isSameHost(String target) {
        // Example: two hosts that differ only in letter case match. A link with no host, such as a
        // relative one, gets no headers.
        if (url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    @Event({R.id.back})
    private void viewOnClick(View v) {
        colse();
    }

    @Override
    public void onBackPressed() {
        colse();
    }

    /**
     * On the account cancellation page, back closes the screen at once. Elsewhere it steps back
     * through the page history first.
     */
    private void colse(){
        if(QXApplication.getContext().getResources().getString(R.string.cancellation_user).equals(title)){
            finish();
        }else {
            if(web_view.canGoBack()){
                web_view.goBack();
            }else{
                finish();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The clients are detached before the WebView is destroyed, and the field is nulled. The
        // Sonic session is destroyed after that.
        if (null != web_view) {
            web_view.setWebChromeClient(null);
            web_view.setWebViewClient(null);
            web_view.destroy();
            web_view = null;
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
    }
}
