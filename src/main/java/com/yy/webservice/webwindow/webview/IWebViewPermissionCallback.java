/*
 * Answers one page permission request with either grant or deny, each carrying a url.
 */
package com.yy.webservice.webwindow.webview;

/**
 * 应用端对页面权限请求的答复
 */
public interface IWebViewPermissionCallback {
    void onGrant(String url);
    void onDeny(String url);
}
