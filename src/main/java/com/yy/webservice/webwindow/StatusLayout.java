/*
 * An overlay for a web page that shows a loading spinner or a tappable network error. Showing
 * either child makes the whole layout visible and hides the other child, while hideStatusView
 * hides the layout with both children inside it. Tapping the error switches to the spinner and
 * asks the window callback to reload. If setCallBack was never called, the tap only shows the
 * spinner.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.webservice.R;

/**
 * 页面上的加载中、网络错误视图，点击网络错误重新加载
 */
public class StatusLayout extends YYFrameLayout {
    private final ProgressBar mLoadingView;
    private final TextView mNetErrorView;
    /**
     * This is null until setCallBack is called, and refresh checks for that.
     */
    private WebWindow.IWebWindowCallBack mCallBack;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mNetErrorView = new TextView(context);
        mNetErrorView.setText(R.string.current_web_page_error);
        mNetErrorView.setGravity(Gravity.CENTER);
        mNetErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown first so it is already up while the reload starts.
                showLoading();
                refresh();
            }
        });
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The error view fills the layout so that a tap anywhere on it retries, while the spinner
        // stays centered at its own size.
        addView(mNetErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout starts hidden until a page asks for a status.
        hideStatusView();
    }

    void setCallBack(WebWindow.IWebWindowCallBack callBack) {
        mCallBack = callBack;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showNetError() {
        show(mNetErrorView);
    }

    private void show(View statusView) {
        setVisibility(VISIBLE);
        // For example, show(mNetErrorView) sets the spinner to GONE and the error view to VISIBLE.
        mLoadingView.setVisibility(statusView == mLoadingView ? VISIBLE : GONE);
        mNetErrorView.setVisibility(statusView == mNetErrorView ? VISIBLE : GONE);
    }

    public void hideStatusView() {
        setVisibility(GONE);
    }

    /**
     * 重新加载页面
     */
    public void refresh() {
        if (mCallBack != null) {
            mCallBack.refresh();
        }
    }
}
