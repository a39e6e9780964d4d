/*
 * Holds one page's list of download file names and uses it to decide whether a link is left to the
 * WebView. The list only grows: each successful add call appends its entries, and repeated names
 * are kept. Matching looks only at the URL path, so query strings and fragments make no
 * difference.
 */
package com.yy.webservice.webwindow.webview.webviewclient;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yy.base.logger.MLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个页面的链接规则
 * addWebViweClientFilterList：页面给出可下载文件名（或后缀）的 JSON 数组，如 [".apk","a.zip"]；
 * shouldOverrideUrlLoading：指向这些文件的链接返回 FALSE，交给 WebView 加载以触发下载，其它返回 DEFAULT；
 * canDownload：页面给出过可下载文件时为 true；
 * getAppIDFromUrl：原始 URL 的 appid 参数，没有时为空串。
 */
public class WebClientFilter {
    private static final String TAG = "Web_WebClientFilter";
    private final String mOriginUrl;
    /**
     * A copy-on-write list lets the matching loop run while entries are being added, without a
     * concurrent-modification error.
     */
    private final List<String> mDownloadFiles = new CopyOnWriteArrayList<>();

    public WebClientFilter(String originUrl, WebSettings webSettings) {
        mOriginUrl = originUrl;
    }

    public CommonWebViewClient.LoadValue shouldOverrideUrlLoading(WebView webView, String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path != null) {
            for (String file : mDownloadFiles) {
                // The match is case-sensitive, so ".apk" does not match /A.APK.
                if (path.endsWith(file)) {
                    return CommonWebViewClient.LoadValue.FALSE;
                }
            }
        }
        return CommonWebViewClient.LoadValue.DEFAULT;
    }

    public String getAppIDFromUrl() {
        // For example, ?appid=12&x=1 gives "12"; a null origin URL or a missing parameter gives
        // "".
        String appId = mOriginUrl == null ? null : Uri.parse(mOriginUrl).getQueryParameter("appid");
        return appId == null ? "" : appId;
    }

    public boolean addWebViweClientFilterList(String jsonStr) {
        try {
            // Text that is not a JSON array throws here, so the method returns false and adds
            // nothing.
            JSONArray files = new JSONArray(jsonStr);
            for (int i = 0; i < files.length(); i++) {
                mDownloadFiles.add(files.getString(i));
            }
            // An empty array "[]" also returns true but adds nothing, so canDownload stays false.
            return true;
        } catch (JSONException e) {
            MLog.error(TAG, "addWebViweClientFilterList error:%s", e);
            return false;
        }
    }

    public boolean canDownload() {
        return !mDownloadFiles.isEmpty();
    }
}
