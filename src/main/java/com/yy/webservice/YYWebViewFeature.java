package com.yy.webservice;

/**
 * WebView 特性位：1 js，8 清除缓存，16 开启缓存，32 清除表单数据，64 清除历史
 */
public class YYWebViewFeature {

    public static boolean isSupportFeature(int features, int bit) {
        return (features & bit) == bit;
    }
}
