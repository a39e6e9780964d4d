// Stand-in for the app's com.yy.framework module: the environment that the app builds on its Activity.
package com.yy.framework.core;

import android.app.Activity;

import com.yy.framework.core.ui.DefaultWindowManager;

public class Environment {
    private final Activity mActivity;
    private final DefaultWindowManager mWindowManager;
    private final DeviceManager mDeviceManager;

    public Environment(Activity activity) {
        mActivity = activity;
        mWindowManager = new DefaultWindowManager(activity);
        mDeviceManager = new DeviceManager(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public DefaultWindowManager getWindowManager() {
        return mWindowManager;
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}
