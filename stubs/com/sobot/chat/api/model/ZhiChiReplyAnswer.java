// Stand-in for the Sobot customer-service SDK (not served by any registry): the text (or picture) of a message.
package com.sobot.chat.api.model;

public class ZhiChiReplyAnswer {
    private String msg;
    private String richpricurl;

    public ZhiChiReplyAnswer(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getRichpricurl() {
        return richpricurl;
    }
}
