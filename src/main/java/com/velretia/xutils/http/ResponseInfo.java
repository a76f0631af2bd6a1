/*
 * Wraps the response body; toString prints "null" when there is no body.
 */
package com.velretia.xutils.http;

/**
 * 请求结果，result 为响应体字符串
 */
public class ResponseInfo {
    public Object result;

    public ResponseInfo(Object body) {
        this.result = body;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
