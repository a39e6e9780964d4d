/*
 * Callbacks from a WebViewController to its owner. It asks for the default user agent, the hosting
 * Activity, a per-URL link filter and whether WebView debugging is enabled. It reports refresh
 * completion, downloads, network errors and loading or status view changes, and it forwards the
 * page bridge's queries.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;

import com.yy.webservice.event.parqam.IJsParam;

/**
 * WebViewController 回调给 WebUIController
 */
public interface ICallBack {
    String getDefaultUA();
    Activity getActivity();
    IWebIntentFilter getIntentFilter(String url);
    boolean enabledWebContentsDebugging();
    void onRefreshComplete(String originUrl, String trueUrl);
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    void showNetError(String originUrl, int errorCode, String description, String failingUrl);
    void showLoading();
    void hideStatusView();
    boolean nativeGetGameIsInstall(String packageName);
    IJsParam callAppMethod(String bizName, String methodId, String reqId, String call, String callback);
    String appInfo();
    String allSupportMethod();
    String userToken();
    String myselfUserInfo();
}
