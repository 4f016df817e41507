// Stand-in for the NoHttp library (not served by any registry): the result of a request; failed means an exception is set.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final int code;
    private final String message;
    private final T result;
    private final Exception exception;

    public Response(int code, String message, T result, Exception exception) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return code;
    }

    public String responseMessage() {
        return message;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
