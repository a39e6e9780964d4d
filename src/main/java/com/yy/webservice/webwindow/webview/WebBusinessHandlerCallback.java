/*
 * The base class for optional page-event hooks. Every method does nothing or returns null by
 * default, so a subclass overrides only the events it needs.
 */
package com.yy.webservice.webwindow.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 应用端通过 IWebBusinessHandler.addWebViewListener 监听页面事件，按需覆写
 */
public abstract class WebBusinessHandlerCallback {

    public void beforeLoadUrl(String url) {
    }

    public void onWebViewDestroy() {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onInterceptBack(int interceptType) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * @return 不为空时用它作为请求的响应
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The default null offers no replacement response for any request.
        return null;
    }
}
