/*
 * Drives the two JavaScript bridges from the page's side, using the nativeApp and
 * AndroidJSInterfaceV2 objects taken from the WebView shadow. It checks that JsEvents are
 * dispatched by module and method, with an immediate JSON return and a later callback script. It
 * checks that unknown or removed methods answer DEFAULT_ERROR_JSON and that token and user info
 * are gated by the current page's host. It also checks the exact scripts the app pushes into the
 * page and the empty input that pushes none.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.event.JsEvent;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.webview.WebViewController;
import com.yy.webservice.webwindow.webview.js.NativeAppJavaScriptInterface;
import com.yy.webservice.webwindow.webview.js.YYJsInterface;

import org.junit.Test;

public class JsBridgeTest extends WebTestCase {

    /** the app's method user.name: answers "bob" at once and the page's parameter later through onResult */
    private final JsEvent userName = new JsEvent() {
        @Override
        public String getModule() {
            return "user";
        }

        @Override
        public String getMethod() {
            return "name";
        }

        @Override
        public IJsParam jsCall(IWebBusinessHandler handler, String param, String callbackId) {
            // Replies through the handler with the caller's id, so the callback script shows which
            // call produced it.
            handler.loadCallbackJs("onResult", callbackId, param);
            return new JsReturn(0, "bob");
        }
    };

    private NativeAppJavaScriptInterface nativeApp() {
        // Interfaces are looked up by the JavaScript name they were added under.
        return (NativeAppJavaScriptInterface) web().getJavascriptInterface("nativeApp");
    }

    @Test
    public void pageCallsTheAppsJsEventsThroughBothInterfaces() {
        WebEnvSettings settings = page("https://example.com/a");
        // Set so that the AndroidJSInterfaceV2 object is expected to be present alongside
        // nativeApp.
        settings.useYYJsInterface = true;
        open(settings).addJsEvent(userName);
        YYJsInterface v2 = (YYJsInterface) web().getJavascriptInterface("AndroidJSInterfaceV2");

        assertEquals("{\"code\":0,\"data\":\"bob\"}", nativeApp().callAppMethod("user", "name", "{}", "1", "7"));
        assertEquals("{\"code\":0,\"data\":\"bob\"}", v2.invoke("user", "name", "x", "2", "8"));
        // The callback script is checked only after idling. The last script carries the second
        // call's id "8" and parameter "x".
        idle();
        assertEquals("javascript:onResult(\"8\",\"x\")", web().getLastEvaluatedJavascript());
        // Registered events are listed as module.method; here only one is registered.
        assertEquals("[\"user.name\"]", nativeApp().allSupportMethod());
        // The module matches but the method does not, so the answer is the default error.
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp().callAppMethod("user", "age", "{}", "1", "9"));

        handler.removeJsEvent(userName);
        // After removeJsEvent, the same call that returned "bob" now fails.
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, v2.invoke("user", "name", "{}", "2", "10"));
    }

    @Test
    public void tokenAndUserInfoGoOnlyToTheAppsOwnPages() {
        // A foreign host gets no V2 interface, and the default error for token and user info.
        open(page("https://other.example/a"));
        assertNull(web().getJavascriptInterface("AndroidJSInterfaceV2"));
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp().userToken());
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp().myselfUserInfo());
        // The app host appearing only in the query string does not count as the page's host.
        open(page("https://other.example/a?from=apphost.example"));
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp().userToken());

        open(page("https://apphost.example/a"));
        assertEquals("token-1", nativeApp().userToken());
        assertEquals("{\"uid\":1}", nativeApp().myselfUserInfo());
        // The gate follows the URL reported by onPageStarted, so navigating to a foreign host
        // takes the token away again.
        web().getWebViewClient().onPageStarted(webView(), "https://other.example/b", null);
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp().userToken());

        // The INTERCEPTOR installed here is expected to accept this extra host for the token.
        WebViewController.setInterceptor(INTERCEPTOR);
        open(page("https://m.ours.test/a"));
        assertEquals("token-1", nativeApp().userToken());
    }

    @Test
    public void appInfoAndGameInstallAskTheApp() {
        open(page("https://other.example/a"));
        assertEquals("{\"app\":\"yy\"}", nativeApp().appInfo());
        // The app side is expected to report only game.installed as installed.
        assertEquals("true", nativeApp().nativeGetGameIsInstall("game.installed"));
        assertEquals("false", nativeApp().nativeGetGameIsInstall("game.other"));
    }

    @Test
    public void appEvaluatesScriptsInThePage() {
        open(page("https://example.com/a"));
        handler.loadCallbackJs("cb", "7", "{\"a\":1}");
        idle();
        // Both id and param are written as quoted string arguments, so the quotes inside {"a":1}
        // are escaped.
        assertEquals("javascript:cb(\"7\",\"{\\\"a\\\":1}\")", web().getLastEvaluatedJavascript());
        handler.loadPureJs("refresh()");
        idle();
        assertEquals("javascript:refresh()", web().getLastEvaluatedJavascript());

        // An empty callback name, a null notify type and empty plain script each push nothing, so
        // the last script stays refresh().
        handler.loadCallbackJs("", "7", "x");
        handler.loadNotifyJs(null, "x");
        handler.loadPureJs("");
        idle();
        assertEquals("javascript:refresh()", web().getLastEvaluatedJavascript());
    }

    @Test
    public void notifiesReachThePageOnlyWhileItIsRegistered() {
        open(page("https://example.com/a"));
        // No script is pushed while onLogin is not registered.
        handler.loadNotifyJs("onLogin", "{}");
        idle();
        assertNull(web().getLastEvaluatedJavascript());
        assertTrue(handler.registerNotify("onLogin"));
        assertFalse(handler.registerNotify(""));
        handler.loadNotifyJs("onLogin", "{}");
        idle();
        // A notification calls the registered function with "notify" first and the param second.
        assertEquals("javascript:onLogin(\"notify\",\"{}\")", web().getLastEvaluatedJavascript());

        assertTrue(handler.unregisterNotify("onLogin"));
        // A second unregister of the same type returns false, and so does unregistering null.
        assertFalse(handler.unregisterNotify("onLogin"));
        assertFalse(handler.unregisterNotify(null));
        handler.loadNotifyJs("onLogin", "{\"a\":1}");
        idle();
        // After unregistering, the new notification pushes nothing, so the earlier script is still
        // the last one.
        assertEquals("javascript:onLogin(\"notify\",\"{}\")", web().getLastEvaluatedJavascript());
    }
}
