// Stand-in for xUtils 2 (not served by any registry): downloads and form/multipart requests over
// HttpURLConnection, with the callbacks on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

public class HttpUtils {
    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    /** connTimeout: connect and read timeout in milliseconds. */
    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    /** autoResume continues a partial target file; autoRename renames it after the server's file name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        return HttpHandler.download(timeout, url, target, autoResume, autoRename, callBack);
    }

    /** The result is the response body as a String; a file parameter makes a multipart/form-data POST. */
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return HttpHandler.send(timeout, method, url, params, callBack);
    }
}
