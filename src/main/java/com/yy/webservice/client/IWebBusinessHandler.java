/*
 * Hands app code control over one open web window. The app registers JsEvents that the page can
 * call and pushes plain scripts, callback replies and notifications into the page. It can change
 * the title bar, progress dialog, status bar, user agent, refresh and render mode. It can listen
 * to WebView events through WebBusinessHandlerCallback, and it can close the window or simulate
 * back presses.
 */
package com.yy.webservice.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.webservice.IJsTitleBarAction;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.JsEvent;
import com.yy.webservice.webwindow.webview.Utils;
import com.yy.webservice.webwindow.webview.WebBusinessHandlerCallback;

/**
 * 一个 web 窗口交给应用端的操作接口，见 WebController.IWebServiceCallBack.onWebBusinessCreated
 */
public interface IWebBusinessHandler {
    void addJsEvent(@NonNull JsEvent event);
    void removeJsEvent(@NonNull JsEvent event);
    void loadPureJs(String callbackJs);
    /**
     * methodId is the callbackId a JsEvent received in jsCall, so an event can reply to the page
     * after jsCall has already returned. JsBridgeTest expects cb("7","{\"a\":1}"), with both
     * values written as quoted, escaped strings.
     */
    void loadCallbackJs(String callbackName, String methodId, String param);
    /**
     * JsBridgeTest expects a notification to reach the page only while its notifyType is
     * registered through registerNotify.
     */
    void loadNotifyJs(String notifyType, String param);
    int getWebIndex();
    WebEnvSettings getWebEnvSettings();
    void exit();
    void setTitleImage(int status);
    void updateTitleMsgStatus(int status, String text);
    void refreshWebView();
    void showProgressDialog(String text, boolean isCanCancel, int showCloseTime);
    void hideProgress();
    boolean addWebViweClientFilterList(String fileName);
    void showAlertDialog(String title, String content, String leftBtn, String rightBtn, String middleBtn, boolean isCanCancel, Utils.IAlertDialogCallBack callBack);
    void onSetPageBackMode(String mode, String actionId);
    void appendUserAgentString(String userAgent);
    void updateUserAgentString(String userAgent);
    void loadUrl(String url);
    IJsTitleBarAction getJsChangeTitleBarAction();
    void showStatusBar(boolean show);
    boolean enablePushRefresh(boolean enable);
    void addWebViewListener(@Nullable WebBusinessHandlerCallback callback);
    void removeWebViewListener(@Nullable WebBusinessHandlerCallback callback);
    /**
     * interceptType is a bit set: the tests OR WebUIController.INTERCEPT_LEFT_BACK with
     * INTERCEPT_ANDROID_BACK to take both the title bar back button and the back key.
     */
    void interceptBack(int interceptType);
    void simulateAppBack(int btnType);
    long getWebViewBeginTime();
    long getWebViewFinishTime();
    @Nullable
    Context getContext();
    void setWebId(String id);
    String getWeId();
    boolean isUseCacheWeb();
    /**
     * JsBridgeTest expects false for an empty or null type, and false for unregistering a type
     * that is not registered.
     */
    boolean registerNotify(String notifyType);
    boolean unregisterNotify(String notifyType);
    void updateRenderMode(int mode);
}
