/*
 * Before each test it resets the static switches and caches that the module keeps between tests,
 * then builds a fresh Activity and Environment and a WebController that uses " yy-app" as its user
 * agent and this instance as its callback. The callback methods store what the module hands the
 * app in fields the subclasses assert on: the latest handler, destroyed handlers, the permission
 * and its callback, and whether a shown window came from cache. open() runs controller.loadUrl and
 * then drains the main looper, so top(), webView() and web() read the window it produced.
 */
package com.yy.webservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.yy.base.env.PerfOptDef;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.webwindow.AbsWebWindow;
import com.yy.webservice.webwindow.WebViewReuseTwo;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;
import com.yy.webservice.webwindow.webview.WebViewController;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.YYWebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side, as the app joins the module: an Activity, the Environment on it, a WebController
 * whose IWebServiceCallBack is this test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebTestCase implements WebController.IWebServiceCallBack {
    protected Activity activity;
    protected Environment env;
    protected WebController controller;
    protected IWebBusinessHandler handler;
    /**
     * Every handler the module reports as destroyed, in order.
     */
    protected final List<IWebBusinessHandler> destroyed = new ArrayList<>();
    /**
     * Returned for every intent uri; it stays null unless a test sets it.
     */
    protected IWebIntentFilter intentFilter;
    /**
     * The last permission the module asked the app for, and the callback that answers it.
     */
    protected String permission;
    protected IWebViewPermissionCallback permissionCallback;
    protected boolean shownFromCache;

    @Before
    public void setUpApp() {
        // These statics live across tests in the same JVM, so each switch and each reuse cache is
        // reset before the activity is built; otherwise a webview cached by an earlier test could
        // be taken by the next page.
        PerfOptDef.webWindowReuse = 0;
        RuntimeContext.sHappenLowMemWarn = false;
        RuntimeContext.sPhoneType = 0;
        RuntimeContext.sIsPhoneSuperLow = false;
        WebViewController.setInterceptor(null);
        WebViewReuse.setCallBack(null);
        WebViewReuse.releaseCacheByTrimMemory();
        WebViewReuseTwo.setCallBack(null);
        WebViewReuseTwo.clearCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        env = new Environment(activity);
        // Passing this as the callback is how handler gets set when a page opens.
        controller = new WebController(env, " yy-app", new WebConfigure(false), this);
    }

    /** the app's interceptor: loads http pages as https; the hosts under ours.test are the app's */
    protected static final WebViewController.IWebInterceptor INTERCEPTOR = new WebViewController.IWebInterceptor() {
        @Override
        public String replaceUrl(String url) {
            return url.replace("http://", "https://");
        }

        @Override
        public boolean isOurUrl(String url) {
            // The decision rests on the host alone, so the scheme and path play no part.
            return isOurHost(Uri.parse(url).getHost());
        }

        @Override
        public boolean isOurHost(String host) {
            // A suffix check, so "m.ours.test" matches.
            return host.endsWith("ours.test");
        }

        @Override
        public String replaceTestUrl(String url, int type) {
            // Returns the url unchanged, whatever the type.
            return url;
        }
    };

    /** the app's reuse switches */
    protected static class ReuseSwitch implements WebViewReuse.IWebViewReuseCallBack, WebViewReuseTwo.IWebViewReuseCallBack {
        /**
         * Tests set this to false to make the reuse caches refuse webviews or windows.
         */
        boolean canCacheNow = true;

        @Override
        public boolean isSwitchOn() {
            // Always on, so canCacheNow is the only switch the tests vary.
            return true;
        }

        @Override
        public boolean canCacheNow() {
            return canCacheNow;
        }
    }

    /** a WebView that the next page without pull-to-refresh takes from WebViewReuse */
    protected YYWebView reusedWebView() {
        // Switches reuse on and recycles a fresh webview into the cache; the delay-show test
        // expects the next no-refresh page to take it.
        WebViewReuse.setCallBack(new ReuseSwitch());
        YYWebView webView = new YYWebView(activity);
        WebViewReuse.recycle(webView);
        return webView;
    }

    protected static WebEnvSettings page(String url) {
        WebEnvSettings settings = new WebEnvSettings();
        settings.url = url;
        return settings;
    }

    protected IWebBusinessHandler open(WebEnvSettings settings) {
        // The looper is drained before handler is returned; handler is whatever
        // onWebBusinessCreated stored last.
        controller.loadUrl(settings);
        idle();
        return handler;
    }

    protected static void idle() {
        // Runs every task that is due now on the main looper; delayed tasks stay queued until
        // idleFor moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AbsWebWindow top() {
        // The current window cast to AbsWebWindow, or null when no window is shown.
        return (AbsWebWindow) env.getWindowManager().getCurrentWindow();
    }

    protected WebView webView() {
        return top().getWebView();
    }

    protected ShadowWebView web() {
        // Robolectric's shadow of the current webview, which records loaded urls, clients,
        // JavaScript interfaces and destroy calls.
        return shadowOf(webView());
    }

    protected void pressBack() {
        // Sends a back key down and then up through the activity, then drains the looper so the
        // close can run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Override
    public boolean nativeGetGameIsInstall(String gameId) {
        // Only the id "game.installed" counts as installed.
        return "game.installed".equals(gameId);
    }

    @Override
    public String appInfo() {
        return "{\"app\":\"yy\"}";
    }

    @Override
    public String userToken() {
        return "token-1";
    }

    @Override
    public String myselfUserInfo() {
        return "{\"uid\":1}";
    }

    @Override
    public IWebIntentFilter getIntentFilter(String intentUri) {
        return intentFilter;
    }

    @Override
    public void onWebBusinessCreated(IWebBusinessHandler handler) {
        // Keeps only the newest handler, replacing any earlier one.
        this.handler = handler;
    }

    @Override
    public void onWebBusinessDestroyed(IWebBusinessHandler handler) {
        destroyed.add(handler);
    }

    @Override
    public void onPermissionRequested(String permission, IWebViewPermissionCallback cb) {
        this.permission = permission;
        this.permissionCallback = cb;
    }

    @Override
    public void onWebShown(IWebBusinessHandler bussinessHandler, boolean webWindowFromCache) {
        // Records whether the shown window came from the reuse cache.
        shownFromCache = webWindowFromCache;
    }

    @Override
    public void onWebHidden(IWebBusinessHandler bussinessHandler) {
    }
}
