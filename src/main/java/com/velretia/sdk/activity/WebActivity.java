/*
 * Shows one page in a full-screen WebView with JavaScript enabled. The address comes from a known
 * "urltag" first, and from the "url" extra otherwise.
 */
package com.velretia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velretia.sdk.SdkConfig;

/**
 * 网页：按"urltag"打开个人中心（account）、客服帮助（helper）或用户协议（agreement），否则打开"url"
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tag = getIntent().getStringExtra("urltag");
		String url = getIntent().getStringExtra("url");
		// A known urltag overrides url; for example, urltag "helper" with any url loads baseUrl +
		// myCenterHelperPath.
		if ("account".equals(tag))
			url = SdkConfig.baseUrl + SdkConfig.myCenterPath;
		else if ("helper".equals(tag))
			url = SdkConfig.baseUrl + SdkConfig.myCenterHelperPath;
		else if ("agreement".equals(tag))
			url = SdkConfig.agreementUrl;
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在这个WebView里打开
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// With neither a known tag nor a url, the WebView stays blank.
		if (url != null)
			webView.loadUrl(url);
	}
}
