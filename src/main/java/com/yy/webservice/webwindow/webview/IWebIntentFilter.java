package com.yy.webservice.webwindow.webview;

import android.webkit.WebView;

/**
 * 应用端对页面打开的链接先做处理
 */
public interface IWebIntentFilter {

    Result shouldOverrideUrlLoading(WebView webView, String url);

    enum Result {
        //已处理，WebView 不加载
        TRUE,
        //交给 WebView 加载
        FALSE,
        //不处理，按默认规则
        DEFAULT
    }
}
