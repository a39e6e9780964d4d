// Stand-in for the app's com.yy.framework module: the notification ids this module sends.
package com.yy.framework.core;

public class NotificationDef {
    public static final int N_WEB_VIEW_WINDOW_CLOSED = 1;
    public static final int N_WEB_WINDOW_INSTANT_CLOSE = 2;
}
