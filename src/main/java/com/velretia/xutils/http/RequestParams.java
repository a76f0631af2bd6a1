/*
 * Ordered list of name-value pairs. Duplicate names stay as separate entries, and
 * getQueryStringParams returns the live list rather than a copy.
 */
package com.velretia.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入顺序保存，null 值按空串发送
 */
public class RequestParams {
    final List<String[]> pairs = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        pairs.add(new String[]{name, value == null ? "" : value});
    }

    public List<String[]> getQueryStringParams() {
        return pairs;
    }
}
