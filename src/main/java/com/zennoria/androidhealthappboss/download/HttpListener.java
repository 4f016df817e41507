package com.zennoria.androidhealthappboss.download;

import com.yolanda.nohttp.rest.Response;

/**
 * Result callbacks for a request. what identifies which request a result belongs to.
 */
public interface HttpListener<T> {
    /**
     *   请求成功.
     *  @param what     标志.
     * @param response 服务器数据.
     */
    void onSucceed(int what, Response<T> response);

    /**
     *   请求失败.
     *  @param what         标志.
     * @param url          url.
     * @param tag          tag.
     * @param exception    错误.
     * @param responseCode 服务器响应码.
     * @param networkMillis     耗时，毫秒.
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                  long networkMillis);
}
