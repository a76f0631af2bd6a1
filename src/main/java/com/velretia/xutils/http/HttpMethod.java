/*
 * Only GET exists; HttpUtils passes its name to setRequestMethod.
 */
package com.velretia.xutils.http;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET
}
