/*
 * A plain holder for the WebEnvSettings fields that set up a WebView: feature bits, JS interface
 * use, render mode and software layer.
 */
package com.yy.webservice.webwindow.webview.base;

/**
 * WebViewController 使用的 WebEnvSettings 字段
 */
public class WebViewSettings {
    public int webviewFeature;
    public boolean useYYJsInterface;
    public int renderMode;
    public boolean forceEnableSwLayer;
}
