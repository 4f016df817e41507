// Stand-in for xUtils 2 (not served by any registry): the body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> stringParams = new ArrayList<String[]>();
    final List<Object[]> fileParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        stringParams.add(new String[]{name, value});
    }

    /** A file makes the request multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }
}
