// Stand-in for the app's com.yy.framework module: hands each message to the controllers registered for it.
package com.yy.framework.core;

import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgDispatcher {
    private static final MsgDispatcher sInstance = new MsgDispatcher();
    private final Map<Integer, List<AbstractController>> mHandlers = new HashMap<>();

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    public synchronized void registerMessage(int what, AbstractController handler) {
        mHandlers.computeIfAbsent(what, k -> new ArrayList<>()).add(handler);
    }

    public void sendMessage(int what, Object obj) {
        List<AbstractController> handlers;
        synchronized (this) {
            handlers = new ArrayList<>(mHandlers.getOrDefault(what, Collections.<AbstractController>emptyList()));
        }
        for (AbstractController handler : handlers) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.handleMessage(msg);
        }
    }
}
