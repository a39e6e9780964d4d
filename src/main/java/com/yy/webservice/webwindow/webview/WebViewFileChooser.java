/*
 * Serves both WebView file-chooser styles: the single-Uri openFileChooser and onShowFileChooser's
 * Uri array. Each new request first answers any pending request with null, then stores its
 * callback. startPicker then adds a headless PickerFragment to the activity and starts
 * ACTION_GET_CONTENT from it. The fragment's onActivityResult sends the chosen Uri to answer,
 * which calls whichever callback is pending, clears both callbacks and removes the fragment. At
 * most one request is pending at a time.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.base.utils.StringUtils;

import java.util.ArrayList;

/**
 * 页面的 <input type=file>：打开系统的文件选择，把选中的文件（取消时为 null）交给页面
 */
@SuppressWarnings("deprecation")
public class WebViewFileChooser {
    private static final String TAG = "Web_WebViewFileChooser";
    /**
     * Compared in onActivityResult so that results for any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5F1;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private PickerFragment mFragment;

    public void openFileChooser(Activity activity, ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Without this, the new callback would overwrite a pending one, and the pending one would
        // never receive a value.
        answer(null);
        mUploadMessage = uploadMsg;
        startPicker(activity, acceptType == null ? null : acceptType.split(","));
    }

    public boolean onShowFileChooser(Activity activity, WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        answer(null);
        mFilePathCallback = filePathCallback;
        // True tells the WebView this class will answer filePathCallback. False means no picker
        // was started.
        return startPicker(activity, fileChooserParams == null ? null : fileChooserParams.getAcceptTypes());
    }

    /**
     * 页面关闭时答复未完成的选择
     */
    public void destroy() {
        answer(null);
    }

    private boolean startPicker(Activity activity, String[] acceptTypes) {
        if (activity == null) {
            // On the false path the array callback is dropped without being called, because the
            // WebView handles that request itself. The legacy callback still receives null through
            // answer.
            mFilePathCallback = null;
            answer(null);
            return false;
        }
        ArrayList<String> types = new ArrayList<>();
        if (acceptTypes != null) {
            for (String type : acceptTypes) {
                if (StringUtils.isNotEmpty(type.trim())) {
                    types.add(type.trim());
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.size() == 1 ? types.get(0) : "*/*");
        if (types.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        mFragment = new PickerFragment();
        mFragment.mChooser = this;
        // commitNow attaches the fragment at once. Fragment.startActivityForResult on the next
        // line throws if the fragment is not yet added.
        activity.getFragmentManager().beginTransaction().add(mFragment, TAG).commitNow();
        mFragment.startActivityForResult(intent, REQUEST_CODE);
        return true;
    }

    private void answer(Uri uri) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            // The single chosen Uri is wrapped in a one-element array. A cancel stays null in both
            // callback styles.
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
        // Only a fragment that is still added is removed. commitAllowingStateLoss avoids the
        // exception a commit would throw after the activity has saved its state.
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.getFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
        mFragment = null;
    }

    /**
     * 收取系统选择的结果
     */
    public static class PickerFragment extends Fragment {
        /**
         * This field is not saved, so a fragment recreated by the system has it null and its
         * result is dropped.
         */
        private WebViewFileChooser mChooser;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && mChooser != null) {
                // Any result other than RESULT_OK, or one with no data, is answered as a cancel
                // (null).
                mChooser.answer(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            }
        }
    }
}
