// Stand-in for the NoHttp library (not served by any registry): synchronous requests over HttpURLConnection.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoHttp {
    static Context appContext;

    public static void initialize(Context context) {
        // Only the application context is kept here, while the library's initialize also sets up
        // its cache, cookie and network configuration, none of which this stub has.
        appContext = context.getApplicationContext();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /** Runs the request on the calling thread; a non-2xx answer counts as failed with an IOException. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        HttpURLConnection conn = null;
        int code = -1;
        String message = null;
        try {
            String params = request.encodedParams();
            boolean post = request.method() == RequestMethod.POST;
            String url = request.url();
            if (!post && !params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(request.method().name());
            if (post) {
                byte[] body = params.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            code = conn.getResponseCode();
            message = conn.getResponseMessage();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            if (!ok) {
                throw new IOException("HTTP " + code + " " + message);
            }
            return new Response<>(code, message, request.parse(data), null);
        } catch (Exception e) {
            return new Response<>(code, message, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
