// Stand-in for the app's com.yy.framework module: the base of its controllers. A controller receives
// the messages and notifications it registered for, and the events of the windows it made.
package com.yy.framework.core;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;

import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindowManager;

public abstract class AbstractController {
    private final Environment mEnvironment;
    protected final Context mContext;
    protected final DefaultWindowManager mWindowMgr;
    protected final DeviceManager mDeviceMgr;

    public AbstractController(Environment env) {
        mEnvironment = env;
        mContext = env.getActivity();
        mWindowMgr = env.getWindowManager();
        mDeviceMgr = env.getDeviceManager();
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public void handleMessage(Message msg) {
    }

    public void notify(Notification notification) {
    }

    public boolean onWindowKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onWindowShown(AbstractWindow window) {
    }

    public void onWindowHidden(AbstractWindow window) {
    }

    public void onWindowDetach(AbstractWindow window) {
    }
}
