// Stand-in for the app's com.yy.framework module: the base of its windows. A window is a view that
// belongs to the controller that made it; the key events of the top window go to that controller.
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.yy.framework.core.AbstractController;

public class AbstractWindow extends FrameLayout {
    private static boolean sHaveKeyDownEvent;
    final AbstractController mController;
    private final String mName;

    public AbstractWindow(Context context, AbstractController controller, String name) {
        super(context);
        mController = controller;
        mName = name;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public String getName() {
        return mName;
    }

    /** whether the key now being handled went down while a window had the focus */
    public static boolean isHaveKeyDownEvent() {
        return sHaveKeyDownEvent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            sHaveKeyDownEvent = true;
        }
        boolean handled = mController.onWindowKeyEvent(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            sHaveKeyDownEvent = false;
        }
        return handled;
    }
}
