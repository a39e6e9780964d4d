/*
 * Builds the view tree that hosts a web page and exposes it through IWebViewWindow. The
 * constructor inflates one of two layouts. One is a pull-to-refresh layout whose WebView lives
 * inside PullToRefreshWebView; the other is a plain layout where a pooled or new YYWebView is put
 * into a placeholder. Most later calls branch on which of mPullWebView and mWebView is set, so the
 * pull-to-refresh methods do nothing in the plain layout. A progress overlay is shown and hidden
 * through a main-thread Handler that can also hide it after a timeout.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.appbase.growth.ExperimentParam;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.base.env.RuntimeContext;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.webservice.R;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.YYWebView;

public class WebViewWindow implements IWebViewWindow {
    /**
     * Counter shared by all instances; each constructor takes the current value and then advances
     * it, so the first window gets id 1 and each later one the next integer.
     */
    private static int sWebViewIndex = 1;
    private int mWebViewIndex = -1;

    private ViewGroup mContainer;
    private WebView mWebView;
    private PullToRefreshWebView mPullWebView;
    private YYLinearLayout mProgressBarContainer;
    private ProgressBar mProgressBar;
    private YYTextView mProgressBarLabel;
    private YYFrameLayout mStatusLayout;
    private YYPlaceHolderView mBottomPlaceholder;
    private Context mContext;

    public WebViewWindow(Context context, boolean disableRefresh) {
        this.mContext = context;
        initViews(disableRefresh);
        // The id is assigned only after initViews, because the view to tag exists only once
        // inflated; it goes on the pull container when present, otherwise on the bare WebView.
        mWebViewIndex = sWebViewIndex++;

        if (mPullWebView != null) {
            mPullWebView.setId(mWebViewIndex);
        } else if (mWebView != null) {
            mWebView.setId(mWebViewIndex);
        }
    }

    @SuppressWarnings("deprecation")
    private void initViews(boolean disableRefresh) {
        // Uses the application context unless the setting flag read in getContext says otherwise.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        YYPlaceHolderView pvWebView = null;

        if (!disableRefresh) {
            // Inflated with a null parent, so the root carries no layout params from this call;
            // updateLayout supplies them later.
            this.mContainer = (ViewGroup) inflater.inflate(R.layout.webactivity_webview, null);
            mPullWebView = mContainer.findViewById(R.id.ptr_webview);
            mProgressBarContainer = mContainer.findViewById(R.id.progress);
            mProgressBar = mContainer.findViewById(R.id.progress_bar);
            mProgressBarLabel = mContainer.findViewById(R.id.progress_label);
            mStatusLayout = mContainer.findViewById(R.id.status_layout);
            mBottomPlaceholder = mContainer.findViewById(R.id.pvBottomOther);
        } else {
            this.mContainer = (ViewGroup) inflater.inflate(R.layout.webactivity_webview_two, null);
            pvWebView = mContainer.findViewById(R.id.pvWebView);
            mProgressBarContainer = mContainer.findViewById(R.id.progress);
            mProgressBar = mContainer.findViewById(R.id.progress_bar);
            mProgressBarLabel = mContainer.findViewById(R.id.progress_label);
            mStatusLayout = mContainer.findViewById(R.id.status_layout);
            mBottomPlaceholder = mContainer.findViewById(R.id.pvBottomOther);

            // A pooled WebView is tried first; only when the pool returns null is a new one built,
            // and it uses the window's own context rather than the inflater context.
            YYWebView webView = WebViewReuse.obtainWebView();
            if(webView == null) {
                webView = new YYWebView(mContext);
            }
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView = webView;
            // Hands the WebView to the placeholder view, which places it in the layout.
            pvWebView.inflate(webView);
        }

        // Runs for both layouts after the web view exists, so the page is drawn over whatever lies
        // behind the container.
        setWebViewBackgroundTransparent();
    }

    @Override
    public void initBottomAction(String url) {
        ExperimentParam param = new ExperimentParam();
        // The placeholder and url travel together as one pair in the message; under the party SDK
        // nothing is sent and the placeholder is left as inflated.
        param.setData(new Pair(mBottomPlaceholder, url));
        if (!RuntimeContext.isHagoPartySdk()) {
            MsgDispatcher.getInstance().sendMessage(GrowthMsgDef.SCHEME_LEAD_BROWSER, param);
        }
    }

    private Context getContext() {
        // With the flag unset (default false), inflation uses the application context; setting it
        // true switches to the context given to the constructor.
        boolean disable = SettingFlags.getBoolean("disable_webview_inflater_context", false);

        if (disable) {
            return mContext;
        }

        return mContext.getApplicationContext();
    }

    @Override
    public void onRefreshComplete() {
        if (mPullWebView != null) {
            mPullWebView.onRefreshComplete();
        }
    }

    @Override
    public void setPullOnRefreshListener(PullToRefreshBase.OnRefreshListener2<WebView> listener) {
        if (mPullWebView != null) {
            mPullWebView.setOnRefreshListener(listener);
        }
    }

    public boolean isPullRefreshEnabled() {
        if (mPullWebView != null) {
            // Any mode other than DISABLED counts as enabled; the plain layout always reports
            // false.
            return mPullWebView.getMode() != PullToRefreshBase.Mode.DISABLED;
        }
        return false;
    }

    @Override
    public boolean setPullRefreshEnable(boolean enable) {
        if (mPullWebView != null) {
            if (enable) {
                mPullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            return true;
        }

        return false;
    }

    @Override
    public void updateLayout(boolean fullScreen) {
        // Fills the parent; when not full screen it is also placed below the title bar id, a rule
        // that RelativeLayout applies only when the container's parent is a RelativeLayout holding
        // that view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!fullScreen) {
            lp.addRule(RelativeLayout.BELOW, R.id.wa_title_bar_id);
        }
        if(mContainer != null) {
            mContainer.setLayoutParams(lp);
        }
    }

    @SuppressWarnings("deprecation")
    public void setWebViewBackgroundColor(int color) {
        if (mPullWebView != null) {
            mPullWebView.getRefreshableView().setBackgroundColor(color);
        } else if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
    }

    @SuppressWarnings("deprecation")
    public void setWebViewBackgroundTransparent() {
        setWebViewBackgroundColor(Color.TRANSPARENT);

        // Besides the transparent colour, the background drawable's alpha is zeroed when one
        // exists.
        if (mPullWebView != null && mPullWebView.getRefreshableView().getBackground() != null) {
            mPullWebView.getRefreshableView().getBackground().setAlpha(0);
        } else if (mWebView != null && mWebView.getBackground() != null){
            mWebView.getBackground().setAlpha(0);
        }
    }

    /**
     * Bound to the main looper, so the timeout task always runs on the UI thread whatever thread
     * posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showProgressDialog(String label, final boolean cancelable, int timeout) {
        if (mProgressBarContainer != null) {
            // Cancels a pending timeout from an earlier call, so an old timer cannot hide this new
            // dialog.
            mHandler.removeCallbacks(hideProgressTask);
            if (mProgressBarLabel != null) {
                mProgressBarLabel.setText(label);
            }

            // Clicking the overlay hides it only when cancelable; setting a listener also makes
            // the overlay clickable, so it takes clicks even when not cancelable.
            mProgressBarContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        hideProgress();
                    }
                }
            });

            // Timeout is in milliseconds: a negative value disables auto-hide, and 3000 hides the
            // overlay after three seconds unless hideProgress runs first.
            if (timeout >= 0){
                mHandler.postDelayed(hideProgressTask, timeout);
            }
        }

        showProgressDialog();
    }

    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    private void showProgressDialog() {
        if (mProgressBarContainer != null) {
            mProgressBarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // Clears any pending timeout so it cannot fire against a later show.
        mHandler.removeCallbacks(hideProgressTask);

        if (mProgressBarContainer != null) {
            mProgressBarContainer.setVisibility(View.GONE);
        }
    }

    public ViewGroup getView() {
        return mContainer;
    }
    public ViewGroup getStatusLayout(){
        return mStatusLayout;
    }
    @Override
    public WebView getWebView() {
        // Both layouts yield the real WebView: the refreshable view inside the pull container, or
        // the pooled or new one.
        if (mPullWebView != null) {
            return mPullWebView.getRefreshableView();
        }

        return mWebView;
    }

    public int getWebViewId(){
        return mWebViewIndex;
    }
}
