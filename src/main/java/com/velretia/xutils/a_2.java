package com.velretia.xutils;

import android.os.Handler;
import android.os.Looper;

import com.velretia.xutils.b.b;
import com.velretia.xutils.c.a.d;
import com.velretia.xutils.c.e;
import com.velretia.xutils.c.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP 客户端：在工作线程发请求，参数拼成查询串，回调在主线程执行
 */
public class a_2 {
    public void a(final com.velretia.xutils.c.b.c_2.a method, final String url, final e params, final d callback) {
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
                    if (status / 100 == 2) {
                        body = read(conn.getInputStream());
                    } else {
                        msg = status + ":" + conn.getResponseMessage();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                    msg = e.toString();
                }
                final String result = body;
                final String failMsg = msg;
                final b exception = msg == null ? null : new b(msg, error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception == null) {
                            callback.onSuccess(new f(result));
                        } else {
                            callback.onFailure(exception, failMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String query(String url, e params) throws Exception {
        if (params == null || params.a().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        for (String[] pair : params.a()) {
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
        return out.toString("UTF-8");
    }
}
