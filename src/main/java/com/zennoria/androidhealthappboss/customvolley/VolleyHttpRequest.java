/*
 * Sends HTTP requests through Volley. The public GET and POST overloads only choose the HTTP
 * method. They then hand off to one private builder per body type: form parameters for
 * StringRequest, JSON for JsonObjectRequest. Each builder wires in the handler's success and error
 * listeners, overrides the retry policy, tags the request and adds it to the queue returned by
 * MyApp. Results reach callers only through those two listeners.
 */
package com.zennoria.androidhealthappboss.customvolley;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zennoria.androidhealthappboss.base.MyApp;

import java.util.Map;

import org.json.JSONObject;

/**
 * 文件名：VolleyHttpRequest
 * 描    述：网络请求工具类
 */
public class VolleyHttpRequest {

    /**StringRequest的GET方式*/
    public static void String_request(String url,final VolleyHandler<String> volleyRequest) {
        // GET passes null params, so getParams returns null and no form body is sent.
        Volley_StringRequest(Request.Method.GET,url,null,volleyRequest);
    }

    /**StringRequest的POST方式*/
    public static void String_request(String url,final Map<String,String> postParams,final VolleyHandler<String> volleyRequest) {
        Volley_StringRequest(Request.Method.POST,url,postParams,volleyRequest);
    }

    /**StringRequest请求*/
    private static void Volley_StringRequest(int method,String url,final Map<String,String> params,final VolleyHandler<String> volleyRequest) {
        // reqLis and reqErr fill Volley's Listener and ErrorListener slots. getParams below hands
        // Volley the captured map, which it encodes as the form body for POST.
        StringRequest stringrequest = new StringRequest(method, url,volleyRequest.reqLis, volleyRequest.reqErr) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
            @Override
            public RetryPolicy getRetryPolicy() {
                // The timeout is 50000 ms and the retry count is zero. A request that times out is
                // reported to the error listener after a single attempt, and the 1.0 multiplier is
                // never applied.
                return new DefaultRetryPolicy(50000, 0, 1.0f);
            }
        };
        stringrequest.setTag("stringrequest");
        MyApp.getInstance().getQueue().add(stringrequest);
    }

    /**JsonObjectRequest======GET请求*/
    public static void JsonObject_Request(String url,final VolleyHandler<JSONObject> volleyRequest) {
        Volley_JsonObjectRequest(Request.Method.GET,url,null,volleyRequest);
    }

    /**JsonObjectRequest======POST请求*/
    public static void JsonObject_Request(String url,final JSONObject postParams,final VolleyHandler<JSONObject> volleyRequest) {
        Volley_JsonObjectRequest(Request.Method.POST,url,postParams,volleyRequest);
    }

    /**JsonObjectRequest=====请求*/
    private static void Volley_JsonObjectRequest(int method,String url,final JSONObject postParams,final VolleyHandler<JSONObject> volleyRequest) {
        // For GET, postParams is null, so the request carries no JSON body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, postParams,volleyRequest.reqLis, volleyRequest.reqErr) {
            @Override
            public RetryPolicy getRetryPolicy() {
                // Allows one retry with multiplier 1.0. Volley adds timeout × multiplier on each
                // retry, so the first attempt waits 15000 ms and the retry waits 30000 ms before
                // the error listener fires.
                return new DefaultRetryPolicy(15000, 1, 1.0f);//默认超时为2.5S，修改一下
            }
        };
        jsonObjectRequest.setTag("jsonObjectRequest");
        MyApp.getInstance().getQueue().add(jsonObjectRequest);
    }

    /**
     *清除请求
     * @param tag 请求的activity
     */
    public static void CancelAllRequest(Activity tag) {
        // cancelAll(Object) cancels queued and running requests whose tag equals the given
        // Activity. A cancelled request delivers to neither listener.
        MyApp.getInstance().getQueue().cancelAll(tag);
    }

}
