/*
 * Opens one web page in a web window under Robolectric, then presses back and prints what
 * happened. It builds an Activity, wraps it in an Environment, and creates a WebController with
 * AppCallBack as the app's answers. The URL comes from the url system property, so it is null when
 * -Durl is not given. The main looper is idled after loading and after the back press, so work
 * posted to it runs before the window manager's state is read.
 */
package com.yy.webservice.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.DefaultWindowManager;
import com.yy.webservice.WebConfigure;
import com.yy.webservice.WebController;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.webwindow.AbsWebWindow;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's part, under Robolectric: opens the page given as -Durl in a web window, then presses back.
 * mvn -B -q -Pexample test -Durl=https://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserExample {

    @Test
    public void openAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Environment env = new Environment(activity);
        // The WebConfigure flag is false, so shouldOverrideUrlLoading is not forced to return
        // false and links go through the module's usual rules.
        WebController webController = new WebController(env, " example-app/1.0", new WebConfigure(false), new AppCallBack());

        WebEnvSettings settings = new WebEnvSettings();
        settings.url = System.getProperty("url");
        webController.loadUrl(settings);
        // Robolectric holds posted main-thread work until the looper is idled, so without this the
        // window may not be current yet.
        shadowOf(Looper.getMainLooper()).idle();

        DefaultWindowManager windows = env.getWindowManager();
        AbsWebWindow window = (AbsWebWindow) windows.getCurrentWindow();
        System.out.println("window shown: " + window.getName() + ", windows behind it: " + (windows.getWindowBehind(window) == null ? "none" : "some"));
        // The Robolectric WebView shadow records the URL passed to loadUrl, so this shows what was
        // requested without any network access.
        System.out.println("WebView loaded: " + shadowOf(window.getWebView()).getLastLoadedUrl());

        // A back press is sent as a down event followed by an up event, as a real key press would
        // be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idle again so that any close work posted by the back handling runs before the current
        // window is checked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("back pressed: " + (windows.getCurrentWindow() == null ? "the window closed" : "the window is still shown"));
    }

    /** the app's answers to the module: no signed-in user, no games installed */
    private static class AppCallBack implements WebController.IWebServiceCallBack {
        @Override
        public boolean nativeGetGameIsInstall(String gameId) {
            return false;
        }

        @Override
        public String appInfo() {
            // A fixed JSON string is returned for every call.
            return "{\"app\":\"example\"}";
        }

        @Override
        public String userToken() {
            return null;
        }

        @Override
        public String myselfUserInfo() {
            return null;
        }

        @Override
        public IWebIntentFilter getIntentFilter(String intentUri) {
            // Returns null for every URI, so no app-side link filter is supplied.
            return null;
        }

        @Override
        public void onWebBusinessCreated(IWebBusinessHandler handler) {
        }

        @Override
        public void onWebBusinessDestroyed(IWebBusinessHandler handler) {
        }

        @Override
        public void onPermissionRequested(String permission, IWebViewPermissionCallback cb) {
            // Each permission request is answered at once with a denial through the given
            // callback.
            cb.onDeny(permission);
        }

        @Override
        public void onWebShown(IWebBusinessHandler bussinessHandler, boolean webWindowFromCache) {
        }

        @Override
        public void onWebHidden(IWebBusinessHandler bussinessHandler) {
        }
    }
}
