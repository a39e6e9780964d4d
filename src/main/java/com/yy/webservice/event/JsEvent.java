package com.yy.webservice.event;

import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.event.parqam.IJsParam;

/**
 * 应用端通过 IWebBusinessHandler.addJsEvent 注册的页面可调用的方法，按 module + method 查找
 */
public interface JsEvent {
    String getModule();

    String getMethod();

    /**
     * 页面调用时执行
     * @param handler 调用页面所在窗口，需要稍后回复时用 loadCallbackJs
     * @param param 页面传入的参数
     * @param callbackId 页面此次调用的序号
     * @return 立即返回给页面的结果
     */
    IJsParam jsCall(IWebBusinessHandler handler, String param, String callbackId);
}
