/*
 * Runs one in-app web page window: it creates a dialog-style or full AbsWebWindow, builds a
 * WebUIController on the first load, and passes WebView events on to registered
 * WebBusinessHandlerCallback listeners and to the owner's ICallBack. Page and native code talk
 * through one IWebBusinessHandler, which feeds JS events into a JsEventDispatch and sends callback
 * and notify JS back through the UI controller. showWebWindow pushes the window at once, while
 * delayShowWebWindow loads first and pushes it from onPageFinished. loadUrlAfterWindowShown
 * decides whether the URL loads on show or in onWindowShown. On detach the window is either kept
 * for reuse (windowDettach true, freed later by releaseCache) or torn down by releaseWeb.
 */
package com.yy.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.base.env.PerfOptDef;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.AbstractController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.event.JsEvent;
import com.yy.webservice.event.JsEventDispatch;
import com.yy.webservice.event.JsEventUtils;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.AbsWebWindow;
import com.yy.webservice.webwindow.IWebWindowCallback;
import com.yy.webservice.webwindow.WebDialogStyleWindow;
import com.yy.webservice.webwindow.WebUIController;
import com.yy.webservice.webwindow.WebWindow;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;
import com.yy.webservice.webwindow.webview.Utils;
import com.yy.webservice.webwindow.webview.WebBusinessHandlerCallback;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.YYWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the state of one web window; the window and UI controller are created lazily and dropped
 * together in releaseWeb, so most methods check them for null first.
 */
public class WebDisplayController extends AbstractController {

    private static final String TAG = "Web_WebDisplayController";

    /**
     * current web window
     */
    private AbsWebWindow mWebWindow;
    /**
     * Null until the first loadOriginUrl and reset to null in releaseWeb; being null is what makes
     * loadOriginUrl build a controller and load the URL.
     */
    private WebUIController mWebUiController;
    /**
     * Built once by getWebBusinessHandler and kept across releases; its methods read the
     * controller fields live, so after a release they do nothing.
     */
    private IWebBusinessHandler mWebBusinessHandler;
    private IWebUICallBack mWebUICallBack;
    /**
     * A CopyOnWriteArrayList, so a listener may add or remove listeners while a dispatch loop
     * runs; each loop walks a snapshot.
     */
    private final List<WebBusinessHandlerCallback> mWebBusinessHandlerCallbacks = new CopyOnWriteArrayList<>();

    private WebEnvSettings mWebEnvSettings;
    private WebConfigure mWebConfigure;
    private ICallBack mCallBack;
    /**
     * Created together with the UI controller; until then callAppMethod returns
     * JsReturn.DEFAULT_ERROR and addJsEvent is ignored.
     */
    private JsEventDispatch mJsEventDispatch;
    //window index
    private int mIndex;
    //beginTime load url
    private long mBeginLoadTime;
    //load url finish
    private long mFinishLoadTime;
    //webview is show
    private boolean isShowWeb = false;
    //load url delay show window
    public boolean isDelayShowWindow = false;
    //is load url after window show
    public boolean loadUrlAfterWindowShown = true; //加载 Url 时机
    //web browser id
    private String mWebId;
    //notify collection
    private final List<String> mNotifyList = new CopyOnWriteArrayList<>();
    /**
     * True only while the detached window is kept cached; releaseCache checks it, onWindowShown
     * reports it to the owner and then clears it.
     */
    private boolean windowDettach = false;


    /**
     * Owner hooks: creation and destruction of the business handler, caching on detach, exit with
     * refresh flags, and data requested by the page.
     */
    interface ICallBack{
        void exited(WebDisplayController controller, boolean refresh, boolean refreshPart);
        void cachedWhenWindowDettach(WebDisplayController displayController);
        void onWebBusinessCreated(IWebBusinessHandler webBusinessHandler);
        void onWebBusinessDestroyed(IWebBusinessHandler webBusinessHandler);
        @Nullable
        IWebIntentFilter getIntentFilter(String url);
        boolean nativeGetGameIsInstall(String packageName);
        String appInfo();
        String userToken();
        String myselfUserInfo();
        void onPermissionRequested(String permission, IWebViewPermissionCallback callback);
        void onWebShown(IWebBusinessHandler webBusinessHandler, boolean windowDetach);
        void onWebHidden(IWebBusinessHandler webBusinessHandler);
    }

    /**
     * Stores the settings only; the window and UI controller are created later by the show
     * methods.
     */
    public WebDisplayController(Environment env, WebEnvSettings settings,WebConfigure webConfigure, ICallBack callBack, int index){
        super(env);
        // 获取应用环境
        mWebEnvSettings = settings;
        // 获取原生业务实现类
        mCallBack = callBack;
        // 窗口ID
        mIndex = index;
        mWebConfigure = webConfigure;
        // WebView 加载时机
        loadUrlAfterWindowShown = !WebViewReuse.loadUrlBeforeWindowShownSwitchOn();
    }

    /**
     * web 窗口是否可以被缓存复用
     * PerfOptDef.webWindowReuse 为 1 时还需页面设置 webWindowReuse 为 1，为 2 时直接缓存
     */
    private boolean canCacheWeb(){
        // Only global values 1 and 2 allow caching; any other value disables it whatever the page
        // settings say.
        if(PerfOptDef.webWindowReuse != 1 && PerfOptDef.webWindowReuse != 2){
            return false;
        }
        if(mWebEnvSettings == null){
            return false;
        }
        // Mode 1 also needs the page's own flag: global 1 with page 0 gives false, global 1 with
        // page 1 gives true, and global 2 gives true for any page.
        if(PerfOptDef.webWindowReuse == 1){
            return mWebEnvSettings != null ? mWebEnvSettings.webWindowReuse == 1 : false;
        }
        return true;
    }

    /**
     * Frees only a window that onWindowDetach kept cached; a window still on screen or already
     * released is left alone.
     */
    public void releaseCache(){
        if(windowDettach){
            releaseWeb();
        }
    }

    public WebEnvSettings getWebEnvSettings(){
        return  mWebEnvSettings;
    }
    //窗口关闭
    public void closeWindow(boolean animation){
        if (mWebWindow == null){
            return;
        }
        // A window on top is popped so the one below returns; one lower in the stack is removed
        // without changing the top.
        if (mWindowMgr.getCurrentWindow() == mWebWindow){
            mWindowMgr.popWindow(animation, mWebWindow);
        }else {
            mWindowMgr.removeWindow(mWebWindow, true);
        }
    }
    //记录开始加载时间
    private void fillStartLoadTime(){
        // Reuses a start time already stored in statParams so reshowing keeps the first stamp:
        // with startLoadPageTime 0 the current time is taken and written back, and the next call
        // returns that same value.
        if(mWebEnvSettings != null){
            if(mWebEnvSettings.statParams.startLoadPageTime > 0){
                mBeginLoadTime = mWebEnvSettings.statParams.startLoadPageTime;
            }else{
                mBeginLoadTime = System.currentTimeMillis();
                mWebEnvSettings.statParams.startLoadPageTime = mBeginLoadTime;
            }
        }else{
            mBeginLoadTime = System.currentTimeMillis();
        }
    }
    /**
     * The first show animates per webWindowAnimator; later shows of an existing window use
     * aniWhenBringToFront and refresh the title bar from isFullScreen.
     */
    public void showWebWindow(boolean aniWhenBringToFront){
        // Clears delay mode so onPageFinished will not push the window a second time.
        isDelayShowWindow = false;
        fillStartLoadTime();
        // 没有创建
        if ( mWebWindow == null){
            // 创建 WebWindow
            mWebWindow = createWindow();
            // Runs before pushWindow, while the current window is still the one the web window
            // will cover.
            checkHideNavBar();

            // 窗口管理 加入新窗口
            mWindowMgr.pushWindow(mWebWindow, webWindowAnimator());
        } else{
            checkHideNavBar();
            mWindowMgr.pushWindow(mWebWindow, aniWhenBringToFront);
            if(mWebEnvSettings != null){
                mWebWindow.showTitleBar(!mWebEnvSettings.isFullScreen);
            }
        }
        // In load-before-show mode the URL is loaded here; otherwise onWindowShown loads it.
        if(!loadUrlAfterWindowShown){
            loadOriginUrl();
        }
    }

    private void checkHideNavBar(){
        AbstractWindow currentWin = mWindowMgr.getCurrentWindow();
        // Only a ChannelWindow on top triggers hiding the nav bar; mWebWindow must already exist,
        // as both callers ensure.
        if (currentWin != null && TextUtils.equals(currentWin.getName(), "ChannelWindow")){
            mWebWindow.checkHideNavBar();
        }
    }

    /**
     * Creates the window without pushing it and starts loading at once; the first onPageFinished
     * then pushes the window.
     */
    public void delayShowWebWindow(){
        isDelayShowWindow = true;
        fillStartLoadTime();
        if(mWebWindow == null){
            // 创建 WebWindow
            mWebWindow = createWindow();
        }
        // 直接开启web 加载
        loadOriginUrl();
    }

    /**
     * Reads mWebEnvSettings.dialogStyle without a null check, so settings must be set before a
     * window is created. The dialog window gets a callback so its own close path ends in realExit.
     */
    private AbsWebWindow createWindow(){
        if(mWebEnvSettings.dialogStyle != null) {
            return new WebDialogStyleWindow(mContext, this, mWebEnvSettings, new IWebWindowCallback() {
                @Override
                public void onRealExit() {
                    realExit();
                }
            });
        }
        return new WebWindow(mContext, this, mWebEnvSettings);
    }


    /**
     * 根据参数刷新 web 内容：整页刷新或执行 js 局部刷新
     */
    public void handleRefresh(boolean returnRefresh , boolean returnRefreshPart){
        // A full refresh wins over a partial one; the partial one runs the page's reshPart()
        // through the UI controller. Both do nothing before the controller exists.
        if(returnRefresh){
            if(mWebUiController != null){
                mWebUiController.refreshWebView();
            }
        }else if(returnRefreshPart){
            if(mWebUiController != null){
                mWebUiController.webViewSafeLoadJs("javascript:reshPart()");
            }
        }
    }

    @Override
    public boolean onWindowKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Keys go to the web UI first only when a key-down was seen; unhandled keys fall through
        // to the base controller.
        if (AbstractWindow.isHaveKeyDownEvent() && mWebUiController != null){
            boolean isHandled = mWebUiController.onKeyEvent(keyCode, keyEvent);
            if (isHandled){
                return true;
            }
        }
        return super.onWindowKeyEvent(keyCode, keyEvent);
    }

    public void onWindowShown(AbstractWindow abstractWindow) {
        // In delay mode the URL was already loaded by delayShowWebWindow; loadOriginUrl itself
        // loads only once per controller anyway.
        if(!isDelayShowWindow && loadUrlAfterWindowShown){
            loadOriginUrl();
        }
        // A reshown cached window gets its title bar visibility back from isFullScreen.
        if((canCacheWeb()) && mWebWindow != null && mWebEnvSettings != null){
            mWebWindow.showTitleBar(!mWebEnvSettings.isFullScreen);
        }
        if(mCallBack != null){
            // windowDettach is passed before it is cleared, so the owner can tell a reshown cached
            // window from a new one.
            mCallBack.onWebShown(getWebBusinessHandler(), windowDettach);
        }
        windowDettach = false;
    }

    private void loadOriginUrl(){
        // 判断 WebUiController 是否初始化
        if (mWebUiController == null){
            MLog.info(TAG, "init mWebViewBussiness");
            initWebUICallBack();
            mWebUiController = new WebUIController(mWebWindow, mWebEnvSettings, mWebConfigure, mWebUICallBack);
            mJsEventDispatch = new JsEventDispatch();
            if (mCallBack != null){
                mCallBack.onWebBusinessCreated(getWebBusinessHandler());
            }
            for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                callback.beforeLoadUrl(mWebEnvSettings.url);
            }
            // load URL
            mWebUiController.loadOriginUrl(mWebEnvSettings.url);
        }

        // Applied on every call, including reshows, because showStatusBar may have changed
        // isShowStatusBar since the first load.
        if(!mWebEnvSettings.isShowStatusBar){
            mDeviceMgr.hideSysStatusBar();
        }else{
            mDeviceMgr.showSysStatusBar();
        }
    }

    public void onWindowHidden(AbstractWindow abstractWindow) {
        if (mCallBack != null){
            mCallBack.onWebHidden(getWebBusinessHandler());
        }
    }

    public void onWindowDetach(AbstractWindow abstractWindow) {
        // Detach events for other windows are ignored.
        if( abstractWindow != mWebWindow){
            return;
        }
        //开启了窗口的复用并且该内存没有压力 走缓存策略
        if(canCacheWeb() && !RuntimeContext.sHappenLowMemWarn){
            //窗口复用
            Notification notify = Notification.obtain(NotificationDef.N_WEB_VIEW_WINDOW_CLOSED);
            notify.extObj = mWebEnvSettings;
            NotificationCenter.getGlobalInstance().notify(notify);
            if (mCallBack != null){
                mCallBack.cachedWhenWindowDettach(this);
            }
            windowDettach = true;
            MLog.info(TAG, "cache mWebViewBussiness");
        }else{
            releaseWeb();
        }
    }

    /**
     * Teardown order: listeners get onWebViewDestroy, the owner hears the handler is gone, the
     * refresh flags are read, the controller is destroyed, exited is called with the flags, and
     * the closed notification goes out. The fields are reset even when nothing was built.
     */
    private void releaseWeb(){
        if (mWebWindow != null && mWebUiController != null){
            for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                callback.onWebViewDestroy();
            }
            if (mCallBack != null) {
                mCallBack.onWebBusinessDestroyed(mWebBusinessHandler);
            }
            boolean returnRefresh = false;
            boolean returnRefreshPart = false;
            if(mWebEnvSettings != null){
                returnRefresh = mWebEnvSettings.retruenRefresh;
                returnRefreshPart = mWebEnvSettings.retruenRefreshPart;
                // Setting -1 makes canCacheWeb return false for these settings under global mode
                // 1, so a later detach will not cache them.
                mWebEnvSettings.webWindowReuse = -1;
            }
            mWebUiController.onDestroy();
            // Nulling it lets a later loadOriginUrl build a new controller and load again.
            mWebUiController = null;
            if (mCallBack != null){
                mCallBack.exited(this, returnRefresh, returnRefreshPart);
            }
            Notification notify = Notification.obtain(NotificationDef.N_WEB_VIEW_WINDOW_CLOSED);
            notify.extObj = mWebEnvSettings;
            NotificationCenter.getGlobalInstance().notify(notify);
        }
        MLog.info(TAG, "release mWebViewBussiness");
        mWebWindow = null;
        windowDettach = false;
    }

    /**
     * Animates by default when no settings are present.
     */
    private boolean webWindowAnimator() {
        if(mWebEnvSettings == null){
            return true;
        }
        return mWebEnvSettings.webWindowAnimator;
    }

    /**
     * Built once and shared by every WebUIController this instance creates.
     */
    private void initWebUICallBack() {
        if (mWebUICallBack == null){
            mWebUICallBack = new IWebUICallBack() {
                @Override
                public void requestExit() {
                    exitWebView();
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {

                }

                @Override
                public void shouldOverrideUrlLoading(WebView webView, String url) {
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Reset at each page start so the delayed push can happen when that page
                    // finishes.
                    isShowWeb = false;
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        callback.onPageStarted(view,url,favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mFinishLoadTime = System.currentTimeMillis();
                    // Pushes the window only in delay mode and only once per page load; in normal
                    // mode the window is already on screen.
                    if(!isShowWeb){
                        if(isDelayShowWindow){
                            isShowWeb = true;
                            mWindowMgr.pushWindow(mWebWindow, webWindowAnimator());
                        }
                    }
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        callback.onPageFinished(view,url);
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        callback.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onInterceptBack(int interceptType) {
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        callback.onInterceptBack(interceptType);
                    }
                }

                @Override
                public boolean nativeGetGameIsInstall(String packageName) {
                    if (mCallBack != null) {
                        return mCallBack.nativeGetGameIsInstall(packageName);
                    }
                    return false;
                }

                @Override
                public IJsParam callAppMethod(String module, String method, String params, String type, String paramsForNative) {
                    if (mJsEventDispatch != null) {
                        // Routes a page call to the JsEvent registered for the module and method,
                        // passing the business handler so the event can reply through it.
                        return mJsEventDispatch.dispatchEvent(getWebBusinessHandler(), module, method, params, type, paramsForNative);
                    }
                    return JsReturn.DEFAULT_ERROR;
                }

                @Override
                public String appInfo() {
                    if (mCallBack != null) {
                        return mCallBack.appInfo();
                    }
                    return null;
                }

                @Override
                public String allSupportMethod() {
                    if (mJsEventDispatch != null) {
                        return mJsEventDispatch.allSupportMethod();
                    }
                    return null;
                }

                @Override
                public String userToken() {
                    if (mCallBack != null) {
                        return mCallBack.userToken();
                    }
                    return null;
                }

                @Override
                public String myselfUserInfo() {
                    if (mCallBack != null) {
                        return mCallBack.myselfUserInfo();
                    }
                    return null;
                }

                @Override
                public void onPermissionRequested(final String type, final IWebViewPermissionCallback callback) {
                    if (mCallBack != null) {
                        mCallBack.onPermissionRequested(type, callback);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        callback.onReceivedHttpError(view , request , errorResponse);
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // The first listener that returns a response wins and later listeners are not
                    // asked; null lets the WebView load the request itself.
                    for ( WebBusinessHandlerCallback callback : mWebBusinessHandlerCallbacks) {
                        WebResourceResponse result = callback.shouldInterceptRequest(view , request);
                        if(result != null ){
                            return result;
                        }
                    }
                    return null;
                }

                @Override
                public String getDefaultUA() {
                    return "";
                }

                @Nullable
                @Override
                public IWebIntentFilter getIntentFilter(String url) {
                     return mCallBack != null ?  mCallBack.getIntentFilter(url) : null;
                }
            };
        }
    }

    /**
     * Exit work must run on the main thread, so calls from other threads are posted there.
     */
    public void exitWebView() {
        if (YYTaskExecutor.isMainThread()) {
            exitInMain();
        } else {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    exitInMain();
                }
            });
        }
    }

    private void exitInMain() {
        // The window can refuse the close through interceptorClose, and then nothing happens.
        if (mWebWindow != null && !mWebWindow.interceptorClose()){
            realExit();
        }
    }

    private void realExit(){
        // The instant-close notification is sent only when the window directly behind is a
        // ChannelWindow.
        if (webViewWindowAboveChannelWindow()){
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_WEB_WINDOW_INSTANT_CLOSE));
        }

        // Same pop or remove choice as closeWindow, but the animation follows webWindowAnimator.
        if (mWindowMgr.getCurrentWindow() == mWebWindow){
            mWindowMgr.popWindow(webWindowAnimator(), mWebWindow);
        }else {
            mWindowMgr.removeWindow(mWebWindow, webWindowAnimator());
        }
    }

    private boolean webViewWindowAboveChannelWindow(){
        // getWindowBehind returns null when nothing lies below the web window, which counts as not
        // above a ChannelWindow.
        AbstractWindow windowBehind = getEnvironment().getWindowManager().getWindowBehind(mWebWindow);
        if (windowBehind == null)
            return false;
        if (windowBehind.getName().equals("ChannelWindow")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Synchronized so concurrent first calls create a single handler; every later call returns the
     * same object.
     */
    private synchronized IWebBusinessHandler getWebBusinessHandler(){
        if (mWebBusinessHandler == null){
            mWebBusinessHandler = new IWebBusinessHandler() {
                @Override
                public void addJsEvent(@NonNull JsEvent event) {
                    if (mJsEventDispatch != null) {
                        mJsEventDispatch.addJsEvent(event);
                    }
                }

                @Override
                public void removeJsEvent(@NonNull JsEvent event) {
                    if (mJsEventDispatch != null) {
                        mJsEventDispatch.removeJsEvent(event);
                    }
                }

                @Override
                public void loadPureJs(String callbackJs) {
                    // The debug strings are built only when debug logging is on.
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "loadPureJs js: %s", callbackJs);
                    }
                    WebDisplayController.this.loadPureJs(callbackJs);
                }

                @Override
                public void loadCallbackJs(String callbackName, String methodId, String param) {
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "loadCallbackJs callbackName: %s, context: %s, param: %s", callbackName, methodId, param);
                    }
                    WebDisplayController.this.loadCallbackJs(callbackName, methodId, param);
                }

                @Override
                public void loadNotifyJs(String notifyType, String param) {
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "loadNotifyJs notifyName: %s, param: %s", notifyType, param);
                    }
                    WebDisplayController.this.loadNotifyJs(notifyType, param);
                }

                @Override
                public int getWebIndex(){
                    return mIndex;
                }

                @Override
                public WebEnvSettings getWebEnvSettings() {
                    return mWebEnvSettings;
                }

                @Override
                public void exit() {
                    if (mWebUiController != null){
                        // Goes through the UI controller's exit check instead of closing the
                        // window directly.
                        mWebUiController.checkExit(false);
                    }
                }

                @Override
                public void setTitleImage(int status) {
                    if (mWebUiController != null){
                        mWebUiController.setTitleImage(status);
                    }
                }

                @Override
                public void updateTitleMsgStatus(int status, String text) {
                    if (mWebUiController != null){
                        mWebUiController.updateTitleMsgStatus(status, text);
                    }
                }

                @Override
                public void refreshWebView() {
                    if (mWebUiController != null){
                        mWebUiController.refreshWebView();
                    }
                }

                @Override
                public void showProgressDialog(String text, boolean isCanCancel, int showCloseTime) {
                    if (mWebUiController != null) {
                        mWebUiController.showProgressDialog(text,isCanCancel,showCloseTime);
                    }
                }

                @Override
                public void hideProgress() {
                    if (mWebUiController != null) {
                        mWebUiController.hideProgress();
                    }
                }

                @Override
                public boolean addWebViweClientFilterList(String fileName) {
                    if (mWebUiController != null) {
                        return mWebUiController.addWebViweClientFilterList(fileName);
                    }
                    return false;
                }

                @Override
                public void showAlertDialog(String title, String content, String leftBtn, String rightBtn, String middleBtn, boolean isCanCancel, Utils.IAlertDialogCallBack callBack) {
                    if (mWebUiController != null) {
                        mWebUiController.showAlertDialog(title, content, leftBtn, rightBtn, middleBtn, isCanCancel, callBack);
                    }
                }

                @Override
                public void onSetPageBackMode(String mode, String actionId) {
                    if (mWebUiController != null) {
                        mWebUiController.onSetPageBackMode(mode, actionId);
                    }
                }

                @Override
                public void appendUserAgentString(String userAgent) {
                    if (mWebUiController != null) {
                        mWebUiController.appendUserAgentString(userAgent);
                    }
                }

                @Override
                public void updateUserAgentString(String userAgent) {
                    if (mWebUiController != null) {
                        mWebUiController.updateUserAgentString(userAgent);
                    }
                }

                @Override
                public void loadUrl(String url) {
                    if (mWebUiController != null) {
                        mWebUiController.loadUrl(url);
                    }
                }

                @Override
                public IJsTitleBarAction getJsChangeTitleBarAction() {
                     if (mWebUiController != null) {
                         return mWebUiController.getJsChangeTitleBarAction();
                     }
                    return null;
                }

                @Override
                public void showStatusBar(boolean show) {
                    // The choice is stored in the settings so loadOriginUrl applies it again when
                    // the window is reshown.
                    if(!show){
                        mDeviceMgr.hideSysStatusBar();
                    }else{
                        mDeviceMgr.showSysStatusBar();
                    }
                    if(mWebEnvSettings != null){
                        mWebEnvSettings.isShowStatusBar = show;
                    }
                }

                @Override
                public boolean enablePushRefresh(boolean enable) {
                    if (mWebUiController != null) {
                        return mWebUiController.enablePushRefresh(enable);
                    }
                    return false;
                }

                @Override
                public void addWebViewListener(@Nullable WebBusinessHandlerCallback callback) {
                    if (callback == null) {
                        return;
                    }
                    // A listener already present is not added twice, so each one receives every
                    // event once.
                    if (!mWebBusinessHandlerCallbacks.contains(callback)) {
                        mWebBusinessHandlerCallbacks.add(callback);
                    }
                }

                @Override
                public void removeWebViewListener(@Nullable WebBusinessHandlerCallback callback) {
                    if (callback == null) {
                        return;
                    }
                    if (mWebBusinessHandlerCallbacks.contains(callback)) {
                        mWebBusinessHandlerCallbacks.remove(callback);
                    }
                }

                @Override
                public void interceptBack(int interceptType) {
                    if (mWebUiController != null) {
                        mWebUiController.interceptBack(interceptType);
                    }
                }

                @Override
                public void simulateAppBack(int btnType) {
                    if (mWebUiController == null) {
                        return;
                    }
                    // 1 runs the back-button path and 2 the key-back path; any other value does
                    // nothing.
                    if (btnType == 1) {
                        mWebUiController.onBackBtnBack();
                    } else if (btnType == 2) {
                        mWebUiController.onKeyBack();
                    }
                }

                @Override
                public long getWebViewBeginTime() {
                    return mBeginLoadTime;
                }

                @Override
                public long getWebViewFinishTime() {
                    return mFinishLoadTime;
                }

                @Nullable
                @Override
                public Context getContext() {
                    // Falls back to the controller's context while no window exists.
                    if (mWebWindow != null){
                        return mWebWindow.getContext();
                    }
                    return mContext;
                }

                @Override
                public void setWebId(String id) {
                    MLog.info(TAG, "setWebId webId: %s", id);
                    mWebId = id;
                }

                @Override
                public String getWeId() {
                    return mWebId;
                }
                @Override
                public boolean isUseCacheWeb() {
                    if(mWebWindow != null){
                        WebView webView = mWebWindow.getWebView();
                        // True only when the window's WebView is a YYWebView that reports it was
                        // reused.
                        if(webView instanceof YYWebView){
                            return ((YYWebView)webView).isReused();
                        }
                    }
                    return false;
                }

                @Override
                public boolean registerNotify(String notifyType) {
                    MLog.debug(TAG, "registerNotify webId: %s, notify: %s", mWebId, notifyType);
                    if (TextUtils.isEmpty(notifyType)) {
                        MLog.error(TAG, "registerNotify webId: %s, notify: %s", mWebId, notifyType);
                        return false;
                    }
                    // Duplicates are kept: registering a type twice means it takes two unregisters
                    // before notifications for it stop.
                    return mNotifyList.add(notifyType);
                }

                @Override
                public boolean unregisterNotify(String notifyType) {
                    MLog.debug(TAG, "unregisterNotify webId: %s, notify: %s", mWebId, notifyType);
                    if (TextUtils.isEmpty(notifyType)) {
                        MLog.error(TAG, "unregisterNotify webId: %s, notify: %s", mWebId, notifyType);
                        return false;
                    }
                    return mNotifyList.remove(notifyType);
                }

                @Override
                public void updateRenderMode(int mode) {
                    if (mWebUiController != null){
                        mWebUiController.updateRenderMode(mode);
                    }
                }

            };
        }
        return mWebBusinessHandler;
    }

    /**
     * Empty script is ignored; otherwise JsEventUtils formats it before loading.
     */
    private void loadPureJs(String callbackJs) {
        if (TextUtils.isEmpty(callbackJs)) {
            return;
        }
        callbackJs = JsEventUtils.formatPureLoadJs(callbackJs);
        loadJsString(callbackJs);
    }

    private void loadCallbackJs(String callbackName, String methodId, String param) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        String callbackJs = JsEventUtils.formatLoadJs(callbackName, methodId, param);
        loadJsString(callbackJs);
    }

    private void loadNotifyJs(String notifyType, String param) {
        // A notification reaches the page only when the page registered that type, and it goes
        // through formatLoadJs with "notify" in the method id slot.
        if (TextUtils.isEmpty(notifyType) || !mNotifyList.contains(notifyType)) {
            return;
        }
        String notifyJs = JsEventUtils.formatLoadJs(notifyType, "notify", param);
        loadJsString(notifyJs);
    }

    /**
     * Script is dropped silently when empty or when no UI controller exists yet or any more.
     */
    private void loadJsString(String jsStr){
        if (TextUtils.isEmpty(jsStr)) {
            return;
        }
        if (mWebUiController != null) {
            mWebUiController.webViewSafeLoadJs(jsStr);
        }
    }
}
