package com.yy.webservice;

/**
 * 应用端对 web 模块的配置
 */
public class WebConfigure {
    //为 true 时 shouldOverrideUrlLoading 返回 false，链接交给 WebView 自己加载
    private final boolean mOverrideLoadingReturnSwitch;

    public WebConfigure(boolean overrideLoadingReturnSwitch) {
        mOverrideLoadingReturnSwitch = overrideLoadingReturnSwitch;
    }

    public boolean getOverrideLoadingReturnSwitch() {
        return mOverrideLoadingReturnSwitch;
    }
}
