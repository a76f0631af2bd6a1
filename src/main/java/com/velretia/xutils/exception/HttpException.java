/*
 * Failure carrying a message and a cause; HttpUtils passes a null cause for a non-2xx status.
 */
package com.velretia.xutils.exception;

/**
 * 请求异常
 */
public class HttpException extends Exception {
    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
