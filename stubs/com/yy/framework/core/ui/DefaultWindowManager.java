// Stand-in for the app's com.yy.framework module: the window manager, a stack of windows shown in the
// Activity. A removed window is detached on the main thread's next turn, as after its animation.
package com.yy.framework.core.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DefaultWindowManager {
    private final FrameLayout mContainer;
    private final ArrayList<AbstractWindow> mWindows = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DefaultWindowManager(Activity activity) {
        mContainer = new FrameLayout(activity);
        activity.setContentView(mContainer);
    }

    public void pushWindow(AbstractWindow window, boolean animated) {
        AbstractWindow below = getCurrentWindow();
        if (below == window) {
            return;
        }
        mWindows.remove(window);
        mContainer.removeView(window);
        mWindows.add(window);
        mContainer.addView(window);
        window.requestFocus();
        if (below != null) {
            below.mController.onWindowHidden(below);
        }
        window.mController.onWindowShown(window);
    }

    public void popWindow(boolean animated, AbstractWindow window) {
        removeWindow(window, animated);
    }

    public void removeWindow(final AbstractWindow window, boolean animated) {
        boolean wasTop = window == getCurrentWindow();
        if (!mWindows.remove(window)) {
            return;
        }
        if (wasTop) {
            window.mController.onWindowHidden(window);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mContainer.removeView(window);
                window.mController.onWindowDetach(window);
            }
        });
        AbstractWindow top = getCurrentWindow();
        if (wasTop && top != null) {
            top.requestFocus();
            top.mController.onWindowShown(top);
        }
    }

    public AbstractWindow getCurrentWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
    }

    public AbstractWindow getWindowBehind(AbstractWindow window) {
        int index = mWindows.indexOf(window);
        return index > 0 ? mWindows.get(index - 1) : null;
    }
}
