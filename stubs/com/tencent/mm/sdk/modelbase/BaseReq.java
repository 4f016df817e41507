// Stand-in for the WeChat SDK (not served by any registry): base of the requests an app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 2 = send message, 5 = pay. */
    public abstract int getType();
}
