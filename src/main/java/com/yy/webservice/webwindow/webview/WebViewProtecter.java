/*
 * Tracks WebViews in two static lists: sCacheWebViews in init order, and sNeedDestroyWebViews for
 * views whose destruction is put off. onWebInit moves a view to the end of the cache list. destroy
 * either defers a view or destroys it through WebViewReuse.destroy. onWebRecycled only drops a
 * view from both lists without destroying it. A null view, or any view below API 28, is destroyed
 * at once.
 */
package com.yy.webservice.webwindow.webview;

import android.os.Build;
import android.webkit.WebView;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;

import java.util.ArrayList;

/**
 * 延迟销毁 WebView（仅 API 28 及以上生效）
 *
 * 销毁的不是最后一个 init 的 WebView 时，先放入待销毁列表；
 * 等最后一个 init 的 WebView 销毁时，再把待销毁列表中的 WebView 一并 destroy 掉
 */
public class WebViewProtecter {
    private static final String TAG = "Web_WebViewProtecter";

    private static ArrayList<WebView> sNeedDestroyWebViews;
    private static ArrayList<WebView> sCacheWebViews;


    public static void onWebInit(WebView webView) {
        if (webView == null) {
            return;
        }

        if (!isSwitchOn()) {
            return;
        }

        if (sCacheWebViews == null) {
            sCacheWebViews = new ArrayList<>(5);
        }

        if (sNeedDestroyWebViews != null) {
            sNeedDestroyWebViews.remove(webView);
        }

        // Remove-then-add keeps each view once and makes a re-initialised view the newest.
        sCacheWebViews.remove(webView);
        sCacheWebViews.add(webView);

        if (RuntimeContext.isInGray()) {
            MLog.info(TAG, "webView init:%s", webView.toString());
        }
    }

    private static void destroyReal(WebView webView) {
        if (webView == null) {
            return;
        }

        if (RuntimeContext.isInGray()) {
            MLog.info(TAG, "webView destroy:%s, url:%s", webView.toString(), webView.getUrl());
        }

        // After destruction the view is dropped from both lists, so neither list keeps a destroyed
        // view.
        WebViewReuse.destroy(webView);

        if (sNeedDestroyWebViews != null) {
            sNeedDestroyWebViews.remove(webView);
        }

        if (sCacheWebViews != null) {
            sCacheWebViews.remove(webView);
        }
    }

    public static void onWebRecycled(WebView webView) {
        if (sNeedDestroyWebViews != null) {
            sNeedDestroyWebViews.remove(webView);
        }
        if (sCacheWebViews != null) {
            sCacheWebViews.remove(webView);
        }
    }

    public static void destroy(WebView webView) {
        if (webView == null || !isSwitchOn()) {
            destroyReal(webView);
            return;
        }

        // Example: init A then B; destroy(A) only defers A because B is last; destroy(B) then
        // destroys A and then B. An empty cache list means nothing is tracked, so the view is
        // destroyed at once.
        if (sCacheWebViews != null && sCacheWebViews.size() > 0) {
            WebView lastWebView = sCacheWebViews.get(sCacheWebViews.size() - 1);

            if (lastWebView == webView) {
                if (sNeedDestroyWebViews != null && sNeedDestroyWebViews.size() > 0) {
                    // Iterates over a copy because destroyReal removes each view from
                    // sNeedDestroyWebViews, which would break iteration over the live list.
                    ArrayList<WebView> needDestroyWebViews = new ArrayList<>(sNeedDestroyWebViews);

                    for (WebView view : needDestroyWebViews) {
                        destroyReal(view);
                    }
                    sNeedDestroyWebViews.clear();
                }

                destroyReal(webView);
            } else {
                if (sNeedDestroyWebViews == null) {
                    sNeedDestroyWebViews = new ArrayList<>(5);
                }
                // Remove-then-add avoids queueing the same view twice when destroy is called
                // repeatedly.
                sNeedDestroyWebViews.remove(webView);
                sNeedDestroyWebViews.add(webView);
            }
        } else {
            destroyReal(webView);
        }
    }

    private static boolean isSwitchOn() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
