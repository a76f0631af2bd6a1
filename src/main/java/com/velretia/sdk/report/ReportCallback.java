/*
 * Request callback that only writes the outcome of a report request to the log, labelling each
 * line with the report name given at construction.
 */
package com.velretia.sdk.report;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

class ReportCallback extends RequestCallback {
    final String name;

    ReportCallback(String name) {
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.i("report " + name + " onSuccess " + responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only msg is logged; the HttpException and its cause are dropped.
        LogUtil.i("report " + name + " onFailure " + msg);
    }
}
