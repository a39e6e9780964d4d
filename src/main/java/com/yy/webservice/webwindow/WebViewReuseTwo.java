/*
 * Keeps at most one WebViewWindow in a static list so a later page can reuse it instead of
 * building a new WebView. recycle detaches a finished window and stores it, precreateWebViewWindow
 * fills the empty slot with a fresh window, obtainWebViewWindow removes and hands out the stored
 * window, and clearCache removes it and destroys its WebView. A callback must be registered
 * through setCallBack and report the switch on before any window is stored or handed out.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yy.base.logger.MLog;

import java.util.ArrayList;

/**
 * 复用一个WebView
 */
public class WebViewReuseTwo {
    private static final String TAG = "WebViewReuse";

    /**
     * Created lazily on the first store; both adding methods return early when it is non-empty, so
     * it holds at most one window.
     */
    private static ArrayList<WebViewWindow> sRecycledWeb;
    /**
     * With this null, recycle and precreateWebViewWindow store nothing and obtainWebViewWindow
     * returns null.
     */
    private static IWebViewReuseCallBack sCallBack;
    /**
     * 回收WebViewWindow
     * @param window WebViewWindow
     */
    public static synchronized boolean recycle(WebViewWindow window) {
        MLog.info(TAG, "recycle!");
        // Windows with pull-to-refresh enabled are refused, matching obtainWebViewWindow, which
        // only serves callers passing disableRefresh true.
        if(window == null || sCallBack == null || !sCallBack.isSwitchOn() || !sCallBack.canCacheNow() || window.isPullRefreshEnabled()) {
            return false;
        }

        //只回收一个WebView
        if(window == null || (sRecycledWeb != null && sRecycledWeb.size() >= 1)) {
            return false;
        }

        if (sRecycledWeb == null) {
            sRecycledWeb = new ArrayList<>(2);
        } else {
            int length = sRecycledWeb.size();
            for (int i = 0; i < length; i++) {
                if (window == sRecycledWeb.get(i)) {
                    MLog.info(TAG, "has recycled!");
                    return false;
                }
            }
        }

        // A view that still has a parent cannot be added to another container, so it is detached
        // before caching.
        if(window.getView() != null && (window.getView().getParent() instanceof ViewGroup)) {
            ((ViewGroup)window.getView().getParent()).removeView(window.getView());
        }
        MLog.info(TAG, "recycled web index:%d!", window.getWebViewId());
        sRecycledWeb.add(window);
        return true;
    }

    /**
     * 获取缓存的WebViewWindow，没有时返回null
     * @param disableRefresh 是否禁用下拉刷新
     * @return WebViewWindow
     */
    public static synchronized WebViewWindow obtainWebViewWindow(boolean disableRefresh) {
        MLog.info(TAG, "obtainWebViewWindo");
        // Callers that want pull-to-refresh get null, since cached windows were stored without it.
        if(sCallBack == null || !sCallBack.isSwitchOn() || !disableRefresh) {
            return null;
        }

        if(sRecycledWeb != null && sRecycledWeb.size() > 0) {
            WebViewWindow temp = sRecycledWeb.get(0);
            // Removing passes ownership to the caller; the next obtain returns null until the slot
            // is refilled.
            sRecycledWeb.remove(0);
            MLog.info(TAG, "obtainWebViewWindo use cache, web index:%d!", temp.getWebViewId());
            return temp;
        }

        return null;
    }

    /**
     * Not synchronized, unlike the methods that store or hand out the window.
     */
    public static void clearCache() {
        // 清除缓存的webview
        if (sRecycledWeb != null && sRecycledWeb.size() > 0) {
            MLog.info(TAG, "releaseCacheByTrimMemory");
            WebViewWindow cachedRecord = sRecycledWeb.get(0);
            sRecycledWeb.remove(0);

            if (cachedRecord != null) {
                WebView webView = cachedRecord.getWebView();

                if (webView != null) {
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    // Destroyed after detaching, so this window must not be reused.
                    webView.destroy();
                }
            }
        }
    }

    public static synchronized void precreateWebViewWindow(Context context) {
        MLog.info(TAG, "precreateWebView!");
        // Leaves an existing cached window in place, keeping the single-slot limit.
        if(sRecycledWeb != null && sRecycledWeb.size() > 0) {
            return;
        }

        if(sCallBack == null || !sCallBack.isSwitchOn() || !sCallBack.canCacheNow()) {
            return;
        }

        WebViewWindow window = new WebViewWindow(context, true);
        if(sRecycledWeb == null) {
            sRecycledWeb = new ArrayList<>(2);
        }
        sRecycledWeb.add(window);
        MLog.info(TAG, "precreateWebView, web index:%d!", window.getWebViewId());
    }

    public static void setCallBack(IWebViewReuseCallBack callBack) {
        sCallBack = callBack;
    }

    /**
     * isSwitchOn gates storing and handing out, while canCacheNow is checked only when storing.
     */
    public interface IWebViewReuseCallBack {
        boolean isSwitchOn();
        boolean canCacheNow();
    }
}
