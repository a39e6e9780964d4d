/*
 * An immutable result returned to a page, written out as a JSON object from a code and quoted
 * data.
 */
package com.yy.webservice.event.parqam;

import org.json.JSONObject;

/**
 * 返回给页面的结果：{"code":code,"data":data}，code 为 0 表示成功
 */
public class JsReturn implements IJsParam {
    public static final IJsParam DEFAULT_ERROR = new JsReturn(-1, "");
    /**
     * This must come after DEFAULT_ERROR, since static fields are set in order and it calls toJson
     * on that instance.
     */
    public static final String DEFAULT_ERROR_JSON = DEFAULT_ERROR.toJson();

    private final int mCode;
    private final String mData;

    public JsReturn(int code, String data) {
        mCode = code;
        mData = data;
    }

    @Override
    public String toJson() {
        // The org.json quote writes null or empty data as "".
        return "{\"code\":" + mCode + ",\"data\":" + JSONObject.quote(mData) + "}";
    }
}
