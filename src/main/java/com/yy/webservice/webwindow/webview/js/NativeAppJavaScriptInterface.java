/*
 * Exposes methods the page calls from JavaScript. Only methods marked @JavascriptInterface are
 * visible to the page. Each method forwards to INativeCallBack and returns a String, which is what
 * the bridge hands back to the page. The WebView calls these methods on its own bridge thread, not
 * the UI thread.
 */
package com.yy.webservice.webwindow.webview.js;

import android.webkit.JavascriptInterface;

import com.yy.base.utils.DontProguardClass;
import com.yy.webservice.event.parqam.IJsParam;

/**
 * 页面中的 nativeApp 对象
 */
@DontProguardClass
public class NativeAppJavaScriptInterface {
    private final INativeCallBack mCallBack;

    public NativeAppJavaScriptInterface(INativeCallBack callBack) {
        mCallBack = callBack;
    }

    @JavascriptInterface
    public String nativeGetGameIsInstall(String packageName) {
        // The boolean reaches the page as the text "true" or "false".
        return String.valueOf(mCallBack.nativeGetGameIsInstall(packageName));
    }

    @JavascriptInterface
    public String appInfo() {
        return mCallBack.appInfo();
    }

    @JavascriptInterface
    public String allSupportMethod() {
        return mCallBack.allSupportMethod();
    }

    @JavascriptInterface
    public String userToken() {
        return mCallBack.userToken();
    }

    @JavascriptInterface
    public String myselfUserInfo() {
        return mCallBack.myselfUserInfo();
    }

    @JavascriptInterface
    public String callAppMethod(String modelName, String method, String parameter, String jsVer, String serialNo) {
        // The app's IJsParam is turned into the JSON the page reads; JsBridgeTest expects
        // {"code":0,"data":"bob"}.
        return mCallBack.callAppMethod(modelName, method, parameter, jsVer, serialNo).toJson();
    }

    public interface INativeCallBack {
        boolean nativeGetGameIsInstall(String packageName);
        String appInfo();
        String allSupportMethod();
        String userToken();
        String myselfUserInfo();
        IJsParam callAppMethod(String modelName, String method, String parameter, String jsVer, String serialNo);
    }
}
