/*
 * The bridge object that page JavaScript calls. invoke passes each call straight to the callback
 * and returns the callback's result as a JSON string.
 */
package com.yy.webservice.webwindow.webview.js;

import android.webkit.JavascriptInterface;

import com.yy.base.utils.DontProguardClass;

/**
 * 页面中的 AndroidJSInterfaceV2 对象
 */
@DontProguardClass
public class YYJsInterface {
    private final IJsInterfaceCallback mCallback;

    public YYJsInterface(IJsInterfaceCallback callback) {
        mCallback = callback;
    }

    /**
     * Only methods with this annotation can be called from page JavaScript on current Android
     * versions.
     */
    @JavascriptInterface
    public String invoke(String module, String method, String parameter, String jsVer, String serialNo) {
        return mCallback.callAppMethod(module, method, parameter, jsVer, serialNo).toJson();
    }
}
