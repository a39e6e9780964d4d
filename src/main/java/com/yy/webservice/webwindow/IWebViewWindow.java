/*
 * Lets the window drive the part holding the WebView: the pull-refresh listener and on/off switch,
 * the end of a refresh, full-screen layout, the progress dialog and the WebView itself.
 */
package com.yy.webservice.webwindow;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 窗口中承载 WebView 的部分：下拉刷新、加载进度、布局
 */
public interface IWebViewWindow {
    void initBottomAction(String url);
    void onRefreshComplete();
    void setPullOnRefreshListener(PullToRefreshBase.OnRefreshListener2<WebView> listener);
    boolean setPullRefreshEnable(boolean enable);
    void updateLayout(boolean fullScreen);
    void showProgressDialog(String label, boolean cancelable, int timeout);
    void hideProgress();
    WebView getWebView();
}
