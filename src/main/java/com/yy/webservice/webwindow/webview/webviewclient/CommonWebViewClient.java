package com.yy.webservice.webwindow.webview.webviewclient;

public class CommonWebViewClient {

    /**
     * 链接规则的结果：TRUE 不加载，FALSE 交给 WebView 加载，DEFAULT 不处理
     */
    public enum LoadValue {
        TRUE,
        FALSE,
        DEFAULT
    }
}
