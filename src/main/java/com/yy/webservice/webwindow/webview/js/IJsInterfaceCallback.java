/*
 * Takes a page's call to a native method by module and method name and returns its result.
 */
package com.yy.webservice.webwindow.webview.js;

import com.yy.webservice.event.parqam.IJsParam;

public interface IJsInterfaceCallback {
    IJsParam callAppMethod(String modelName, String method, String parameter, String jsVer, String serialNo);
}
