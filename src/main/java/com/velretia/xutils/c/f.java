package com.velretia.xutils.c;

/**
 * 请求结果，a 为响应体字符串
 */
public class f {
    public Object a;

    public f(Object body) {
        this.a = body;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
