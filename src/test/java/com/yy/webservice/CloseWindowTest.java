/*
 * Checks each way a web window closes. These are the title bar back button, the back key, the
 * handler's exit and closing all windows, plus what closing does to the window below: a reload or
 * a reshPart() call. It also covers presses that do not close the window, which either walk page
 * history (backStyle 2) or go to the page (interceptBack, a dialog style with closeByBack false).
 * Each test opens windows through WebTestCase helpers, acts, idles, then inspects the window
 * manager, the destroyed list or the WebView shadow.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.yy.framework.core.AbstractController;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.webwindow.WebUIController;
import com.yy.webservice.webwindow.webview.WebBusinessHandlerCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CloseWindowTest extends WebTestCase {
    /**
     * A and B are two distinct page URLs, so a reload of A can be told apart.
     */
    private static final String A = "https://example.com/a";
    private static final String B = "https://example.com/b";

    private void clickTitleBarBack() {
        // Child 0 of TitleBar is the back button, following its add order.
        top().getTitleBar().getChildAt(0).performClick();
        idle();
    }

    private List<Integer> interceptedBacks() {
        final List<Integer> intercepted = new ArrayList<>();
        // Listens on the current handler, so it must be called after open. The list keeps each
        // interceptType in arrival order.
        handler.addWebViewListener(new WebBusinessHandlerCallback() {
            @Override
            public void onInterceptBack(int interceptType) {
                intercepted.add(interceptType);
            }
        });
        return intercepted;
    }

    @Test
    public void titleBarBackClosesAndReleasesTheWindow() {
        final List<Object> closed = new ArrayList<>();
        // The observer is registered before open so it sees the close. The test expects the
        // notification's extObj to be the very WebEnvSettings the window was opened with.
        NotificationCenter.getGlobalInstance().registerObserver(NotificationDef.N_WEB_VIEW_WINDOW_CLOSED, new AbstractController(env) {
            @Override
            public void notify(Notification notification) {
                closed.add(notification.extObj);
            }
        });
        WebEnvSettings settings = page(A);
        IWebBusinessHandler opened = open(settings);

        clickTitleBarBack();

        assertNull(env.getWindowManager().getCurrentWindow());
        assertEquals(Collections.singletonList(opened), destroyed);
        assertEquals(Collections.<Object>singletonList(settings), closed);
    }

    @Test
    public void backKeyExitAndCloseAllCloseWindows() {
        open(page(A));
        pressBack();
        assertNull(env.getWindowManager().getCurrentWindow());

        open(page(A)).exit();
        idle();
        assertNull(env.getWindowManager().getCurrentWindow());

        open(page(A));
        open(page(B));
        controller.closeAllWindow();
        idle();
        assertNull(env.getWindowManager().getCurrentWindow());
        // Four windows were closed in this test: one by back, one by exit and two by
        // closeAllWindow.
        assertEquals(4, destroyed.size());
    }

    @Test
    public void closingRefreshesTheWindowBelowWhenAsked() {
        open(page(A));
        WebView below = webView();
        // Loading about:blank first means a last loaded URL of A can only come from a reload made
        // when the window above closes.
        below.loadUrl("about:blank");
        WebEnvSettings refresh = page(B);
        refresh.retruenRefresh = true;
        open(refresh);
        pressBack();
        assertEquals(A, shadowOf(below).getLastLoadedUrl());

        WebEnvSettings refreshPart = page(B);
        refreshPart.retruenRefreshPart = true;
        open(refreshPart);
        pressBack();
        // retruenRefreshPart runs reshPart() in the page below instead of reloading it.
        assertEquals("javascript:reshPart()", shadowOf(below).getLastEvaluatedJavascript());
    }

    @Test
    public void backStyleTwoGoesBackInPageHistoryFirst() {
        WebEnvSettings settings = page(A);
        settings.backStyle = 2;
        open(settings);
        // With two history entries, the first back press is expected to step back once in page
        // history. The second press is expected to close the window.
        web().pushEntryToHistory(A);
        web().pushEntryToHistory(B);

        pressBack();
        assertEquals(1, web().getGoBackInvocations());
        pressBack();
        assertNull(env.getWindowManager().getCurrentWindow());
    }

    @Test
    public void interceptBackHandsBackPressesToThePage() {
        open(page(A));
        List<Integer> intercepted = interceptedBacks();
        // Both bits are set, so neither the back key nor the title button closes the window. Each
        // press reports its own flag: the key first, then the button, in the order they were
        // pressed.
        handler.interceptBack(WebUIController.INTERCEPT_LEFT_BACK | WebUIController.INTERCEPT_ANDROID_BACK);

        pressBack();
        clickTitleBarBack();

        assertNotNull(env.getWindowManager().getCurrentWindow());
        assertEquals(Arrays.asList(WebUIController.INTERCEPT_ANDROID_BACK, WebUIController.INTERCEPT_LEFT_BACK), intercepted);
    }

    @Test
    public void dialogWindowClosesByBackOnlyWhenItsStyleAllows() {
        open(page(A));
        WebEnvSettings kept = page(B);
        // closeByBack false: back is expected to reach the page as INTERCEPT_ANDROID_BACK while
        // the dialog stays open.
        kept.dialogStyle = new WebEnvSettings.DialogStyle(false);
        open(kept);
        AbstractWindow keptWindow = top();
        List<Integer> intercepted = interceptedBacks();
        pressBack();
        assertEquals(Collections.singletonList(WebUIController.INTERCEPT_ANDROID_BACK), intercepted);

        WebEnvSettings closable = page(B);
        closable.dialogStyle = new WebEnvSettings.DialogStyle(true);
        open(closable);
        pressBack();
        // A closable dialog closes on back, leaving the non-closable dialog on top again.
        assertSame(keptWindow, top());
    }
}
