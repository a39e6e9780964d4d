/*
 * Keeps a static pool of at most one YYWebView so a web view can be handed to the next page
 * instead of being built again. Views enter the pool through recycle or precreateWebView, leave
 * through obtainWebView, or are destroyed by releaseCacheByTrimMemory. All of this depends on the
 * callback passed to setCallBack: with none set, nothing is pooled or handed out.
 */
package com.yy.webservice.webwindow.webview.base;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yy.base.logger.MLog;

import java.util.ArrayList;

/**
 * Web内核复用
 */
public class WebViewReuse {
  private static final String TAG = "WebViewReuse";
  /**
   * Created lazily by the first add, with capacity 2; recycle and precreateWebView refuse to add
   * while it holds any entry.
   */
  private static ArrayList<YYWebView> sRecycledWeb;
  private static IWebViewReuseCallBack sCallBack;

  /**
   * web内核回收，缓存中最多保留一个
   */
  public static boolean recycle(WebView webView) {
    MLog.info(TAG, "recycle!");
    // A view is pooled only when a callback is set, its switch is on and it allows caching now.
    if (sCallBack == null || !sCallBack.isSwitchOn() || !sCallBack.canCacheNow()) {
      return false;
    }

    if (!(webView instanceof YYWebView)) {
      return false;
    }

    YYWebView yyWebView = (YYWebView) webView;

    // Rejects when the pool already holds a view: with one entry, size 1 is not below 1, so this
    // returns false.
    if (yyWebView == null || !(sRecycledWeb == null || sRecycledWeb.size() < 1)) {
      return false;
    }

    if (sRecycledWeb == null) {
      sRecycledWeb = new ArrayList<>(2);
    } else {
      for (int i = 0; i < sRecycledWeb.size(); i++) {
        if (yyWebView == sRecycledWeb.get(i)) {
          MLog.info(TAG, "has recycled!");
          return false;
        }
      }
    }

    // Detached from its old layout so it can later be added to a new parent.
    if (yyWebView != null && yyWebView.getParent() instanceof ViewGroup) {
      ((ViewGroup) yyWebView.getParent()).removeView(yyWebView);
    }

    MLog.info(TAG, "recycled web index:%d!", yyWebView.getWebViewIndex());
    yyWebView.setReused();
    sRecycledWeb.add(yyWebView);
    return true;
  }

  /**
   * Removes the view from its parent before destroying it.
   */
  public static void destroy(WebView webview) {
    if (webview != null) {
      if (webview.getParent() instanceof ViewGroup) {
        ((ViewGroup) webview.getParent()).removeView(webview);
      }

      webview.destroy();
    }
  }

  /**
   * web内核复用
   */
  public static YYWebView obtainWebView() {
    MLog.info(TAG, "obtainWebView");
    if (sCallBack == null || !sCallBack.isSwitchOn()) {
      return null;
    }

    // Unlike recycle, only the switch is checked here, not canCacheNow; the view is removed so it
    // is handed out once.
    if (sRecycledWeb == null || sRecycledWeb.size() <= 0) {
      return null;
    }
    YYWebView webView = sRecycledWeb.get(0);
    sRecycledWeb.remove(0);
    MLog.info(TAG, "obtainWebView use cache, web index:%d!", webView.getWebViewIndex());
    return webView;
  }

  /**
   * 因内存不足回收内存
   */
  public static void releaseCacheByTrimMemory() {
    MLog.info(TAG, "releaseCacheByTrimMemory");
    if (sRecycledWeb == null || sRecycledWeb.size() <= 0) {
      return;
    }

    // Takes the oldest entry out of the pool, then destroys it.
    YYWebView webview = sRecycledWeb.get(0);

    sRecycledWeb.remove(0);

    if (webview != null) {
      MLog.info(TAG, "releaseCacheByTrimMemory, web index:%d!", webview.getWebViewIndex());
      destroy(webview);
    }

  }

  /**
   * 预先创建一个webview放入缓存
   */
  public static void precreateWebView(Context context) {
    MLog.info(TAG, "precreateWebView!");
    // Does nothing when the pool already holds a view.
    if (sRecycledWeb != null && sRecycledWeb.size() > 0) {
      return;
    }

    if (sCallBack == null || !sCallBack.isSwitchOn() || !sCallBack.canCacheNow()) {
      return;
    }

    YYWebView webView = new YYWebView(context);

    if (sRecycledWeb == null) {
      sRecycledWeb = new ArrayList<>(2);
    }

    // 提前加载空白页
    webView.loadUrl("about:blank");
    sRecycledWeb.add(webView);
    webView.setReused();
    MLog.info(TAG, "precreateWebView, web index:%d!", webView.getWebViewIndex());
  }

  public static void setCallBack(IWebViewReuseCallBack callBack) {
    sCallBack = callBack;
  }

  /**
    * 是否开启webview复用
    */
  public static boolean loadUrlBeforeWindowShownSwitchOn() {
    // Returns false when no callback is set.
    if (sCallBack != null) {
      return sCallBack.isSwitchOn();
    }

    return false;
  }

  public interface IWebViewReuseCallBack {
    boolean isSwitchOn();
    boolean canCacheNow();
  }
}
