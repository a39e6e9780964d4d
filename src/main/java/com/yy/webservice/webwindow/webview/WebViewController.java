/*
 * Binds one WebView to the host app. The constructor configures settings, the user agent and the
 * JavaScript bridges once. Pages load after a static interceptor may rewrite their URLs, and page,
 * error, title, permission, file-chooser and SSL events flow back through ICallBack, an appearance
 * callback and an event listener. MyWebChromeClient handles dialogs, custom views, permissions and
 * file choosing, while MyWebViewClient, built on JSWebViewClient, tracks the current URL and the
 * error flag and decides whether navigations are overridden. mCurrentWebUrl is shared state
 * written by loadUrl and the page callbacks and read by refresh, onResume and the token check.
 * destroy must come last: it detaches clients, blanks the view, recycles or destroys it, and then
 * nulls the view and callbacks.
 */
package com.yy.webservice.webwindow.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.HardwareUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.webservice.R;
import com.yy.webservice.WebConfigure;
import com.yy.webservice.YYWebViewFeature;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.WebViewSettings;
import com.yy.webservice.webwindow.webview.base.YYWebView;
import com.yy.webservice.webwindow.webview.js.IJsInterfaceCallback;
import com.yy.webservice.webwindow.webview.js.NativeAppJavaScriptInterface;
import com.yy.webservice.webwindow.webview.js.YYJsInterface;
import com.yy.webservice.webwindow.webview.webviewclient.CommonWebViewClient;
import com.yy.webservice.webwindow.webview.webviewclient.WebClientFilter;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Owns the WebView from the constructor until destroy(); after destroy nulls mWebView, most public
 * methods here return early or return an empty default.
 */
public class WebViewController {
    private static final String TAG = "Web_WebViewController";

    /**
     * Set by MyWebViewClient.onReceivedError and cleared after each private loadUrl; while it is
     * still set, onPageFinished reports a second net error with code -1, and getRecvError exposes
     * it to callers.
     */
    private boolean mRecvError = false;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private MyWebChromeClient mWebChromeClient;
    private MyWebViewClient mWebViewClient;
    private WebClientFilter mWebClientFilter;
    private WebViewSettings mWebEnvSettings;
    private ICallBack mCallBack;
    private AbsAppearanceCallback mAppearanceCallback;
    private NativeAppJavaScriptInterface mNativeAppJavaScriptInterface;
    private YYJsInterface mYYJsInterface;
    /**
     * Volatile because shouldInterceptRequest may read it on a thread other than the one that sets
     * or clears it; that method copies it into a local so the null check and the call use the same
     * reference.
     */
    private volatile IWebViewEventListener mWebViewEventListener;
    private WebConfigure mWebConfigure;
    /**
     * Holds only URLs starting with "http", so it covers https too, but never about:blank, file:
     * or javascript: URLs; it is written by loadUrl, shouldOverrideUrlLoading, onPageStarted and
     * onPageFinished, and stays null until the first such URL.
     */
    private String mCurrentWebUrl = null;
    /**
     * A navigation URL that starts with this prefix has it stripped in shouldOverrideUrlLoading,
     * and only the remainder is tracked and filtered.
     */
    private final String clientLoadUrl = "objc://clientLoadUrl/";
    private String mOriginUrl;              //经应用端替换后要加载的URL
    private String mBeReplacedOriginUrl;    //替换前传进来的原始URL

    /**
     * Shared by every controller and read fresh at each use, so setInterceptor also changes the
     * behaviour of controllers that already exist; every use checks it for null.
     */
    private static volatile IWebInterceptor sWebInterceptor;

    /**
     * Fields must be assigned before initSettings, because initSettings reads mCallBack,
     * mWebEnvSettings, mWebView and mWebConfigure while building the clients and bridges.
     */
    public WebViewController(WebViewSettings webSettings, WebView webView, WebConfigure configure, ICallBack callBack){
        mCallBack = callBack;
        mWebEnvSettings = webSettings;
        mWebView = webView;
        mWebConfigure = configure;
        initSettings();
        WebViewProtecter.onWebInit(webView);
    }

    /**
     * 初始加载的网页链接
     */
    public void loadOriginUrl(String url, boolean showLoading) {
        // With no WebView there is nothing to load, and the loading indicator is not shown either.
        if (mWebView == null) {
            return;
        }

        if (showLoading) {
            if (mCallBack != null) {
                mCallBack.showLoading();
            }
        }

        //正式开始回调应用端替换URL
        mBeReplacedOriginUrl = url;
        // The interceptor rewrites the URL here, and the private loadUrl calls replaceUrl again on
        // the result, so the interceptor sees both the original URL and its own output.
        if(sWebInterceptor != null){
            mOriginUrl = sWebInterceptor.replaceUrl(url);
        }else{
            mOriginUrl = url;
        }

        // Logs only when the interceptor actually changed the URL; StringUtils.equal is used so
        // that a null result can also be compared.
        if (!StringUtils.equal(mBeReplacedOriginUrl, mOriginUrl)) {
            MLog.info(TAG, "replace url:%s, newUrl:%s", mBeReplacedOriginUrl, mOriginUrl);
        }

        loadUrl(mOriginUrl);

        // The filter is created only here and from the replaced URL; until loadOriginUrl has run,
        // getAppIdFromUrl returns "", addWebViweClientFilterList returns false, and the filter
        // steps in shouldOverrideUrlLoading and onPageFinished are skipped.
        mWebClientFilter = new WebClientFilter(mOriginUrl, mWebSettings);
    }

    /**
     * Reloads the tracked URL; before any http URL has loaded it is null, and loadUrl then returns
     * without loading anything.
     */
    public void refresh() {
        loadUrl(getWebCurrentUrl());
    }

    /**
     * Pipeline for every load: interceptor rewrite, optional test-environment rewrite, tracking of
     * http URLs, syncing image blocking with the render mode, the actual load, and finally
     * clearing the error flag.
     */
    private void loadUrl(String url) {
        MLog.info(TAG, "loadUrl, url = %s", url);

        if (mWebView == null || url == null) {
            return;
        }

        //给应用侧一个二次处理URL的机会
        if(sWebInterceptor != null){
            url = sWebInterceptor.replaceUrl(url);
        }


        //当前显示环境选项页面，且有拦截器时，按环境配置替换url
        if (SystemUtils.isShowEnvSetting() && sWebInterceptor != null) {
            // The environment type comes from a setting with default 0 and is passed to the
            // interceptor unchanged; this step runs only while the environment settings page is
            // enabled.
            int type = SettingFlags.getIntValue("ENV_WEB_URL_REPLACE", 0);
            url = sWebInterceptor.replaceTestUrl(url, type);
            MLog.info(TAG, "replace loadUrl, url = %s", url);
        }

        // Only http-like URLs update the tracked URL and image blocking; about:blank, file: and
        // javascript: URLs are loaded without touching either.
        if (url.startsWith("http")) {
            mCurrentWebUrl = url;

            // Render mode 1 lets network images load right away; any other mode blocks them, and
            // onPageFinished later unblocks them, so in those modes images appear only after the
            // page has finished.
            if (mWebEnvSettings.renderMode == 1) {
                if (mWebView.getSettings().getBlockNetworkImage()) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                    MLog.info(TAG, "setBlockNetworkImage:false!");
                }
            } else {
                if (!mWebView.getSettings().getBlockNetworkImage()) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                    MLog.info(TAG, "setBlockNetworkImage:true!");
                }
            }
        }

        mWebView.loadUrl(url);
        // Clears the previous load's error so that this page's onPageFinished does not report a
        // stale failure.
        mRecvError = false;
    }

    public boolean getRecvError() {
        return mRecvError;
    }


    public void loadUrl(String url, boolean reload) {
        if (mWebView == null) {
            return;
        }

        if (StringUtils.isEmpty(url)) {
            // Builds the verbose log only when verbose logging is on.
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(TAG, "loadUrl, url is nulll");
            }
            return;
        }

        if (reload) {
            loadUrl(url);
        } else {
            // The caller's URL is compared before interception, while mCurrentWebUrl holds the URL
            // after interception, so a URL that the interceptor rewrites will not match its stored
            // form.
            if (url.equals(getWebCurrentUrl())) {
                return;
            }
            loadUrl(url);
        }

    }


    /**
     * 更新当前的图片加载模型
     *
     * @param renderMode
     */
    public void updateRenderMode(int renderMode) {
        // Same mode means no change to settings or logs.
        if (mWebEnvSettings.renderMode == renderMode) {
            return;
        }

        mWebEnvSettings.renderMode = renderMode;

        MLog.info(TAG, "updateRenderMode:%d", renderMode);

        // Switching to mode 1 unblocks images on the current page immediately; switching away from
        // 1 does not block them again until the next http URL goes through the private loadUrl.
        if (mWebEnvSettings.renderMode == 1) {
            if (mWebView.getSettings().getBlockNetworkImage()) {
                mWebView.getSettings().setBlockNetworkImage(false);
            }
        }
    }

    public boolean canGoBack() {
        return canGoBack(mWebView);
    }

    /**
     * Static so that callers can check any WebView; a false from WebView.canGoBack is final, and a
     * true is checked further against the history.
     */
    public static boolean canGoBack(WebView webView) {
        if (webView != null) {
            boolean canGoBack = webView.canGoBack();
            if (!canGoBack) {
                //当成失败
                return false;
            }

            // The copied list is a snapshot; if none is available, the WebView's own true answer
            // is kept.
            WebBackForwardList backList = webView.copyBackForwardList();

            if(backList == null){
                return true;
            }

            //只剩下一个about:blank的历史时不算能回退
            if (backList.getSize() > 0 && backList.getCurrentIndex() == 1) {
                WebHistoryItem itemFirst = backList.getItemAtIndex(0);
                if (itemFirst != null) {
                    if (StringUtils.equal(itemFirst.getUrl(), "about:blank")) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }


    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }


    /**
     * 获取当前页面标题
     *
     * @return
     */
    public String getWebCurrentTitle() {
        // Returns the live page title from the WebView, not a cached value; after destroy it is
        // "".
        if (mWebView != null) {
            return mWebView.getTitle();
        }
        return "";
    }

    /**
     * Returns the tracked http URL, which may be null before the first http load.
     */
    public String getWebCurrentUrl() {
        return mCurrentWebUrl;
    }

    public void setDownloadListenerToNull() {
        if (mWebView != null) {
            mWebView.setDownloadListener(null);
        }
    }

    /**
     * The Activity check must come first because an Activity is itself a ContextThemeWrapper; one
     * wrapper layer is unwrapped, a wrapper whose base is not an Activity gives null, and any
     * other context, such as an application context, is returned as is.
     */
    @Nullable
    public Context getContext() {
        Context context = null;
        if (mWebView != null) {
            context = mWebView.getContext();
            if (context instanceof Activity) {
                return context;
            } else if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    return context;
                }
            } else {
                return context;
            }
        }
        return null;
    }

    private void initSettings() {
        if (mWebView == null) {
            return;
        }

        // The chrome client holds its own reference to the callback, which destroy clears through
        // onDestroy.
        mWebChromeClient = new MyWebChromeClient(mCallBack);
        // 设置setWebChromeClient对象
        mWebView.setWebChromeClient(mWebChromeClient);
        //设置Web视图
        mWebViewClient = new MyWebViewClient(mWebView, mWebConfigure);
        mWebView.setWebViewClient(mWebViewClient);
        if (mCallBack != null) {
            // WebView.setWebContentsDebuggingEnabled is static, so this setting applies to every
            // WebView in the process, not only this one.
            setWebContentsDebuggingEnabled(mCallBack.enabledWebContentsDebugging());
            mWebViewClient.setJsCallBack(mCallBack);
        }
        // Applies the feature bits first so that JavaScript and cache mode are set before the
        // bridges are added below.
        applyWebViewFeature();
        WebSettings webSettings = mWebView.getSettings();
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        mWebSettings = webSettings;

        // Shared by both bridges: it asks mCallBack at call time and falls back to
        // JsReturn.DEFAULT_ERROR when the callback is gone or returns null, so JavaScript always
        // receives a result.
        final IJsInterfaceCallback jsInterfaceCallback = new IJsInterfaceCallback() {
            @Override
            public IJsParam callAppMethod(String modelName, String method, String parameter,
                                          String jsVer, String serialNo) {
                if (mCallBack != null) {
                    IJsParam jsReturn = mCallBack.callAppMethod(modelName, method, parameter,
                            jsVer, serialNo);

                    if (jsReturn != null) {
                        return jsReturn;
                    }
                }
                return JsReturn.DEFAULT_ERROR;
            }
        };


        // Each method reads mCallBack when it is called, so after destroy nulls it, calls from the
        // page get the default error values instead of app data.
        NativeAppJavaScriptInterface.INativeCallBack nativeCallBack = new NativeAppJavaScriptInterface.INativeCallBack() {
            @Override
            public boolean nativeGetGameIsInstall(String packageName) {
                if (mCallBack != null) {
                    return mCallBack.nativeGetGameIsInstall(packageName);
                }
                return false;
            }

            @Override
            public String appInfo() {
                if (mCallBack != null) {
                    return mCallBack.appInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String allSupportMethod() {
                if (mCallBack != null) {
                    return mCallBack.allSupportMethod();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String userToken() {
                //首先判断是URL是不是我们的，如果不是则不予返回
                if (mCallBack != null && checkUrlForToken()) {
                    return mCallBack.userToken();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String myselfUserInfo() {
                //首先判断是URL是不是我们的，如果不是则不予返回
                if (mCallBack != null && checkUrlForToken()) {
                    return mCallBack.myselfUserInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public IJsParam callAppMethod(String modelName, String method, String parameter,
                                          String jsVer, String serialNo) {
                return jsInterfaceCallback.callAppMethod(modelName, method, parameter,
                        jsVer, serialNo);

            }
        };

        mNativeAppJavaScriptInterface = new NativeAppJavaScriptInterface(nativeCallBack);
        // The name "nativeApp" must match the one removed in
        // JSWebViewClient.removeJavascriptInterface, or the bridge would stay attached to a
        // recycled view.
        mWebView.addJavascriptInterface(mNativeAppJavaScriptInterface, "nativeApp");

        // The V2 bridge is added only when the settings ask for it, and its object is created at
        // most once per controller.
        if (mWebEnvSettings.useYYJsInterface) {
            if (mYYJsInterface == null) {
                mYYJsInterface = new YYJsInterface(jsInterfaceCallback);
            }
            mWebView.addJavascriptInterface(mYYJsInterface, "AndroidJSInterfaceV2");
        }

        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);

        // Appends the app's default UA suffix unless it is already present; for example, "Base"
        // plus "Tag" gives "BaseTag", with no separator added, and an empty suffix leaves the UA
        // unchanged because every string contains "".
        String ua = mWebSettings.getUserAgentString();

        String defaultUa = "";
        if (mCallBack != null) {
            defaultUa = mCallBack.getDefaultUA();
        }

        if (ua == null || !ua.contains(defaultUa)) {
            ua = ua + defaultUa;
        }
        mWebSettings.setUserAgentString(ua);

        //DOM
        mWebSettings.setDomStorageEnabled(true);

        // Starts with network images allowed; the later loadUrl decides from the render mode
        // whether to block them for http pages.
        if (mWebSettings.getBlockNetworkImage()) {
            MLog.info(TAG, "setBlockNetworkImage:false!");
            mWebSettings.setBlockNetworkImage(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, http resources inside https pages are always allowed to load.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A forced software layer wins; otherwise the hardware layer is set unless the
        // "webviewhardware" flag (default true) is false, in which case the layer type is left as
        // it was.
        if (mWebEnvSettings.forceEnableSwLayer) {
            HardwareUtils.setLayerType(mWebView, View.LAYER_TYPE_SOFTWARE);
            MLog.debug(TAG, "webview enable software layer");
        } else {
            if (SettingFlags.getBoolean("webviewhardware", true)) {
                HardwareUtils.setLayerType(mWebView, View.LAYER_TYPE_HARDWARE);
            }
        }
    }

    //防止token泄漏
    private boolean checkUrlForToken() {
        //首先判断当前页面的URL是不是我们的，如果不是则不予返回
        String url = getWebCurrentUrl();
        // Checks the tracked top-level URL, not the URL of the frame making the bridge call; a
        // null URL or a URL without a host is rejected.
        String host = url != null ? Uri.parse(url).getHost() : null;
        // Matches the exact host or any subdomain through the leading dot, so "a.apphost.example"
        // matches while "xapphost.example" does not.
        boolean ourUrl = host != null && (host.equals("apphost.example") || host.endsWith(".apphost.example"));

        // Only when the built-in host check fails does the interceptor get to accept other URLs as
        // ours.
        if (!ourUrl && sWebInterceptor != null && url != null) {
            ourUrl = sWebInterceptor.isOurUrl(url);
        }

        return ourUrl;
    }

    /**
     * 设置动作回调
     *
     * @param appearanceCallback
     */
    public void setAppearanceCallback(AbsAppearanceCallback appearanceCallback) {
        // The chrome client needs its own copy of the callback, while MyWebViewClient reads
        // mAppearanceCallback directly from this controller.
        mAppearanceCallback = appearanceCallback;
        if (mWebChromeClient == null) {
            return;
        }
        mWebChromeClient.setAppearanceCallback(mAppearanceCallback);
    }

    public void setWebViewEventListener(IWebViewEventListener listener) {
        // Stored for MyWebViewClient and also pushed to the chrome client, which keeps its own
        // reference for titles and progress.
        mWebViewEventListener = listener;
        mWebChromeClient.setWebEventListener(listener);
    }

    public void setUserAgentString(String userAgentString) {
        if (mWebView == null) {
            return;
        }

        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // destroy passes null here, which returns the view to its default UA before it is
            // recycled.
            webSettings.setUserAgentString(userAgentString);
        }
    }

    public void appendUserAgentString(String userAgent) {
        String oldUA = getUserAgentString();
        // Skips the update when the suffix is already present, so repeated calls never duplicate
        // it; for example, "AB" plus "B" stays "AB", while "A" plus "B" gives "AB".
        if (oldUA != null && oldUA.contains(userAgent)) {
            return;
        }
        String newUA = getUserAgentString() + userAgent;
        setUserAgentString(newUA);
    }

    public String getUserAgentString() {
        if (mWebView == null) {
            return "";
        }

        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // Reads the UA live from WebSettings, so it includes whatever initSettings or
            // appendUserAgentString added.
            return webSettings.getUserAgentString();
        }
        return "";
    }

    public String getAppIdFromUrl() {
        // The app id comes from the filter built from the origin URL, so it is "" until
        // loadOriginUrl has run.
        if (mWebClientFilter != null) {
            return mWebClientFilter.getAppIDFromUrl();
        } else {
            return "";
        }
    }

    public WebBackForwardList copyBackForwardList() {
        if (mWebView == null) {
            return null;
        }
        // Returns a copy, so callers cannot change the WebView's history through it.
        return mWebView.copyBackForwardList();
    }

    public boolean addWebViweClientFilterList(String jsonStr) {
        if (mWebClientFilter != null) {
            // Filter rules can be added only after loadOriginUrl has created the filter; before
            // that this returns false.
            return mWebClientFilter.addWebViweClientFilterList(jsonStr);
        }
        return false;
    }

    public void onResume() {
        if (mWebView != null) {
            // WebView.onResume exists only from Honeycomb on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onResume();
            }
        }

        //刷新网页
        loadUrl(getWebCurrentUrl(), false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        // Both the early return and the inner check guard against a destroyed controller; the
        // pause is version-gated like onResume.
        if (mWebView == null) {
            return;
        }

        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        }
    }

    public void destroy() {
        // Detaches the download listener, chrome client, JS callback and bridges before blanking
        // the page, so the teardown load cannot reach app code through those paths.
        if (mWebView != null) {
            mWebView.setDownloadListener(null);

            mWebView.setWebChromeClient(null);
            if (mWebViewClient != null) {
                mWebViewClient.setJsCallBack(null);
                mWebViewClient.removeJavascriptInterface(mWebView);
            }

            if(mWebChromeClient != null) {
                mWebChromeClient.onDestroy();
            }

            // Resets the UA so a recycled view does not keep this page's appended suffixes.
            setUserAgentString(null);

            // Blanks the page and clears the visible content and the in-memory cache; passing
            // false leaves disk cache files in place.
            mWebView.loadUrl("about:blank");
            mWebView.clearView();
            mWebView.clearCache(false);
            // A recycled view keeps its WebViewClient, so the about:blank load still reaches
            // MyWebViewClient, whose about:blank branches clear history and cache when the view
            // reports itself reused; a view that is not recycled is detached, its history cleared,
            // and then destroyed.
            boolean recycled = WebViewReuse.recycle(mWebView);
            if (!recycled) {
                mWebView.setWebViewClient(null);


                mWebView.clearHistory();
                WebViewProtecter.destroy(mWebView);
            }else{
                WebViewProtecter.onWebRecycled(mWebView);
            }

            // Nulling these makes later calls on this controller no-ops and stops the deferred
            // callbacks from reaching the app.
            mWebView = null;
            mCallBack = null;
            mWebViewEventListener = null;
        }
    }

    @Nullable
    private IWebIntentFilter getIntentFilter() {
        if (mCallBack != null) {
            // The filter is fetched from the callback on every navigation and keyed by the
            // replaced origin URL, not the current URL.
            return mCallBack.getIntentFilter(mOriginUrl);
        }

        return null;
    }

    private static void setWebContentsDebuggingEnabled(boolean enabled) {
        // The API exists only from KitKat on; older devices ignore the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * 按WebViewSettings中的特性位设置js、缓存、表单数据及历史
     */
    private void applyWebViewFeature() {
        if (null == mWebView) {
            MLog.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }

        // Bit 1 switches JavaScript on or off; any throwable from the settings call is only
        // logged, so the remaining features are still applied.
        try {
            if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 1)) {
                MLog.info(TAG, "applyWebViewFeature: support js true");
                mWebView.getSettings().setJavaScriptEnabled(true);
            } else {
                MLog.info(TAG, "applyWebViewFeature: support false");
                mWebView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable t) {
            MLog.info(TAG, "t=" + t);
        }

        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 8)) {
            MLog.info(TAG, "applyWebViewFeature: clear cache");
        }

        setCacheMode();

        // Bit 32 clears stored form data and bit 64 clears history, both on the view being
        // configured before its first load.
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 32)) {
            MLog.info(TAG, "applyWebViewFeature: clear from data");
            mWebView.clearFormData();
        }

        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 64)) {
            MLog.info(TAG, "applyWebViewFeature: clear history");
            mWebView.clearHistory();
        }

        // Asks for high render priority; WebSettings marks this call as deprecated and it may have
        // no effect on newer systems.
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    private void setCacheMode() {
        // Bit 16 enables normal caching, using LOAD_DEFAULT from Honeycomb on and LOAD_NORMAL
        // before it; without the bit, every load bypasses the cache with LOAD_NO_CACHE.
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 16)) {
            MLog.info(TAG, "applyWebViewFeature: enable cache");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            MLog.verbose(this, "applyWebViewFeature: disable cache");
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }


    /**
     * Static, so it holds no hidden reference to the controller; its callback, listener and
     * appearance references are set through setters and cleared by onDestroy.
     */
    protected static class MyWebChromeClient extends WebChromeClient {
        private ICallBack mCallBack;
        private AppearanceCallback mAppearanceCallback;
        private WebViewFileChooser mWebViewFileChooser;


        private IWebViewEventListener mEventListener;

        /**
         * Implemented by AbsAppearanceCallback, whose subclasses still have to supply
         * onReceivedTitle and onPermissionRequested.
         */
        public interface AppearanceCallback {
            public void onReceivedTitle(WebView view, String title);

            public void onHideCustomView();

            public void onShowCustomView(View view, CustomViewCallback callback);

            void onPermissionRequested(String url, IWebViewPermissionCallback callBack);
        }

        MyWebChromeClient(ICallBack callback) {
            mCallBack = callback;
        }

        public void setCallBack(ICallBack callback) {
            mCallBack = callback;
        }

        /**
         * Releases the file chooser and drops every reference, so later callbacks fall back to the
         * default WebChromeClient behaviour or do nothing.
         */
        public void onDestroy() {
            if (mWebViewFileChooser != null) {
                mWebViewFileChooser.destroy();
                mWebViewFileChooser = null;
            }

            mCallBack = null;
            mEventListener = null;
            mAppearanceCallback = null;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Without a callback there is no Activity for a dialog, so the default WebView
            // handling is used.
            if (mCallBack == null) {
                return super.onJsAlert(view, url, message, result);
            }

            Context context = mCallBack.getActivity();
            if (null == context) {
                MLog.error(TAG, "onJsAlert context null");
                // Returning false lets the WebView apply its default alert handling when no
                // Activity is available.
                return false;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(message);

            // The page's script stays blocked until confirm() runs; the dialog cannot be
            // cancelled, so OK is the only way to dismiss it and confirm() is always called.
            b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Same fallback as onJsAlert when no callback is set.
            if (mCallBack == null) {
                return super.onJsConfirm(view, url, message, result);
            }

            Context context = mCallBack.getActivity();

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(message);

            // OK resolves the page's confirm() as true and Cancel as false.
            b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });

            b.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            b.create().show();
            return true;

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * The older console callback; messages are logged only at verbose level before being
         * passed to the default handling.
         */
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(TAG, "javascript console-> lineNumber: %d, message: %s, sourceID: %s",
                        lineNumber, message, sourceID);
            }

            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * The default handling runs first, and then both the appearance callback and the event
         * listener receive the title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "alexw, title = " + title + ", mAppearanceCallback = " + mAppearanceCallback);
            }
            super.onReceivedTitle(view, title);
            if (mAppearanceCallback != null) {
                mAppearanceCallback.onReceivedTitle(view, title);
            }
            if (mEventListener != null) {
                mEventListener.onReceivedTitle(view, title);
            }
        }

        /**
         * Only video-capture requests are forwarded, and only when an appearance callback exists;
         * every other resource gets neither grant nor deny here. onGrant grants only if its
         * argument equals that resource string, while onDeny denies the whole request.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            if (request.getResources().length > 0) {
                final String[] resources = request.getResources();
                for (final String resource : resources) {
                    if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                            && mAppearanceCallback != null) {
                        mAppearanceCallback.onPermissionRequested(resource, new IWebViewPermissionCallback() {
                            @Override
                            public void onGrant(String url) {
                                if (url.equals(resource)) {
                                    request.grant(new String[]{resource});
                                }
                            }

                            @Override
                            public void onDeny(String url) {
                                request.deny();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress goes only to the event listener; the default handling is not called.
            if (mEventListener != null) {
                mEventListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The default handling runs first, and then the appearance callback gets the view so
            // it can show it.
            super.onShowCustomView(view, callback);

            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "alexw, onShowCustomView1 view = " + view);
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onShowCustomView(view, callback);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {

            // The Ice Cream Sandwich check wraps both the default handling and the forwarding, so
            // on older systems this overload does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                super.onShowCustomView(view, requestedOrientation, callback);
                if (mAppearanceCallback != null) {
                    mAppearanceCallback.onShowCustomView(view, callback);
                }

                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose(this, "alexw, onShowCustomView2 view = " + view);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            // Runs the default handling first, then tells the appearance callback to remove the
            // custom view.
            super.onHideCustomView();

            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "alexw, onHideCustomView");
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onHideCustomView();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The chooser is created lazily and shared with onShowFileChooser; it gets its
            // Activity from mCallBack at call time.
            if (mWebViewFileChooser == null) {
                mWebViewFileChooser = new WebViewFileChooser();
            }
            mWebViewFileChooser.openFileChooser(mCallBack.getActivity(), uploadMsg, acceptType, capture);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // Reuses the same chooser as the older openFileChooser path, and the chooser's return
            // value is passed straight back to the WebView.
            if (mWebViewFileChooser == null) {
                mWebViewFileChooser = new WebViewFileChooser();
            }
            return mWebViewFileChooser.onShowFileChooser(mCallBack.getActivity(), webView,
                    filePathCallback, fileChooserParams);

        }

        public void setAppearanceCallback(AppearanceCallback appearanceCallback) {
            mAppearanceCallback = appearanceCallback;
        }

        public void setWebEventListener(IWebViewEventListener listener) {
            mEventListener = listener;
        }
    }


    /**
     * Inner class: reads and writes the controller's mCurrentWebUrl, mRecvError, mOriginUrl,
     * mWebClientFilter and callbacks, so its decisions follow the controller's current state.
     */
    protected class MyWebViewClient extends JSWebViewClient {
        private boolean mStartDownloadRes = false;
        /**
         * Keeps the WebView it was built for, so the reuse checks always look at this controller's
         * view.
         */
        private WebView theWebView;

        public MyWebViewClient(WebView webView, WebConfigure configure) {
            super(webView, configure);
            this.theWebView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // The debug log of each navigation is written only in debuggable builds.
            if (RuntimeContext.sIsDebuggable) {
                MLog.debug(TAG, "WebViewClient shouldOverrideUrlLoading webView =" + webView + ",---url = " + url);
            }

            // The decision order is: the app's intent filter, then prefix stripping and URL
            // tracking, then notifications, then the client filter, and last the base client; an
            // intent filter result other than TRUE or FALSE falls through.
            IWebIntentFilter intentFilter = getIntentFilter();
            if (intentFilter != null) {

                IWebIntentFilter.Result result = intentFilter.shouldOverrideUrlLoading(webView, url);

                if (result == IWebIntentFilter.Result.TRUE) {
                    return true;
                } else if (result == IWebIntentFilter.Result.FALSE) {
                    return false;
                }
            }

            if (url.startsWith(clientLoadUrl)) {
                url = url.substring(clientLoadUrl.length());
            }

            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    mCurrentWebUrl = url;
                }
            }

            // Notifications are informational only; the appearance callback and listener cannot
            // change whether the URL is overridden.
            if (mAppearanceCallback != null) {
                mAppearanceCallback.shouldOverrideUrlLoading(webView, url);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.shouldOverrideUrlLoading(webView, url);
            }

            // The filter exists only after loadOriginUrl; a LoadValue other than TRUE or FALSE
            // falls through to JSWebViewClient.
            if (mWebClientFilter != null) {
                CommonWebViewClient.LoadValue val = mWebClientFilter.shouldOverrideUrlLoading(webView, url);
                if (CommonWebViewClient.LoadValue.TRUE.equals(val)) {
                    return true;
                } else if (CommonWebViewClient.LoadValue.FALSE.equals(val)) {
                    return false;
                }
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        public void onLoadResource(WebView view, String url) {
            // The URL of each loaded resource is logged only in gray builds.
            if(RuntimeContext.isInGray()) {
                MLog.info(TAG, "alexw, WebViewClient onLoadResource url = " + url);
            }

            super.onLoadResource(view, url);

            // Marks that a resource load has started since the last finished page; the listener is
            // told after the default handling.
            mStartDownloadRes = true;
            if (mWebViewEventListener != null) {
                mWebViewEventListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // This override does not call super, so JSWebViewClient's fallback error page is never
            // loaded for this client; the app shows its own error through showNetError instead.
            MLog.info(TAG, "alexw, WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);

            // The flag makes onPageFinished report the error again and is returned by
            // getRecvError.
            mRecvError = true;

            if (mCallBack != null) {
                mCallBack.showNetError(mOriginUrl, errorCode, description, failingUrl);
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors go only to the event listener, and the base client's logging is not
            // called.
            if (mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            MLog.info(TAG, "alexw, WebViewClient onPageStarted url = " + url + ",----WebView=" + view);

            // Runs the default handling before tracking the URL, so listeners see the tracked URL
            // already updated for http pages.
            super.onPageStarted(view, url, favicon);

            if (url != null) {
                if (url.startsWith("http")) {
                    mCurrentWebUrl = url;
                }
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onPageStarted(view, url, favicon);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onPageStarted(view, url, favicon);
            }


            //复用的webview加载about:blank时清掉之前的历史和缓存
            if (StringUtils.equal(url, "about:blank") && theWebView instanceof YYWebView) {
                // Only a view that reports itself reused has its history and cache cleared, so the
                // blank page does not keep entries from an earlier use.
                if (((YYWebView) theWebView).isReused()) {
                    theWebView.clearHistory();
                    theWebView.clearCache(false);
                    MLog.info(TAG, "onPageFinish clearHistory = " + url);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onPageFinished(WebView view, String url) {
            MLog.info(TAG, "alexw, WebViewClient onPageFinished url = " + url);

            // Tracks the finished URL again, because redirects can end on a URL that differs from
            // the one passed to onPageStarted.
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    mCurrentWebUrl = url;
                }
            }

            // Unblocks network images on every finished page; this is how render modes other than
            // 1 eventually show images.
            if (view.getSettings().getBlockNetworkImage()) {
                view.getSettings().setBlockNetworkImage(false);
                MLog.info(TAG, "setBlockNetworkImage:false!");
            }

            // A download listener is installed only when the filter allows downloads, and a new
            // one replaces the old on each finished page.
            if (mWebClientFilter != null) {
                if (mWebClientFilter.canDownload()) {
                    setWebViewDownLoadListener();
                }
            }

            super.onPageFinished(view, url);

            // Repeats the about:blank clearing of onPageStarted, so the clearing also covers
            // history entries added while the blank page was loading.
            if (StringUtils.equal(url, "about:blank") && theWebView instanceof YYWebView) {
                if (((YYWebView) theWebView).isReused()) {
                    theWebView.clearHistory();
                    theWebView.clearCache(false);
                    MLog.info(TAG, "onPageFinish clearHistory = " + url);
                }
            }

            // When the origin URL finishes loading in a reused view, the history is cleared so
            // back navigation cannot reach pages from before the reuse.
            if (StringUtils.equal(url, mOriginUrl) && theWebView instanceof YYWebView) {
                if (((YYWebView) theWebView).isReused()) {
                    theWebView.clearHistory();
                    MLog.info(TAG, "onPageStart clearHistory = " + url);
                }
            }

            // The status view is hidden and completion reported first; a still-set error flag then
            // gets a second report with code -1, because a page can finish after a failed load.
            if (mCallBack != null) {
                mCallBack.hideStatusView();
                mCallBack.onRefreshComplete(mOriginUrl, url);

                if (mRecvError) {
                    mCallBack.showNetError(mOriginUrl, -1, "had onReceivedError", url);
                }
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onPageFinished(view, url);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onPageFinished(view, url);
            }

            if (mStartDownloadRes) {
                mStartDownloadRes = false;
            }

            //只记录是否有cookie，不输出cookie内容
            CookieManager cookieManager = CookieManager.getInstance();
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "plugin.mobile.example has cookies:" + (cookieManager.getCookie("plugin.mobile.example") != null));
            }
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "mobile.example has cookies:" + (cookieManager.getCookie("mobile.example") != null));
            }
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "http://plugin.mobile.example has cookies:" + (cookieManager.getCookie("http://plugin.mobile.example") != null));
            }

            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "oauth.carrier.example has cookies:" + (cookieManager.getCookie("oauth.carrier.example") != null));
            }
        }

        /**
         * Only the listener can supply a response; a null from it, or no listener at all, falls
         * back to the default handling, which lets the WebView fetch the resource itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            //有限的监听请求URL的回调
            WebResourceResponse webResourceResponse = null;

            // Copying the volatile field lets a concurrent destroy null it without the call below
            // failing.
            IWebViewEventListener eventCallback = mWebViewEventListener;

            if (eventCallback != null) {
                webResourceResponse = eventCallback.shouldInterceptRequest(webView, request);
            }
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, request) : webResourceResponse;
        }
    }

    /**
     * Static base client used by MyWebViewClient: it handles SSL prompts, bridge and intent
     * schemes, mp4 links, the fallback error page, and posts loads and scripts to the main thread.
     */
    @DontProguardClass
    @SuppressLint("SetJavaScriptEnabled")
    protected static class JSWebViewClient extends WebViewClient {
        /**
         * A navigation with this scheme and host tells native code that the page's bridge queue
         * has messages; both parts are matched case-insensitively.
         */
        public static final String kCustomProtocolScheme = "wvjbscheme";
        public static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";

        /**
         * Remembers the single host whose certificate error the user accepted; a later refusal
         * resets it to null, and accepting another host replaces it.
         */
        private String ignoreSslErrorHost = null;
        private WebConfigure mWebConfigure;
        private ICallBack mJsCallBack;

        public JSWebViewClient(WebView webView, WebConfigure configure) {
            // Only the configuration is kept; it decides what shouldOverrideUrlLoading returns.
            mWebConfigure = configure;
        }

        public void removeJavascriptInterface(WebView webView) {
            // Removes both names registered in initSettings; removing the V2 name when it was
            // never added has no effect.
            removeJavascriptInterface(webView, "nativeApp");
            removeJavascriptInterface(webView, "AndroidJSInterfaceV2");
        }

        public void setJsCallBack(ICallBack jsCallBack) {
            mJsCallBack = jsCallBack;
        }

        /**
         * Certificate errors are accepted without a prompt for the remembered host, for a fixed
         * list of host suffixes, or for hosts the interceptor calls its own; every other error
         * opens a dialog.
         */
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            MLog.info("MyWebViewClient", "onReceivedSslError");

            //用户已确认过忽略该主机的证书错误
            final String errorHost = error != null && error.getUrl() != null ? Uri.parse(error.getUrl()).getHost() : null;
            if (errorHost != null && errorHost.equals(ignoreSslErrorHost)) {
                handler.proceed();
                return;
            }

            if (error != null && error.getUrl() != null) {
                String url = error.getUrl();
                // A URL that java.net.URL cannot parse is logged and falls through to the dialog.
                try {
                    URL uri = new URL(url);
                    String host = uri.getHost();
                    MLog.info(TAG, "onReceivedSslError:%s", host);
                    // Suffix match on the host; for example, "a.stats.example" matches the first
                    // entry and proceeds without a prompt.
                    if (host.endsWith(".stats.example") || host.endsWith("static.example") || host.endsWith("hm.baidu.com")) {
                        handler.proceed();
                        return;
                    }

                    // Only after the fixed suffixes fail does the interceptor get to vouch for the
                    // host.
                    if (sWebInterceptor != null && sWebInterceptor.isOurHost(host)) {
                        handler.proceed();
                        return;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            Activity activity = null;
            // Prefers the view's own Activity context and otherwise asks the callback for one.
            if (view != null && view.getContext() instanceof Activity) {
                activity = (Activity) view.getContext();
            } else if (mJsCallBack != null) {
                activity = mJsCallBack.getActivity();
            }

            if (activity != null) {
                Utils.IAlertDialogCallBack callBack = new Utils.IAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClicked() {
                        MLog.info("MyWebViewClient", "onReceivedSslError onOk");
                        // Accepting stores the host, so later errors from the same host proceed
                        // without asking again.
                        ignoreSslErrorHost = errorHost;
                        handler.proceed();
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        // Neutral, negative and cancel all refuse the certificate and forget any
                        // accepted host.
                        ignoreSslErrorHost = null;
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        ignoreSslErrorHost = null;
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }

                    @Override
                    public void onCancled() {
                        ignoreSslErrorHost = null;
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }
                };
                // The title, message and both button labels come from app resources, with yes
                // mapped to proceeding.
                Utils.showAlertDialog(activity, activity.getString(R.string.current_web_page_error),
                        activity.getString(R.string.web_page_error_detail), activity.getString(R.string.dialog_btn_yes),
                        activity.getString(R.string.dialog_btn_no), callBack);
            }
        }

        /**
         * Outcomes are: jsbridge URLs are swallowed, platform intent URLs are launched outside,
         * mp4 links are played by a video intent, bridge scheme URLs flush the queue, and other
         * URLs may be reloaded via safetyLoadUrl; except for the first two, the result is the
         * inverse of the override switch.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "jordanp load web url = " + url);
            }

            // URLs starting with "jsbridge" are consumed here and never loaded.
            if (url.startsWith("jsbridge")) {
                return true;
            }

            //intent链接交给外部应用处理，去掉组件和selector限制
            if (url.startsWith("intent://platformapi/startapp?")) {
                try {
                    Intent intent = null;
                    try {
                        // The parsed intent is marked browsable and its component cleared, and its
                        // selector too from API 15, so only apps that accept browsable intents can
                        // handle it; any failure is logged and the URL is still consumed.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                    } catch (URISyntaxException e) {
                        MLog.error(TAG, e.getMessage());
                    }
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    MLog.error(TAG, e.getMessage());
                }
                return true;
            }

            MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // With the switch off, other URLs are reloaded through safetyLoadUrl and true is
            // returned, so the WebView does not navigate on its own; with the switch on, false
            // lets the WebView navigate directly.
            boolean overrideLoadingReturnSwitch = mWebConfigure != null
                    && mWebConfigure.getOverrideLoadingReturnSwitch();

            if ("mp4".equalsIgnoreCase(extension)) {
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose(this, "mp4 url " + url);
                }
                // mp4 links never load in the page; they go to an external player started from the
                // view's Activity or the callback's.
                if (view != null && view.getContext() instanceof Activity) {
                    playWebViewVideo((Activity) view.getContext(), url);
                } else if (mJsCallBack != null) {
                    playWebViewVideo(mJsCallBack.getActivity(), url);
                }
            } else {
                Uri uri = Uri.parse(url);
                // A bridge-scheme URL with any other host is consumed without action.
                if (uri.getScheme().equalsIgnoreCase(kCustomProtocolScheme)) {
                    if (uri.getHost().equalsIgnoreCase(kQueueHasMessage)) {
                        startFlushMessageQueue(view);
                    }
                } else if (!overrideLoadingReturnSwitch) {
                    safetyLoadUrl(view, url);
                }
            }
            return !overrideLoadingReturnSwitch;
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!MLog.isLogLevelAboveVerbose()) {
                // Only logs the original URL of the view at verbose level.
                MLog.verbose("WebView", "onReceivedHttpError %s ", view != null ? view.getOriginalUrl() : "");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only logs at debug level after the default handling.
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "onPageFinished startCapture!");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MLog.error(TAG, "onReceivedError errorCode:" + errorCode + ",description:" + description
                    + ",failingUrl:" + failingUrl);
            // The failed content is cleared before the bundled failure page is loaded; only
            // clients that do not override this method reach it.
            view.clearView();
            safetyLoadUrl(view, "file:///android_asset/load_page_fail.html");
        }

        /**
         * Posts the load to the main thread with zero delay, so it never runs inside the calling
         * WebView callback; a null view or URL does nothing, and load exceptions are only logged.
         */
        private static void safetyLoadUrl(final WebView view, final String url) {
            if (view != null && url != null) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.loadUrl(url);
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }, 0L);
            }
        }

        private void startFlushMessageQueue(WebView webView) {
            // Asks the page's bridge to hand over its queued messages.
            safetyLoadJs(webView, "javascript:WebViewJavascriptBridge._fetchQueue();");
        }

        private static void safetyLoadJs(final WebView view, final String js) {
            // Up to Jelly Bean MR2 scripts run as javascript: URLs through loadUrl; later versions
            // use evaluateJavascript and fall back to loadUrl if it throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                safetyLoadUrl(view, js);
                return;
            }

            // On the newer path, a null view or an empty script is ignored; on the older path only
            // nulls are checked.
            if (view != null && !StringUtils.isEmpty(js)) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                try {
                                    view.evaluateJavascript(js, null);
                                } catch (Exception e) {
                                    MLog.error(TAG, e);
                                    MLog.info(TAG, "switch to call loadUrl");
                                    view.loadUrl(js);
                                }
                            }
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }, 0L);
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public static void removeJavascriptInterface(WebView view, String objName) {
            // removeJavascriptInterface exists only from Honeycomb on; older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.removeJavascriptInterface(objName);
            }
        }

        private void playWebViewVideo(Activity act, String url) {
            // Without an Activity the video link is dropped silently.
            if (act == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Hands the URL to any app that can view mp4 video; if no app is found or the start
            // fails, the error is only logged.
            intent.setDataAndType(Uri.parse(url), "video/mp4");
            try {
                act.startActivity(intent);
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * Reads mCallBack when a download starts, so downloads that start after destroy are ignored.
     */
    private class WebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (mCallBack != null) {
                mCallBack.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

    public void safetyLoadJs(String js) {
        // Uses the current view; after destroy mWebView is null and nothing runs.
        JSWebViewClient.safetyLoadJs(mWebView, js);

    }

    public void setWebViewDownLoadListener() {
        if (mWebView != null) {
            // Called from onPageFinished when the filter allows downloads; each call replaces the
            // previous listener, and destroy removes it.
            mWebView.setDownloadListener(new WebViewDownLoadListener());
        }
    }

    /**
     * the abstract appearance callback,
     * make for subclass have no need to
     * implement all the methods
     */
    public static abstract class AbsAppearanceCallback implements MyWebChromeClient.AppearanceCallback {
        /**
         * Returns null by default, which leaves the choice of animation to the caller.
         */
        public Animation createAnim(int transit, boolean enter, int nextAnim) {
            return null;
        }

        /**
         * Subclasses must supply changeHeight and handleBackAction, plus the onReceivedTitle and
         * onPermissionRequested methods from AppearanceCallback.
         */
        public abstract void changeHeight(int realHeight);

        protected abstract void handleBackAction(Object param);

        protected void onJsHandlerNotFound(String data) {
        }

        /**
         * Webview的一些生命周期回调
         */
        public void shouldOverrideUrlLoading(WebView webView, String url) {
        }

        /**
         * Called by MyWebViewClient after the controller's own handling, and does nothing by
         * default.
         */
        public void onPageFinished(WebView view, String url) {
        }

        /**
         * Called by MyWebViewClient after showNetError; it cannot stop the error from being
         * reported.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onHideCustomView() {
        }

        public void onViewCreated(View container) {
        }

        /**
         * Called after the default handling and URL tracking, before the reuse cleanup runs.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }


    public static void setInterceptor(IWebInterceptor interceptor) {
        // Replaces the interceptor for every controller at once; passing null turns off URL
        // rewriting, the extra URL and host checks, and the test-environment rewriting.
        sWebInterceptor = interceptor;
    }

    /**
     * Consulted at four points: replaceUrl on each load, replaceTestUrl while environment settings
     * are shown, isOurUrl in the token check, and isOurHost for certificate errors.
     */
    public interface IWebInterceptor {

        /**
         * 最初加载开始已经经过应用端再一次回调URL
         *
         * @param url h5配置原始URL
         * @return 替换后的URL
         */
        String replaceUrl(String url);

        /**
         * 判断是不是我们的URL，主要被原生JSBridge用来返回Token,参数的时候判断
         *
         * @param url 原始URL
         * @return true--是
         */
        boolean isOurUrl(String url);

        /**
         * 判断是不是我们自己的host，如果是的话就信任其证书
         *
         * @param host 原始host
         * @return true--是
         */
        boolean isOurHost(String host);

        /**
         * 按测试环境替换URL
         *
         * @param url  原始URL
         * @param type 环境
         * @return 新的URL链接
         */
        String replaceTestUrl(String url, int type);
    }

}
