// Stand-in for the app's com.yy.base module: its task executor, posting to the main Looper.
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0L);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
