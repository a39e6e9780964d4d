/*
 * A web window shown as a bottom sheet: the window gets a half-transparent black backdrop, and the
 * page panel takes two thirds of the screen height at the bottom. Closing hides the panel and
 * passes the exit on to the callback.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.framework.core.AbstractController;
import com.yy.webservice.WebEnvSettings;

/**
 * 弹窗样式的 web 窗口：页面在底部的面板中，其余部分半透明
 */
public class WebDialogStyleWindow extends AbsWebWindow {
    private final IWebWindowCallback mCallback;

    public WebDialogStyleWindow(Context context, AbstractController controller, WebEnvSettings settings, IWebWindowCallback callback) {
        super(context, controller, settings, "WebDialogStyleWindow");
        mCallback = callback;
        setBackgroundColor(0x80000000);
        // The height is multiplied before it is divided, so on a 1920 px screen the panel is
        // 1920*2/3 = 1280 px.
        mPanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 2 / 3, Gravity.BOTTOM));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // interceptorClose hides the panel, so each attach makes it visible again.
        mPanel.setVisibility(VISIBLE);
    }

    /**
     * 先收起面板，再退出窗口
     */
    @Override
    public boolean interceptorClose() {
        mPanel.setVisibility(GONE);
        mCallback.onRealExit();
        // Returning true reports the close as handled here; mCallback must be non-null at this
        // point.
        return true;
    }
}
