/*
 * Routes a page's call to the JsEvent registered under the key "module.method". Registering again
 * under the same key replaces the earlier handler. Removal drops an entry only while the key still
 * maps to that same handler. A call to an unregistered pair gets JsReturn.DEFAULT_ERROR.
 */
package com.yy.webservice.event;

import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 module + method 把页面的调用分发给注册的 JsEvent
 */
public class JsEventDispatch {
    /**
     * A concurrent map lets handlers be added or removed while calls are being looked up on
     * another thread.
     */
    private final Map<String, JsEvent> mJsEvents = new ConcurrentHashMap<>();

    public void addJsEvent(JsEvent event) {
        mJsEvents.put(key(event.getModule(), event.getMethod()), event);
    }

    public void removeJsEvent(JsEvent event) {
        // The two-argument remove leaves the entry alone if another handler has since replaced
        // this one under the key.
        mJsEvents.remove(key(event.getModule(), event.getMethod()), event);
    }

    public IJsParam dispatchEvent(IWebBusinessHandler handler, String module, String method, String params, String type, String paramsForNative) {
        JsEvent event = mJsEvents.get(key(module, method));
        if (event == null) {
            return JsReturn.DEFAULT_ERROR;
        }
        // The paramsForNative argument reaches the handler as its callbackId.
        return event.jsCall(handler, params, paramsForNative);
    }

    /**
     * @return 已注册方法的 JSON 数组，每项为 "module.method"
     */
    public String allSupportMethod() {
        // For example, handlers for ui.close and user.info give ["ui.close","user.info"] in some
        // order, since the map keeps no order.
        return new JSONArray(mJsEvents.keySet()).toString();
    }

    private static String key(String module, String method) {
        return module + "." + method;
    }
}
