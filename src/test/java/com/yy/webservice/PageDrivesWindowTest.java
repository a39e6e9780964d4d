/*
 * Checks that calls from a page, coming through the IWebBusinessHandler the app receives and
 * through the webview clients, change the open web window. Covered are title bar content and
 * visibility, the progress overlay, native alert dialogs, the status bar, the user agent, image
 * blocking, reloads, simulated back, pull-to-refresh, and app listeners on page events. Every test
 * opens one page first, so that handler and top() both refer to its window. Title bar children are
 * reached by index, so these tests fix the bar's child order.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yy.webservice.webwindow.TitleBar;
import com.yy.webservice.webwindow.titlebar.WebTitleButton;
import com.yy.webservice.webwindow.webview.Utils;
import com.yy.webservice.webwindow.webview.WebBusinessHandlerCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageDrivesWindowTest extends WebTestCase {
    private static final String A = "https://example.com/a";

    /**
     * The progress overlay of the current window, looked up by id.
     */
    private View progress() {
        return top().findViewById(R.id.progress);
    }

    @Test
    public void pageDrivesTheTitleBar() {
        open(page(A));
        TitleBar bar = top().getTitleBar();
        // Child 3 of the bar holds the title text; below, children 0, 2, 4 and 5 are checked after
        // the back button, title image, message and right button calls.
        TextView title = (TextView) bar.getChildAt(3);
        final List<View> clicks = new ArrayList<>();

        // The page's own title shows until the JavaScript action sets a different one.
        web().getWebChromeClient().onReceivedTitle(webView(), "Page title");
        assertEquals("Page title", title.getText().toString());
        handler.getJsChangeTitleBarAction().setNavigationBarTitle("Shop");
        assertEquals("Shop", title.getText().toString());
        handler.getJsChangeTitleBarAction().showBackBtn(false);
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        handler.getJsChangeTitleBarAction().addRightBtn(new WebTitleButton("Share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        }));
        // The added right button sits at child 5, and its click reaches the listener passed in.
        bar.getChildAt(5).performClick();
        assertEquals(1, clicks.size());
        handler.getJsChangeTitleBarAction().removeRightBtn();
        assertEquals(View.GONE, bar.getChildAt(5).getVisibility());
        handler.setTitleImage(android.R.drawable.star_on);
        assertEquals(View.VISIBLE, bar.getChildAt(2).getVisibility());
        // updateTitleMsgStatus with 1 shows its text in child 4.
        handler.updateTitleMsgStatus(1, "3 new");
        assertEquals("3 new", ((TextView) bar.getChildAt(4)).getText().toString());

        // Once the bar is hidden, setting a title no longer changes the text, so "Shop" stays.
        handler.getJsChangeTitleBarAction().showTitleBar(false);
        assertEquals(View.GONE, bar.getVisibility());
        handler.getJsChangeTitleBarAction().setNavigationBarTitle("Hidden");
        assertEquals("Shop", title.getText().toString());
    }

    @Test
    public void progressShowsWithLabelAndHidesOnTimeoutCancelOrCall() {
        open(page(A));
        // Not cancelable, with a 1000 ms timeout: a click on the overlay leaves it up, but moving
        // the main looper 1000 ms ahead hides it.
        handler.showProgressDialog("Loading", false, 1000);
        assertEquals(View.VISIBLE, progress().getVisibility());
        assertEquals("Loading", ((TextView) top().findViewById(R.id.progress_label)).getText().toString());
        progress().performClick();
        assertEquals(View.VISIBLE, progress().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, progress().getVisibility());

        // Cancelable, with timeout 0: the click alone hides the overlay.
        handler.showProgressDialog("Loading", true, 0);
        progress().performClick();
        assertEquals(View.GONE, progress().getVisibility());

        // Neither cancelable nor timed, so only hideProgress removes the overlay.
        handler.showProgressDialog("Loading", false, 0);
        handler.hideProgress();
        assertEquals(View.GONE, progress().getVisibility());
    }

    @Test
    public void alertDialogButtonsAnswerThePage() {
        open(page(A));
        final List<String> answers = new ArrayList<>();
        // Logs which callback each dialog fires; "left", "middle" and "right" follow the button
        // labels passed to showAlertDialog.
        Utils.IAlertDialogCallBack callBack = new Utils.IAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClicked() {
                answers.add("left");
            }

            @Override
            public void onNeutralButtonClicked() {
                answers.add("middle");
            }

            @Override
            public void onNegativeButtonClicked() {
                answers.add("right");
            }

            @Override
            public void onCancled() {
                answers.add("cancel");
            }
        };
        // Shows one fresh dialog per button: positive should reach the "Left" callback, neutral
        // "Middle" and negative "Right".
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            handler.showAlertDialog("Title", "Content", "Left", "Right", "Middle", true, callBack);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Content", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
        }
        // Cancelling the latest dialog, which was shown as cancelable, adds the fourth answer
        // through onCancled; idle runs the queued dialog work before the list is compared.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(Arrays.asList("left", "middle", "right", "cancel"), answers);
    }

    @Test
    public void pageChangesStatusBarUserAgentRenderModeAndLoads() {
        open(page(A));
        handler.showStatusBar(false);
        // showStatusBar(false) writes back into the page's settings as well as setting the
        // fullscreen flag on the activity window.
        assertFalse(handler.getWebEnvSettings().isShowStatusBar);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Appending the same string twice leaves one copy, right after " yy-app".
        handler.appendUserAgentString(" page/1");
        handler.appendUserAgentString(" page/1");
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" yy-app page/1"));
        // updateUserAgentString replaces the whole string, the app suffix included.
        handler.updateUserAgentString("own-ua");
        assertEquals("own-ua", webView().getSettings().getUserAgentString());

        // Network images start out blocked; render mode 1 unblocks them.
        assertTrue(webView().getSettings().getBlockNetworkImage());
        handler.updateRenderMode(1);
        assertFalse(webView().getSettings().getBlockNetworkImage());

        handler.loadUrl("https://example.com/b");
        assertEquals("https://example.com/b", web().getLastLoadedUrl());
        // A blank load in between shows that refreshWebView reloads the url last given to
        // handler.loadUrl, not whatever the webview shows now.
        webView().loadUrl("about:blank");
        handler.refreshWebView();
        assertEquals("https://example.com/b", web().getLastLoadedUrl());

        // The id set with setWebId is read back through getWeId.
        handler.setWebId("web-1");
        assertEquals("web-1", handler.getWeId());
    }

    @Test
    public void simulatedBackFollowsThePagesBackMode() {
        WebEnvSettings settings = page(A);
        // With backStyle 2, a simulated back closes the window even though the webview could go
        // back.
        settings.backStyle = 2;
        open(settings);
        web().setCanGoBack(true);
        handler.simulateAppBack(1);
        idle();
        assertTrue(env.getWindowManager().getCurrentWindow() == null);

        open(settings);
        web().setCanGoBack(true);
        // After the page sets back mode "goback", the simulated backs with 1 and 2 each go back in
        // history instead, two in total.
        handler.onSetPageBackMode("goback", A);
        handler.simulateAppBack(1);
        handler.simulateAppBack(2);
        idle();
        assertEquals(2, web().getGoBackInvocations());
    }

    @Test
    public void pullDownReloadsOnceThePageEnablesIt() {
        open(page(A));
        // Before enablePushRefresh, a pull does not reload, so the blank page stays the last load.
        webView().loadUrl("about:blank");
        pullDown(webView());
        assertEquals("about:blank", web().getLastLoadedUrl());

        // enablePushRefresh(true) returns true, and after it the same pull reloads A.
        assertTrue(handler.enablePushRefresh(true));
        pullDown(webView());
        assertEquals(A, web().getLastLoadedUrl());
    }

    /** a finger pulls the page down; the page's area takes the touches, as a real WebView does (Robolectric's has no size) */
    private static void pullDown(WebView webView) {
        View page = (View) webView.getParent();
        page.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The gesture is sent to the grandparent, the view that contains the page area.
        View view = (View) page.getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 30-pixel steps from y 40 to 1000, which is 33 moves, for a 990-pixel pull below
        // the down point at y 10.
        for (int y = 40; y <= 1000; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
        idle();
    }

    @Test
    public void pageEventsReachTheAppsListenersUntilRemoved() {
        open(page(A));
        final List<String> events = new ArrayList<>();
        // An empty plain-text response that the listener returns for every request.
        final WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        WebBusinessHandlerCallback listener = new WebBusinessHandlerCallback() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                events.add("error " + errorCode);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, android.webkit.WebResourceRequest request) {
                return response;
            }
        };
        // The registered listener sees started, error and finished in the order the client is
        // called; for errors it logs only the code.
        handler.addWebViewListener(listener);
        WebViewClient client = web().getWebViewClient();
        client.onPageStarted(webView(), A, null);
        client.onReceivedError(webView(), -2, "down", A);
        client.onPageFinished(webView(), A);
        assertEquals(Arrays.asList("started " + A, "error -2", "finished " + A), events);
        // The client returns the listener's exact response object, so an app listener can answer
        // resource requests.
        assertTrue(response == client.shouldInterceptRequest(webView(), (android.webkit.WebResourceRequest) null));

        // After removal, another onPageFinished is not logged, and the count stays at 3.
        handler.removeWebViewListener(listener);
        client.onPageFinished(webView(), A);
        assertEquals(3, events.size());
    }
}
