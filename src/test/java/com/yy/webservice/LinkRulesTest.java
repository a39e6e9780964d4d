/*
 * Checks the order a navigation passes through. The app's IWebIntentFilter decides first. On
 * DEFAULT, built-in rules follow for special schemes and media or package links. The tests also
 * check the WebConfigure switch that hands every link to the WebView, and the page-supplied
 * extension list that leaves matching links to the WebView with the download then passed to the
 * system.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.webservice.webwindow.webview.IWebIntentFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LinkRulesTest extends WebTestCase {

    private boolean click(String url) {
        WebViewClient client = web().getWebViewClient();
        // Calls the client just as the WebView would. True means the link was handled without the
        // WebView loading it.
        boolean overridden = client.shouldOverrideUrlLoading(webView(), url);
        idle();
        return overridden;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent may be recorded on the activity or on the application, so both places
        // are checked.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksGoThroughTheAppFilterThenTheSchemeRules() {
        intentFilter = new IWebIntentFilter() {
            @Override
            public Result shouldOverrideUrlLoading(WebView webView, String url) {
                // The filter decides by path suffix and returns DEFAULT for everything else.
                return url.endsWith("/app-opens") ? Result.TRUE : url.endsWith("/app-lets") ? Result.FALSE : Result.DEFAULT;
            }
        };
        open(page("https://example.com/a"));

        assertTrue(click("https://example.com/app-opens"));
        assertFalse(click("https://example.com/app-lets"));
        // Neither filter result caused a loadUrl, so the first page is still the last one loaded.
        assertEquals("https://example.com/a", web().getLastLoadedUrl());

        assertTrue(click("objc://clientLoadUrl/https://example.com/c"));
        assertEquals("https://example.com/c", web().getLastLoadedUrl());
        // A jsbridge link is consumed without loading anything.
        assertTrue(click("jsbridge://ready"));
        assertEquals("https://example.com/c", web().getLastLoadedUrl());

        assertTrue(click("intent://platformapi/startapp?appId=1#Intent;scheme=pay;package=com.pay;component=com.pay/.Main;end"));
        Intent intent = nextStarted();
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The intent link is started as BROWSABLE, and the component named in the link is
        // stripped.
        assertNull(intent.getComponent());

        assertTrue(click("https://example.com/v.mp4"));
        intent = nextStarted();
        // A .mp4 link goes to a system viewer, with the type video/mp4 and the link as data.
        assertEquals("video/mp4", intent.getType());
        assertEquals("https://example.com/v.mp4", intent.getDataString());

        assertTrue(click("wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        // The queue message is answered by running the fetch-queue script in the page.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", web().getLastEvaluatedJavascript());
    }

    @Test
    public void overrideLoadingSwitchLetsTheWebViewLoadLinks() {
        // WebConfigure(true) makes shouldOverrideUrlLoading return false for an ordinary link, so
        // the WebView loads it itself.
        controller = new WebController(env, "", new WebConfigure(true), this);
        open(page("https://example.com/a"));
        assertFalse(click("https://example.com/b"));
        assertEquals("https://example.com/a", web().getLastLoadedUrl());
    }

    @Test
    public void filesThePageListsAreLoadedByTheWebViewAndDownloadedBySystem() {
        open(page("https://example.com/a"));
        // An .apk link is consumed by default. Once the page lists ".apk", the same link returns
        // false, and non-JSON input to the list is rejected.
        assertTrue(click("https://example.com/app.apk"));
        assertFalse(handler.addWebViweClientFilterList("not json"));
        assertTrue(handler.addWebViweClientFilterList("[\".apk\"]"));
        assertFalse(click("https://example.com/app.apk"));
        // No download listener is set until onPageFinished. After it, a download is opened with
        // ACTION_VIEW on its URL.
        assertNull(web().getDownloadListener());

        web().getWebViewClient().onPageFinished(webView(), "https://example.com/a");
        web().getDownloadListener().onDownloadStart("https://example.com/app.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/app.apk", intent.getDataString());
    }
}
