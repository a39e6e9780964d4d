/*
 * Exercises the two reuse caches and the destroy helper. WebViewReuse keeps single webviews and
 * WebViewReuseTwo keeps whole WebViewWindows for pages without pull-to-refresh, both gated by the
 * ReuseSwitch from WebTestCase. The tests check when a closed page's webview goes back to the
 * cache instead of being destroyed, when a cache refuses, and that releasing or clearing a cache
 * destroys what it holds.
 */
package com.yy.webservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.yy.webservice.webwindow.WebViewReuseTwo;
import com.yy.webservice.webwindow.WebViewWindow;
import com.yy.webservice.webwindow.webview.WebViewProtecter;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.YYWebView;

import org.junit.Test;

public class WebViewReuseTest extends WebTestCase {

    /**
     * Builds a page with pull-to-refresh disabled, the kind these tests expect the caches to
     * serve.
     */
    private static WebEnvSettings noRefreshPage(String url) {
        WebEnvSettings settings = page(url);
        settings.disableRefresh = true;
        return settings;
    }

    @Test
    public void closedPageRecyclesItsWebViewForTheNextPage() {
        WebViewReuse.setCallBack(new ReuseSwitch());
        // The first page takes the webview made ahead of time, so isUseCacheWeb is true.
        WebViewReuse.precreateWebView(activity);
        open(noRefreshPage("https://example.com/a"));
        YYWebView webView = (YYWebView) webView();
        assertTrue(handler.isUseCacheWeb());
        assertNotNull(web().getJavascriptInterface("nativeApp"));

        // Closing the page detaches its webview and drops the nativeApp bridge, but does not
        // destroy it.
        pressBack();
        assertFalse(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
        assertNull(shadowOf(webView).getJavascriptInterface("nativeApp"));

        // The next page gets the same webview back, with the bridge added again.
        open(noRefreshPage("https://example.com/b"));
        assertSame(webView, webView());
        assertNotNull(web().getJavascriptInterface("nativeApp"));
        pressBack();
        // The second close caches the webview again, and releasing the cache is what destroys it.
        WebViewReuse.releaseCacheByTrimMemory();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void webViewIsDestroyedWhenItCannotBeCachedNow() {
        ReuseSwitch reuseSwitch = new ReuseSwitch();
        // With caching refused, the page uses no cached webview and closing destroys it.
        reuseSwitch.canCacheNow = false;
        WebViewReuse.setCallBack(reuseSwitch);
        open(noRefreshPage("https://example.com/a"));
        WebView webView = webView();
        assertFalse(handler.isUseCacheWeb());
        pressBack();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void webViewReuseTwoHandsOnWholeWindowsWithoutPullRefresh() {
        ReuseSwitch reuseSwitch = new ReuseSwitch();
        WebViewReuseTwo.setCallBack(reuseSwitch);
        WebViewWindow pulling = new WebViewWindow(activity, false);
        pulling.setPullRefreshEnable(true);
        // A window with pull-to-refresh enabled is refused.
        assertFalse(WebViewReuseTwo.recycle(pulling));

        WebViewWindow window = new WebViewWindow(activity, true);
        assertTrue(WebViewReuseTwo.recycle(window));
        // The cache takes this window, and a second recycle is refused while the first is held.
        assertFalse(WebViewReuseTwo.recycle(new WebViewWindow(activity, true)));
        open(noRefreshPage("https://example.com/a"));
        // The next no-refresh page is shown in the recycled window.
        assertSame(window, top().getWebViewWindow());

        WebViewReuseTwo.precreateWebViewWindow(activity);
        // Even with a precreated window, obtaining with false gives null; with true the window is
        // returned.
        assertNull(WebViewReuseTwo.obtainWebViewWindow(false));
        WebViewWindow precreated = WebViewReuseTwo.obtainWebViewWindow(true);
        assertNotNull(precreated);
        assertTrue(WebViewReuseTwo.recycle(precreated));
        // clearCache destroys the webview of the window it held.
        WebViewReuseTwo.clearCache();
        assertTrue(shadowOf(precreated.getWebView()).wasDestroyCalled());

        // When caching is refused, precreating leaves nothing to obtain.
        reuseSwitch.canCacheNow = false;
        WebViewReuseTwo.precreateWebViewWindow(activity);
        assertNull(WebViewReuseTwo.obtainWebViewWindow(true));
    }

    @Test
    public void protecterDestroysWebViewsOnlyWithTheLastOneMade() {
        WebView first = new WebView(activity);
        WebView last = new WebView(activity);
        // Both webviews are registered; destroying only the first leaves it alive, and destroying
        // the last one made destroys both.
        WebViewProtecter.onWebInit(first);
        WebViewProtecter.onWebInit(last);

        WebViewProtecter.destroy(first);
        assertFalse(shadowOf(first).wasDestroyCalled());
        WebViewProtecter.destroy(last);
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertTrue(shadowOf(last).wasDestroyCalled());
    }
}
