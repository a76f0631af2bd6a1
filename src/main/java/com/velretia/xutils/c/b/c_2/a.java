package com.velretia.xutils.c.b.c_2;

/**
 * 请求方式
 */
public enum a {
    GET
}
