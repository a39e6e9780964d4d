/*
 * One listener interface that carries the WebView page events whose signatures match
 * WebChromeClient and WebViewClient: progress, title and icons, JavaScript dialogs, navigation,
 * page loading, resource requests and errors.
 */
package com.yy.webservice.webwindow.webview;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * WebView 的页面事件
 */
public interface IWebViewEventListener {
    void onProgressChanged(WebView view, int newProgress);
    void onReceivedTitle(WebView view, String title);
    void onReceivedIcon(WebView view, Bitmap icon);
    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
    void onRequestFocus(WebView view);
    /**
     * The four dialog callbacks have the WebChromeClient signatures, in which true means the
     * dialog is handled here and result must be confirmed or cancelled.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);
    boolean onJsTimeout();
    /**
     * This has the WebViewClient signature, in which true stops the WebView from loading the URL.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onPageStarted(WebView view, String url, Bitmap icon);
    void onPageFinished(WebView view, String url);
    void onLoadResource(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    /**
     * This has the WebViewClient signature, in which a null return lets the WebView load the
     * request itself.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
}
