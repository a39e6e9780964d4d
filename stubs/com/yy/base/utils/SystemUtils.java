// Stand-in for the app's com.yy.base module. The environment-setting page is a part of the app
// that is not here, so it is never shown.
package com.yy.base.utils;

public class SystemUtils {

    public static boolean isShowEnvSetting() {
        return false;
    }
}
