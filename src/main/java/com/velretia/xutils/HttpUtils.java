/*
 * Each send starts a new thread that appends an encoded query string to the url, makes one
 * HttpURLConnection request and reads a 2xx body as UTF-8. It then posts the outcome to the main
 * looper. A null failure message means success, while a non-2xx status or any exception leads to
 * onFailure. No request body is ever written; all parameters travel in the URL.
 */
package com.velretia.xutils;

import android.os.Handler;
import android.os.Looper;

import com.velretia.xutils.exception.HttpException;
import com.velretia.xutils.http.HttpMethod;
import com.velretia.xutils.http.RequestParams;
import com.velretia.xutils.http.ResponseInfo;
import com.velretia.xutils.http.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP 客户端：在工作线程发请求，参数拼成查询串，回调在主线程执行
 */
public class HttpUtils {
    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallback callback) {
        // Each call gets its own thread with no pool or cancel, so two calls can complete and call
        // back in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String msg = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url + query(url, params)).openConnection();
                    conn.setRequestMethod(method.name());
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    int status = conn.getResponseCode();
                    // Integer division selects the 2xx family: 204 / 100 is 2, while 304 gives 3
                    // and fails with msg "304:Not Modified".
                    if (status / 100 == 2) {
                        body = read(conn.getInputStream());
                    } else {
                        // This status:reason form is what ParamUtil.parseErrorCode splits at the
                        // colon to recover the status.
                        msg = status + ":" + conn.getResponseMessage();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                    msg = e.toString();
                }
                final String result = body;
                final String failMsg = msg;
                // Success depends on msg alone, so a 2xx answer with an empty body still reaches
                // onSuccess, with an empty string.
                final HttpException exception = msg == null ? null : new HttpException(msg, error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception == null) {
                            callback.onSuccess(new ResponseInfo(result));
                        } else {
                            callback.onFailure(exception, failMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String query(String url, RequestParams params) throws Exception {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        for (String[] pair : params.getQueryStringParams()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so a multibyte character split across two
        // 4096-byte reads is still decoded correctly.
        return out.toString("UTF-8");
    }
}
