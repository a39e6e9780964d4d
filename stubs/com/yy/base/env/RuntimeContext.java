// Stand-in for the app's com.yy.base module: the runtime facts that the app fills in when it starts.
package com.yy.base.env;

public class RuntimeContext {
    public static boolean sHappenLowMemWarn;
    public static boolean sIsDebuggable;
    /** phone class the app measured at start; 3 is a high-end phone */
    public static int sPhoneType;
    public static boolean sIsPhoneSuperLow;
    public static boolean sIsInGray;
    public static boolean sIsHagoPartySdk;

    public static int getPhoneType() {
        return sPhoneType;
    }

    public static boolean isPhoneSuperLow() {
        return sIsPhoneSuperLow;
    }

    public static boolean isInGray() {
        return sIsInGray;
    }

    public static boolean isHagoPartySdk() {
        return sIsHagoPartySdk;
    }
}
