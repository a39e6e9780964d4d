// Stand-in for the app's com.yy.base module: its logger, writing to android.util.Log.
package com.yy.base.logger;

import android.util.Log;

public class MLog {
    private static final String TAG = "MLog";

    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tag(tag), format(format, args));
    }

    public static void warn(Object tag, String format, Object... args) {
        Log.w(tag(tag), format(format, args));
    }

    public static void verbose(Object tag, String format, Object... args) {
        Log.v(tag(tag), format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), format(format, args));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static boolean isLogLevelAboveDebug() {
        return !Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isLogLevelAboveVerbose() {
        return !Log.isLoggable(TAG, Log.VERBOSE);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
