/*
 * Checks how the WebChromeClient of an opened page turns page requests into native UI and answers
 * them: JavaScript alert and confirm dialogs, camera permission requests passed to the app
 * callback from WebTestCase, and file inputs that start a system picker for a result. Helpers
 * build fake JsResult, PermissionRequest and FileChooserParams objects whose replies are logged,
 * so each test can compare the full order of replies at its end. The last test calls the older
 * file chooser entry directly, with a null first argument.
 */
package com.yy.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.yy.webservice.webwindow.webview.WebViewFileChooser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PageDialogsTest extends WebTestCase {

    /**
     * Every reply the fakes receive, in order: JsResult values and the grant or deny strings from
     * permission requests.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Builds a JsResult whose receiver logs getResult() when the result completes; under
     * Robolectric a cancel is checked through the shadow's wasCancelled, which is why the confirm
     * below adds nothing to answers.
     */
    private JsResult jsResult() {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answers.add(result.getResult());
            }
        });
    }

    private PermissionRequest cameraRequest(String... resources) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://example.com");
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + String.join(",", resources));
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        };
    }

    /**
     * Builds open-mode chooser params with capture off and the given accept types; title, filename
     * hint and intent are null, so the picker intent has to come from the code under test.
     */
    private static WebChromeClient.FileChooserParams accepting(final String... types) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return types;
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void alertAndConfirmShowDialogsThatAnswerThePage() {
        open(page("https://example.com/a"));
        WebChromeClient chrome = web().getWebChromeClient();

        // onJsAlert returns true, meaning the page waits on the dialog; the positive button
        // confirms the alert, which logs true.
        assertTrue(chrome.onJsAlert(webView(), "https://example.com/a", "Hello", jsResult()));
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsResult confirm = jsResult();
        assertTrue(chrome.onJsConfirm(webView(), "https://example.com/a", "Sure?", confirm));
        // The negative button on the confirm dialog cancels that result rather than confirming it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(List.of(true), answers);
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void cameraPermissionIsAskedOfTheApp() {
        open(page("https://example.com/a"));
        // A request for both video and audio reaches the app as a single permission, the video
        // one, and granting it grants only video.
        web().getWebChromeClient().onPermissionRequest(
                cameraRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, permission);
        permissionCallback.onGrant(permission);
        // A video-only request that the app denies ends in deny, the second answer.
        web().getWebChromeClient().onPermissionRequest(cameraRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        permissionCallback.onDeny(permission);

        assertEquals(List.of("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, "deny"), answers);
    }

    @Test
    public void fileInputOpensTheSystemPickerAndHandsBackThePick() {
        open(page("https://example.com/a"));
        final List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        };
        WebChromeClient chrome = web().getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);

        // With a single accept type, the picker intent's type is set to it, and the data uri from
        // the OK result comes back as a one-element array.
        assertTrue(chrome.onShowFileChooser(webView(), callback, accepting("image/*")));
        Intent picker = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri file = Uri.parse("content://files/1");
        shadowActivity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));

        // With two accept types they go into EXTRA_MIME_TYPES instead; a cancelled pick hands back
        // null, so the callback still runs once per chooser, giving two entries.
        chrome.onShowFileChooser(webView(), callback, accepting("image/*", "video/*"));
        picker = shadowActivity.getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"image/*", "video/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        shadowActivity.receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertEquals(2, picked.size());
        assertArrayEquals(new Uri[]{file}, picked.get(0));
        assertNull(picked.get(1));
    }

    @Test
    public void legacyFileInputWithoutAnActivityIsAnsweredEmpty() {
        final List<Uri> picked = new ArrayList<>();
        // The older single-uri chooser, called with a null first argument, still answers its
        // callback exactly once, with null.
        new WebViewFileChooser().openFileChooser(null, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked.add(value);
            }
        }, "image/*", null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }
}
