package com.velretia.sdk.report;

import com.velretia.sdk.utils.LogUtil;
import com.velretia.xutils.b.b;
import com.velretia.xutils.c.a.d;
import com.velretia.xutils.c.f;

class ReportCallback extends d {
    final String name;

    ReportCallback(String name) {
        this.name = name;
    }

    @Override
    public void onSuccess(f result) {
        LogUtil.i("report " + name + " onSuccess " + result);
    }

    @Override
    public void onFailure(b error, String msg) {
        LogUtil.i("report " + name + " onFailure " + msg);
    }
}
