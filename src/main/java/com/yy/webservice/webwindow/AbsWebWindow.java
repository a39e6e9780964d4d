/*
 * Builds one web window as a RelativeLayout panel holding a TitleBar and a WebViewWindow. The
 * WebViewWindow is taken from the reuse cache when WebViewReuseTwo returns one, and is built fresh
 * otherwise. Title bar visibility and the web part's layout are always switched together through
 * showTitleBar. Pull-down refresh and status-view reload are both routed to one
 * IWebWindowCallBack.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yy.framework.core.AbstractController;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.webservice.R;
import com.yy.webservice.WebEnvSettings;

/**
 * web 窗口：标题栏和其下的 WebViewWindow
 */
public abstract class AbsWebWindow extends AbstractWindow {
    protected final RelativeLayout mPanel;
    private final TitleBar mTitleBar;
    private final WebViewWindow mWebViewWindow;

    public AbsWebWindow(Context context, AbstractController controller, WebEnvSettings settings, String name) {
        super(context, controller, name);
        mPanel = new RelativeLayout(context);
        mTitleBar = new TitleBar(context);
        // A view id lets other RelativeLayout children be positioned relative to the bar.
        mTitleBar.setId(R.id.wa_title_bar_id);
        mPanel.addView(mTitleBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Asks the cache for a WebViewWindow made with the same disableRefresh flag. Null means
        // none is available, and a new one is built instead.
        WebViewWindow webViewWindow = WebViewReuseTwo.obtainWebViewWindow(settings.disableRefresh);
        mWebViewWindow = webViewWindow != null ? webViewWindow : new WebViewWindow(context, settings.disableRefresh);
        mPanel.addView(mWebViewWindow.getView());
        // This must run after mWebViewWindow is assigned, because showTitleBar calls updateLayout
        // on it. A full-screen page starts with the bar hidden.
        showTitleBar(!settings.isFullScreen);
        addView(mPanel);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public IWebViewWindow getWebViewWindow() {
        return mWebViewWindow;
    }

    public StatusLayout getStatusLayout() {
        return (StatusLayout) mWebViewWindow.getStatusLayout();
    }

    public WebView getWebView() {
        return mWebViewWindow.getWebView();
    }

    /**
     * 下拉刷新、状态视图的重新加载交给 callBack
     */
    public void setWebWindowCallBack(final WebWindow.IWebWindowCallBack callBack) {
        // Only the pull-down gesture reaches callBack. The pull-up handler is left empty.
        mWebViewWindow.setPullOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                callBack.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                //只开启下拉刷新
            }
        });
        // The same callBack also receives the status layout's callbacks. getStatusLayout casts to
        // StatusLayout.
        getStatusLayout().setCallBack(callBack);
    }

    public void setBackListener(View.OnClickListener listener) {
        mTitleBar.setBackListener(listener);
    }

    public void showTitleBar(boolean show) {
        mTitleBar.showTitleBar(show);
        // The web part gets the inverse flag: a hidden bar means the WebView is laid out as full
        // screen.
        mWebViewWindow.updateLayout(!show);
    }

    public void checkHideNavBar() {
        // Hides the navigation bar. IMMERSIVE_STICKY lets it reappear briefly on an edge swipe and
        // then hide again without clearing the flags.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * @return true 时窗口自己处理关闭
     */
    public boolean interceptorClose() {
        // The base answer false means the caller closes the window itself. A subclass returns true
        // to take over the close.
        return false;
    }
}
