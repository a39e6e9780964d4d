// Stand-in for the app's com.yy.framework module: a notification sent through NotificationCenter.
package com.yy.framework.core;

public class Notification {
    public final int id;
    public Object extObj;

    private Notification(int id) {
        this.id = id;
    }

    public static Notification obtain(int id) {
        return new Notification(id);
    }
}
