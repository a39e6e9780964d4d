package com.yy.webservice;

/**
 * 应用端打开一个 web 窗口时的参数，只设置 url 即可打开普通页面
 */
public class WebEnvSettings {
    //页面配置的原始 URL，用于匹配缓存的窗口
    public String originUrl;
    public String url;
    //为空时使用 WebController 的默认 UA
    public String defaultUa;
    //先加载页面，加载完成后再显示窗口
    public boolean isDelayShow;
    public boolean webWindowAnimator = true;
    public StatParams statParams = new StatParams();
    public boolean isFullScreen;
    //不为空时以弹窗样式显示
    public DialogStyle dialogStyle;
    //PerfOptDef.webWindowReuse 为 1 时，页面设置为 1 才缓存窗口
    public int webWindowReuse;
    public boolean isShowStatusBar = true;
    //窗口关闭后刷新下层页面 / 执行下层页面的 reshPart()
    public boolean retruenRefresh;
    public boolean retruenRefreshPart;
    //YYWebViewFeature 的特性位，默认开启 js 和缓存
    public int webviewFeature = 1 | 16;
    public boolean useYYJsInterface;
    //1 时立即加载网络图片，其它值在页面加载完成后加载
    public int renderMode;
    public boolean forceEnableSwLayer;
    public boolean usePageTitle = true;
    //2 时返回键先回退网页历史
    public int backStyle;
    public boolean autoFinish;
    public int backBtnResId;
    //禁用下拉刷新，此时 WebView 可复用
    public boolean disableRefresh;

    public static class StatParams {
        public long startLoadPageTime;
    }

    public static class DialogStyle {
        private final boolean mCloseByBack;

        public DialogStyle(boolean closeByBack) {
            mCloseByBack = closeByBack;
        }

        //为 false 时返回键不关闭弹窗，交给页面处理
        public boolean getCloseByBack() {
            return mCloseByBack;
        }
    }
}
