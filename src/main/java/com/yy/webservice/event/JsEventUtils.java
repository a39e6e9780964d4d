/*
 * Builds javascript: URLs that run code in a page.
 */
package com.yy.webservice.event;

import org.json.JSONObject;

/**
 * 拼装在页面执行的 js
 */
public class JsEventUtils {
    private static final String JS_PREFIX = "javascript:";

    /**
     * @return 调用页面函数 callbackName(methodId, param) 的 js，参数以字符串传入
     */
    public static String formatLoadJs(String callbackName, String methodId, String param) {
        // For example, ("cb","7","{}") gives javascript:cb("7","{}"); quote escapes each value so
        // it stays one string argument.
        return JS_PREFIX + callbackName + "(" + JSONObject.quote(methodId) + "," + JSONObject.quote(param) + ")";
    }

    public static String formatPureLoadJs(String js) {
        // Adds the prefix only when it is missing, so a second call doesn't double it.
        return js.startsWith(JS_PREFIX) ? js : JS_PREFIX + js;
    }
}
