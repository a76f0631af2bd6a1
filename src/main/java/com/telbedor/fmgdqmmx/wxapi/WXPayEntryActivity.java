package com.telbedor.fmgdqmmx.wxapi;

import com.velretia.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 微信客户端回调activity示例
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
