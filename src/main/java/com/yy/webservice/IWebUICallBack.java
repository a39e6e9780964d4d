/*
 * Declares what a web window's UI layer reports upward and asks for. It reports page lifecycle and
 * error events from the WebView, back presses the page intercepts, and exit requests. It forwards
 * the page bridge's queries for app info, token, user info, supported methods and app method
 * calls. It also asks for answers to permission requests through IWebViewPermissionCallback, for
 * request interception, for the default user agent, and for a per-URL link filter.
 */
package com.yy.webservice;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;

/**
 * WebUIController 回调给 WebDisplayController
 */
public interface IWebUICallBack {
    void requestExit();
    void onReceivedTitle(WebView webView, String title);
    void shouldOverrideUrlLoading(WebView webView, String url);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(WebView view, String url);
    void onLoadResource(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onInterceptBack(int interceptType);
    boolean nativeGetGameIsInstall(String packageName);
    IJsParam callAppMethod(String module, String method, String params, String type, String paramsForNative);
    String appInfo();
    String allSupportMethod();
    String userToken();
    String myselfUserInfo();
    void onPermissionRequested(String type, IWebViewPermissionCallback callback);
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    String getDefaultUA();
    /**
     * A null result means no filter applies to this url.
     */
    @Nullable
    IWebIntentFilter getIntentFilter(String url);
}
