// Stand-in for the NoHttp library (not served by any registry): HTTP methods.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
