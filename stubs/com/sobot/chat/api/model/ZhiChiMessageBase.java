// Stand-in for the Sobot customer-service SDK (not served by any registry): one row of the chat list.
package com.sobot.chat.api.model;

public class ZhiChiMessageBase {
    private final String senderName;
    private final boolean self;
    private final ZhiChiReplyAnswer answer;

    public ZhiChiMessageBase(String senderName, boolean self, String msg) {
        this.senderName = senderName;
        this.self = self;
        this.answer = new ZhiChiReplyAnswer(msg);
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean isSelf() {
        return self;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }
}
