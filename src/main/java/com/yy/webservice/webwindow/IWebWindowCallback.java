/*
 * The one hook a window calls once its own close handling is done, so the exit can go ahead.
 */
package com.yy.webservice.webwindow;

/**
 * 窗口自己处理完关闭后，通知真正退出
 */
public interface IWebWindowCallback {
    void onRealExit();
}
