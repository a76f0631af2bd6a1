/*
 * Receives the WeChat SDK's result intent, hands it to an IWXAPI created with wxAppId so the SDK
 * calls onResp, and then closes itself. A first start and a re-delivered intent take the same
 * path.
 */
package com.velretia.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velretia.sdk.utils.LogUtil;

/**
 * 微信支付回调activity：把微信的回调交给微信SDK后关闭，支付结果由PayManager在返回游戏时向服务器查询。
 */
public class WXPayEventHandlerActivity extends Activity implements IWXAPIEventHandler {
    public static String wxAppId = ""; // 微信开放平台分配

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, wxAppId).handleIntent(intent, this);
        // finish follows handleIntent at once, so the activity never stays on screen; onResp only
        // logs the result codes.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("微信支付回调 errCode=" + resp.errCode + " errStr=" + resp.errStr);
    }
}
