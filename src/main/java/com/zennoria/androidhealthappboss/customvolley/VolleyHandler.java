/*
 * Adapts Volley's two callback interfaces to one abstract class. The constructor builds reqLis and
 * reqErr, a request hands them to Volley, and they forward to reqSuccess or reqError. Before
 * reaching reqError, each error is reduced to a short text by describe.
 */
package com.zennoria.androidhealthappboss.customvolley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback pair for VolleyHttpRequest: reqLis and reqErr are handed to Volley and forward to
 * reqSuccess / reqError on the main thread.
 */
public abstract class VolleyHandler<T> {

    public Response.Listener<T> reqLis;
    public Response.ErrorListener reqErr;

    public VolleyHandler() {
        reqLis = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                reqSuccess(response);
            }
        };
        reqErr = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reqError(describe(error));
            }
        };
    }

    public abstract void reqSuccess(T response);

    public abstract void reqError(String error);

    /**
     * Picks the most specific text available: a null error gives "error", and an error carrying a
     * response gives "HTTP " plus its status, such as "HTTP 404". Otherwise it returns the
     * message, and failing that the class name, such as "TimeoutError".
     */
    private static String describe(VolleyError error) {
        if (error == null) {
            return "error";
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            return "HTTP " + response.statusCode;
        }
        String message = error.getMessage();
        return message != null ? message : error.getClass().getSimpleName();
    }
}
