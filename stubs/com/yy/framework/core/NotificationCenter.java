// Stand-in for the app's com.yy.framework module: hands each notification to the controllers registered for its id.
package com.yy.framework.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    private static final NotificationCenter sGlobalInstance = new NotificationCenter();
    private final Map<Integer, List<AbstractController>> mObservers = new HashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return sGlobalInstance;
    }

    public synchronized void registerObserver(int id, AbstractController observer) {
        mObservers.computeIfAbsent(id, k -> new ArrayList<>()).add(observer);
    }

    public void notify(Notification notification) {
        List<AbstractController> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers.getOrDefault(notification.id, Collections.<AbstractController>emptyList()));
        }
        for (AbstractController observer : observers) {
            observer.notify(notification);
        }
    }
}
