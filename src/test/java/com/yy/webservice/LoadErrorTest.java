/*
 * Feeds the WebViewClient of an opened page load errors and SSL errors by hand, then checks how
 * the status layout, the reload and the SSL answers react. Each test opens a page through the
 * WebTestCase helpers first, because the client, the status layout and the handler only exist once
 * a window is on top.
 */
package com.yy.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.yy.webservice.webwindow.StatusLayout;
import com.yy.webservice.webwindow.webview.WebViewController;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class LoadErrorTest extends WebTestCase {
    private static final String A = "https://example.com/a";

    /**
     * Collects, in call order, each proceed or cancel that the code under test gives an SSL
     * handler, so the last test can compare the whole sequence.
     */
    private final List<String> sslAnswers = new ArrayList<>();

    /**
     * Reports an untrusted-certificate error for url to the current page's client, using a handler
     * that only logs its answer; the certificate is null, so the url is the only thing that can
     * steer the choice.
     */
    private void sslError(String url) {
        web().getWebViewClient().onReceivedSslError(webView(), new SslErrorHandler() {
            @Override
            public void proceed() {
                sslAnswers.add("proceed");
            }

            @Override
            public void cancel() {
                sslAnswers.add("cancel");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, url));
    }

    @Test
    public void firstErrorRetriesOnceThenShowsNetErrorAndPageFinishedHidesIt() {
        open(page(A));
        StatusLayout status = top().getStatusLayout();
        WebViewClient client = web().getWebViewClient();
        assertEquals(View.VISIBLE, status.getVisibility());

        // Loading a blank page first means the later last-loaded-url check can only pass if the
        // error handling itself reloaded A.
        webView().loadUrl("about:blank");
        // On the first error the test expects a silent reload of A, with child 1 of the status
        // layout still gone.
        client.onReceivedError(webView(), -2, "offline", A);
        assertEquals(A, web().getLastLoadedUrl());
        assertEquals(View.GONE, status.getChildAt(1).getVisibility());

        // A second error for the same url no longer retries, and child 1 becomes visible.
        client.onReceivedError(webView(), -2, "offline", A);
        assertEquals(View.VISIBLE, status.getChildAt(1).getVisibility());

        webView().loadUrl("about:blank");
        // Clicking child 1 reloads A and shows child 0 instead.
        status.getChildAt(1).performClick();
        assertEquals(A, web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, status.getChildAt(0).getVisibility());

        // Finishing the page hides the whole status layout, children included.
        client.onPageFinished(webView(), A);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void sslErrorsProceedForTheAppsHostsAndAskForOthers() {
        // With the interceptor set, m.ours.test counts as an app host; the test expects both this
        // one and img.static.example to proceed with no dialog shown.
        WebViewController.setInterceptor(INTERCEPTOR);
        open(page(A));
        sslError("https://m.ours.test/x");
        sslError("https://img.static.example/x");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        sslError("https://other.example/x");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.web_page_error_detail), shadowOf(dialog).getMessage().toString());
        // A negative answer cancels; the next error for the same host asks again, because a fresh
        // dialog is found to click.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        sslError("https://other.example/x");
        // After a positive answer, the later errors for other.example and for third.example both
        // answer proceed with no click at all, which gives the last two entries of the expected
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        sslError("https://other.example/y");
        sslError("https://third.example/x");

        assertEquals(List.of("proceed", "proceed", "cancel", "proceed", "proceed"), sslAnswers);
    }
}
