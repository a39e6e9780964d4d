/*
 * Opens pages through the WebController and checks the window that appears: its class, the webview
 * settings, the title bar, the activity's fullscreen flag and whether the url was loaded. Each
 * WebEnvSettings field set before open changes one of these results, and the settings object
 * passed in is the same one the handler hands back later.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import com.yy.webservice.webwindow.WebDialogStyleWindow;
import com.yy.webservice.webwindow.WebWindow;
import com.yy.webservice.webwindow.webview.WebViewController;
import com.yy.webservice.webwindow.webview.base.YYWebView;

import org.junit.Test;

public class OpenPageTest extends WebTestCase {

    /**
     * The activity window's raw flags; the tests mask FLAG_FULLSCREEN out of them.
     */
    private int windowFlags() {
        return activity.getWindow().getAttributes().flags;
    }

    @Test
    public void loadUrlShowsWebWindowLoadingThePage() {
        WebEnvSettings settings = page("https://example.com/a");
        open(settings);

        assertTrue(top() instanceof WebWindow);
        assertEquals("https://example.com/a", web().getLastLoadedUrl());
        // " yy-app" is the default user agent suffix that WebTestCase gives the WebController.
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" yy-app"));
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, top().getTitleBar().getVisibility());
        assertEquals(0, windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertSame(settings, handler.getWebEnvSettings());
    }

    @Test
    public void settingsShapeTheWindow() {
        WebEnvSettings settings = page("https://example.com/a");
        // A page's own defaultUa takes the place of the app suffix at the end of the user agent
        // string.
        settings.defaultUa = " page-ua";
        // With webviewFeature 0 the test expects JavaScript to stay off.
        settings.webviewFeature = 0;
        settings.isFullScreen = true;
        settings.isShowStatusBar = false;
        settings.dialogStyle = new WebEnvSettings.DialogStyle(true);
        open(settings);

        assertTrue(top() instanceof WebDialogStyleWindow);
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" page-ua"));
        assertFalse(webView().getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, top().getTitleBar().getVisibility());
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void delayShowLoadsFirstAndShowsWindowWhenPageFinished() {
        // The reuse cache now holds this webview, so the delayed no-refresh page below has to load
        // into it.
        YYWebView webView = reusedWebView();
        WebEnvSettings settings = page("https://example.com/a");
        settings.disableRefresh = true;
        settings.isDelayShow = true;
        open(settings);

        // With isDelayShow set, no window is on top yet, although the url is already loading in
        // the cached webview.
        assertNull(env.getWindowManager().getCurrentWindow());
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        // Finishing the page pushes the window, and the assertion shows its webview is the cached
        // one.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/a");
        assertSame(webView, webView());
    }

    @Test
    public void interceptorReplacesUrlAndEmptyUrlIsNotLoaded() {
        WebViewController.setInterceptor(INTERCEPTOR);
        open(page("http://example.com/a"));
        assertEquals("https://example.com/a", web().getLastLoadedUrl());

        // An empty url still opens a window, but nothing is loaded into it.
        open(page(""));
        assertNull(web().getLastLoadedUrl());
    }
}
