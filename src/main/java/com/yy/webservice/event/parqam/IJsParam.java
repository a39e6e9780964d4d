package com.yy.webservice.event.parqam;

/**
 * 原生返回给页面的结果
 */
public interface IJsParam {
    /**
     * @return 页面读取的 JSON 字符串
     */
    String toJson();
}
