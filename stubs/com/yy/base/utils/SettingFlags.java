// Stand-in for the app's com.yy.base module: its store of local setting flags. Nothing here writes
// a flag, so every read answers its default, as on a fresh install.
package com.yy.base.utils;

public class SettingFlags {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static int getIntValue(String key, int defaultValue) {
        return defaultValue;
    }
}
