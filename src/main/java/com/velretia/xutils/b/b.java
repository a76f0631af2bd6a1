package com.velretia.xutils.b;

/**
 * 请求异常
 */
public class b extends Exception {
    public b(String msg, Throwable cause) {
        super(msg, cause);
    }
}
