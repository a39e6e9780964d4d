/*
 * A WebView subclass that numbers each instance from a shared counter and lets callers mark it as
 * reused. On Android 5.0–5.1 it builds on a context made from an empty Configuration, unless the
 * setting flag turns this off. It keeps its own attach flag for platforms that lack
 * isAttachedToWindow, and it logs and swallows exceptions from setOverScrollMode.
 */
package com.yy.webservice.webwindow.webview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.IRecycleView;
import com.yy.base.utils.SettingFlags;

/**
 * 优化设置、回收web的内存
 */
public class YYWebView extends WebView implements IRecycleView {
  /**
   * Shared by all instances; each constructor copies it and then increments it, so the first view
   * gets 1 and the second gets 2.
   */
  private static int sWebViewIndex = 1;
  private int mWebViewIndex = -1;
  /**
   * Only setReused sets this, and nothing shown clears it.
   */
  private boolean mReused;
  private boolean mIsAttachToWindow;

  public YYWebView(Context context) {
    super(getFixedContext(context));
    mWebViewIndex = sWebViewIndex;
    sWebViewIndex++;
  }

  public YYWebView(Context context, AttributeSet attrs) {
    super(getFixedContext(context), attrs);
    mWebViewIndex = sWebViewIndex;
    sWebViewIndex++;
  }

  public YYWebView(Context context, AttributeSet attrs, int defStyle) {
    super(getFixedContext(context), attrs, defStyle);
    mWebViewIndex = sWebViewIndex;
    sWebViewIndex++;
  }

  public YYWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
    super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    mWebViewIndex = sWebViewIndex;
    sWebViewIndex++;
  }

  /**
   * setOverScrollMode可能抛异常，这里统一catch一下
   */
  @Override public void setOverScrollMode(int mode) {
    try {
      super.setOverScrollMode(mode);
    } catch (Exception e) {
      MLog.error("YYWebView", e);
    }
  }

  /*start 记录webview是否attach到窗口*/
  @Override protected void onAttachedToWindow() {
    // Set before super so the fallback in isAttachToWindow already reads true while the platform
    // attach runs.
    mIsAttachToWindow = true;
    super.onAttachedToWindow();
    MLog.info("YYWebView", "onAttachedToWindow url: %s", getUrl());
  }

  @Override protected void onDetachedFromWindow() {
    mIsAttachToWindow = false;
    super.onDetachedFromWindow();
    MLog.info("YYWebView", "onDetachedFromWindow url: %s", getUrl());
  }
  /*end 记录webview是否attach到窗口*/

  public int getWebViewIndex() {
    return mWebViewIndex;
  }

  public void setReused() {
    mReused = true;
  }

  public boolean isReused() {
    return mReused;
  }

  /**
   * Static because it runs inside the super(...) arguments, before the instance exists.
   */
  private static Context getFixedContext(Context context) {
    //Android 5.0 - 5.1 上用新的Configuration创建Context，可通过开关关闭
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
        !SettingFlags.getBoolean("disable_webview_replace_context", false)) {
      return context.createConfigurationContext(new Configuration());
    }
    return context;
  }

  public void setBackgroundToNull() {
    super.setBackgroundDrawable(null);
  }

  public Drawable getBackgroundInner() {
    return super.getBackground();
  }

  public boolean isAttachToWindow() {
    // Above KITKAT (API 19) the platform answer is used; on API 19 and below the flag kept by the
    // attach and detach callbacks stands in.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      return super.isAttachedToWindow();
    } else {
      return mIsAttachToWindow;
    }
  }

  @Override public boolean closeAutoRecycleDrawables() {
    return true;
  }
}
