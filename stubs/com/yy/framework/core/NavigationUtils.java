// Stand-in for the app's com.yy.framework module: hands a download to the system, which picks the app for it.
package com.yy.framework.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.yy.base.logger.MLog;

public class NavigationUtils {

    public static void startDownload(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MLog.error("NavigationUtils", e);
        }
    }
}
