// Stand-in for the NoHttp library (not served by any registry): a request whose answer is text.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }
}
