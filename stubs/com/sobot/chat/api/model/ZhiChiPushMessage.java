// Stand-in for the Sobot customer-service SDK (not served by any registry): a message from the chat channel.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ZhiChiPushMessage implements Serializable {
    private String type;
    private String content;
    private String uid;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }
}
