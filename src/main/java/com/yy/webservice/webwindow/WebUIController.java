/*
 * Connects one web window's title bar, status layout and embedded WebView with the app through
 * IWebUICallBack. The constructor takes the title bar, view window and status layout from the
 * AbsWebWindow and registers the window and back listeners. It then builds a WebViewController
 * whose ICallBack forwards app queries to mUICallBack, returning error defaults when no callback
 * is set. Clicks on the title-bar back button and hardware back-key releases both pass through
 * needInterceptBack and then backWebView, which either steps back in history or asks the app to
 * exit. The shared flags mInterceptBack, mSinglePageGoBack and mHasRetryed decide those branches.
 * onDestroy clears the view window and controller, so methods that null-check them do nothing
 * afterwards.
 */
package com.yy.webservice.webwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.NavigationUtils;
import com.yy.webservice.IJsTitleBarAction;
import com.yy.webservice.IWebUICallBack;
import com.yy.webservice.R;
import com.yy.webservice.WebConfigure;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.titlebar.WebTitleButton;
import com.yy.webservice.webwindow.webview.ICallBack;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewEventListener;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;
import com.yy.webservice.webwindow.webview.Utils;
import com.yy.webservice.webwindow.webview.WebViewController;
import com.yy.webservice.webwindow.webview.base.WebViewSettings;

public class WebUIController {

    /**
     * Log tag built from the class name, giving "Web_WebUIController".
     */
    private static String TAG = "Web_" + WebUIController.class.getSimpleName();

    private TitleBar mTitleBar;

    private boolean mEnableAndroidBackBtn = true;

    private int mAndroidBackBtnId = 0;

    private String mAndroidBackBtnCallBackName;

    /**
     * Set only by onSetPageBackMode. When true, backWebView goes back even at history index 0,
     * provided backStyle is 2 and canGoBack holds. No shown code clears it.
     */
    private boolean mSinglePageGoBack = false;

    /**
     * The first network error triggers one silent refresh instead of the error view. Nothing shown
     * resets it, so every later error shows the net error screen.
     */
    private boolean mHasRetryed = false;

    private IWebViewWindow mWebViewWindow;

    private WebViewController mWebViewController;

    private WebEnvSettings mWebEnvSettings;

    private AbsWebWindow mAbsWebWindow;

    private IWebUICallBack mUICallBack;

    private StatusLayout mStatusLayout;

    /**
     * Bitmask of INTERCEPT_LEFT_BACK and INTERCEPT_ANDROID_BACK. 0 intercepts nothing, 0x3
     * intercepts both, and onDestroy resets it to 0.
     */
    private int mInterceptBack = 0;

    /**
     * 拦截左上角返回按钮
     */
    public static final int INTERCEPT_LEFT_BACK = 0x01;
    /**
     * 拦截按键
     */
    public static final int INTERCEPT_ANDROID_BACK = 0x2;

    /**
     * settings must be non-null, because it is dereferenced while the WebViewSettings are built.
     * The listener fields used here are instance initializers, so they already exist when the
     * constructor body runs.
     */
    public WebUIController(AbsWebWindow webWindow, WebEnvSettings settings, WebConfigure webConfigure, IWebUICallBack callBack) {

        mAbsWebWindow = webWindow;
        mTitleBar = mAbsWebWindow.getTitleBar();
        mWebViewWindow = mAbsWebWindow.getWebViewWindow();
        mStatusLayout = webWindow.getStatusLayout();

        mWebEnvSettings = settings;
        // Pull-down and retry requests from the window come back through mWebWindowCallBack, which
        // reloads the controller's current URL.
        webWindow.setWebWindowCallBack(mWebWindowCallBack);
        mUICallBack = callBack;
        mAbsWebWindow.setBackListener(finishActivityListener);

        // Only these four fields of WebEnvSettings reach the WebView layer. Other fields are read
        // later by this controller.
        WebViewSettings webViewSettings = new WebViewSettings();
        webViewSettings.webviewFeature = mWebEnvSettings.webviewFeature;
        webViewSettings.useYYJsInterface = mWebEnvSettings.useYYJsInterface;
        webViewSettings.renderMode = mWebEnvSettings.renderMode;
        webViewSettings.forceEnableSwLayer = mWebEnvSettings.forceEnableSwLayer;
        mWebViewController = new WebViewController(webViewSettings, mAbsWebWindow.getWebView(), webConfigure, new ICallBack() {
            @Override
            public String getDefaultUA() {
                // An unset default UA yields "" rather than null.
                if (mWebEnvSettings != null && mWebEnvSettings.defaultUa != null) {
                    return mWebEnvSettings.defaultUa;
                }
                return "";
            }

            @Override
            public Activity getActivity() {
                // Returns null when the window's context is not an Activity, so callers must
                // handle a missing Activity.
                if (mAbsWebWindow.getContext() instanceof Activity) {
                    return (Activity) mAbsWebWindow.getContext();
                }
                return null;
            }

            @Override
            public IWebIntentFilter getIntentFilter(String url) {
                return mUICallBack != null ? mUICallBack.getIntentFilter(url) : null;
            }

            @Override
            public boolean enabledWebContentsDebugging() {
                return RuntimeContext.sIsDebuggable;
            }

            @Override
            public void onRefreshComplete(String originUrl, String trueUrl) {
                if (mWebViewWindow != null) {
                    mWebViewWindow.onRefreshComplete();
                }
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are started only while the view window is alive and the context is an
                // Activity. Otherwise the request is dropped.
                if (mWebViewWindow != null && mAbsWebWindow.getContext() instanceof Activity) {
                    NavigationUtils.startDownload((Activity) mAbsWebWindow.getContext(), url);
                }
            }

            @Override
            public void showNetError(String originUrl, int errorCode, String description, String failingUrl) {
                // Example: the first error sets mHasRetryed and refreshes the status layout. A
                // second error, on any later load, shows the net error view.
                if (mHasRetryed) {
                    if (mStatusLayout != null) {
                        mStatusLayout.showNetError();
                    }
                } else {
                    mHasRetryed = true;
                    if (mStatusLayout != null) {
                        mStatusLayout.refresh();
                    }
                    MLog.info("WebUiController", "error refresh!");
                }
            }

            @Override
            public void showLoading() {
                if (mStatusLayout != null) {
                    mStatusLayout.showLoading();
                }
            }

            @Override
            public void hideStatusView() {
                if (mStatusLayout != null) {
                    mStatusLayout.hideStatusView();
                }
            }


            @Override
            public boolean nativeGetGameIsInstall(String packageName) {
                if (mUICallBack != null) {
                    return mUICallBack.nativeGetGameIsInstall(packageName);
                }
                return false;
            }

            @Override
            public IJsParam callAppMethod(String bizName, String methodId, String reqId, String call, String callback) {
                // Falls back to JsReturn.DEFAULT_ERROR both when no callback is set and when the
                // callback returns null.
                if (mUICallBack != null) {
                    IJsParam param = mUICallBack.callAppMethod(bizName, methodId, reqId, call, callback);
                    if (param != null) {
                        return param;
                    }
                }
                return JsReturn.DEFAULT_ERROR;
            }

            @Override
            public String appInfo() {
                // Without a callback, this and the next three queries return DEFAULT_ERROR_JSON.
                // With one, the callback's value is returned unchanged, including null.
                if (mUICallBack != null) {
                    return mUICallBack.appInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String allSupportMethod() {
                if (mUICallBack != null) {
                    return mUICallBack.allSupportMethod();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String userToken() {
                if (mUICallBack != null) {
                    return mUICallBack.userToken();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String myselfUserInfo() {
                if (mUICallBack != null) {
                    return mUICallBack.myselfUserInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }
        });
        // Page appearance events go to mCallback, and raw WebView events go to
        // mWebViewEventListener, which forwards them to mUICallBack.
        mWebViewController.setAppearanceCallback(mCallback);
        mWebViewController.setWebViewEventListener(mWebViewEventListener);
    }

    /**
     * mCallback is a field initializer, so it is never null here. The call goes to its
     * changeHeight override.
     */
    public void updateWebViewHeight(int height) {
        if (mCallback != null) {
            mCallback.changeHeight(height);
        }
    }

    /**
     * Resets title-bar back behaviour on every page start and applies page titles when the
     * settings allow it.
     */
    private WebViewController.AbsAppearanceCallback mCallback = new WebViewController.AbsAppearanceCallback() {

        @Override
        protected void handleBackAction(Object param) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Each new page restores the back button: enabled, visible and wired to
            // finishActivityListener. This undoes changes an earlier page made through the JS
            // title-bar actions. The Android back flags are reset before the base class handles
            // the event.
            if (mTitleBar != null) {
                mTitleBar.setBackBtnEnableState(true);
                mTitleBar.setBackListener(finishActivityListener);
                mTitleBar.showBackBtn();
                mEnableAndroidBackBtn = true;
                mAndroidBackBtnId = 0;
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void changeHeight(int height) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // The page title is applied only while usePageTitle is true, and showTitleBar in the
            // JS actions rewrites that flag.
            if (mTitleBar != null && mWebEnvSettings.usePageTitle) {
                mTitleBar.setTitle(title);
            }
        }

        @Override
        public void onPermissionRequested(String origin, IWebViewPermissionCallback callback) {
            if (mUICallBack != null) {
                mUICallBack.onPermissionRequested(origin, callback);
            }
        }
    };

    /**
     * The close button exits directly through finish, skipping both back interception and history
     * navigation.
     */
    private View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            finish();
        }
    };

    /**
     * Serves as both the window's back listener and the title-bar back listener.
     */
    private View.OnClickListener finishActivityListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            MLog.info(TAG, "finishActivityListener clicked");
            // If left-back interception is requested but no callback is set, the click falls
            // through to normal back handling.
            if (needInterceptBack(INTERCEPT_LEFT_BACK)) {
                if (mUICallBack != null) {
                    mUICallBack.onInterceptBack(INTERCEPT_LEFT_BACK);
                    return;
                }
            }
            onBackBtnBack();
        }
    };

    /**
     * 左上角按钮被点击
     */
    public void onBackBtnBack() {
        backWebView();
    }

    /**
     * Steps back only when backStyle is 2, the WebView can go back, and the history index is at
     * least 1 or mSinglePageGoBack is set. Example: history [A, B] at index 1 goes back to A. At
     * index 0 with the flag unset, the window exits.
     */
    private void backWebView() {
        // 如果是二级网页，点击左上角则返回上一页
        if (mWebEnvSettings != null && mWebEnvSettings.backStyle == 2
                && mWebViewController != null && mWebViewController.canGoBack()) {
            WebBackForwardList webBackForwardList = mWebViewController.copyBackForwardList();

            if ((webBackForwardList != null && webBackForwardList.getCurrentIndex() >= 1) || mSinglePageGoBack) {
                mWebViewController.goBack();
                return;
            }
        }

        finish();
    }

    /**
     * 接口实现要保证约定
     * 在任何时候{@link #onBackBtnBack()}, {@link #onKeyBack()}都不会遇到问题
     */
    private void finish() {
        if (mUICallBack != null) {
            mUICallBack.requestExit();
        }
    }

    /**
     * 按键事件拦截
     *
     * @param keyCode
     * @param event
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Only a back-key release with repeat count 0 is handled, so key-downs and repeats return
        // false. Because onKeyBack always returns true, every qualifying release is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && event.getAction() == KeyEvent.ACTION_UP) {
            if (needInterceptBack(INTERCEPT_ANDROID_BACK)) {
                if (mUICallBack != null) {
                    mUICallBack.onInterceptBack(INTERCEPT_ANDROID_BACK);
                    MLog.info(TAG, "mUICallBack InterceptBack");
                    return true;
                }
            }
            if (onKeyBack()) {
                MLog.error(TAG, "onKeyBack");
                return true;
            }
        }
        // Logged for every event not consumed above.
        MLog.info(TAG, "on intercept back");

        return false;
    }

    /**
     * 监听到back事件的回调， 为了抽离公共逻辑做的
     *
     * @return 返回true，表示按键事件已被消耗。
     */
    public boolean onKeyBack() {
        // Reports the event as consumed even when finish has no callback to call.
        backWebView();
        return true;
    }

    public void loadOriginUrl(String url) {
        MLog.info(TAG, "loadOriginUrl : %s", url);
        // An empty URL is not loaded, but it is still passed to initBottomAction.
        if (!StringUtils.isEmpty(url)) {
            mWebViewController.loadOriginUrl(url, true);
        }
        if (mWebViewWindow != null) {
            mWebViewWindow.initBottomAction(url);
        }
    }

    public void loadUrl(String url) {
        MLog.info(TAG, "loadUrl : %s", url);
        if (!StringUtils.isEmpty(url)) {
            mWebViewController.loadUrl(url, true);
        }
    }

    public void setTitleImage(int markId) {

        // markId values of 0 or below are ignored.
        if (markId > 0 && mTitleBar != null) {
            mTitleBar.setTitleImage(markId);
        }
    }

    public void updateTitleMsgStatus(int tag, String msgStatus) {
        if (mTitleBar != null) {
            mTitleBar.updateMsgStatus(tag, msgStatus);
        }
    }

    public void refreshWebView() {
        if (mWebViewController != null) {
            mWebViewController.refresh();
        }
    }

    public void showProgressDialog(String content, boolean canCancel, int timeout) {

        if (mWebViewWindow != null) {
            // A non-positive timeout is replaced by 5000, so showProgressDialog(content, true, 0)
            // is shown with 5000.
            if (timeout <= 0) {
                timeout = 5000;
            }
            mWebViewWindow.showProgressDialog(content, canCancel, timeout);

        }
    }

    public void hideProgress() {

        if (mWebViewWindow != null) {
            mWebViewWindow.hideProgress();
        }
    }

    /**
     * Returns false after onDestroy, when no controller remains.
     */
    public boolean addWebViweClientFilterList(String host) {
        if (mWebViewController != null) {
            return mWebViewController.addWebViweClientFilterList(host);
        }
        return false;
    }

    public void webViewSafeLoadJs(String jsStr) {
        if (mWebViewController != null) {
            mWebViewController.safetyLoadJs(jsStr);
        }
    }

    public void showAlertDialog(String title, String content, String leftBtn, String rightBtn, String middleBtn, boolean canCancel, Utils.IAlertDialogCallBack callBack) {
        // Without an Activity context no dialog is shown and callBack is not passed on.
        if (mAbsWebWindow.getContext() instanceof Activity) {
            Utils.showAlertDialog((Activity) mAbsWebWindow.getContext(), title, content, leftBtn, rightBtn, middleBtn, canCancel, callBack);
        }
    }

    public void onSetPageBackMode(final String behaviorStr, final String key) {

        if (mWebViewController != null && mTitleBar != null) {
            // The title bar receives the behaviour together with the current URL. Example: key
            // equal to the current URL with behaviorStr "goback" sets mSinglePageGoBack, so later
            // back presses step back even from the first history entry.
            mTitleBar.onSetPageBackMode(behaviorStr, key, mWebViewController.getWebCurrentUrl());
            //根据key值判断是否是同一个页面
            if (StringUtils.equals(mWebViewController.getWebCurrentUrl(), key) && StringUtils.equals(behaviorStr, "goback")) {
                //同一个页面
                mSinglePageGoBack = true;
            }
        }
    }

    public void enableCloseBtn(final boolean isShow) {

        if (mTitleBar != null) {
            // Hiding the button also detaches its listener.
            mTitleBar.enableCloseBtn(isShow, isShow ? mCloseBtnListener : null);
        }
    }

    public void appendUserAgentString(final String message) {

        // append adds to the existing user agent, while updateUserAgentString replaces it. Both
        // ignore empty messages.
        if (!StringUtils.isEmpty(message) && mWebViewController != null) {
            mWebViewController.appendUserAgentString(message);
        }
    }

    public void updateUserAgentString(final String message) {

        if (!StringUtils.isEmpty(message) && mWebViewController != null) {
            mWebViewController.setUserAgentString(message);
        }
    }

    public void updateRenderMode(int renderMode) {
        if (mWebViewController != null) {
            mWebViewController.updateRenderMode(renderMode);
        }
    }

    /**
     * checkExit(false) always requests exit. checkExit(true) requests exit only when autoFinish is
     * set, and stays open when settings are null.
     */
    public void checkExit(final boolean isShouldCheckClose) {

        boolean isFinishResult = true;
        if (isShouldCheckClose) {
            isFinishResult = mWebEnvSettings != null && mWebEnvSettings.autoFinish;
        }
        if (isFinishResult) {
            if (mUICallBack != null) {
                mUICallBack.requestExit();
            }
        }
    }

    public IJsTitleBarAction getJsChangeTitleBarAction() {
        return mWebActivityJsSupportWebApi;
    }

    /**
     * Detaches the pull-refresh listener before dropping the window, destroys the WebView
     * controller and clears any back interception.
     */
    public void onDestroy() {

        if (mWebViewWindow != null) {
            mWebViewWindow.setPullOnRefreshListener(null);
            mWebViewWindow = null;
        }
        if (mWebViewController != null) {
            mWebViewController.destroy();
            mWebViewController = null;
        }
        mInterceptBack = 0;
    }

    /**
     * 拦截back事件，交给应用层处理
     *
     * @param intercept
     */
    public void interceptBack(int intercept) {
        mInterceptBack = intercept;
    }

    /**
     * 设置是否允许上拉刷新和下拉刷新
     *
     * @param enable
     */
    public boolean enablePushRefresh(boolean enable) {

        if (mWebViewWindow != null) {
            return mWebViewWindow.setPullRefreshEnable(enable);
        }
        return false;
    }

    /**
     * True when every bit of interceptBack is set in mInterceptBack. Example: mask 0x1 against
     * request 0x2 gives 0 != 0x2, so this test fails. The hardware key is also intercepted when a
     * dialogStyle exists whose getCloseByBack() is false.
     */
    private boolean needInterceptBack(int interceptBack) {
        return (mInterceptBack & interceptBack) == interceptBack
                || (interceptBack == INTERCEPT_ANDROID_BACK
                && mWebEnvSettings != null
                && mWebEnvSettings.dialogStyle != null
                && !mWebEnvSettings.dialogStyle.getCloseByBack());
    }

    /**
     * Overlay mode updates the view window's layout and the title bar together, so the two stay
     * consistent.
     */
    private void setWebTitle(boolean overlay, int webLoadingTitleColor, int navigationIconResId) {

        if (mWebViewWindow != null) {
            mWebViewWindow.updateLayout(overlay);
        }

        if (mTitleBar != null) {
            mTitleBar.setTitle(overlay, webLoadingTitleColor, navigationIconResId);

        }
    }

    /**
     * Pull-down clears the download listener and then reloads the current URL without checking for
     * emptiness. refresh reloads only when a current URL exists.
     */
    private WebWindow.IWebWindowCallBack mWebWindowCallBack = new WebWindow.IWebWindowCallBack() {
        @Override
        public void onPullDownToRefresh() {

            if (mWebViewController != null) {
                mWebViewController.setDownloadListenerToNull();
                mWebViewController.loadUrl(mWebViewController.getWebCurrentUrl(), true);
            }
        }

        @Override
        public void refresh() {
            if (mWebViewController != null && !StringUtils.isEmpty(mWebViewController.getWebCurrentUrl())) {
                mWebViewController.loadUrl(mWebViewController.getWebCurrentUrl(), true);
            }
        }
    };

    /**
     * Title-bar operations exposed to page JavaScript. Each does nothing without a title bar.
     */
    private IJsTitleBarAction mWebActivityJsSupportWebApi = new IJsTitleBarAction() {

        @Override
        public void showBackBtn(boolean isShow) {

            if (mTitleBar != null) {
                mTitleBar.showBack(isShow);
            }
        }

        @Override
        public void setNavigationBarTitle(String titleName) {

            // Depends on usePageTitle, which showTitleBar sets, so a hidden title bar also blocks
            // JS title text.
            if (mTitleBar != null && mWebEnvSettings.usePageTitle) {
                mTitleBar.setTitleText(titleName);
            }
        }

        @Override
        public void showTitleBar(boolean isShow) {

            // Hiding the bar puts the window layout into overlay mode. The back icon switches to
            // nav_back_black when shown, or to backBtnResId when hidden and that id is positive.
            // Otherwise the icon is left unchanged.
            if (mWebEnvSettings != null) {
                mWebEnvSettings.usePageTitle = isShow;
            }
            if (mWebViewWindow != null) {
                mWebViewWindow.updateLayout(!isShow);
            }

            if (mTitleBar != null) {
                mTitleBar.showTitleBar(isShow);
                mTitleBar.hideTitle(!isShow);
                if (isShow) {
                    mTitleBar.setBackIcon(R.drawable.nav_back_black);
                } else if (mWebEnvSettings != null && mWebEnvSettings.backBtnResId > 0) {
                    mTitleBar.setBackIcon(mWebEnvSettings.backBtnResId);
                }
            }
        }

        @Override
        public void addRightBtn(WebTitleButton button) {
            if (mTitleBar != null) {
                mTitleBar.addRightBtn(button);
            }
        }

        @Override
        public void removeRightBtn() {
            if (mTitleBar != null) {
                mTitleBar.removeRightBtn();
            }
        }
    };

    /**
     * Forwards page and resource events to mUICallBack when one is set. The remaining hooks do
     * nothing or return false.
     */
    private IWebViewEventListener mWebViewEventListener = new IWebViewEventListener() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mUICallBack != null) {
                mUICallBack.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        }

        @Override
        public void onRequestFocus(WebView view) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return false;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return false;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public boolean onJsTimeout() {

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true whether or not a callback exists. The callback's own handling is not
            // consulted for the result.
            if (mUICallBack != null) {
                mUICallBack.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            if (mUICallBack != null) {
                mUICallBack.onPageStarted(view, url, icon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mUICallBack != null) {
                mUICallBack.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (mUICallBack != null) {
                mUICallBack.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mUICallBack != null) {
                mUICallBack.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Without a callback the request gets null.
            if (mUICallBack != null) {
                return mUICallBack.shouldInterceptRequest(view, request);
            }
            return null;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (mUICallBack != null) {
                mUICallBack.onReceivedHttpError(view, request, errorResponse);
            }
        }
    };
}
